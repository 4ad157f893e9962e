package com.telnenix.master.bank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telnenix.master.R;
import com.telnenix.master.activity.MainActivity;
import com.telnenix.master.practise.SignedInTestBase;
import com.umeng.socialize.ShareAction;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.Store;

/** Jobs 11–16 from the question-bank tab, by taps on what the screen shows. */
@Config(qualifiers = "w360dp-h780dp")
public class QuestionBankTest extends SignedInTestBase {

    @After
    public void reset() throws Exception {
        ShareAction.installed = false;
        java.lang.reflect.Field used = com.bumptech.glide.request.target.ViewTarget.class.getDeclaredField("isTagUsedAtLeastOnce");
        used.setAccessible(true);
        used.setBoolean(null, false);
    }

    /** The main screen of a user who has used the app before (the once-only login reset done, the profile complete). */
    static MainActivity main() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        com.telnenix.master.utils.PrefsUtil.put(app, com.telnenix.master.utils.AppConstants.loginClear, true);
        com.telnenix.master.utils.PrefsUtil.put(app, com.telnenix.master.utils.AppConstants.targetMajorId, "1");
        return launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("onClick", false));
    }

    /** The shown text view with exactly this text, anywhere in the window. */
    static TextView shownText(View v, String text) {
        if (!v.isShown()) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.getWidth() > 0 && v.getHeight() > 0) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = shownText(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Taps the words on the screen: the view itself or the nearest container that listens for the tap. */
    static void tap(android.app.Activity a, String text) {
        View v = shownText(a.getWindow().getDecorView(), text);
        if (v == null) throw new AssertionError("「" + text + "」 is not on the screen:\n" + text(a.getWindow().getDecorView()));
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
    }

    static boolean shows(android.app.Activity a, String text) {
        return shownText(a.getWindow().getDecorView(), text) != null;
    }

    @Test
    public void aLockedChapterUnlocksAfterAShare() throws Exception {
        Map<String, Object> u = signIn("13900001101");
        int uid = Store.i(u.get("user_id"));
        MainActivity main = main();
        assertTrue(runUntil(8000, () -> shows(main, "实践与认识")));
        tap(main, "实践与认识");
        assertTrue(runUntil(5000, () -> shows(main, "分享解锁")));
        assertTrue(shows(main, "分享解锁强化章节"));

        // No platform app here: the share fails and the chapter stays locked.
        tap(main, "分享解锁");
        run(500);
        assertTrue(server.store.table("shares").stream().noneMatch(s -> Store.i(s.get("user_id")) == uid));

        ShareAction.installed = true;
        tap(main, "分享解锁");
        assertTrue(runUntil(5000, () -> server.store.table("shares").stream().anyMatch(s -> Store.i(s.get("user_id")) == uid && Store.i(s.get("activity_id")) == 1)));
        run(500);
        assertTrue(!shows(main, "分享解锁"));
        tap(main, "实践与认识");
        assertTrue(runUntil(3000, () -> shows(main, "实践的基本特征")));
        assertTrue(shows(main, "认识的过程"));
    }
}
