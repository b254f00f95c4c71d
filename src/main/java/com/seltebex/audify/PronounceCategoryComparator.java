/*
 * Orders pronunciation entries by category name in case-sensitive String.compareTo order.
 */
package com.seltebex.audify;

import java.util.Comparator;

public class PronounceCategoryComparator implements Comparator<PronounceDataSet> {
    public int compare(PronounceDataSet left, PronounceDataSet right) {
        return left.getCategoryName().compareTo(right.getCategoryName());
    }
}
