/*
 * Mutable position/length pair for a match, with defaults of position 0 and length 1. The setters
 * accept any int without checking range or sign.
 */
package com.seltebex.audify;

public class MatchedPositionDataSet {
    private int matchedPosition = 0;
    private int matchedLength = 1;

    public int getMatchedLength() {
        return matchedLength;
    }

    public int getMatchedPosition() {
        return matchedPosition;
    }

    public void setMatchedLength(int matchedLength) {
        this.matchedLength = matchedLength;
    }

    public void setMatchedPosition(int matchedPosition) {
        this.matchedPosition = matchedPosition;
    }
}
