/*
 * Full-screen image preview. initView reads the start position and a "list" of image addresses
 * from the intent, and initData uses that list to build one indicator dot per image and attach a
 * pager adapter. The adapter loads each address into a zoomable PhotoView through Glide, and
 * onPageSelected redraws the dots so the current one is highlighted. A tap on any page sends
 * message 1 to finishHandler, which closes the screen. onCreate decodes two drawable resources
 * into bitmaps that onDestroy recycles.
 */
package com.telnenix.master.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telnenix.master.App;
import com.telnenix.master.R;
import com.telnenix.master.activity.purchase.zoom.MutipleTouchViewPager;
import com.telnenix.master.activity.purchase.zoom.PhotoView;
import com.telnenix.master.activity.purchase.zoom.PhotoViewAttacher;
import com.telnenix.master.base.BaseActivity;
import com.telnenix.master.utils.StatusBarUtil;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 图片预览
 */
public class ViewPagerActivity extends BaseActivity {

    private MutipleTouchViewPager viewPager;
    private ArrayList<String> imageList;
    private int currentPosition = 0;
    private LinearLayout indicatorLayout;
    List<Bitmap> bitmaps = new ArrayList<>();
    List<Bitmap> tempBitmaps = new ArrayList<>();
    List<Bitmap> decodedBitmaps = new ArrayList<>();
    List<SoftReference<Bitmap>> softBitmapRefs = new ArrayList<>();
    /**
     * Decoded in onCreate and recycled in onDestroy.
     */
    Bitmap loadingBitmap , placeholderBitmap;
    @Override
    public int getLayoutId() {
        return R.layout.activity_view_pager;
    }

