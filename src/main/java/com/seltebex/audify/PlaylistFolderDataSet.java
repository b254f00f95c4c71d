/*
 * Plain mutable holder for one folder: its name, its ordered bookmark items, the playlist position
 * and a background-play flag. The setters store values unchanged, and the list getter hands back
 * the stored list itself, so changes a caller makes to it change the folder.
 */
package com.seltebex.audify;

import java.util.ArrayList;

/**
 * A named playlist folder with its items and the index of the item being played. Stored with
 * Gson; a new folder starts with an empty item list.
 */
public class PlaylistFolderDataSet {
    private String folderName = "";
    /**
     * The list getter returns this same reference, and setPlaylistItems replaces it with the
     * caller's list rather than copying it.
     */
    private ArrayList<BookmarkDataSet> playlistItems = new ArrayList<>();
    /**
     * Nothing here keeps this index within the size of playlistItems, so a new folder starts with
     * index 0 and an empty list.
     */
    private int playlistIndex = 0;
    private boolean isPlayInBackground = false;

    public ArrayList<BookmarkDataSet> getPlaylistItems() {
        return playlistItems;
    }

    public int getPlaylistIndex() {
        return playlistIndex;
    }

    public boolean isPlayInBackground() {
        return isPlayInBackground;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public void setPlaylistItems(ArrayList<BookmarkDataSet> playlistItems) {
        this.playlistItems = playlistItems;
    }

    public void setPlaylistIndex(int playlistIndex) {
        this.playlistIndex = playlistIndex;
    }

    public void setPlayInBackground(boolean playInBackground) {
        isPlayInBackground = playInBackground;
    }
}
