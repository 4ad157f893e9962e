// Stand-in for JMessage's ProgressUpdateCallback (not served by any registry): receives the progress of a transfer.
package cn.jpush.im.android.api.callback;

import cn.jpush.im.api.BasicCallback;

public abstract class ProgressUpdateCallback extends BasicCallback {

    public abstract void onProgressUpdate(double percent);

    @Override
    public void gotResult(int responseCode, String responseMessage) {
    }

    @Override
    public void gotResult(int responseCode, String responseMessage, Object... result) {
        if (result.length > 0 && result[0] instanceof Double) {
            onProgressUpdate((Double) result[0]);
        }
    }
}
