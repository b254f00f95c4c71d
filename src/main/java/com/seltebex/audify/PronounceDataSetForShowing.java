/*
 * Holds one pronunciation mapping for display: the text to match, its replacement, a language
 * code, two match options and a mapping index. By default the language is English, matching is
 * case-insensitive and whole-word, both strings are empty and the index is zero.
 */
package com.seltebex.audify;

public class PronounceDataSetForShowing {

    private String language = "en";
    private String fromString = "";
    /**
     * As a field, toString does not override Object.toString(); it is read and written only
     * through getToString and setToString.
     */
    private String toString = "";
    private boolean isCaseSensitive = false;
    private boolean isMatchWholeWord = true;
    private int mappingIndex = 0;

    public PronounceDataSetForShowing(){
    }

    public int getMappingIndex() {
        return mappingIndex;
    }

    public void setMappingIndex(int mappingIndex) {
        this.mappingIndex = mappingIndex;
    }

    public boolean isMatchWholeWord() {
        return isMatchWholeWord;
    }

    public void setMatchWholeWord(boolean matchWholeWord) {
        isMatchWholeWord = matchWholeWord;
    }

    public String getFromString() {
        return fromString;
    }

    public void setFromString(String fromString) {
        this.fromString = fromString;
    }

    public String getToString() {
        return toString;
    }

    public void setToString(String toString) {
        this.toString = toString;
    }

    public boolean isCaseSensitive() {
        return isCaseSensitive;
    }

    public void setCaseSensitive(boolean caseSensitive) {
        isCaseSensitive = caseSensitive;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
