/*
 * Mutable holder for a title, a URL and an int sentence index. It starts at 0 and two empty
 * strings, and the setters store values as given, including null.
 */
package com.seltebex.audify;

public class LinkTextButtonDataSet {
    private int sentenceIndex = 0;
    private String title = "";
    private String url = "";

    public int getSentenceIndex() {
        return sentenceIndex;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setSentenceIndex(int sentenceIndex) {
        this.sentenceIndex = sentenceIndex;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
