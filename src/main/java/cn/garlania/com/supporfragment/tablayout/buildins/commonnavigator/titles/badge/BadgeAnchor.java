package cn.garlania.com.supporfragment.tablayout.buildins.commonnavigator.titles.badge;

/** The edge of the title or of its content that a badge is placed against. */
public enum BadgeAnchor {
    LEFT, TOP, RIGHT, BOTTOM, CONTENT_LEFT, CONTENT_TOP, CONTENT_RIGHT, CONTENT_BOTTOM, CENTER_X, CENTER_Y
}
