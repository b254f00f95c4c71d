/*
 * Carries one editable entry between screens as a plain mutable holder. It holds a fromString and
 * a toString, a language code, a category, case, whole-word and sentence matching flags and an
 * enabled flag. It also holds context: which of four pages the entry came from, whether it is new,
 * an array index of existing data and a home URL. The context fields are public and also have
 * accessors, while the entry settings are private behind getters and setters. Nothing here links
 * or validates fields; each setter only stores its argument.
 */
package com.seltebex.audify;

public class ShowMatchedResultDataSet {
    /**
     * The four page flags are independent booleans; nothing in this class stops more than one
     * being true at once.
     */
    public boolean isFromAddPronouncePage = false;
    public boolean isFromAddSkipWordPage = false;
    public boolean isFromSkipHeaderPage = false;
    public boolean isFromSkipFooterPage = false;


    public boolean isNewData = false;
    /**
     * Its default of 0 is itself a valid array index, so this value alone cannot show whether an
     * index was ever set.
     */
    public int oldDataArrayIndex = 0;
    public String homeUrl = "";

    /**
     * Language defaults to "en", and whole-word matching and enabled default to true; the other
     * flags start false and the other strings start empty.
     */
    private String language = "en";
    private String fromString = "";
    private String toString = "";
    private boolean isCaseSensitive = false;
    private boolean isMatchWholeWord  = true;
    private String categoryName = "";
    private boolean isEnabled = true;
    private boolean isMatchSentence = false;


    public String getCategoryName() {
        return categoryName;
    }

    public String getFromString() {
        return fromString;
    }

    public String getHomeUrl() {
        return homeUrl;
    }

    public String getLanguage() {
        return language;
    }

    public int getOldDataArrayIndex() {
        return oldDataArrayIndex;
    }

    public String getToString() {
        return toString;
    }

    public boolean isCaseSensitive() {
        return isCaseSensitive;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public boolean isFromAddPronouncePage() {
        return isFromAddPronouncePage;
    }

    public boolean isFromAddSkipWordPage() {
        return isFromAddSkipWordPage;
    }

    public boolean isFromSkipFooterPage() {
        return isFromSkipFooterPage;
    }

    public boolean isFromSkipHeaderPage() {
        return isFromSkipHeaderPage;
    }

    public boolean isMatchSentence() {
        return isMatchSentence;
    }

    public boolean isMatchWholeWord() {
        return isMatchWholeWord;
    }

    public boolean isNewData() {
        return isNewData;
    }

    /**
     * Setters store their argument as given with no check, so a string getter returns null after
     * its setter was passed null.
     */
    public void setCaseSensitive(boolean caseSensitive) {
        isCaseSensitive = caseSensitive;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setEnabled(boolean enabled) {
        isEnabled = enabled;
    }

    public void setFromAddPronouncePage(boolean fromAddPronouncePage) {
        isFromAddPronouncePage = fromAddPronouncePage;
    }

    public void setFromAddSkipWordPage(boolean fromAddSkipWordPage) {
        isFromAddSkipWordPage = fromAddSkipWordPage;
    }

    public void setFromSkipFooterPage(boolean fromSkipFooterPage) {
        isFromSkipFooterPage = fromSkipFooterPage;
    }

    public void setFromSkipHeaderPage(boolean fromSkipHeaderPage) {
        isFromSkipHeaderPage = fromSkipHeaderPage;
    }

    public void setFromString(String fromString) {
        this.fromString = fromString;
    }

    public void setHomeUrl(String homeUrl) {
        this.homeUrl = homeUrl;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setMatchSentence(boolean matchSentence) {
        isMatchSentence = matchSentence;
    }

    public void setMatchWholeWord(boolean matchWholeWord) {
        isMatchWholeWord = matchWholeWord;
    }

    public void setNewData(boolean newData) {
        isNewData = newData;
    }

    public void setOldDataArrayIndex(int oldDataArrayIndex) {
        this.oldDataArrayIndex = oldDataArrayIndex;
    }

    public void setToString(String toString) {
        this.toString = toString;
    }
}
