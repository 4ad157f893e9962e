/*
 * Narrows the title and indicator return types to this package's interfaces, which extend those in
 * abs.
 */
package cn.garlania.com.supporfragment.tablayout.buildins.commonnavigator.abstracts;

import android.content.Context;

public abstract class CommonNavigatorAdapter extends cn.garlania.com.supporfragment.tablayout.buildins.commonnavigator.abs.CommonNavigatorAdapter {

    @Override
    public abstract IPagerTitleView getTitleView(Context context, int index);

    @Override
    public abstract IPagerIndicator getIndicator(Context context);
}
