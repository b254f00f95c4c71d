/*
 * Holds translation settings for one host name: a source language and a target language.
 */
package com.seltebex.audify;

public class TranslateDataSet {

    private String hostName = "";
    /**
     * The source starts as "auto" while the target starts empty, so a new instance has a source
     * but no target until setToLanguage is called.
     */
    private String fromLanguage = "auto";
    private String toLanguage = "";

    public String getFromLanguage() {
        return fromLanguage;
    }

    public String getHostName() {
        return hostName;
    }

    public String getToLanguage() {
        return toLanguage;
    }

    public void setFromLanguage(String fromLanguage) {
        this.fromLanguage = fromLanguage;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public void setToLanguage(String toLanguage) {
        this.toLanguage = toLanguage;
    }
}
