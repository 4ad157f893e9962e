package com.telnenix.master;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import server.Store;
import server.StubServer;

/** Starts the backend stand-in before Robolectric builds the Application, whose network set-up reads api.server. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = StubServer.start(0);
        System.setProperty("api.server", "http://127.0.0.1:" + server.port());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("api.server");
    }

    /**
     * Lets the main looper and the network threads run until the condition holds or the time is up, on the
     * looper's clock and on the wall clock both (a busy machine slows the network threads).
     */
    protected static boolean runUntil(long millis, java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        for (long t = 0; t < millis || System.currentTimeMillis() < end; t += 50) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            if (done.getAsBoolean()) return true;
            Thread.sleep(10);
        }
        return done.getAsBoolean();
    }

    /** The gallery that host started hands it one compressed PNG picture, as PictureSelector returns it. */
    protected static void pickPicture(Activity host, String name) throws Exception {
        File img = File.createTempFile(name, ".png");
        Files.write(img.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G'});
        LocalMedia media = new LocalMedia();
        media.setPath(img.getPath());
        media.setCompressed(true);
        media.setCompressPath(img.getPath());
        Shadows.shadowOf(host).receiveResult(Shadows.shadowOf(host).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
    }

    protected static void run(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 50) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    protected static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        if (intent == null) intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The text of every visible TextView under the view, one per line. */
    protected static String text(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) sb.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
        }
    }

    /** Adds a user to the stand-in's store, as registration would, with the password the app sends (md5 hex). */
    protected static Map<String, Object> addUser(String mobile, String password) {
        Map<String, Object> u = server.store.insert("users", Store.m("mobile", mobile, "password", Store.md5(password),
                "nickname", "用户" + mobile.substring(7), "avatar", "", "is_admin", 0, "created_at", Store.now()));
        u.put("user_id", u.get("id"));
        return u;
    }

    /**
     * Waits for the answer that the pay page's Alipay thread posts (Alipay can't pay here, so it tells no 成功), taps its
     * 确定 and sees the page stay; a test that tapped 支付 ends only then, so no late answer reaches the next test.
     */
    protected static void payAnswered(Activity pay) throws InterruptedException {
        java.util.function.Supplier<View> ok = () -> org.robolectric.shadows.ShadowDialog.getLatestDialog() == null ? null
                : org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(android.R.id.button1);
        org.junit.Assert.assertTrue(runUntil(10000, () -> ok.get() != null && ok.get().isShown() && ok.get().getWidth() > 0));
        android.app.Dialog answer = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        org.junit.Assert.assertFalse(text(answer.getWindow().getDecorView()).contains("成功"));
        ok.get().performClick();
        run(300);
        org.junit.Assert.assertFalse(answer.isShowing() || pay.isFinishing());
        Thread.sleep(900); // a person's pause: ClickUtils drops a tap that follows this one too fast
    }

    /** Drags a finger over the middle of the view by dy pixels (a negative dy pushes the list up), then lets the list settle. */
    protected static void drag(View v, float dy) throws InterruptedException {
        View window = v.getRootView();
        // A screen's frames end a pager's turn to its page (ViewPager.computeScroll runs as it draws); here two draws stand for them.
        for (int i = 0; i < 2; i++) {
            window.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888)));
        }
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() * (dy < 0 ? 0.75f : 0.25f);
        long t = android.os.SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 30, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 330, MotionEvent.ACTION_UP, x, y + dy, 0));
        run(1500);
    }
}
