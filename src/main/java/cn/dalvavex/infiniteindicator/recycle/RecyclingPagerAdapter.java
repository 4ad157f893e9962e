/*
 * Uses a single view type. destroyItem puts each removed page view into the ViewRecycler, and
 * instantiateItem passes a recycled one to the subclass's getView as convertView. The returned
 * view is itself the key object, so isViewFromObject is a plain identity check.
 * notifyDataSetChanged scraps the active views before the pager asks for pages again.
 */
package cn.dalvavex.infiniteindicator.recycle;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

/** A pager adapter that reuses the views of pages that scrolled away, like a list adapter. */
public abstract class RecyclingPagerAdapter extends PagerAdapter {

    private final ViewRecycler recycler = new ViewRecycler();

    public RecyclingPagerAdapter() {
        recycler.setViewTypeCount(1);
    }

    @Override
    public void notifyDataSetChanged() {
        recycler.scrapActiveViews();
        super.notifyDataSetChanged();
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        View view = getView(position, recycler.getScrapView(position, 0), container);
        container.addView(view);
        return view;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        recycler.addScrapView(view, position, 0);
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public abstract View getView(int position, View convertView, ViewGroup container);
}
