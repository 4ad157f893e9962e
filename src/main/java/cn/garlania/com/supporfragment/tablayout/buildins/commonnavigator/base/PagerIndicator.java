/*
 * Extends IPagerIndicator from abstracts, adding no methods, so indicators here can type against
 * it.
 */
package cn.garlania.com.supporfragment.tablayout.buildins.commonnavigator.base;

import cn.garlania.com.supporfragment.tablayout.buildins.commonnavigator.abstracts.IPagerIndicator;

public interface PagerIndicator extends IPagerIndicator {
}