    @Override
    public void initData() {
        indicatorLayout = findViewById(R.id.linearLayout2);
        // A single image hides the dot row; an empty list makes the loop below add no dots.
        if(imageList.size()==1){
            indicatorLayout.setVisibility(View.GONE);
        }
        for (int i = 0; i < imageList.size(); i++) {
            ImageView imageView = new ImageView(App.instance);
            // The dot at currentPosition gets the active drawable and the rest get the plain one.
            if (currentPosition == i) {
                imageView.setBackgroundResource(R.drawable.scroll_but_active);
            } else {
                imageView.setBackgroundResource(R.drawable.scroll_but);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // The margins are in pixels, not dp, so the spacing between dots varies with screen
            // density.
            params.setMargins(5, 0, 5, 0);
            indicatorLayout.addView(imageView, params);
        }

        // If the field is still null it is looked up from the layout; otherwise the existing pager
        // is reused.
        WeakReference<MutipleTouchViewPager> mPagerWeak = new WeakReference<MutipleTouchViewPager>(viewPager);
        if (mPagerWeak.get() == null) {
            viewPager = findViewById(R.id.view_pager);
        } else {
            viewPager = mPagerWeak.get();
        }

        // The adapter receives finishHandler so a tap on any page can close the activity.
        viewPager.setAdapter(new ImagePagerAdapter(App.instance, finishHandler));
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The whole dot row is cleared and rebuilt on every selection, which keeps exactly
                // one active dot.
                currentPosition = position;
                indicatorLayout.removeAllViews();
                for (int i = 0; i < imageList.size(); i++) {
                    ImageView imageView = new ImageView(App.instance);
                    if (position == i) {
                        imageView.setBackgroundResource(R.drawable.scroll_but_active);
                    } else {
                        imageView.setBackgroundResource(R.drawable.scroll_but);
                    }
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.setMargins(5, 0, 5, 0);
                    indicatorLayout.addView(imageView, params);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Opens on the image chosen by the caller.
        viewPager.setCurrentItem(currentPosition);
    }


    @Override
    public void initView() {
        onStateChanged(false);
        StatusBarUtil.setTransparent(this);
        // Defaults to the first image when no position is passed; initData relies on imageList
        // being set here first.
        currentPosition = getIntent().getIntExtra("position", 0);
        imageList = getIntent().getStringArrayListExtra("list");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String code) {

    }

    private class ImagePagerAdapter extends PagerAdapter {
        HashMap<Integer, SoftReference<Bitmap>> bitmapCache = new HashMap<Integer, SoftReference<Bitmap>>();
        int pageCount = 0;
        Context context;
        Handler handler;

        public ImagePagerAdapter(Context con, Handler finishHandler) {
            context = con;
            handler = finishHandler;
        }

        @Override
        public int getCount() {
            return imageList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the PhotoView returned by instantiateItem, which is why
            // isViewFromObject can compare by identity.
            PhotoView layout = (PhotoView) object;
            layout.setImageBitmap(null);
            layout.setBackgroundDrawable(null);
            recycleImage(layout);
            container.removeView(layout);

        }

        /**
         * Recycles the bitmap only when the view holds a BitmapDrawable whose bitmap is not
         * already recycled, then asks for a garbage collection.
         */
        public void recycleImage(PhotoView imageView) {
            if (imageView == null) {
                return;
            }
            Drawable drawable = imageView.getDrawable();
            if (drawable != null && drawable instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }

            System.gc();
        }


        @Override
        public View instantiateItem(ViewGroup container, int position) {
            PhotoView con;
            WeakReference<PhotoView> mImgWeak = new WeakReference<PhotoView>(null);
            if (mImgWeak.get() == null) {
                con = new PhotoView(container.getContext());
            } else {
                con = mImgWeak.get();
            }

            // A tap anywhere on the page posts what = 1, the only code finishHandler acts on.
            con.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {

                    Message msg = Message.obtain();
                    msg.what = 1;
                    handler.sendMessage(msg);
                }
            });
            // Glide loads the address at this position, shows the placeholder while loading, shows
            // it again as fallback when the address is null, and caches every kind of result on
            // disk.
            Glide.with(context).load(imageList.get(position)).placeholder(R.drawable.imgplacehodel_image).diskCacheStrategy(DiskCacheStrategy.ALL).fallback(R.drawable.imgplacehodel_image).into(con);
            // Each page fills the pager.
            container.addView(con, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return con;
        }
    }

    /**
     * Messages with any other what value are ignored.
     */
    private Handler finishHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                finish();
            }
        }
    };



    /**
     * Decodes a raw resource as RGB_565 (two bytes per pixel) with a sample size of width divided
     * by height in whole numbers; for example 1080 by 1920 gives 0, which BitmapFactory treats as
     * 1, and 1920 by 1080 gives 1.
     */
    public Bitmap loadBitmap(Context context, int id) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        opt.inJustDecodeBounds = false;
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        opt.inSampleSize = metrics.widthPixels / metrics.heightPixels;
        InputStream is = context.getResources().openRawResource(id);
        try {
            return BitmapFactory.decodeStream(is, null, opt);
        } finally {
            // The stream is closed even when decoding fails, and an error on close is ignored.
            try {
                is.close();
            } catch (IOException e) {
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState);
        // Both bitmaps are decoded once per activity instance and held until onDestroy.
        loadingBitmap = loadBitmap(App.instance, R.drawable.kaodianhuanyuan);
        placeholderBitmap = loadBitmap(App.instance, R.drawable.imgplacehodel_image);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The isRecycled check avoids recycling twice, and the field is cleared so the bitmap can
        // no longer be reached.
        if (loadingBitmap != null && !loadingBitmap.isRecycled()) {
            loadingBitmap.recycle();
            loadingBitmap = null;
        }

        if (placeholderBitmap != null && !placeholderBitmap.isRecycled()) {
            placeholderBitmap.recycle();
            placeholderBitmap = null;
        }
        // Any bitmap still in the list and not yet recycled is recycled before a garbage
        // collection is requested.
        if(bitmaps!=null && bitmaps.size()>0){
            for(int i=0;i<bitmaps.size();i++){
                Bitmap bitmap = bitmaps.get(i);
                if(bitmap !=null && bitmap.isRecycled()==false){
                    bitmap.recycle();
                }
            }
        }
        System.gc();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


}
