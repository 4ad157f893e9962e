// Stand-in for JMessage's BasicCallback (not served by any registry): receives the result code and message of an IM call.
package cn.jpush.im.api;

public abstract class BasicCallback {
    private final boolean isRunInUIThread;

    public BasicCallback() {
        this(true);
    }

    public BasicCallback(boolean isRunInUIThread) {
        this.isRunInUIThread = isRunInUIThread;
    }

    public abstract void gotResult(int responseCode, String responseMessage);

    public void gotResult(int responseCode, String responseMessage, Object... result) {
        gotResult(responseCode, responseMessage);
    }

    public boolean isRunInUIThread() {
        return isRunInUIThread;
    }
}
