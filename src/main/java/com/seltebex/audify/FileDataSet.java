/*
 * Holds a path and a name set by callers; only the name has a getter.
 */
package com.seltebex.audify;

/**
 * A file of the app's folders: its file:// path and its name.
 */
public class FileDataSet {
    private String filePath = "";
    private String fileName = "";

    public String getFileName() {
        return fileName;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
