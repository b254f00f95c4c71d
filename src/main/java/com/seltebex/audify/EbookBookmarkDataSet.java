/*
 * Two fields that are only written, so their names are the stored keys when Gson writes the record
 * out.
 */
package com.seltebex.audify;

/**
 * The reading progress of one ebook: the spine file being read and the position in it.
 * Stored with Gson.
 */
public class EbookBookmarkDataSet {
    /**
     * Starts at 0, the first spine file.
     */
    private int fileIndex = 0;
    private String progress = "";

    public void setFileIndex(int fileIndex) {
        this.fileIndex = fileIndex;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }
}
