/*
 * Robolectric tests that sign a user in through stored preferences, open MainActivity and check
 * what each bottom tab shows against rows in server.store. login() writes the same preference keys
 * the login screen stores, records the new user's id in the static uid that later inserts read,
 * and re-runs Application.onCreate so start-up sees them. startLoggedIn() and tab(n) build on it,
 * and ShareUpdateTest reuses startLoggedIn() and find(). Views are located by resource-name
 * strings, so a renamed id fails the lookup rather than the build.
 */
package com.telnenix.master.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.telnenix.master.AppTestBase;
import com.telnenix.master.activity.FollowActivity;
import com.telnenix.master.activity.LoginActivity;
import com.telnenix.master.activity.MainActivity;
import com.telnenix.master.activity.SplashActivity;
import com.telnenix.master.utils.AppConstants;
import com.telnenix.master.utils.ClickUtils;
import com.telnenix.master.utils.PrefsUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.Store;

/** Each tab of the main screen shows what the server holds once its tab is tapped. */
@Config(qualifiers = "w360dp-h780dp")
public class MainTabsTest extends AppTestBase {


    /**
     * getIdentifier returns 0 for a name the package lacks, and no view carries id 0, so callers
     * get null and must check for it, as ShareUpdateTest does while the update dialog is not yet
     * inflated.
     */
    static View find(Activity a, String id) {
        return a.getWindow().getDecorView().findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName()));
    }

    /**
     * All text under the window's decor view, built by AppTestBase's text(); tests search it with
     * contains, so a match can come from any visible view.
     */
    static String shown(Activity a) {
        return text(a.getWindow().getDecorView());
    }

    /** A user who logged in earlier (the values LoginActivity stores), then a start of the app. */
    static int uid;

    /**
     * The order matters: the user must exist before its id feeds the token and prefs, and onCreate
     * runs last so the application starts with the login already stored.
     */
    static void login() {
        Context app = RuntimeEnvironment.getApplication();
        Map<String, Object> u = addUser("13800000001", "secret1");
        // Store.i turns the stored user_id object into an int; uid stays set for the rest of the
        // test, where inserts tie answers and notices to this user.
        uid = Store.i(u.get("user_id"));
        PrefsUtil.put(app, AppConstants.agree, true);
        PrefsUtil.put(app, AppConstants.userId, "" + uid);
        // The token comes from server.store itself, so requests the app signs with it match this
        // user without going through the login screen.
        PrefsUtil.put(app, AppConstants.token, server.store.newToken(uid));
        PrefsUtil.put(app, AppConstants.nickname, "" + u.get("nickname"));
        PrefsUtil.put(app, AppConstants.targetMajorId, "1");
        PrefsUtil.put(app, AppConstants.loginClear, true);
        RuntimeEnvironment.getApplication().onCreate();
    }

    static MainActivity startLoggedIn() {
        login();
        // Every launch in these tests passes onClick=false, the same extra in each case.
        return launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("onClick", false));
    }

    /**
     * n picks the tab by its id suffix: tab(3) clicks home_tab3_nav, the 课程 tab by the label order
     * checked below.
     */
    static MainActivity tab(int n) throws InterruptedException {
        MainActivity main = startLoggedIn();
        // Gives the freshly launched screen 500 ms of main-looper time before the click, so the
        // tab bar exists when it is tapped.
        run(500);
        find(main, "home_tab" + n + "_nav").performClick();
        return main;
    }

    @Test
    public void questionBankShowsChaptersWithTheProgressTheServerCounts() throws Exception {
        // Logged in but not yet launched, so the answers inserted next are already in the store
        // when the screen first fetches its chapters.
        login();
        // Two answers of the user in chapter 1 (questions 1 and 2 belong to its sub-chapter 11), one right.
        server.store.insert("answers", Store.m("user_id", uid, "question_id", 1, "scope", "bank", "is_right", 1));
        server.store.insert("answers", Store.m("user_id", uid, "question_id", 2, "scope", "bank", "is_right", 0));
        MainActivity main = launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("onClick", false));
        assertTrue(runUntil(8000, () -> shown(main).contains("物质与意识")));
        // The failure message is the whole screen text; 2/4 counts both inserted answers, the
        // right one and the wrong one alike.
        assertTrue(shown(main), shown(main).contains("2/4"));
        assertTrue(shown(main).contains("实践与认识"));
    }

    @Test
    public void circleTabShowsBoardsAndPosts() throws Exception {
        MainActivity main = tab(2);
        assertTrue(runUntil(8000, () -> shown(main).contains("暑期复习节奏怎么安排")));
        assertTrue(shown(main).contains("经验交流"));
        assertTrue(shown(main).contains("选择题正确率提升的三个习惯"));
    }

    @Test
    public void coursesTabShowsTheThemesCategoriesAndCourses() throws Exception {
        MainActivity main = tab(3);
        assertTrue(runUntil(8000, () -> shown(main).contains("马原基础精讲")));
        assertTrue(shown(main).contains("基础精讲"));
        assertTrue(shown(main).contains("强化专题"));
    }

    @Test
    public void shopTabShowsLabelsAndGoods() throws Exception {
        MainActivity main = tab(4);
        assertTrue(runUntil(8000, () -> shown(main).contains("政治核心考点手册")));
        assertTrue(shown(main).contains("39.80"));
        assertTrue(shown(main).contains("图书"));
    }

    @Test
    public void meTabShowsTheLoggedInUser() throws Exception {
        MainActivity main = tab(5);
        // The Me tab fills in asynchronously, so the test waits for the name view before reading
        // it.
        assertTrue(runUntil(5000, () -> find(main, "username").isShown()));
        // The expected nickname is the mobile's last four digits after 用户: 13800000001 gives
        // 用户0001.
        assertEquals("用户0001", ((TextView) find(main, "username")).getText().toString());
        // With a stored login the logged-out prompt must stay hidden.
        assertTrue(!find(main, "logintxt").isShown());
    }

    @Test
    public void coursesTabAsksForLoginWhenLoggedOut() throws Exception {
        // No login() here, so start-up runs without a stored user.
        RuntimeEnvironment.getApplication().onCreate();
        MainActivity main = launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("onClick", false));
        run(500);
        find(main, "home_tab3_nav").performClick();
        // The click must start LoginActivity instead of switching tabs, and the selection stays on
        // the first tab.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(find(main, "home_tab1_nav").isSelected());
    }

    @Test
    public void tabBarShowsFiveLabelledTabsAndTheMessageDotOnMe() throws Exception {
        login();
        // An unread (is_read 0) notice for this user is what the dot on the Me tab reflects.
        server.store.insert("notices", Store.m("user_id", uid, "title", "系统通知", "content", "欢迎", "created_at", Store.ts(), "is_read", 0));
        MainActivity main = launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("onClick", false));
        assertTrue(runUntil(5000, () -> find(main, "iv_message_new").isShown()));
        String[] labels = {"题库", "圈子", "课程", "商城", "我的"};
        for (int n = 1; n <= 5; n++) {
            View tab = find(main, "home_tab" + n + "_nav");
            // Each tab must be visible and have a laid-out size, not merely exist.
            assertTrue(tab.isShown() && tab.getWidth() > 0 && tab.getHeight() > 0);
            assertEquals(labels[n - 1], text(tab).trim());
        }
        // indexOfChild is -1 unless the dot is a direct child of the fifth tab, so this pins the
        // dot to the Me tab and not elsewhere.
        assertTrue(((android.view.ViewGroup) find(main, "home_tab5_nav")).indexOfChild(find(main, "iv_message_new")) >= 0);
        find(main, "home_tab2_nav").performClick();
        assertTrue(find(main, "home_tab2_nav").isSelected() && !find(main, "home_tab1_nav").isSelected());
    }

    @Test
    public void meTabCountsFollowsAndLikesAndTheDaysToTheExam() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Expected counts: fan1 and fan2 follow this user (2 followers), the user follows fan1 (1
        // followed), and fan2 praises the user's one comment (1 like).
        Map<String, Object> me = addUser("13800000011", "secret1");
        int id = Store.i(me.get("user_id"));
        // The countdown below is expected to run to 2027-12-21 for this year-month value.
        me.put("exam_time", "2027-12");
        Map<String, Object> fan1 = addUser("13800000012", "secret1"), fan2 = addUser("13800000013", "secret1");
        server.store.insert("follows", Store.m("user_id", fan1.get("user_id"), "to_user_id", id, "created_at", Store.now()));
        server.store.insert("follows", Store.m("user_id", fan2.get("user_id"), "to_user_id", id, "created_at", Store.now()));
        server.store.insert("follows", Store.m("user_id", id, "to_user_id", fan1.get("user_id"), "created_at", Store.now()));
        Map<String, Object> c = server.store.insert("comments", Store.m("user_id", id, "to_user_id", 0, "module_type", "1", "obj_id", 1,
                "sid", "0", "content", "先背框架", "is_del", 0, "is_read", 1, "created", System.currentTimeMillis()));
        server.store.insert("comment_votes", Store.m("comment_id", c.get("id"), "user_id", fan2.get("user_id"), "kind", "praise"));
        PrefsUtil.put(app, AppConstants.agree, true);
        PrefsUtil.put(app, AppConstants.firstStart, true);
        PrefsUtil.put(app, AppConstants.agreeLogin, true);
        // The consent and first-start flags are stored so start-up lets LoginActivity be used
        // directly, then onCreate runs again to read them.
        RuntimeEnvironment.getApplication().onCreate();

        LoginActivity login = launch(LoginActivity.class, null);
        ((EditText) find(login, "et_login_name")).setText("13800000011");
        ((EditText) find(login, "et_login_password")).setText("secret1");
        ((CheckBox) find(login, "checkBox")).setChecked(true);
        find(login, "btn_login").performClick();
        // A real sign-in through the login screen and the server, allowed up to 20 s.
        assertTrue(runUntil(20000, login::isFinishing));
        // getNextStartedActivity pops one intent per call, so the loop drains everything the login
        // queued until it returns null.
        while (shadowOf(login).getNextStartedActivity() != null) {
            // the screens the login opened; the app is started again below
        }
        SplashActivity splash = launch(SplashActivity.class, null);
        assertTrue(runUntil(5000, () -> shadowOf(splash).peekNextStartedActivity() != null));
        // MainActivity is launched with the exact intent the splash screen started, so it arrives
        // as a normal start would.
        MainActivity main = launch(MainActivity.class, shadowOf(splash).getNextStartedActivity());
        run(500);
        find(main, "home_tab5_nav").performClick();

        assertTrue(runUntil(5000, () -> "1".equals(((TextView) find(main, "huozantxt")).getText().toString())));
        assertEquals("1", ((TextView) find(main, "guanzhutxt")).getText().toString());
        assertEquals("2", ((TextView) find(main, "beiguanzhutxt")).getText().toString());
        // The expected day count is computed the same way the screen must compute it, from today's
        // date, so the assertion holds on any run day.
        int days = ClickUtils.daysBetween(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), "2027-12-21");
        assertTrue(find(main, "days").isShown());
        assertEquals("距考研 " + days + " 天", ((TextView) find(main, "days")).getText().toString());
        // Each row must be visible, have height and carry some text.
        for (String row : new String[] {"guanzhuline", "mycomment", "wodexiaoxi", "wodejiexi", "tv_my_order", "connectview", "system_config"}) {
            assertTrue(row, find(main, row).isShown() && find(main, row).getHeight() > 0 && !text(find(main, row)).isEmpty());
        }
        find(main, "beiguanzhuline").performClick();
        Intent fans = shadowOf(main).getNextStartedActivity();
        assertEquals(FollowActivity.class.getName(), fans.getComponent().getClassName());
        // The followers row opens the follow list on page 1.
        assertEquals(1, fans.getIntExtra("position", -1));
    }
}
