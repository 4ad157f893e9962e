package cn.dalvavex.infiniteindicator.recycle;

import android.os.Build;
import android.util.SparseArray;
import android.view.View;

/**
 * isValidViewType 返回 false 的 view 不会被回收。
 */
public class ViewRecycler {
    private SparseArray<View> defaultScrap;// 即 scrapViews[0]，只有一种 viewType 时使用。
    private SparseArray<View>[] scrapViews;
    private int viewTypeCount;

    private View[] activeViews = new View[0];
    private int[] activeViewTypes = new int[0];

    /**
     * Takes the view stored under position if there is one. Otherwise it takes the entry with the
     * largest key, since SparseArray keeps keys sorted. Whatever it returns is removed, and it
     * returns null when the pile is empty.
     */
    static View pollView(SparseArray<View> pile, int position) {
        final int size = pile.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                final int key = pile.keyAt(i);
                final View view = pile.get(key);
                if (key == position) {
                    pile.remove(key);
                    return view;// 精准匹配了就直接return了
                }
            }
            int last = size - 1;
            final View view = pile.valueAt(last);
            pile.remove(pile.keyAt(last));
            return view;// 没有精准匹配，就取最后一个。
        }
        return null;
    }

    /**
     * @param scrap A View that was moved to the scrap heap.
     * @param position The view's position within its parent.
     * @param viewType The view's type, used when there is more than one view type.
     */
    void addScrapView(View scrap, int position, int viewType) {
        // setViewTypeCount must have run first, or the piles are null. A view put at a position
        // that is already used replaces the earlier one.
        if (viewTypeCount == 1) {
            defaultScrap.put(position, scrap);
        } else {
            scrapViews[viewType].put(position, scrap);
        }

        // setAccessibilityDelegate exists from API 14. Clearing it keeps a delegate from carrying
        // over into reuse.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            scrap.setAccessibilityDelegate(null);
        }
    }

    /**
     * @param position Position in the adapter to populate
     * @param viewType     Type number, used when the adapter maybe handle different view types.
     * @return A view previously used to display data of the specified type, or null.
     */
    View getScrapView(int position, int viewType) {
        if (viewTypeCount == 1) {
            return pollView(defaultScrap, position);
        } else {
            final SparseArray<View>[] scrapViews = this.scrapViews;
            if (viewType >= 0 && viewType < scrapViews.length) {
                return pollView(scrapViews[viewType], position);
            }
        }

        return null;
    }

    // 回收 activeViews 中的 View。
    void scrapActiveViews() {
        final View[] activeViews = this.activeViews;
        final int[] activeViewTypes = this.activeViewTypes;
        final boolean multipleScraps = viewTypeCount > 1;

        SparseArray<View> scrapViews = defaultScrap;
        for (int i = activeViews.length - 1; i >= 0; i--) {
            final View victim = activeViews[i];
            if (victim != null) {
                final int whichScrap = activeViewTypes[i];

                activeViews[i] = null;
                // The slot is emptied before the type check, so views of invalid types still leave
                // the active list.
                activeViewTypes[i] = -1;

                if (!isValidViewType(whichScrap)) {
                    continue;
                }

                if (multipleScraps) {// 多种 viewType 时，取对应 viewType 的 ScrapView。
                    scrapViews = this.scrapViews[whichScrap];
                }

                // The key is the active index i, which pollView later matches against the
                // requested position.
                scrapViews.put(i, victim);// 以位置 i 为 key 放入
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    victim.setAccessibilityDelegate(null);
                }
            }
        }

        pruneScrapViews();
    }

    /**
     * Makes sure that the size of scrapViews does not exceed the size of activeViews.
     * (This can happen if an adapter does not recycle its views).
     */
    private void pruneScrapViews() {
        // Trims each pile from its largest keys down to activeViews.length. For example, 5 scraps
        // and 2 active views drop the 3 highest keys.
        final int maxViews = activeViews.length;
        final int viewTypeCount = this.viewTypeCount;
        final SparseArray<View>[] scrapViews = this.scrapViews;
        for (int i = 0; i < viewTypeCount; ++i) {
            final SparseArray<View> scrapPile = scrapViews[i];
            int size = scrapPile.size();
            final int extras = size - maxViews;
            size--;
            for (int j = 0; j < extras; j++) {
                scrapPile.remove(scrapPile.keyAt(size--));
            }
        }
    }

    /**
     * Sets the number of view types the adapter produces.
     */
    public void setViewTypeCount(int viewTypeCount) {
        // Replaces every pile, so views already in the scrap heap are discarded.
        if (viewTypeCount < 1) {
            throw new IllegalArgumentException("Can't have a viewTypeCount < 1");
        }

        @SuppressWarnings("unchecked")
        SparseArray<View>[] scrapViews = new SparseArray[viewTypeCount];
        for (int i = 0; i < scrapViews.length; ++i) {
            scrapViews[i] = new SparseArray<View>();
        }

        this.viewTypeCount = viewTypeCount;
        defaultScrap = scrapViews[0];
        this.scrapViews = scrapViews;
    }

    /**
     * Subclasses may narrow this. scrapActiveViews never puts a view whose type fails into a pile.
     */
    protected boolean isValidViewType(int viewType) {
        return viewType >= 0;
    }
}
