/*
 * Adds nothing to this package's CommonNavigatorAdapter; subclasses implement the same three
 * methods.
 */
package cn.garlania.com.supporfragment.tablayout.buildins.commonnavigator.base;

public abstract class NavigatorAdapter extends CommonNavigatorAdapter {
}
