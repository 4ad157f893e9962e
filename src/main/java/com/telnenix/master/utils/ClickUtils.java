/*
 * Static helpers for the app's screens. They throttle repeated taps through one shared timestamp
 * and gate actions on login, opening the login screen when no user id is stored. They also convert
 * dp and sp, format times and numbers, make server paths absolute, and manage cache folders. Other
 * helpers start previews, chats, customer service, the activity unlock sheet and sharing. Many
 * public methods are alternate names that pass straight through to a single implementation, so a
 * change in that implementation affects all of them.
 */
package com.telnenix.master.utils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.telnenix.master.App;
import com.telnenix.master.R;
import com.telnenix.master.activity.LoginActivity;
import com.telnenix.master.activity.ViewPagerActivity;
import com.telnenix.master.activity.chat.ChatAct;
import com.telnenix.master.bean.ActivityBean;
import com.telnenix.master.httpManage.ApiUrls;
import com.telnenix.master.popwondow.AvtivityPopWindow;
import com.telnenix.master.utils.interfaceIml.DataCallback;
import com.telnenix.master.utils.interfaceIml.ShareListener;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class ClickUtils {

    /**
     * Fixed once, when the class loads. If App.instance is still null at that point, the path
     * falls under java.io.tmpdir instead of the app cache.
     */
    public static final String CACHE_PATH = cacheDir("audio");
    /**
     * Holds the same path string as CACHE_PATH.
     */
    public static final String cacheFilePath = CACHE_PATH;
    /** The documents' folder in the app's cache, taken when the path is used (cacheRoot + id + "/" + name). */
    public static final Object cacheRoot = new Object() {
        @Override
        public String toString() {
            // String concatenation calls this each time, so the folder is created again if missing
            // and App.instance is read afresh. Example: cacheRoot + "12/a.doc" gives
            // "<cache>/word/12/a.doc".
            return cacheDir("word") + "/";
        }
    };

    /**
     * Taps closer together than this many milliseconds count as fast.
     */
    private static final long MIN_CLICK_INTERVAL = 800;
    /**
     * Shared by every caller, so a tap on one view throttles taps on all others.
     */
    private static long lastClickTime;

    private static String cacheDir(String name) {
        File root = App.instance != null ? App.instance.getCacheDir() : new File(System.getProperty("java.io.tmpdir"));
        File dir = new File(root, name);
        // mkdirs failing is not reported. The path is returned either way.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static boolean isFastClick() {
        return isFastClick(null, MIN_CLICK_INTERVAL);
    }

    public static synchronized boolean isFastClick(View view, long interval) {
        long now = System.currentTimeMillis();
        // Only accepted taps move lastClickTime, so a burst is measured from the last accepted
        // tap. Example: with an 800 ms interval and a tap accepted at 1000, a tap at 1500 is fast
        // and not recorded, while a tap at 1850 is accepted. The first tap after start is always
        // accepted, since lastClickTime starts at 0.
        boolean fast = now - lastClickTime < interval;
        if (!fast) {
            lastClickTime = now;
        }
        return fast;
    }

    public static boolean isLoggedIn(Context context) {
        // The stored user id, defaulting to empty, is turned into text. Empty text means logged
        // out.
        return !TextUtils.isEmpty("" + PrefsUtil.get(context, AppConstants.userId, ""));
    }

    /** True when a user is logged in; otherwise opens the login screen. */
    public static boolean checkLogin(Context context) {
        if (isLoggedIn(context)) {
            return true;
        }
        Intent intent = new Intent(context, LoginActivity.class);
        // Starting an activity from a context that is not an Activity requires a new task, or
        // Android refuses the start.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return false;
    }

    /**
     * This method and the next three are alternate names for checkLogin and may open the login
     * screen.
     */
    public static boolean canClick(Activity activity) {
        return checkLogin(activity);
    }

    public static boolean canProceed(Activity activity) {
        return checkLogin(activity);
    }

    public static boolean canStartActivity(Activity activity) {
        return checkLogin(activity);
    }

    public static boolean isActionAllowed(Activity activity) {
        return checkLogin(activity);
    }

    public static boolean isActivityAlive(Activity activity) {
        // A finishing or destroyed activity cannot host dialogs or start screens safely, so
        // callers check this first.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // With no ConnectivityManager or no active network, the result is false.
        return info != null && info.isConnected();
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 rounds to the nearest pixel. Example: density 2.75 and 10 dp give 27.5 + 0.5
        // = 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int sp2px(Context context, float sp) {
        // Uses the sp unit, so the user's font scale counts. The cast truncates. Example: scaled
        // density 3 and 14 sp give 42.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    public static int sizeToPx(Context context, float sp) {
        return sp2px(context, sp);
    }

    public static int toPx(Context context, float sp) {
        return sp2px(context, sp);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int screenHeight(Context context) {
        return getScreenHeight(context);
    }

    public static Date currentDate() {
        return new Date();
    }

    /** Current time in seconds. */
    public static long getCurrentTime() {
        // Integer division drops the milliseconds.
        return System.currentTimeMillis() / 1000;
    }

    public static Long getTimestamp() {
        return getCurrentTime();
    }

    public static Long getBreakPoint() {
        return getCurrentTime();
    }

    /** Whole days from {@code start} to {@code end}, both yyyy-MM-dd. */
    public static int daysBetween(String start, String end) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        // Both strings are parsed in the device's time zone. A malformed string throws
        // ParseException.
        long diff = format.parse(end).getTime() - format.parse(start).getTime();
        // Truncates toward zero, and an end earlier than the start gives a negative count.
        // Example: a 36-hour difference gives 1.
        return (int) (diff / (24L * 60 * 60 * 1000));
    }

    public static String formatDate(long millis, String pattern) {
        // Locale.CHINA sets the month and day names. The time zone is the device's.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /** Formats a time given in seconds. */
    public static String formatTime(long seconds, String pattern) {
        // Seconds are multiplied by 1000 into the milliseconds that formatDate expects.
        return formatDate(seconds * 1000, pattern);
    }

    public static String formatTime(long seconds) {
        return formatTime(seconds, "yyyy-MM-dd HH:mm");
    }

    /** A time given as seconds in text; text that is not a number is already a date and is returned as it is. */
    public static String formatTime(String seconds) {
        try {
            // Surrounding spaces are trimmed before parsing. A null input comes back as null.
            return formatTime(Long.parseLong(seconds.trim()));
        } catch (NumberFormatException | NullPointerException e) {
            return seconds;
        }
    }

    public static String formatNumber(double value) {
        // Keeps up to two decimals and drops trailing zeros, rounding half-even by default.
        // Examples: 3.456 gives "3.46", 2.50 gives "2.5", and 2.0 gives "2".
        return new DecimalFormat("0.##").format(value);
    }

    public static String formatDouble(double value) {
        return formatNumber(value);
    }

    public static String formatDecimal(double value) {
        return formatNumber(value);
    }

    public static String formatPercent(double value) {
        return formatNumber(value);
    }

    /** Makes a server path absolute; full URLs are returned as they are. */
    public static String formatUrl(String url) {
        // Null or empty input comes back as it is.
        if (TextUtils.isEmpty(url) || url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        // Adds a slash only when the path lacks one. Example: "upload/a.png" and "/upload/a.png"
        // both become newApiBase + "/upload/a.png".
        return ApiUrls.newApiBase + (url.startsWith("/") ? "" : "/") + url;
    }

    public static String formatImageUrl(String url) {
        return formatUrl(url);
    }

    public static void copyText(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip's label is "text". A toast confirms the copy afterwards.
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
        ToastUtils.show("复制成功");
    }

    public static void copyToClipboard(Context context, String text) {
        copyText(context, text);
    }

    public static File saveBitmapToCache(Bitmap bitmap, String name) throws IOException {
        // A file with the same name in the image cache is overwritten.
        File file = new File(cacheDir("image"), name);
        // try-with-resources closes the stream even when compress throws.
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }

    /** Pops the vote view: 0 is a support, 1 an oppose. */
    public static void playVoteAnimation(View view, int type) {
        // Type 0 scales to 1.3, and any other type to 1.2.
        float scale = type == 0 ? 1.3f : 1.2f;
        AnimatorSet set = new AnimatorSet();
        // Both axes grow to the scale and back to 1 together, over 400 ms.
        set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", 1f, scale, 1f),
                ObjectAnimator.ofFloat(view, "scaleY", 1f, scale, 1f));
        set.setDuration(400);
        set.start();
    }

    /**
     * This method and the four below pass straight through to playVoteAnimation.
     */
    public static void animate(View view, int type) {
        playVoteAnimation(view, type);
    }

    public static void playClickAnim(View view, int type) {
        playVoteAnimation(view, type);
    }

    public static void playClickAnimation(View view, int type) {
        playVoteAnimation(view, type);
    }

    public static void showVoteAnimation(View view, int type) {
        playVoteAnimation(view, type);
    }

    public static void showVoteEffect(View view, int type) {
        playVoteAnimation(view, type);
    }

    public static void previewImage(Activity activity, ImageView view, String url) {
        ArrayList<String> list = new ArrayList<>();
        list.add(url);
        // Opens the viewer on a one-image list at position 0.
        Intent intent = new Intent(activity, ViewPagerActivity.class);
        intent.putExtra("position", 0);
        intent.putStringArrayListExtra("list", list);
        activity.startActivity(intent);
    }

    /**
     * Both showBigImage and showImagePreview pass through to previewImage.
     */
    public static void showBigImage(Activity activity, ImageView view, String url) {
        previewImage(activity, view, url);
    }

    public static void showImagePreview(Activity activity, ImageView view, String url) {
        previewImage(activity, view, url);
    }

    public static void startChat(Context context, String userUuid) {
        // A logged-out user is sent to login instead, and no chat opens.
        if (!checkLogin(context)) {
            return;
        }
        Intent intent = new Intent(context, ChatAct.class);
        // The user's uuid is passed as the "conversationId" extra.
        intent.putExtra("conversationId", userUuid);
        context.startActivity(intent);
    }

    /**
     * These three names pass through to the two-argument startChat.
     */
    public static void openChat(Context context, String userUuid) {
        startChat(context, userUuid);
    }

    public static void openService(Context context, String userUuid) {
        startChat(context, userUuid);
    }

    public static void openUserByUuid(Context context, String userUuid) {
        startChat(context, userUuid);
    }

    /**
     * Shows the unlock sheet for an activity-permission answer ({@code value} is the answer's JSON,
     * with the activity under "data").
     */
    public static void showPermissionDialog(Activity activity, String value, DataCallback callback, String id) {
        // Returns silently when the activity can no longer show a popup, or when there is no
        // answer text.
        if (!isActivityAlive(activity) || TextUtils.isEmpty(value)) {
            return;
        }
        // Malformed JSON throws from Gson here and is not caught.
        ActivityBean bean = new Gson().fromJson(value, ActivityBean.class);
        // An answer without "data" shows nothing.
        if (bean == null || bean.getData() == null) {
            return;
        }
        new XPopup.Builder(activity).asCustom(new AvtivityPopWindow(activity, bean.getData(), callback)).show();
    }

    /**
     * These three names pass through to the DataCallback version of showPermissionDialog.
     */
    public static void showActivityDialog(Activity activity, String value, DataCallback callback, String id) {
        showPermissionDialog(activity, value, callback, id);
    }

    public static void handleActivityInfo(Activity activity, String value, DataCallback callback, String id) {
        showPermissionDialog(activity, value, callback, id);
    }

    public static void showShare(Activity activity, String value, DataCallback callback, String id) {
        showPermissionDialog(activity, value, callback, id);
    }

    /** Shares the web page of {@code shareInfo} to {@code platform}, or to the platform its share type names. */
    public static void share(Activity activity, SHARE_MEDIA platform, ActivityBean.DataBean.ShareInfoBean shareInfo, ShareListener listener) {
        // Falls back to the launcher icon as the thumbnail when share_img is empty.
        UMImage thumb = TextUtils.isEmpty(shareInfo.getShare_img())
                ? new UMImage(activity, R.drawable.ic_launcher) : new UMImage(activity, shareInfo.getShare_img());
        UMWeb web = new UMWeb(shareInfo.getShare_url());
        web.setTitle(shareInfo.getShare_title());
        web.setDescription(shareInfo.getShare_content());
        web.setThumb(thumb);
        // An explicit platform wins. When it is null, share_type must have an entry in
        // App.sharePlatforms, whose mPlatform is used.
        SHARE_MEDIA target = platform != null ? platform : App.sharePlatforms.get(shareInfo.getShare_type()).mPlatform;
        new ShareAction(activity).withMedia(web).setPlatform(target).setCallback(listener).share();
    }

    // Click helpers of the course and shop screens.

    /** Hides the middle four digits of an 11-digit mobile number: 138****5678. */
    public static String formatMobile(String mobile) {
        // Null, or any length other than 11, comes back unchanged.
        if (mobile == null || mobile.length() != 11) {
            return mobile;
        }
        // Keeps the first three and the last four digits.
        return mobile.substring(0, 3) + "****" + mobile.substring(7);
    }

    public static String formatPhone(String phone) {
        return formatMobile(phone);
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A connected network counts only if its type is Wi-Fi. Mobile data gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** Opens the in-app chat with the user, titled with their name. */
    public static void startChat(Context context, String userUuid, String nickname) {
        // A logged-out user is sent to login, and no chat opens.
        if (!checkLogin(context)) {
            return;
        }
        Intent intent = new Intent(context, ChatAct.class);
        intent.putExtra("conversationId", userUuid);
        // Besides the conversation id, the "name" extra carries the nickname for the chat title.
        intent.putExtra("name", nickname);
        context.startActivity(intent);
    }

    public static void openAppChat(Context context, String userUuid, String nickname) {
        startChat(context, userUuid, nickname);
    }

    /** Opens the company's customer-service page (a WeChat Work link) outside the app. */
    public static void openWechatService(Context context, String corpId, String url) {
        // An empty link shows a toast instead of opening anything.
        if (TextUtils.isEmpty(url)) {
            ToastUtils.show("暂无客服");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // When no installed app can handle the link, a toast is shown and the start is skipped.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            ToastUtils.show("未找到可打开客服的应用");
            return;
        }
        context.startActivity(intent);
    }

    public static void openCustomerService(Context context, String corpId, String url) {
        openWechatService(context, corpId, url);
    }

    /** Shows the unlock sheet of a course-permission answer; a share made there joins its activity (data.activity_id). */
    public static void showPermissionDialog(Activity activity, String value, PageEdgeHelper.ClickCallback callback, String id) {
        // Adapts a ClickCallback into the DataCallback version, and a null callback passes on as
        // null. The lambda parses value with fastjson only when the sheet calls back, reads
        // data.activity_id, and passes it to joinActivity. By then the other overload has already
        // checked that value is non-empty.
        showPermissionDialog(activity, value, callback == null ? null
                : shared -> callback.joinActivity(com.alibaba.fastjson.JSON.parseObject(value).getJSONObject("data").getString("activity_id")), id);
    }

    public static void handleCoursePression(Activity activity, String value, PageEdgeHelper.ClickCallback callback, String id) {
        // Passes straight through to the ClickCallback version of showPermissionDialog.
        showPermissionDialog(activity, value, callback, id);
    }
}
