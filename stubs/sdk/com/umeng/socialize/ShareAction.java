// Stand-in for Umeng share's ShareAction (not served by any registry): no platform app is installed here, so share() reports onStart, then onError "not installed"; only test code may set installed to have it report success.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    /** Set by test code only: true makes share() report success, as an installed platform app would. */
    public static boolean installed;
    private final Activity activity;
    private UMWeb media;
    private SHARE_MEDIA platform;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(UMWeb media) {
        this.media = media;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        if (callback == null) {
            return;
        }
        callback.onStart(platform);
        String name = platform == null ? "platform" : platform.getName();
        if (installed) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onResult(platform));
            return;
        }
        new Handler(Looper.getMainLooper()).post(() ->
                callback.onError(platform, new Throwable(name + " is not installed")));
    }
}
