package com.telnenix.master.activity.circle.sortlist;

import java.util.Comparator;

/**
 * Orders contacts by initial letter: "↑" first, "#" last.
 */
public class PinyinComparator2 implements Comparator<SortBean> {

    @Override
    public int compare(SortBean o1, SortBean o2) {
        return PinyinComparator.compareLetters(o1.getSortLetters(), o2.getSortLetters());
    }
}
