/*
 * Mutable holder pairing a page address with a keyword, plus a switch that turns the rule on or
 * off; the setters store values unchanged.
 */
package com.seltebex.audify;

/**
 * One skip-header rule, enabled by default. Stored with Gson and in exported rule files, so the
 * field names are the file format.
 */
public class SkipHeaderDataSet {
    private String homeUrl = "";
    private String keyword = "";
    /**
     * The stored key is the field name isEnabled, not the enabled of the setter, so renaming this
     * field would break files already written.
     */
    private boolean isEnabled = true;

    public String getHomeUrl() {
        return homeUrl;
    }

    public String getKeyword() {
        return keyword;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public void setHomeUrl(String homeUrl) {
        this.homeUrl = homeUrl;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setEnabled(boolean enabled) {
        isEnabled = enabled;
    }
}
