/*
 * Sorts entries by getFromString length, longest first: "abc" (3) precedes "ab" (2); equal lengths
 * compare as 0.
 */
package com.seltebex.audify;

import java.util.Comparator;

public class PronounceLengthComparator implements Comparator<PronounceDataSet> {
    // Longer keywords come first
    public int compare(PronounceDataSet left, PronounceDataSet right) {
        return Integer.compare(right.getFromString().length(), left.getFromString().length());
    }
}
