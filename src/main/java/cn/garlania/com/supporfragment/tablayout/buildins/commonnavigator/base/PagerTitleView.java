/*
 * Extends IPagerTitleView from abstracts, adding no methods, so titles here can type against it.
 */
package cn.garlania.com.supporfragment.tablayout.buildins.commonnavigator.base;

import cn.garlania.com.supporfragment.tablayout.buildins.commonnavigator.abstracts.IPagerTitleView;

public interface PagerTitleView extends IPagerTitleView {
}
