package com.telnenix.master.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.telnenix.master.activity.chat.ChatAct;

/** Click helpers of the course and shop screens. */
public class ClickUtils2 {

    public static boolean isFastClick() {
        return ClickUtils.isFastClick();
    }

    public static boolean checkLogin(Context context) {
        return ClickUtils.checkLogin(context);
    }

    public static int dp2px(Context context, float dp) {
        return ClickUtils.dp2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return ClickUtils.dp2px(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return ClickUtils.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return ClickUtils.getScreenHeight(context);
    }

    public static String formatDate(long millis, String pattern) {
        return ClickUtils.formatDate(millis, pattern);
    }

    public static void copyText(Context context, String text) {
        ClickUtils.copyText(context, text);
    }

    /** Hides the middle four digits of an 11-digit mobile number: 138****5678. */
    public static String formatMobile(String mobile) {
        if (mobile == null || mobile.length() != 11) {
            return mobile;
        }
        return mobile.substring(0, 3) + "****" + mobile.substring(7);
    }

    public static String formatPhone(String phone) {
        return formatMobile(phone);
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** Opens the in-app chat with the user, titled with their name. */
    public static void startChat(Context context, String userUuid, String nickname) {
        if (!checkLogin(context)) {
            return;
        }
        Intent intent = new Intent(context, ChatAct.class);
        intent.putExtra("conversationId", userUuid);
        intent.putExtra("name", nickname);
        context.startActivity(intent);
    }

    public static void openAppChat(Context context, String userUuid, String nickname) {
        startChat(context, userUuid, nickname);
    }

    /** Opens the company's customer-service page (a WeChat Work link) outside the app. */
    public static void openWechatService(Context context, String corpId, String url) {
        if (TextUtils.isEmpty(url)) {
            ToastUtils.show("暂无客服");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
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
        ClickUtils.showPermissionDialog(activity, value, callback == null ? null
                : shared -> callback.joinActivity(com.alibaba.fastjson.JSON.parseObject(value).getJSONObject("data").getString("activity_id")), id);
    }

    public static void handleCoursePression(Activity activity, String value, PageEdgeHelper.ClickCallback callback, String id) {
        showPermissionDialog(activity, value, callback, id);
    }
}
