/*
 * Read-only holder for one rule that replaces fromString with toString in a given language. It has
 * no setters, so values other than the defaults arrive only by writing the fields directly, as
 * Gson does when it loads stored data.
 */
package com.seltebex.audify;

/**
 * One pronunciation correction, enabled and matching whole words by default. Stored with Gson.
 */
public class PronounceDataSet {
    private String language = "en";
    private String fromString = "";
    /**
     * A field may share the name of Object.toString() because fields and methods have separate
     * namespaces; getToString is the only accessor for it.
     */
    private String toString = "";
    private boolean isCaseSensitive = false;
    private boolean isMatchWholeWord = true;
    private String categoryName = "";
    private boolean isEnabled = true;

    public String getLanguage() {
        return language;
    }

    public String getFromString() {
        return fromString;
    }

    public String getToString() {
        return toString;
    }

    public boolean isCaseSensitive() {
        return isCaseSensitive;
    }

    public boolean isMatchWholeWord() {
        return isMatchWholeWord;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public boolean isEnabled() {
        return isEnabled;
    }
}
