/*
 * The row model read by CircleBankuaiAdapter and ordered by PinyinComparator. content is the shown
 * title, and sortLetters decides both the sort order and the letter header. selected drives the
 * selected state of the row and title views. Every field has a setter, so rows are built by code
 * rather than only parsed.
 */
package com.telnenix.master.activity.circle.bean;

import java.io.Serializable;

public class CircleSortModel implements Serializable {

    private String content;
    private String id;
    private boolean selected;
    /**
     * Must be non-null and non-empty where the adapter or comparator use it; the adapter reads its
     * first character.
     */
    private String sortLetters;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
