/*
 * Plain mutable holder linking one span of the spoken text, from startPosition to endPosition, to
 * the ids of the paragraphs it came from. The list getter returns the stored list itself and the
 * setter keeps the caller's list, so both sides share one list.
 */
package com.seltebex.audify;

import java.util.ArrayList;

/**
 * Maps a range of the spoken text to the ids of the paragraphs that hold it.
 */
public class SpeakingPositionMapDataSet {
    private int startPosition = 0;
    private int endPosition = 0;
    /**
     * Starts empty rather than null, so a new mapping can be read before any ids are set.
     */
    private ArrayList<String> paragraphIDArraylist = new ArrayList<>();

    public int getStartPosition() {
        return startPosition;
    }

    public int getEndPosition() {
        return endPosition;
    }

    public ArrayList<String> getParagraphIDArraylist() {
        return paragraphIDArraylist;
    }

    public void setStartPosition(int startPosition) {
        this.startPosition = startPosition;
    }

    public void setEndPosition(int endPosition) {
        this.endPosition = endPosition;
    }

    public void setParagraphIDArraylist(ArrayList<String> paragraphIDArraylist) {
        this.paragraphIDArraylist = paragraphIDArraylist;
    }
}
