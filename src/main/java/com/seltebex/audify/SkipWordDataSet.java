/*
 * Holds one entry shown by SkipWordRecyclerViewAdapter: the text, its language code,
 * case-sensitive and whole-word flags, and whether the entry is enabled.
 */
package com.seltebex.audify;

//POJO class for SkipWordRecyclerViewAdapter. 5 values are stored in this POJO
public class SkipWordDataSet {
    private String language;
    private String fromString;
    private boolean isCaseSensitive;
    private boolean isMatchWholeWord;
    private boolean isEnabled;

    /**
     * A new entry uses language "en", empty text, case-insensitive and whole-word matching, and
     * enabled, so its row's switch starts out on.
     */
    public SkipWordDataSet() {
        this.language = "en";
        this.fromString = "";
        this.isCaseSensitive = false;
        this.isMatchWholeWord = true;
        this.isEnabled = true;
    }

    public String getLanguage() {
        return language;
    }

    /**
     * The value should be a code that Locale accepts, because the adapter builds the row title
     * from new Locale(language).getDisplayName().
     */
    public void setLanguage(String language) {
        this.language = language;
    }

    public String getFromString() {
        return fromString;
    }

    public void setFromString(String fromString) {
        this.fromString = fromString;
    }

    public boolean isCaseSensitive() {
        return isCaseSensitive;
    }

    public void setCaseSensitive(boolean caseSensitive) {
        isCaseSensitive = caseSensitive;
    }

    public boolean isMatchWholeWord() {
        return isMatchWholeWord;
    }

    public void setMatchWholeWord(boolean matchWholeWord) {
        isMatchWholeWord = matchWholeWord;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public void setEnabled(boolean enabled) {
        isEnabled = enabled;
    }
}
