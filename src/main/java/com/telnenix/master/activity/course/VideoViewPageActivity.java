/*
 * Shows a full-screen, swipeable gallery of image URLs passed in the launching intent, where page
 * 0 can instead host a course video player with its own poster, play button and seek bar. initView
 * reads the extras and, when the video JSON holds data.play_url, builds the player view. initData
 * then builds the dot indicator, attaches the pager adapter and page listener, and reports a full
 * learn rate to the server. The page listener keeps the dots, the "n/N" counter and the save
 * button in step with the selected page, pausing the video when leaving page 0 and resuming it on
 * return. A one-second handler loop, started once the player is prepared, copies the player
 * position into the seek bar until onDestroy clears it.
 */
package com.telnenix.master.activity.course;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.aliyun.player.alivcplayerexpand.widget.NewAliyunVodPlayerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.telnenix.master.App;
import com.telnenix.master.R;
import com.telnenix.master.activity.course.view.NewCourseInfoHeader;
import com.telnenix.master.activity.purchase.zoom.MutipleTouchViewPager;
import com.telnenix.master.activity.purchase.zoom.PhotoView;
import com.telnenix.master.activity.purchase.zoom.PhotoViewAttacher;
import com.telnenix.master.base.BaseActivity;
import com.telnenix.master.httpManage.ApiConfig;
import com.telnenix.master.httpManage.HttpManagerService;
import com.telnenix.master.utils.FileSaveUtils;
import com.telnenix.master.utils.StatusBarUtil;
import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the header's vid listener so that seek notifications from the player reach onSeek.
 */
public class VideoViewPageActivity extends BaseActivity implements NewCourseInfoHeader.CourseVidListener {
    private static final String TAG = "VideoViewPageActivity";
    /**
     * Intent extra keys read in initView. IMG_LIST_EXTRA must hold a string ArrayList, because
     * getCount and both indicator loops call size() on it.
     */
    public static final String IMG_LIST_EXTRA = "data_video_img_list";
    public static final String POSITION_EXTRA = "data_video_position";
    public static final String INFO_EXTRA = "data_video_info";
    public static final String INFO_INDEX_EXTRA = "data_video_info_index";


    /**
     * One URL per pager page. When page 0 hosts the video, its URL is used as the poster image
     * behind the player.
     */
    private ArrayList<String> imageUrls;
    /**
     * Raw video JSON. initView overwrites the empty default with null when the extra is absent, so
     * checks use TextUtils.isEmpty, which covers both cases.
     */
    private String videoInfo = "";
    private int videoInfoIndex = -1;

    /**
     * Index of the selected page. It is seeded from POSITION_EXTRA and updated in onPageSelected.
     */
    private int currentPage = 0;

    /**
     * Only its presence matters. It decides whether initView builds the player and whether the
     * save button is hidden on page 0.
     */
    private String playUrl;
    private MutipleTouchViewPager viewPager;
    private LinearLayout indicatorLayout;
    private TextView positionText;
    private TextView saveImgButton;
    private ImageView closeButton;
    private View videoView;
    private NewCourseInfoHeader courseInfoHeader;
    private ImageView playButton;
    private ImageView playBgImage;
    private RelativeLayout loadingLayout;
    private SeekBar progressBar;
    /**
     * Decoded in onCreate and recycled in onDestroy.
     */
    Bitmap placeholderBitmap;
    Bitmap kaodianBitmap;
    /**
     * Every non-recycled bitmap in this list is recycled in onDestroy.
     */
    List<Bitmap> bitmaps = new ArrayList<>();


