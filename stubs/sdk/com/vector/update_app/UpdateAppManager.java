// Stand-in for update_app's UpdateAppManager (not served by any registry): downloads the new APK through the bean's HttpManager and reports to the callback.
package com.vector.update_app;

import android.content.Context;

import com.vector.update_app.service.DownloadService;

import java.io.File;

public class UpdateAppManager {
    /** The file goes to targetPath/newVersion/, named after the URL's last segment (temp.apk unless it ends in .apk). */
    public static void download(Context context, UpdateAppBean bean, DownloadService.DownloadCallback callback) {
        String url = bean.getApkFileUrl();
        String name = url.substring(url.lastIndexOf('/') + 1);
        if (!name.endsWith(".apk")) {
            name = "temp.apk";
        }
        String target = bean.getTargetPath() + File.separator + bean.getNewVersion();
        bean.getHttpManager().download(url, target, name, new HttpManager.FileCallback() {
            private int lastRate = -1;

            @Override
            public void onBefore() {
                callback.onStart();
            }

            @Override
            public void onProgress(float progress, long total) {
                int rate = Math.round(progress * 100);
                if (rate != lastRate) {
                    lastRate = rate;
                    callback.setMax(total);
                    callback.onProgress(progress, total);
                }
            }

            @Override
            public void onError(String error) {
                callback.onError(error);
            }

            @Override
            public void onResponse(File file) {
                if (callback.onFinish(file)) {
                    callback.onInstallAppAndAppOnForeground(file);
                }
            }
        });
    }
}
