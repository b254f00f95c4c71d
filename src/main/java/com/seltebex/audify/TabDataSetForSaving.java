/*
 * Holds a reduced copy of a tab made only of plain values: URL, title, icon data, two font sizes,
 * whether reader mode was on, pop-up and link-blocking flags, and notebook and ID strings. It
 * holds no web views, ebook data or timer, and it records reader mode as a single boolean rather
 * than a second view. All methods are plain accessors with no checks.
 */
package com.seltebex.audify;

public class TabDataSetForSaving {

    private String iconData = "";
    private String title = "";
    /**
     * Defaults to 0, unlike the -1 default in TabDataSet, so a fresh instance cannot be told apart
     * from a tab whose ID is 0.
     */
    private int tabID = 0;

    private String currentUrl = "";
    /**
     * Both font sizes start at 100, matching the defaults in TabDataSet.
     */
    private int currentFontSize = 100;
    private int readerModeFontSize = 100;
    /**
     * Stands in for the reader-mode web view that TabDataSet holds, since a view cannot be kept as
     * a plain value.
     */
    private boolean isReaderMode = false;
    private boolean isPopUpWindow = false;
    private String notebookSourceFileUrl = "";
    private String PID = "", IID = "";
    private boolean isBlockLinkedText = false;

    public int getCurrentFontSize() {
        return currentFontSize;
    }

    public String getCurrentUrl() {
        return currentUrl;
    }

    public String getIID() {
        return IID;
    }

    public String getIconData() {
        return iconData;
    }

    public String getNotebookSourceFileUrl() {
        return notebookSourceFileUrl;
    }

    public String getPID() {
        return PID;
    }

    public int getReaderModeFontSize() {
        return readerModeFontSize;
    }

    public int getTabID() {
        return tabID;
    }

    public String getTitle() {
        return title;
    }

    public boolean isBlockLinkedText() {
        return isBlockLinkedText;
    }

    public boolean isPopUpWindow() {
        return isPopUpWindow;
    }

    public boolean isReaderMode() {
        return isReaderMode;
    }

    public void setBlockLinkedText(boolean blockLinkedText) {
        isBlockLinkedText = blockLinkedText;
    }

    public void setCurrentFontSize(int currentFontSize) {
        this.currentFontSize = currentFontSize;
    }

    public void setCurrentUrl(String currentUrl) {
        this.currentUrl = currentUrl;
    }

    public void setIID(String IID) {
        this.IID = IID;
    }

    public void setIconData(String iconData) {
        this.iconData = iconData;
    }

    public void setNotebookSourceFileUrl(String notebookSourceFileUrl) {
        this.notebookSourceFileUrl = notebookSourceFileUrl;
    }

    public void setPID(String PID) {
        this.PID = PID;
    }

    public void setPopUpWindow(boolean popUpWindow) {
        isPopUpWindow = popUpWindow;
    }

    public void setReaderMode(boolean readerMode) {
        isReaderMode = readerMode;
    }

    public void setReaderModeFontSize(int readerModeFontSize) {
        this.readerModeFontSize = readerModeFontSize;
    }

    public void setTabID(int tabID) {
        this.tabID = tabID;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
