/*
 * Narrows the return types one step further, to PagerTitleView and PagerIndicator, so subclasses
 * here must return the base interfaces.
 */
package cn.garlania.com.supporfragment.tablayout.buildins.commonnavigator.base;

import android.content.Context;

public abstract class CommonNavigatorAdapter extends cn.garlania.com.supporfragment.tablayout.buildins.commonnavigator.abstracts.CommonNavigatorAdapter {

    @Override
    public abstract PagerTitleView getTitleView(Context context, int index);

    @Override
    public abstract PagerIndicator getIndicator(Context context);
}
