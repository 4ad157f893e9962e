// Stand-in for update_app's HttpManager (not served by any registry): the network calls the app supplies to the updater.
package com.vector.update_app;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.Map;

public interface HttpManager {
    void asyncGet(@NonNull String url, @NonNull Map<String, String> params, @NonNull Callback callback);

    void asyncPost(@NonNull String url, @NonNull Map<String, String> params, @NonNull Callback callback);

    void download(@NonNull String url, @NonNull String path, @NonNull String fileName, @NonNull FileCallback callback);

    interface Callback {
    }

    interface FileCallback {
        void onBefore();

        void onProgress(float progress, long total);

        void onError(String error);

        void onResponse(File file);
    }
}
