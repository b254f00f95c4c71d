/*
 * Plain record of a page: url and title can be read back, while icon data, font size and the two
 * ids are only written here and go out with Gson serialization.
 */
package com.seltebex.audify;

/**
 * One saved page: a history entry or a playlist item. Stored with Gson, so the field names
 * are the stored format.
 */
public class BookmarkDataSet {
    private String url = "";
    private String title = "";
    private String iconData = "";
    /**
     * Defaults to 100; Gson keeps that for stored records without the key, since the class has an
     * implicit no-argument constructor.
     */
    private int fontSize = 100;
    private String PID = "";
    private String IID = "";

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIconData(String iconData) {
        this.iconData = iconData;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public void setPID(String PID) {
        this.PID = PID;
    }

    public void setIID(String IID) {
        this.IID = IID;
    }
}
