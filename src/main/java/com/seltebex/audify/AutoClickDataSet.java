/*
 * Holds one auto-click rule: a page address, a keyword or image-button choice, which match to use,
 * an enabled switch and hidden-title settings. The constructor sets every field, so the strings
 * start empty rather than null, occurrence starts at 1 and the rule starts enabled.
 */
package com.seltebex.audify;

public class AutoClickDataSet {
    private String homeUrl;
    private String keyword;
    private int occurrence;
    private boolean enabled;
    private boolean isImageButton;
    private String hiddenTitle;
    private boolean isClickHiddenTitle;

    public AutoClickDataSet(){
        // Non-null empty strings matter because AutoClickRecyclerViewAdapter calls equals and trim
        // on homeUrl and keyword without null checks.
        occurrence = 1;
        homeUrl = "";
        keyword = "";
        enabled = true;
        isImageButton = false;
        isClickHiddenTitle = false;
        hiddenTitle = "";
    }

    public boolean isClickHiddenTitle() {
        return isClickHiddenTitle;
    }

    public void setClickHiddenTitle(boolean clickHiddenTitle) {
        isClickHiddenTitle = clickHiddenTitle;
    }

    public String getHiddenTitle() {
        return hiddenTitle;
    }

    public void setHiddenTitle(String hiddenTitle) {
        this.hiddenTitle = hiddenTitle;
    }

    public boolean isImageButton() {
        return isImageButton;
    }

    public void setImageButton(boolean imageButton) {
        isImageButton = imageButton;
    }

    public String getHomeUrl() {
        return homeUrl;
    }

    public void setHomeUrl(String homeUrl) {
        this.homeUrl = homeUrl;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public int getOccurrence() {
        return occurrence;
    }

    public void setOccurrence(int occurrence) {
        this.occurrence = occurrence;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

}
