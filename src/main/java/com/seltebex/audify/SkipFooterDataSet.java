/*
 * Plain mutable holder for one entry shown by SkipFooterRecyclerViewAdapter: a keyword, a home
 * URL, an enabled flag and a sentence-matching flag.
 */
package com.seltebex.audify;

public class SkipFooterDataSet {
    /**
     * SkipFooterRecyclerViewAdapter shows an empty or all-whitespace homeUrl as the All_websites
     * string.
     */
    private String homeUrl = "";
    private String keyword = "";
    private boolean isEnabled = true;
    private boolean isMatchSentence = false;

    public String getHomeUrl() {
        return homeUrl;
    }

    public String getKeyword() {
        return keyword;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public boolean isMatchSentence() {
        return isMatchSentence;
    }

    public void setEnabled(boolean enabled) {
        isEnabled = enabled;
    }

    public void setHomeUrl(String homeUrl) {
        this.homeUrl = homeUrl;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setMatchSentence(boolean matchSentence) {
        isMatchSentence = matchSentence;
    }
}