    /**
     * A message with what == 1 closes the activity. The adapter receives this handler so that
     * tapping an image page closes the viewer.
     */
    private final Handler finishHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            if (msg.what == 1) {
                finish();
            }
            return false;
        }
    });

    /**
     * Inflates the player page once. After this runs, videoView is non-null, so instantiateItem
     * reuses it instead of inflating again. It expects the launching intent to carry extras,
     * because getExtras() is dereferenced directly for "type" and "obj_id". On return the poster
     * is visible and the seek bar is hidden until the player reports prepared.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initVideoView(Context context) {
        videoView = View.inflate(context, R.layout.layout_banner_video, null);
        playButton = videoView.findViewById(R.id.imgPlay);
        playBgImage = videoView.findViewById(R.id.imgPlayBg);
        loadingLayout = videoView.findViewById(R.id.layout_video_loading);
        progressBar = videoView.findViewById(R.id.seekBar);
        playBgImage.setVisibility(View.GONE);
        courseInfoHeader = videoView.findViewById(R.id.aliPlayer);
        courseInfoHeader.setCourseVidListener(this);
        courseInfoHeader.setType(getIntent().getExtras().getInt("type", 0));
        courseInfoHeader.setObj_id(getIntent().getExtras().getString("obj_id"));

        courseInfoHeader.setVisibility(View.VISIBLE);
        // On prepare, touch on the seek bar is unblocked. The bar's max is set to the player
        // duration, so setProgress(getCurrentPos()) and seekTo(progress) use the same units. The
        // progress loop starts one second later.
        courseInfoHeader.setMyListener(new NewCourseInfoHeader.PrepareListener() {
            @Override
            public void prepare() {
                prepared = true;
                progressBar.setVisibility(View.VISIBLE);
                progressHandler.sendEmptyMessageDelayed(1, 1000);
                progressBar.setMax(courseInfoHeader.getDuration());
                loadingLayout.setVisibility(View.GONE);
            }
        });
        // The overlay play button is shown while paused and hidden while playing.
        courseInfoHeader.setPauseOrPlayClickListener(new NewAliyunVodPlayerView.PauseOrPlayClickListener() {
            @Override
            public void click(boolean isPause) {
                if (isPause) {
                    playButton.setVisibility(View.VISIBLE);
                } else {
                    playButton.setVisibility(View.GONE);
                }
            }
        });
        courseInfoHeader.setClickBackListener(new NewCourseInfoHeader.BackClickListener() {
            @Override
            public void onBack() {
                finish();
            }
        });
        playBgImage.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        // The touch listener consumes every event until the player is prepared, so the bar cannot
        // be dragged before a duration is known.
        progressBar.setOnTouchListener((v, event) -> shouldBlockTouch(v, event));
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {


            }

            // Seeks only when the finger lifts, so one drag produces a single seek rather than one
            // per progress change.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                courseInfoHeader.seekTo(progress);
            }
        });
        playButton.setOnClickListener(v -> onPlayClick(v));
    }

    private boolean prepared = false;
    private boolean playStarted = false;

    /**
     * Returns the inverse of prepared. Returning true consumes the touch, so the SeekBar never
     * sees it.
     */
    private boolean shouldBlockTouch(View v, MotionEvent event) {
        if (prepared) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * The first tap with video info loads the course and hides the poster; playStarted stops later
     * taps from loading it again. Later taps only resume playback. With no video info,
     * resumePlayback returns at once, so the tap just hides the button.
     */
    private void onPlayClick(View v) {
        if (playStarted || TextUtils.isEmpty(videoInfo)) {
            playButton.setVisibility(View.GONE);
            resumePlayback();
        } else {
            playStarted = true;
            courseInfoHeader.loadCourseInfo(videoInfo);
            playButton.setVisibility(View.GONE);
            playBgImage.setVisibility(View.GONE);
        }

    }

    /**
     * Glide downloads the image into its cache as a File. preload() starts the request without a
     * view target. Both listener callbacks return false, so Glide's normal handling continues
     * after the toast or the gallery copy.
     */
    private void saveImage(Context context, String imageUrl) {
        Glide.with(context).asFile().load(imageUrl).addListener(new RequestListener<File>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
                return false;
            }

            @Override
            public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                saveToGallery(context, resource.getAbsolutePath());
                return false;
            }
        }).preload();
    }

    /**
     * The file name is the current epoch milliseconds plus ".png", so repeated saves get distinct
     * names. Any exception from the copy is logged and shown as the failure toast.
     */
    private void saveToGallery(Context context, String filePath) {
        String fileName = System.currentTimeMillis() + ".png";
        try {
            FileSaveUtils.saveImageToGallery(context, filePath, fileName);
            Toast.makeText(context, "下载成功", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Concatenating with "" turns a missing extra into the literal string "null" rather than a
     * null parameter. learn_rate is fixed at "100", and this runs from initData when the page
     * opens, before any playback.
     */
    private void reportLearnRate() {
        Intent intent = getIntent();
        String course_id = intent.getStringExtra("course_id");
        String chapter_id = intent.getStringExtra("chapter_id");
        String obj_id = intent.getStringExtra("obj_id");

        HttpParams params = new HttpParams();
        params.put("course_id", course_id + "");
        params.put("video_id", obj_id + "");
        params.put("chapter_id", chapter_id + "");
        params.put("learn_rate", "100");
        postLearnRate(params);
    }

    /**
     * Does nothing when there is no video or no header. This covers the case where the player was
     * never built.
     */
    private void pausePlayback() {
        if (TextUtils.isEmpty(videoInfo) || courseInfoHeader == null) {
            return;
        }
        if (courseInfoHeader.isPlaying()) {
            courseInfoHeader.setPause();
        }
    }

    /**
     * Same guards as pausePlayback. It only starts the player when it is not already playing, so
     * repeated calls are harmless.
     */
    private void resumePlayback() {
        if (TextUtils.isEmpty(videoInfo) || courseInfoHeader == null) {
            return;
        }
        if (!courseInfoHeader.isPlaying()) {
            courseInfoHeader.setPlaying();
        }
    }

    /**
     * The request runs on the io scheduler and its callbacks on the main thread. Every observer
     * callback is empty, so the response and any error are discarded.
     */
    @SuppressLint("AutoDispose")
    public void postLearnRate(HttpParams params) {
        HttpManagerService.request(mContext, HttpMethod.POST, ApiConfig.REPORT_LEARN_RATE, String.class, params)
                .subscribeOn(Schedulers.io()).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            public void onNext(String response) {

            }

            @Override
            public void onError(Throwable throwable) {
            }

            @Override
            public void onComplete() {
            }
        });
    }


    /**
     * RGB_565 uses 2 bytes per pixel. inSampleSize is width / height in integer division. A
     * portrait 1080x2340 screen gives 0, and BitmapFactory treats any value of 1 or less as 1, so
     * the image is full size. A landscape 2340x1080 screen gives 2, which halves each side.
     * getWindowManager() needs an attached activity, which holds when this is called from
     * onCreate.
     */
    public Bitmap decodeRawBitmap(Context context, int raw) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inJustDecodeBounds = false;
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        options.inSampleSize = dm.widthPixels / dm.heightPixels;

        // The stream is closed after decoding; a close failure is only logged.
        InputStream is = context.getResources().openRawResource(raw);
        Bitmap bmp = BitmapFactory.decodeStream(is, null, options);
        try {
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmp;


    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_video_view_page;
    }

    /**
     * Relies on initView having already assigned imageUrls and saveImgButton, since both are
     * dereferenced here without null checks.
     */
    @Override
    public void initData() {
        positionText = (TextView) findViewById(R.id.tvPosition);
        closeButton = (ImageView) findViewById(R.id.imgClose);

        indicatorLayout = (LinearLayout) findViewById(R.id.linearLayout2);
        // A single image gets no dot row.
        if (imageUrls.size() == 1) {
            indicatorLayout.setVisibility(View.GONE);
        }

        // The counter always starts at "1/N", even when the start page is later; onPageSelected
        // rewrites it.
        positionText.setText((1) + "/" + imageUrls.size());
        // One dot per URL, with the active drawable at the start page.
        for (int i = 0; i < imageUrls.size(); i++) {
            ImageView scrollDotsImageView = new ImageView(App.context);
            if (currentPage == i) {
                scrollDotsImageView.setBackgroundResource(R.drawable.scroll_but_active);
            } else {
                scrollDotsImageView.setBackgroundResource(R.drawable.scroll_but);
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(5, 0, 5, 0);
            indicatorLayout.addView(scrollDotsImageView, layoutParams);
        }


        // The field is null on first use, so the pager is looked up by id.
        WeakReference<MutipleTouchViewPager> viewPagerWeakReference = new WeakReference<>(viewPager);
        if (viewPagerWeakReference.get() == null) {
            viewPager = findViewById(R.id.view_pager);
        } else {
            viewPager = viewPagerWeakReference.get();
        }
        // Passing finishHandler lets a tap on any image page close the activity.
        viewPager.setAdapter(new PhotoPagerAdapter(App.context, finishHandler));

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int pageOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The dot row is rebuilt from scratch on every selection rather than updating two
                // dots.
                currentPage = position;
                indicatorLayout.removeAllViews();
                for (int i = 0; i < imageUrls.size(); i++) {
                    ImageView scroTollDotsImageView = new ImageView(App.context);
                    if (currentPage == i) {
                        scroTollDotsImageView.setBackgroundResource(R.drawable.scroll_but_active);
                    } else {
                        scroTollDotsImageView.setBackgroundResource(R.drawable.scroll_but);
                    }
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(5, 0, 5, 0);
                    indicatorLayout.addView(scroTollDotsImageView, layoutParams);
                }
                final String pos = (currentPage + 1) + "/" + imageUrls.size();
                positionText.setText(pos);
                // Images can be saved from every page except a video page at index 0.
                if (currentPage == 0 && !TextUtils.isEmpty(playUrl)) {
                    saveImgButton.setVisibility(View.GONE);
                } else {
                    saveImgButton.setVisibility(View.VISIBLE);
                }

                // Leaving page 0 pauses the video and returning to it resumes playback, so audio
                // does not continue behind an image.
                if (currentPage > 0) {
                    if (!TextUtils.isEmpty(videoInfo)) {
                        pausePlayback();
                    }
                }
                if (currentPage == 0) {
                    if (!TextUtils.isEmpty(videoInfo)) {
                        resumePlayback();
                    }
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Jumps to the requested start page after the listener is attached.
        viewPager.setCurrentItem(currentPage);
        saveImgButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves the URL of the visible page. A video page never reaches here, because its
                // save button is hidden.
                int position = viewPager.getCurrentItem();
                String imageUrl = imageUrls.get(position);
                saveImage(VideoViewPageActivity.this, imageUrl);
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Reports completion each time the page is set up.
        reportLearnRate();
    }

    /**
     * Reads all extras and decides whether the player is needed. initData depends on the fields
     * set here.
     */
    @Override
    public void initView() {
        StatusBarUtil.setTranslucent(this);
        StatusBarUtil.setStatusBarColor(this, this.getResources().getColor(R.color.black, null));
        StatusBarUtil.setStatusBarTextMode(this);

        Intent intent = getIntent();
        currentPage = intent.getIntExtra(POSITION_EXTRA, 0);
        imageUrls = intent.getStringArrayListExtra(IMG_LIST_EXTRA);
        videoInfo = intent.getStringExtra(INFO_EXTRA);
        videoInfoIndex = intent.getIntExtra(INFO_INDEX_EXTRA, -1);
        saveImgButton = (TextView) findViewById(R.id.saveimg);
        // The save button starts hidden whenever video info exists. Malformed JSON is only logged
        // and leaves playUrl null, so no player is built here.
        if (!TextUtils.isEmpty(videoInfo)) {
            try {
                saveImgButton.setVisibility(View.GONE);
                JSONObject infoJSON = new JSONObject(videoInfo);
                JSONObject playInfo = infoJSON.optJSONObject("data");

                if (playInfo != null) {
                    playUrl = playInfo.optString("play_url");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        // Builds the player only when a play URL was found. The adapter still builds it lazily
        // when videoInfo is non-null but no URL was found.
        if (!TextUtils.isEmpty(playUrl)) {
            initVideoView(this);
        }
    }

    /**
     * Only logs the seek position it receives.
     */
    @Override
    public void onSeek(int from) {

        Log.d("TAG", "getCourseSee: ---" + from);

    }

    /**
     * Decodes both raw bitmaps after super.onCreate, once the window manager used by
     * decodeRawBitmap is available.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        kaodianBitmap = decodeRawBitmap(App.context, R.drawable.kaodianhuanyuan);
        placeholderBitmap = decodeRawBitmap(App.context, R.drawable.imgplacehodel_image);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String eventCode) {

    }


    /**
     * Once started, the loop runs every 1000 ms and reschedules itself even while paused, so
     * progress resumes updating after a resume. While playing, each tick copies the player
     * position into the bar and hides the play button and spinner. Only onDestroy stops it.
     */
    private Handler progressHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            if (msg.what == 1) {
                Log.d(TAG, "handleMessage: ------------------");
                if (courseInfoHeader.isPlaying()) {
                    Log.d(TAG, "handleMessage: ------------------+ " + courseInfoHeader.getCurrentPos());
                    progressBar.setProgress(courseInfoHeader.getCurrentPos());
                    if (progressBar.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    playButton.setVisibility(View.GONE);
                    loadingLayout.setVisibility(View.GONE);

                }
                progressHandler.sendEmptyMessageDelayed(1, 1000);
            }
            return false;
        }
    });

    /**
     * Clears pending progress ticks, then recycles the decoded bitmaps and any in the bitmaps
     * list.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the self-rescheduling progress message so it cannot touch the header or views
        // after destroy.
        progressHandler.removeCallbacksAndMessages(null);

        if (kaodianBitmap != null && !kaodianBitmap.isRecycled()) {
            kaodianBitmap.recycle();
            kaodianBitmap = null;
        }
        if (placeholderBitmap != null && !placeholderBitmap.isRecycled()) {
            placeholderBitmap.recycle();
            placeholderBitmap = null;
        }
        if (bitmaps != null && bitmaps.size() > 0) {
            for (int i = 0; i < bitmaps.size(); i++) {
                Bitmap bitmap = bitmaps.get(i);
                if (bitmap != null && !bitmap.isRecycled()) {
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

    /**
     * Creates one page per URL. Page 0 uses the shared video view when videoInfo is non-null, and
     * every other page gets a zoomable PhotoView.
     */
    private class PhotoPagerAdapter extends PagerAdapter {

        int pageCount = 0;
        Context context;
        HashMap<Integer, SoftReference<Bitmap>> bitmapCache = new HashMap<>();
        Handler handler;

        public PhotoPagerAdapter(Context context, Handler handler) {
            this.context = context;
            this.handler = handler;
        }

        @Override
        public View instantiateItem(ViewGroup container, final int position) {
            // the first page hosts the video player when video info is present
            if (position == 0 && videoInfo != null) {
                // Built lazily here when initView skipped it because no play URL was found.
                if (VideoViewPageActivity.this.videoView == null) {
                    VideoViewPageActivity.this.initVideoView(container.getContext());
                }
                // Loads the first URL as the video poster, falling back to the placeholder
                // drawable while loading or on error.
                Glide.with(context)
                        .load(imageUrls.get(position))
                        .placeholder(R.drawable.imgplacehodel_image)
                        .diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.imgplacehodel_image)
                        .into(VideoViewPageActivity.this.playBgImage);
                // The same view instance is added each time page 0 is instantiated. destroyItem
                // removes it from the container in between.
                container.addView(VideoViewPageActivity.this.videoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                return VideoViewPageActivity.this.videoView;
            } else {
                // The reference is created empty, so a new PhotoView is made on every
                // instantiation.
                WeakReference<PhotoView> viewWeakReference = new WeakReference<>(null);
                PhotoView photoView;
                if (viewWeakReference.get() == null) {
                    photoView = new PhotoView(container.getContext());
                } else {
                    photoView = viewWeakReference.get();
                }
                // Tapping the image sends what == 1 to the handler, which finishes the activity.
                photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                    @Override
                    public void onViewTap(View view, float x, float y) {
                        Message message = Message.obtain();
                        message.what = 1;
                        handler.sendMessage(message);
                    }
                });
                // Each image page loads its URL, with the placeholder shown while loading and on
                // error.
                Glide.with(context)
                        .load(imageUrls.get(position))
                        .placeholder(R.drawable.imgplacehodel_image)
                        .diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.imgplacehodel_image)
                        .into(photoView);

                container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                return photoView;
            }
        }

        /**
         * Recycles only a BitmapDrawable's bitmap that is not already recycled. Other drawable
         * types are left alone.
         */
        public void recycleImageView(ImageView imageView) {
            if (imageView == null) return;

            Drawable drawable = imageView.getDrawable();
            if (drawable != null && drawable instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
            System.gc();
        }

        /**
         * Same logic as recycleImageView, applied to a PhotoView.
         */
        public void recyclePhotoView(PhotoView photoView) {
            if (photoView == null) return;

            Drawable drawable = photoView.getDrawable();
            if (drawable != null && drawable instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
            System.gc();
        }

        /**
         * Any exception, such as a failed cast or a missing child view, is printed and swallowed,
         * so the view is then not removed from the container.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            //销毁视图

            try {
                if (position == 0 && videoInfo != null) {
                    System.out.println("destroyItem: 0");
                    // Casts on the assumption that the banner video layout's root is a
                    // RelativeLayout.
                    RelativeLayout videoViewLayout = (RelativeLayout) object;
                    ImageView imgPlayBg = videoViewLayout.findViewById(R.id.imgPlayBg);
                    imgPlayBg.setImageBitmap(null);
                    imgPlayBg.setBackgroundDrawable(null);


                    recycleImageView(imgPlayBg);
                    container.removeView(videoViewLayout);
                } else {
                    // Every other page's key object is the PhotoView returned by instantiateItem.
                    PhotoView photoView = (PhotoView) object;
                    photoView.setImageBitmap(null);
                    photoView.setBackgroundDrawable(null);

                    recyclePhotoView(photoView);
                    container.removeView(photoView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        //获取当前窗体界面数
        @Override
        public int getCount() {
            // One page per URL, counting the video page.
            return imageUrls.size();
        }

        //断是否由对象生成界面
        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key object, so an identity check
            // is enough.
            return view == object;
        }


    }


}
