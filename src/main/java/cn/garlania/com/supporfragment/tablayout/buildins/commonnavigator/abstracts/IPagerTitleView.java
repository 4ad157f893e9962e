/*
 * Extends the abs title interface without adding methods.
 */
package cn.garlania.com.supporfragment.tablayout.buildins.commonnavigator.abstracts;

public interface IPagerTitleView extends cn.garlania.com.supporfragment.tablayout.buildins.commonnavigator.abs.IPagerTitleView {
}
