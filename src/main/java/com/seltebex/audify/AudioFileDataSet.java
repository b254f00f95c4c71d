/*
 * Pairs a list of file paths with one output name; both start empty rather than null, so readers
 * need no null check unless a setter passes null.
 */
package com.seltebex.audify;

import java.util.ArrayList;

/**
 * The sentence audio files of one page and the name of the file they are merged into.
 */
public class AudioFileDataSet {
    private ArrayList<String> audioFileArray = new ArrayList<>();
    private String fileName = "";

    public ArrayList<String> getAudioFileArray() {
        return audioFileArray;
    }

    public String getFileName() {
        return fileName;
    }

    public void setAudioFileArray(ArrayList<String> audioFileArray) {
        this.audioFileArray = audioFileArray;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
