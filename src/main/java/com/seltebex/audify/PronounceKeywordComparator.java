/*
 * Orders pronunciation entries by getFromString in case-sensitive order, so "Zoo" precedes
 * "apple".
 */
package com.seltebex.audify;

import java.util.Comparator;

public class PronounceKeywordComparator implements Comparator<PronounceDataSet> {
    public int compare(PronounceDataSet left, PronounceDataSet right) {
        return left.getFromString().compareTo(right.getFromString());
    }
}
