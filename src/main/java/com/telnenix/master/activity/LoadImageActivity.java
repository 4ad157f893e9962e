/*
 * Builds a pager over the image URLs passed in, creating one zoomable PhotoView per page that
 * Glide fills from its URL. The page label follows the pager: a page-selected listener updates it
 * on swipes, and initData sets it once for the opening position. Tapping any picture finishes the
 * activity.
 */
package com.telnenix.master.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.telnenix.master.R;
import com.telnenix.master.activity.purchase.zoom.MutipleTouchViewPager;
import com.telnenix.master.activity.purchase.zoom.PhotoView;
import com.telnenix.master.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen pictures from the "list" extra, opened at "position"; pictures zoom, a tap closes.
 */
public class LoadImageActivity extends BaseActivity {

    private MutipleTouchViewPager viewPager;
    private TextView indexView;
    /**
     * This list is never null after initData: a missing list extra becomes an empty list, which
     * gives a pager with no pages.
     */
    private List<String> images;

    @Override
    public int getLayoutId() {
        return R.layout.activity_load_image;
    }

    @Override
    public void initView() {
        viewPager = findViewById(R.id.viewpager);
        indexView = findViewById(R.id.index);
    }

    @Override
    public void initData() {
        images = getIntent().getStringArrayListExtra("list");
        if (images == null) {
            images = new ArrayList<>();
        }
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                PhotoView photoView = new PhotoView(container.getContext());
                // Glide ties the load to this activity, so requests still running when the
                // activity is destroyed are cancelled.
                Glide.with(LoadImageActivity.this).load(images.get(position)).into(photoView);
                // The listener receives the tap position but ignores it; any tap on the picture
                // closes the viewer.
                photoView.setOnViewTapListener((view, x, y) -> finish());
                container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return photoView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // Defaults to the first picture when the caller passes no position.
        int position = getIntent().getIntExtra("position", 0);
        viewPager.setCurrentItem(position);
        // Sets the label directly, because moving to position 0, which is already current, fires
        // no page-selected event.
        showIndex(position);
    }

    private void showIndex(int position) {
        // Shows a one-based index: position 2 of five pictures reads 3/5.
        indexView.setText((position + 1) + "/" + images.size());
    }
}
