/*
 * Robolectric tests check that the app opens a screen from a link in the start data and reacts to
 * a chat push that ends the session. The first test writes a type and a comment id into the seeded
 * client/start notice and follows the splash screen to the main screen. It then taps the banner
 * and opens the comment screen the banner started, and it checks which app components the manifest
 * routes two SDK actions to. The second test broadcasts a push with type 1 and expects a new main
 * screen whose confirm button signs the user out. started() reads the shadow's queue of started
 * activities and is shared by both tests.
 */
package com.telnenix.master.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.telnenix.master.AppTestBase;
import com.telnenix.master.activity.CommentListActivity;
import com.telnenix.master.activity.MainActivity;
import com.telnenix.master.activity.SplashActivity;
import com.telnenix.master.receiver.EasemobReceiver;
import com.telnenix.master.receiver.HMSPushService;
import com.telnenix.master.utils.AppConstants;
import com.telnenix.master.utils.PrefsUtil;

import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.Store;

/** A link (here the question bank's banner from client/start) opens its screen through App.openByType, loaded. */
@Config(qualifiers = "w360dp-h780dp")
public class LinksTest extends AppTestBase {


    /** The next screen of this app that the activity started, passing over others (the profile prompt). */
    static Intent started(Activity a, Class<?> cls) {
        // Each call takes one intent off the shadow's queue, so intents passed over here are gone
        // for later calls.
        for (Intent i = shadowOf(a).getNextStartedActivity(); i != null; i = shadowOf(a).getNextStartedActivity()) {
            if (cls.getName().equals(i.getComponent().getClassName())) return i;
        }
        // Running out of intents fails the test, naming the screen that never started.
        throw new AssertionError(cls.getSimpleName() + " was not started");
    }

    @Test
    public void bannerLinkToAReplyOpensTheLoadedThread() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        MainTabsTest.login();
        Map<String, Object> other = addUser("13800000021", "secret2");
        // The comment comes from another user and is addressed to the signed-in user, with obj_id
        // 1 and parent_id 0.
        Map<String, Object> reply = server.store.insert("comments", Store.m("user_id", other.get("user_id"), "to_user_id", MainTabsTest.uid,
                "module_type", "1", "obj_id", 1, "sid", "0", "content", "这道题选C，看第二段", "parent_id", 0, "reply_primary_id", 0,
                "floor_num", 1, "is_del", 0, "is_read", 0, "created", System.currentTimeMillis()));
        @SuppressWarnings("unchecked")
        Map<String, Object> notice = (Map<String, Object>) ((Map<String, Object>) server.store.seed.get("client_start")).get("notice");
        notice.put("jpush_type", 3);
        notice.put("id", reply.get("id"));
        PrefsUtil.put(app, AppConstants.firstStart, true);

        SplashActivity splash = launch(SplashActivity.class, null);
        // The splash screen is given up to 5000 ms to start its next screen.
        assertTrue(runUntil(5000, () -> shadowOf(splash).peekNextStartedActivity() != null));
        MainActivity main = launch(MainActivity.class, started(splash, MainActivity.class));
        View banner = MainTabsTest.find(main, "rl_buy_book");
        assertTrue(runUntil(5000, banner::isShown));
        // A non-zero image height shows the banner has actually laid out its picture.
        assertTrue(MainTabsTest.find(main, "iv_buy_book").getHeight() > 0);
        banner.performClick();

        Intent link = started(main, CommentListActivity.class);
        // getIntExtra falls back to 0, so a missing flag fails the check as well.
        assertEquals(7, link.getIntExtra("flag", 0));
        CommentListActivity thread = launch(CommentListActivity.class, link);
        assertTrue(runUntil(5000, () -> text(thread.getWindow().getDecorView()).contains("这道题选C，看第二段")));

        // The chat and push SDKs deliver through these actions.
        PackageManager pm = app.getPackageManager();
        // Each lookup takes the first component that the app's manifest registers for the action
        // within its own package.
        assertEquals(EasemobReceiver.class.getName(), pm.queryBroadcastReceivers(new Intent("com.hyphenate.notification.intent.RECEIVE_MESSAGE")
                .setPackage(app.getPackageName()), 0).get(0).activityInfo.name);
        assertEquals(HMSPushService.class.getName(), pm.queryIntentServices(new Intent("com.huawei.push.action.MESSAGING_EVENT")
                .setPackage(app.getPackageName()), 0).get(0).serviceInfo.name);
    }

    @Test
    public void pushEndingTheSessionAsksOnTheNewMainScreenToSignInAgain() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        MainTabsTest.login();
        MainActivity main = launch(MainActivity.class, new Intent(app, MainActivity.class).putExtra("onClick", false));
        run(500);
        com.hyphenate.notification.EMNotificationMessage message = new com.hyphenate.notification.EMNotificationMessage();
        // The message carries its type as JSON in its extras; event_type 0 goes with it in the
        // broadcast.
        message.setExtras("{\"type\":1}");
        app.sendBroadcast(new Intent("com.hyphenate.notification.intent.RECEIVE_MESSAGE").setPackage(app.getPackageName())
                .putExtra("event_type", 0).putExtra("message", message));
        run(500);
        // The receiver is expected to start a new main screen, which the test then launches
        // itself.
        MainActivity again = launch(MainActivity.class, started(main, MainActivity.class));
        assertTrue(runUntil(3000, () -> again.findViewById(com.telnenix.master.R.id.confirm) != null && again.findViewById(com.telnenix.master.R.id.confirm).isShown()));
        // The confirm view must appear only on the new screen, not on the one that was open.
        assertTrue(main.findViewById(com.telnenix.master.R.id.confirm) == null);
        again.findViewById(com.telnenix.master.R.id.confirm).performClick();
        started(again, com.telnenix.master.activity.LoginActivity.class);
        // After confirming, the stored token is expected to be empty.
        assertEquals("", PrefsUtil.get(app, AppConstants.token, ""));
    }
}
