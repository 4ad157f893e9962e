// Stand-in for XPopup 2.5.x's OnSelectListener (not served by any registry): told which list entry was picked.
package com.lxj.xpopup.interfaces;

public interface OnSelectListener {
    void onSelect(int position, String text);
}
