/*
 * Extends the abs indicator interface without adding methods.
 */
package cn.garlania.com.supporfragment.tablayout.buildins.commonnavigator.abstracts;

public interface IPagerIndicator extends cn.garlania.com.supporfragment.tablayout.buildins.commonnavigator.abs.IPagerIndicator {
}
