package cn.garlania.com.supporfragment.tablayout.buildins.commonnavigator.titles.badge;

/** Places a badge at an anchor of its title, moved by offset pixels. */
public class BadgeRule {
    private final BadgeAnchor anchor;
    private final int offset;

    public BadgeRule(BadgeAnchor anchor, int offset) {
        this.anchor = anchor;
        this.offset = offset;
    }

}
