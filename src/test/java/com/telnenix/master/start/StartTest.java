/*
 * Drives the app's start-up screens under Robolectric and checks what each start shows and where
 * it leads. Each test launches SplashActivity, takes the intent each screen starts from its
 * Robolectric shadow, and launches the next activity with that intent. Waiting is done with run
 * and runUntil. The first test starts with no preferences set, while the other tests first call
 * returningUser to store consent and the guide as already seen. Expected content is taken from the
 * seeded server data in server.store.
 */
package com.telnenix.master.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.telnenix.master.AppTestBase;
import com.telnenix.master.activity.AndyViewPagerActivity;
import com.telnenix.master.activity.MainActivity;
import com.telnenix.master.activity.SplashActivity;
import com.telnenix.master.utils.AppConstants;
import com.telnenix.master.utils.PrefsUtil;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The first start asks for consent and shows the guide; a later start goes to the main screen after the countdown. */
@Config(qualifiers = "w360dp-h780dp")
public class StartTest extends AppTestBase {


    /**
     * Turns the resource name into an id at run time with getIdentifier in the app's package, then
     * searches the activity's whole window for it.
     */
    static View find(Activity a, String id) {
        return a.getWindow().getDecorView().findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName()));
    }

    @Test
    public void firstStartAsksConsentThenGuideThenMain() throws Exception {
        SplashActivity splash = launch(SplashActivity.class, null);
        // The consent popup does not appear at once, so this polls for up to 5000 ms until the
        // agree button exists and is shown.
        assertTrue(runUntil(5000, () -> find(splash, "agree") != null && find(splash, "agree").isShown()));
        String popup = text(splash.getWindow().getDecorView());
        // The popup must carry its title, the refusal button and the privacy-policy link; the full
        // screen text is the assertion message, so a failure shows what was on screen.
        assertTrue(popup, popup.contains("温馨提示") && popup.contains("不同意") && popup.contains("《隐私政策》"));
        assertEquals("同意", ((TextView) find(splash, "agree")).getText().toString());
        find(splash, "agree").performClick();
        // Agreeing is stored under AppConstants.agree, and on this first start it leads to the
        // guide, AndyViewPagerActivity.
        assertEquals(true, PrefsUtil.get(splash, AppConstants.agree, false));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(AndyViewPagerActivity.class.getName(), next.getComponent().getClassName());

        AndyViewPagerActivity guide = launch(AndyViewPagerActivity.class, next);
        ViewPager pager = (ViewPager) find(guide, "viewpager");
        // The start button stays hidden on the earlier guide pages and only shows on the last one.
        assertTrue(!find(guide, "start_btn").isShown());
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        // Gives the pager time to move and lay out; a height above 0 proves the button was
        // measured, not merely made visible.
        run(500);
        assertTrue(find(guide, "start_btn").isShown() && find(guide, "start_btn").getHeight() > 0);
        assertEquals("立即体验", ((TextView) find(guide, "start_btn")).getText().toString());
        find(guide, "start_btn").performClick();
        next = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = launch(MainActivity.class, next);
        assertTrue(runUntil(8000, () -> text(main.getWindow().getDecorView()).contains("物质与意识")));
        assertTrue(text(main.getWindow().getDecorView()).contains("马原"));
    }

    /** A user who agreed and saw the guide on an earlier start. */
    static Context returningUser() {
        Context app = RuntimeEnvironment.getApplication();
        PrefsUtil.put(app, AppConstants.agree, true);
        PrefsUtil.put(app, AppConstants.firstStart, true);
        // Robolectric creates the application before the test body runs, so onCreate is run again
        // to start it with these preferences already in place.
        RuntimeEnvironment.getApplication().onCreate();
        return app;
    }

    @Test
    public void laterStartLoadsBootImageAndGoesToMainAfterCountdown() throws Exception {
        Context app = returningUser();

        SplashActivity splash = launch(SplashActivity.class, null);
        run(2000);
        // Two seconds in, the splash countdown has not started any activity yet, while the boot
        // page is already stored.
        assertNull(shadowOf(splash).getNextStartedActivity());
        @SuppressWarnings("unchecked")
        Map<String, Object> boot = (Map<String, Object>) ((Map<String, Object>) server.store.seed.get("client_start")).get("bootPage");
        String url = new JSONObject("" + PrefsUtil.get(app, AppConstants.bootPage, "")).optString("url");
        // Drops the seeded url's first character, so a seeded "/a.png" matches a stored address
        // ending in "a.png".
        assertTrue(url.endsWith(("" + boot.get("url")).substring(1)));
        // peek leaves the intent in place, so the getNextStartedActivity call below still returns
        // it.
        assertTrue(runUntil(3000, () -> shadowOf(splash).peekNextStartedActivity() != null));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = launch(MainActivity.class, next);
        assertTrue(runUntil(8000, () -> text(main.getWindow().getDecorView()).contains("0/4")));
        String shown = text(main.getWindow().getDecorView());
        // Each subject title in the seed must appear on the main screen.
        for (Map<String, Object> s : server.store.seed("subjects")) {
            assertTrue(shown.contains("" + s.get("title")));
        }
    }

    /** Whether a notice banner of the main screen is on screen. */
    static boolean bannerShown(Activity a) {
        java.util.List<View> views = new java.util.ArrayList<>();
        // Gathers every view rather than calling findViewById, which returns only the first match,
        // so a shown banner counts even if another view shares its id.
        com.telnenix.master.course.CoursesTest.ofClass(a.getWindow().getDecorView(), View.class, views);
        int id = a.getResources().getIdentifier("rl_buy_book", "id", a.getPackageName());
        // isShown also requires every ancestor to be visible, so a banner inside a hidden
        // container counts as not shown.
        return views.stream().anyMatch(v -> v.getId() == id && v.isShown());
    }

    static MainActivity startThroughSplash() throws Exception {
        SplashActivity splash = launch(SplashActivity.class, null);
        // Waits up to 6000 ms, enough for the splash countdown to start the main screen.
        assertTrue(runUntil(6000, () -> shadowOf(splash).peekNextStartedActivity() != null));
        return launch(MainActivity.class, shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void dismissedNoticeBannerStaysHiddenOnTheNextStartThatDay() throws Exception {
        returningUser();

        MainActivity main = startThroughSplash();
        assertTrue(runUntil(8000, () -> text(main.getWindow().getDecorView()).contains("0/4")));
        assertTrue(bannerShown(main));
        View close = find(main, "tv_delete");
        assertTrue(close.isShown());
        close.performClick();
        assertFalse(bannerShown(main));

        // A second start in the same application and preferences must keep the closed banner
        // hidden.
        MainActivity again = startThroughSplash();
        assertTrue(runUntil(8000, () -> text(again.getWindow().getDecorView()).contains("0/4")));
        assertFalse(bannerShown(again));
    }
}
