/*
 * Holds a home URL and an enabled flag; Gson keeps the initial true when a stored record omits it.
 */
package com.seltebex.audify;

/**
 * One block-redirect rule, enabled by default. Stored with Gson.
 */
public class BlockRedirectDataSet {
    private String homeUrl = "";
    private boolean isEnabled = true;

    public String getHomeUrl() {
        return homeUrl;
    }

    public boolean isEnabled() {
        return isEnabled;
    }
}
