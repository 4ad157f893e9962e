// Stand-in for XPopup 2.5.x's PopupStatus (not served by any registry): where a popup is in its show/dismiss cycle.
package com.lxj.xpopup.enums;

public enum PopupStatus {
    Show, Showing, Dismiss, Dismissing
}
