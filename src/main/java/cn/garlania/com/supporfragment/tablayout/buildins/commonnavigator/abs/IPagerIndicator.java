package cn.garlania.com.supporfragment.tablayout.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

/** Draws the marker under the titles; gets the title bounds and the pager's scroll. */
public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void onPositionDataProvide(List<Rect> titleBounds);
}
