/*
 * Supplies the pages of a ViewPager, one per URL in imageUrls, each inflated from a layout that
 * holds a zoomable PhotoView, a SubsamplingScaleImageView and a progress bar. instantiateItem
 * either inflates a new page or reuses one that destroyItem parked in recycledViews, then picks
 * how to load it: a placeholder when offline, a Glide file download fed to the subsampling view
 * when both useSubsampling and localFile are set, loadWithPlaceholder when only useSubsampling is
 * set, and loadWithGlide otherwise. Each page keeps its ImageHolder as its view tag, which both
 * reuse and destroyItem depend on. A tap on a page's PhotoView posts message 1 to the supplied
 * Handler.
 */
package com.telnenix.master.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.telnenix.master.App;
import com.telnenix.master.R;
import com.telnenix.master.activity.purchase.zoom.PhotoView;
import com.telnenix.master.activity.purchase.zoom.PhotoViewAttacher;
import com.telnenix.master.utils.ClickUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class LoadImageAdapter extends PagerAdapter {

    /**
     * One entry per page; getCount returns its size and instantiateItem indexes it by position.
     */
    private List<String> imageUrls = null;
    private LayoutInflater inflater = null;
    private Activity activity = null;
    /**
     * destroyItem appends views here and instantiateItem takes them from the front, so the oldest
     * parked page is reused first; each keeps its ImageHolder tag.
     */
    private LinkedList<View> recycledViews = null; //存放销毁的view，作重复使用
    /**
     * Receives a message with what == 1 on every tap on a page's PhotoView.
     */
    Handler handler;
    /**
     * Overwritten on each instantiateItem call, so async callbacks must capture their own copy of
     * the holder.
     */
    ImageHolder currentHolder = null;
    Bitmap cachedBitmap;
    List<Bitmap> bitmaps = new ArrayList<>();
    /**
     * Together with localFile, selects which of the three online loading paths instantiateItem
     * takes.
     */
    boolean useSubsampling;
    boolean localFile;
    Context context;
    /**
     * 构造函数
     *
     * @param activity
     * @param imageUrls
     */
    public LoadImageAdapter(Activity activity, List<String> imageUrls, Handler handler, boolean useSubsampling, boolean localFile) {
        // Stored as given rather than copied, so getCount reads the caller's list at each call.
        this.imageUrls = imageUrls;
        this.inflater = LayoutInflater.from(activity);
        this.activity = activity;
        this.recycledViews = new LinkedList<View>();
        this.handler = handler;
        this.useSubsampling = useSubsampling;
        this.localFile = localFile;
    }

    /**
     * Loads url through a listener that puts the drawable on imageView itself, while the
     * SimpleTarget only resizes the view; the target is stored in the view's tag so the next load
     * into the same reused view can clear it first.
     */
    public void loadWithGlide(String url, ImageView imageView, final View progressView) {
        // The request for the previous URL of a reused view is cleared before the new load.
        Object previousTarget = imageView.getTag(R.id.mphotoview);
        if (previousTarget instanceof Target) {
            Glide.with(App.instance).clear((Target<?>) previousTarget);
        }
        SimpleTarget<Drawable> target = Glide.with(App.instance).load(url).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // Runs on success and on failure alike, so the spinner is hidden whichever way the
                // load ends.
                progressView.setVisibility(View.GONE);
                imageView.setImageDrawable(resource);
                // Returning false lets Glide go on to call the target's onResourceReady, which
                // does the resizing.
                return false;
            }

            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                progressView.setVisibility(View.GONE);
                        imageView.setImageResource(R.drawable.kaodianhuanyuan);
                // Returning true marks the failure as handled, so the target is not notified and
                // the fallback image stays.
                return true;
            }
        }).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
                if (resource != null) {
                    // Example: a 1000x5000 image in a 1080-wide view gives 5000 / 1000 * 1080 =
                    // 5400 as the height that keeps its aspect ratio.
                    float imgWidth = resource.getIntrinsicWidth();
                    float imgHeight = resource.getIntrinsicHeight();
                    float parentViewWidth = imageView.getWidth();
                    // Before layout the view width is 0, so the screen width is used instead.
                    if (parentViewWidth == 0) {
                        parentViewWidth = imageView.getResources().getDisplayMetrics().widthPixels;
                    }
                    int viewHeight = (int) (imgHeight / imgWidth * parentViewWidth);
                    ViewGroup.LayoutParams lp = imageView.getLayoutParams();
                    // With the 5400 above the height is capped at 4090; a 1000x2000 image gives
                    // 2160 and the view just matches its parent.
                    if (viewHeight >= 4096) {
                        lp.height = 4090;
                    } else {
                        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    }
                    imageView.setLayoutParams(lp);
                }
            }
        });
        // Saved so that a later call on this view can clear this request.
        imageView.setTag(R.id.mphotoview, target);
    }

    /**
     * Issues two requests: a bitmap request whose target only measures the image to set the view
     * height, and a second load that actually puts the image into imageView; the spinner is hidden
     * straight away rather than when loading ends.
     */
    public void loadWithPlaceholder(String url, ImageView imageView, View progressView) {
        RequestOptions requestOptions = new RequestOptions();
        // fallback covers a null model and placeholder shows while loading.
        requestOptions.fallback(R.drawable.imgplacehodel_image).placeholder(R.drawable.imgplacehodel_image);

        Glide.with(App.instance)
                .applyDefaultRequestOptions(requestOptions)
                .asBitmap()
                .load(url)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                        if (resource != null) {
                            float imgWidth = resource.getWidth();
                            float imgHeight = resource.getHeight();
                            float parentViewWidth = imageView.getWidth();
                            if (parentViewWidth == 0) {
                                parentViewWidth = imageView.getResources().getDisplayMetrics().widthPixels;
                            }
                            // Same aspect calculation as in loadWithGlide, e.g. 1000x5000 at width
                            // 1080 gives 5400.
                            int viewHeight = (int) (imgHeight / imgWidth * parentViewWidth);
                            ViewGroup.LayoutParams lp = imageView.getLayoutParams();
                            // Tall images are capped at 4090 and center-cropped; shorter ones
                            // match the parent.
                            if (viewHeight >= 4096) {
                                lp.height = 4090;
                                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            } else {
                                lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                            }
                            imageView.setLayoutParams(lp);
                        }
                    }
                });

        progressView.setVisibility(View.GONE);
        // Both branches request a Drawable; the test matches "gif" or "GIF" anywhere in the URL,
        // and mixed case such as "Gif" goes to the else branch.
        if (url.contains("gif") || url.contains("GIF")) {
            Glide.with(App.instance).asDrawable().load(url).into(imageView);
        } else {
            Glide.with(App.instance).load(url).into(imageView);
        }

    }

    /**
     * Decodes a raw resource at full size (inSampleSize 1) in RGB_565, two bytes per pixel,
     * closing the stream afterwards; it returns null if BitmapFactory cannot decode the data.
     */
    public Bitmap decodeRawBitmap(int srcId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        /*
         * 下面两个字段需要组合使用 inPurgeable为true的情况下，
         * 如果inInputShareable为false,就不进行decode时的内存分配
         * 如果inInputShareable为true,解码时进行内存分配,并与本地化保持一致
         * 如果inPurgeable为false ,decode时会进行内存分配，并且可以得到一个强引用形式的bitmap对象。
         * 当它被GC时， 同时会调用recycle()清理本地内存
         */
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inInputShareable = true;
        opt.inPurgeable = true;

        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

        opt.inSampleSize = 1;
        opt.inJustDecodeBounds = false;

        InputStream is = App.instance.getResources().openRawResource(srcId);
        Bitmap bm = BitmapFactory.decodeStream(is, null, opt);
        try {
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bm;
    }


    /**
     * 回收Imageview的Bitmap对象的内存
     *
     * @param photoView
     */

    public void recycleBitmap(PhotoView photoView) {
        // Null views, missing drawables and non-bitmap drawables are left alone; otherwise the
        // view's reference to a still-live bitmap is dropped.
        if (photoView == null) return;
        Drawable d = photoView.getDrawable();
        if (d == null) return;
        if (d instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                photoView.setImageBitmap(null);
            }
        }
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object imageViewHolder) {
        View view = (View) imageViewHolder;
        // Every page got this tag when it was first inflated in instantiateItem.
        ImageHolder holder = (ImageHolder) view.getTag();
        recycleBitmap(holder.photoView);
        container.removeView(view);
        recycledViews.add(view);
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View convertView = null;
        // A new page is inflated only when no parked view is available.
        if (recycledViews.size() == 0) {

            // Inflated with a null root; the container supplies layout params when the view is
            // added.
            convertView = LayoutInflater.from(activity).inflate(R.layout.viewparger_item, null);
            currentHolder = new ImageHolder();
            currentHolder.photoView = convertView.findViewById(R.id.mphotoview);
            currentHolder.progressBar = convertView.findViewById(R.id.progressBar);
            currentHolder.imageView = convertView.findViewById(R.id.imageView);
            convertView.setTag(currentHolder);
        } else {
            convertView = recycledViews.removeFirst();
            currentHolder = (ImageHolder) convertView.getTag();
        }
        // Zoom limits 1x to 10x are set on every call, for new and reused pages alike.
        currentHolder.imageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CUSTOM);
        currentHolder.imageView.setMinScale(1.0F);
        currentHolder.imageView.setMaxScale(10F);
        // Connectivity is checked once when the page is created; a page shown offline keeps its
        // placeholder.
        if (!ClickUtils.isNetworkConnected(App.instance)) {
//            网络连接失败时
            currentHolder.photoView.setImageResource(R.drawable.imgplacehodel_image);
            currentHolder.progressBar.setVisibility(View.GONE);
        } else {

            if (useSubsampling) {
                if (localFile) {
                    currentHolder.progressBar.setVisibility(View.GONE);
                    currentHolder.photoView.setVisibility(View.GONE);

                    // Captured locally because currentHolder may point at another page by the time
                    // the download finishes.
                    final ImageHolder holder = currentHolder;
                    // downloadOnly fetches the image into a local file whose URI the subsampling
                    // view decodes; it opens at scale 2, centred on source point (0,0), with
                    // orientation 0.
                    Glide.with(App.instance).load(imageUrls.get(position)).downloadOnly(new SimpleTarget<File>() {
                        @Override
                        public void onResourceReady(@NonNull File resource, @Nullable com.bumptech.glide.request.transition.Transition<? super File> transition) {
                            holder.imageView.setImage(ImageSource.uri(Uri.fromFile(resource)), new ImageViewState(2f, new PointF(0.0F, 0.0F), 0));
                        }
                    });
                } else {
                    // Only the PhotoView path is used here, so the subsampling view is hidden.
                    currentHolder.imageView.setVisibility(View.GONE);
                    loadWithPlaceholder(imageUrls.get(position), currentHolder.photoView, currentHolder.progressBar);
                }
            } else {
                currentHolder.imageView.setVisibility(View.GONE);
                loadWithGlide(imageUrls.get(position), currentHolder.photoView, currentHolder.progressBar);
            }
        }

        // Attached on every call; the message carries no page position, only what == 1.
        currentHolder.photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                Message msg = Message.obtain();
                msg.what = 1;
                handler.sendMessage(msg);
            }
        });
        // The view itself is returned as the page key, which isViewFromObject compares by
        // identity.
        container.addView(convertView);
        return convertView;
    }

    @Override
    public boolean isViewFromObject(View view, Object imageViewHolder) {
        // Pages are keyed by their root view, so identity is enough.
        return view == imageViewHolder;
    }

    /**
     * Holds the three child views of a page so that reuse skips findViewById.
     */
    public final class ImageHolder {
        public PhotoView photoView;
        public SubsamplingScaleImageView imageView;
        public ProgressBar progressBar;
    }

}
