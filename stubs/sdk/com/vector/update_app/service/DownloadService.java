// Stand-in for update_app's DownloadService (not served by any registry): here only the callback through which an APK download reports.
package com.vector.update_app.service;

import java.io.File;

public final class DownloadService {
    private DownloadService() {
    }

    public interface DownloadCallback {
        void onStart();

        void onProgress(float progress, long totalSize);

        void setMax(long totalSize);

        /** Returning false stops after the download. */
        boolean onFinish(File file);

        void onError(String error);

        boolean onInstallAppAndAppOnForeground(File file);
    }
}
