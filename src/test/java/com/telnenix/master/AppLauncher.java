package com.telnenix.master;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.io.FileOutputStream;
import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;


/**
 * Starts the program as Android would, under Robolectric: the backend stand-in in-process (AppTestBase), the
 * Application from the manifest, the LAUNCHER activity (or the activity named by -Dactivity=…, with -Dextra.NAME=value extras), then follows each started activity. It
 * saves a PNG of each screen it waits on (the consent popup, the guide) and of the last one under target/, and prints what that last
 * screen shows. Run: mvn -B -ntp test -Dtest=AppLauncher
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher extends AppTestBase {

    @Test
    public void launch() throws Exception {
        String name = System.getProperty("activity", "");
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent();
        if (name.isEmpty()) {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            name = app.getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo.name;
        } else {
            // A screen opened from within the app: the user agreed on the splash screen; -Dextra.NAME=value are its String extras.
            com.telnenix.master.utils.PrefsUtil.put(app, com.telnenix.master.utils.AppConstants.agree, true);
            App.initSdk();
            App.initConfig();
            App.initServices();
            for (String key : System.getProperties().stringPropertyNames()) {
                if (key.startsWith("extra.")) intent.putExtra(key.substring(6), System.getProperty(key));
            }
        }
        intent.setClassName(app, name);
        Activity current = start(intent);
        for (int hops = 0; hops < 6; hops++) {
            run(4000);
            Intent next = nextScreen(current);
            if (next == null && goOn(current)) {
                run(2000);
                next = nextScreen(current);
            }
            if (next == null) break;
            current = start(next);
        }
        run(2000);
        System.out.println("SCREEN " + current.getClass().getName());
        print(current.getWindow().getDecorView(), "  ");
        save(current);
    }

    /** Draws the screen once so that layout animations start, lets them run, then saves the PNG. */
    private static void save(Activity a) throws Exception {
        View root = a.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        draw(root, b);
        run(1500);
        draw(root, b);
        String file = "target/" + a.getClass().getSimpleName() + ".png";
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("PNG " + file);
    }

    /** A frame as the window draws it: animations read the frame's time, which only the window's own draw sets. */
    private static void draw(View root, Bitmap b) throws Exception {
        Field info = View.class.getDeclaredField("mAttachInfo");
        info.setAccessible(true);
        Object attach = info.get(root);
        if (attach != null) {
            Field time = attach.getClass().getDeclaredField("mDrawingTime");
            time.setAccessible(true);
            time.setLong(attach, SystemClock.uptimeMillis());
        }
        b.eraseColor(0);
        root.draw(new Canvas(b));
    }

    private static Activity start(Intent intent) throws Exception {
        Class<?> cls = Class.forName(intent.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        Activity a = Robolectric.buildActivity((Class<Activity>) cls, intent).setup().get();
        System.out.println("STARTED " + cls.getName());
        return a;
    }

    /** The next activity of this app that the screen started (a browser or other app's intent is passed over). */
    private static Intent nextScreen(Activity a) {
        for (Intent i = shadowOf(a).getNextStartedActivity(); i != null; i = shadowOf(a).getNextStartedActivity()) {
            if (i.getComponent() != null) return i;
        }
        return null;
    }

    /** What a person does to go on: agree to the consent popup, or swipe the guide to its end and tap start. */
    private static boolean goOn(Activity a) throws Exception {
        View pager = find(a, "viewpager");
        if (find(a, "start_btn") != null && pager instanceof ViewPager && ((ViewPager) pager).getAdapter() != null) {
            ((ViewPager) pager).setCurrentItem(((ViewPager) pager).getAdapter().getCount() - 1);
        }
        for (String id : new String[] {"agree", "start_btn"}) {
            View v = find(a, id);
            if (v != null && v.isShown()) {
                save(a);
                System.out.println("TAP " + id);
                return v.performClick();
            }
        }
        return false;
    }

    private static View find(Activity a, String id) {
        return a.getWindow().getDecorView().findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName()));
    }

    private static void print(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println(indent + v.getClass().getSimpleName() + ": " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i), indent);
        }
    }
}
