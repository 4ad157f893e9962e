/*
 * Feeds a list of Page items to a recycling pager and hands each page's view building to a
 * SliderViewCreator, passing along the image loader, click listener and theme held here. When
 * infinite looping is on, it reports a count 100 times the item count and folds every pager
 * position back onto the list with a modulo, so the items repeat as the pager scrolls. The loader,
 * theme and loop setters take effect on the next getView or getCount call. Only setItems notifies
 * the pager.
 */
package cn.dalvavex.infiniteindicator.recycle;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.dalvavex.infiniteindicator.ImageLoader;
import cn.dalvavex.infiniteindicator.OnPageClickListener;
import cn.dalvavex.infiniteindicator.Page;

import java.util.ArrayList;
import java.util.List;

public class RecyleAdapter extends RecyclingPagerAdapter {
    private Context context;
    private List<Page> items = new ArrayList<Page>();
    private OnPageClickListener clickListener;
    private ImageLoader imageLoader;
    private SliderViewCreator viewFactory;

    private boolean infiniteLoop = true;
    private int theme = 0;

    public RecyleAdapter(Context context, SliderViewCreator viewFactory){
        this(context, viewFactory, null);
    }

    public RecyleAdapter(Context context, SliderViewCreator viewFactory, OnPageClickListener clickListener){
        this.context = context;
        this.clickListener = clickListener;
        this.viewFactory = viewFactory;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        Page slider = items.get(getRealPosition(position));
        return viewFactory.getView(context, getRealPosition(position), slider, imageLoader, clickListener, convertView, container, theme);
    }

    /**
     * return count of images
     * @return count of items
     */
    public int getRealCount(){
        return items.size();
    }

    /**
     * With looping on, position 205 and 3 items gives 205 % 3 = 1. The item list must not be empty
     * while looping, because a modulo by zero throws ArithmeticException.
     */
    public int getRealPosition(int position){
        if(infiniteLoop){
            return position % getRealCount();
        }
        else{
            return position;
        }
    }

    @Override
    public int getCount() {
        if(infiniteLoop){
            // Three items report 300 pages, so the pager can cycle through the list 100 times.
            return getRealCount() * 100;
        }
        else
            return getRealCount();
    }

    public int getTheme() {
        return theme;
    }

    public boolean isInfiniteLoop() {
        return infiniteLoop;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void setInfiniteLoop(boolean infiniteLoop) {
        this.infiniteLoop = infiniteLoop;
    }

    public void setItems(List<Page> sliders) {
        this.items  = sliders;
        notifyDataSetChanged();
    }

    public void setTheme(int theme) {
        this.theme = theme;
    }
}
