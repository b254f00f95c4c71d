/*
 * Holds one bookmark folder: its name, whether it is unfolded, and its bookmarks. A new instance
 * starts with an empty name, unfolded, with an empty list. The list is stored and returned by
 * reference, so edits made through getBookmarks change this folder.
 */
package com.seltebex.audify;

import java.util.ArrayList;

public class BookmarkFolderDataSet {
    private String folderName;
    private boolean isUnfold;
    private ArrayList<BookmarkDataSet> bookmarks;

    public BookmarkFolderDataSet(){
        folderName = "";
        isUnfold = true;
        bookmarks = new ArrayList<>();
    }

    public boolean isUnfold() {
        return isUnfold;
    }

    public ArrayList<BookmarkDataSet> getBookmarks() {
        return bookmarks;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setBookmarks(ArrayList<BookmarkDataSet> bookmarks) {
        this.bookmarks = bookmarks;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public void setUnfold(boolean unfold) {
        isUnfold = unfold;
    }
}
