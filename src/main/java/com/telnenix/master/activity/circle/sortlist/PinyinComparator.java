/*
 * Orders items by their sort-letter strings. "↑" goes before everything and "#" after everything;
 * other strings use String.compareTo. compareLetters is package-visible so PinyinComparator2 can
 * share it.
 */
package com.telnenix.master.activity.circle.sortlist;

import com.telnenix.master.activity.circle.bean.CircleSortModel;

import java.util.Comparator;

/**
 * Orders sections by initial letter, with "#" last.
 */
public class PinyinComparator implements Comparator<CircleSortModel> {

    @Override
    public int compare(CircleSortModel o1, CircleSortModel o2) {
        return compareLetters(o1.getSortLetters(), o2.getSortLetters());
    }

    static int compareLetters(String l1, String l2) {
        if (l1.equals(l2)) {
            return 0;
        }
        // Equal strings were already handled above, so each special case here gives a strict
        // answer, e.g. ("B", "#") returns -1 and ("#", "↑") returns 1 from the next check.
        if ("↑".equals(l1) || "#".equals(l2)) {
            return -1;
        }
        if ("↑".equals(l2) || "#".equals(l1)) {
            return 1;
        }
        // Plain lexicographic order, e.g. "A" against "C" gives -2, a negative number.
        return l1.compareTo(l2);
    }
}
