/*
 * Runs a three-page image pager from a fixed drawable table and reveals the start button only
 * while the last page is showing. Each page is a full-size ImageView created when the pager asks
 * for it and removed when the pager drops it. Tapping the start button records the first-start
 * flag, then replaces this screen with MainActivity.
 */
package com.telnenix.master.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.telnenix.master.R;
import com.telnenix.master.base.BaseActivity;
import com.telnenix.master.utils.AppConstants;
import com.telnenix.master.utils.PrefsUtil;

/**
 * Guide pages shown on the first start. The button on the last page stores FIRSTSTART and opens
 * the main screen, passing on the "onClick" extra.
 */
public class AndyViewPagerActivity extends BaseActivity {

    /**
     * The page count comes from this array's length, so adding an entry adds a page and moves the
     * button to the new last page.
     */
    private static final int[] GUIDE_IMAGES = {R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3};

    private ViewPager viewPager;
    private TextView startView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_andy_view_pager;
    }

    @Override
    public void initView() {
        viewPager = findViewById(R.id.viewpager);
        startView = findViewById(R.id.start_btn);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return GUIDE_IMAGES.length;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                // CENTER_CROP fills the page and trims whichever edge overflows, so guide art of a
                // different aspect ratio is cropped rather than letterboxed.
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setImageResource(GUIDE_IMAGES[position]);
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Removes the same view that instantiateItem added; the pager matches it back
                // through the identity test in isViewFromObject.
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // With three images only position 2 shows the button; every earlier page hides it,
                // including when the user swipes back from the end.
                startView.setVisibility(position == GUIDE_IMAGES.length - 1 ? View.VISIBLE : View.GONE);
            }
        });
        // No page-selected event arrives for the first page when the adapter is set, so the
        // initial visibility is set here; the button shows at once only for a single-page guide.
        startView.setVisibility(GUIDE_IMAGES.length == 1 ? View.VISIBLE : View.GONE);
        startView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrefsUtil.put(appContext, AppConstants.firstStart, true);
                Intent intent = new Intent(AndyViewPagerActivity.this, MainActivity.class);
                // Forwards the flag this screen was started with, or false when the extra is
                // absent.
                intent.putExtra("onClick", getIntent().getBooleanExtra("onClick", false));
                startActivity(intent);
                // Finishing keeps the guide off the back stack behind the main screen.
                finish();
            }
        });
    }

    @Override
    public void initData() {
    }
}
