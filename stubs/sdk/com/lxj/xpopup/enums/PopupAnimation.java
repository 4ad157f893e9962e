// Stand-in for XPopup 2.5.x's PopupAnimation (not served by any registry): the show animation a popup asks for.
package com.lxj.xpopup.enums;

public enum PopupAnimation {
    ScaleAlphaFromLeftTop
}
