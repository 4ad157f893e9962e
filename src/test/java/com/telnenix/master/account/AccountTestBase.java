package com.telnenix.master.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lxj.xpopup.impl.CenterListPopupView;
import com.telnenix.master.App;
import com.telnenix.master.AppTestBase;
import com.telnenix.master.R;
import com.telnenix.master.activity.LoginActivity;
import com.telnenix.master.utils.AppConstants;
import com.telnenix.master.utils.PrefsUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The state after the start-up consent (SplashActivity's confirm sets up the network), optionally signed in. */
abstract class AccountTestBase extends AppTestBase {

    @Before
    public void agreedAtStart() {
        PrefsUtil.put(RuntimeEnvironment.getApplication(), AppConstants.agree, true);
        App.initServices();
    }


    /** Logs in through LoginActivity (login consent already given), which stores the session and profile. */
    static void logIn(String mobile, String password) throws Exception {
        PrefsUtil.put(RuntimeEnvironment.getApplication(), AppConstants.agreeLogin, true);
        LoginActivity a = launch(LoginActivity.class, null);
        ((EditText) a.findViewById(R.id.et_login_name)).setText(mobile);
        ((EditText) a.findViewById(R.id.et_login_password)).setText(password);
        ((CheckBox) a.findViewById(R.id.checkBox)).setChecked(true);
        a.findViewById(R.id.btn_login).performClick();
        runUntil(20000, a::isFinishing);
        while (shadowOf(a).getNextStartedActivity() != null) {
            // what the login opened (main screen, profile) is not part of the test
        }
    }

    /** Taps the avatar row and returns a cropped image from the picker, as PictureSelector does. */
    static void chooseAvatar(Activity host) throws Exception {
        File img = File.createTempFile("avatar", ".png");
        Files.write(img.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G'});
        LocalMedia media = new LocalMedia();
        media.setPath(img.getPath());
        media.setCut(true);
        media.setCutPath(img.getPath());
        host.findViewById(R.id.relheader).performClick();
        shadowOf(host).receiveResult(shadowOf(host).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
    }

    /** Follows the picker a row opened, taking the first option of its type dialog and the entry at index on each level, and hands the result back. */
    static void pick(Activity host, int index) throws Exception {
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        Activity picker = Robolectric.buildActivity(Class.forName(started.intent.getComponent().getClassName()).asSubclass(Activity.class),
                started.intent).setup().get();
        ListView list = picker.findViewById(R.id.mRegister_comList);
        runUntil(20000, () -> list.getCount() > 0 || option(picker.getWindow().getDecorView()) != null);
        if (list.getCount() == 0) {
            option(picker.getWindow().getDecorView()).performClick();
            runUntil(20000, () -> list.getCount() > 0);
        }
        list.performItemClick(list.getAdapter().getView(index, null, list), index, index);
        if (!picker.isFinishing()) {
            pick(picker, index);
        }
        shadowOf(host).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }

    private static View option(View v) {
        if (v instanceof CenterListPopupView) {
            return first((ViewGroup) v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View o = option(((ViewGroup) v).getChildAt(i));
                if (o != null) return o;
            }
        }
        return null;
    }

    private static View first(ViewGroup g) {
        for (int i = 0; i < g.getChildCount(); i++) {
            View c = g.getChildAt(i);
            if (c instanceof TextView && c.hasOnClickListeners()) return c;
            if (c instanceof ViewGroup && first((ViewGroup) c) != null) return first((ViewGroup) c);
        }
        return null;
    }

    /** Taps a view as a user can: scrolled into the window if its screen scrolls, it is shown there with size. */
    static void tap(View v) {
        v.requestRectangleOnScreen(new android.graphics.Rect(0, 0, v.getWidth(), v.getHeight()), true);
        org.junit.Assert.assertTrue(v + " can't be tapped",
                v.isShown() && v.getWidth() > 0 && v.getHeight() > 0 && v.getGlobalVisibleRect(new android.graphics.Rect()));
        v.performClick();
    }

    /** Builds the activity of that class that the given one started, passing over the others it started. */
    static <T extends Activity> T follow(Activity from, Class<T> cls) {
        android.content.Intent next = started(from, cls);
        org.junit.Assert.assertNotNull(cls.getSimpleName() + " was not started", next);
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    /** The next started intent for that class, passing over the others (the main screen may open a profile or a link on the way); null if none. */
    static android.content.Intent started(Activity from, Class<? extends Activity> cls) {
        android.content.Intent next;
        while ((next = shadowOf(from).getNextStartedActivity()) != null
                && (next.getComponent() == null || !cls.getName().equals(next.getComponent().getClassName()))) {
            // passed over
        }
        return next;
    }

    /** Starts the main screen, opens the "me" tab and taps one of its entries; the activity of that class it opened comes back. */
    static <T extends Activity> T fromMeTab(int entry, Class<T> opened) throws Exception {
        com.telnenix.master.activity.MainActivity main = launch(com.telnenix.master.activity.MainActivity.class,
                new android.content.Intent(RuntimeEnvironment.getApplication(), com.telnenix.master.activity.MainActivity.class).putExtra("onClick", false));
        run(500);
        tap(main.findViewById(R.id.home_tab5_nav));
        run(500);
        tap(main.findViewById(entry));
        return follow(main, opened);
    }
}
