package com.telnenix.master.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.telnenix.master.R;
import com.telnenix.master.activity.MainActivity;
import com.telnenix.master.activity.SplashActivity;
import com.telnenix.master.activity.rank.Entrance2ResultActivity;
import com.telnenix.master.activity.rank.EntranceInputActivity;
import com.telnenix.master.activity.rank.RankEntranceActivity;
import com.telnenix.master.activity.rank.choice.ChoiceActivity;
import com.telnenix.master.utils.AppConstants;
import com.telnenix.master.utils.PrefsUtil;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.Store;

/** The seeded notice (link type 12) opens the school-choice ranking; users enter scores through its rows. */
public class RankingTest extends SocialTestBase {

    /** Starts the app as a returning user and taps the notice the start screen stored on the question-bank home. */
    private static RankEntranceActivity openFromNotice() throws Exception {
        // A returning user who logged in through LoginActivity, which leaves these flags set.
        PrefsUtil.put(RuntimeEnvironment.getApplication(), AppConstants.firstStart, true);
        PrefsUtil.put(RuntimeEnvironment.getApplication(), AppConstants.loginClear, true);
        PrefsUtil.put(RuntimeEnvironment.getApplication(), AppConstants.targetMajorId, "1");
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        SplashActivity splash = launch(SplashActivity.class, null);
        MainActivity main = started(splash, MainActivity.class);
        View notice = main.findViewById(R.id.rl_buy_book);
        assertTrue(runUntil(5000, notice::isShown));
        notice.performClick();
        return started(main, RankEntranceActivity.class);
    }

    /** Builds the next screen the given one started (waiting for it), passing over system screens such as a permission request. */
    private static <T extends Activity> T started(Activity from, Class<T> cls) throws InterruptedException {
        Intent[] next = new Intent[1];
        runUntil(6000, () -> {
            Intent i = shadowOf(from).getNextStartedActivity();
            while (i != null && i.getComponent() == null) {
                i = shadowOf(from).getNextStartedActivity();
            }
            next[0] = i;
            return i != null;
        });
        assertNotNull(cls.getSimpleName() + " not started", next[0]);
        assertEquals(cls.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(cls, next[0]).setup().get();
    }

    /** Taps the row, then the named items in the picker and the pickers it opens; hands each choice back as the system would. */
    private static void pick(Activity host, int row, String... names) throws Exception {
        host.findViewById(row).performClick();
        java.util.List<Activity> chain = new java.util.ArrayList<>();
        java.util.List<Intent> requests = new java.util.ArrayList<>();
        chain.add(host);
        for (String name : names) {
            Activity parent = chain.get(chain.size() - 1);
            requests.add(shadowOf(parent).getNextStartedActivityForResult().intent);
            ChoiceActivity p = started(parent, ChoiceActivity.class);
            chain.add(p);
            assertTrue(name, runUntil(5000, () -> find(p.getWindow().getDecorView(), name) != null));
            tap(p.getWindow().getDecorView(), name);
        }
        for (int k = requests.size() - 1; k >= 0; k--) {
            assertTrue(chain.get(k + 1).isFinishing());
            shadowOf(chain.get(k)).receiveResult(requests.get(k), Activity.RESULT_OK, shadowOf(chain.get(k + 1)).getResultIntent());
        }
    }

    private static EditText scoreField(ListView rows, int i) {
        return (EditText) ((ViewGroup) rows.getChildAt(i)).findViewById(R.id.editview);
    }

    /** From the notice to the ranking: the direction picked, one score typed per row, English chosen in its row (and, if named, changed after). */
    private static RankEntranceActivity enterScores(boolean firstOnDevice, String mobile, String english, String... scores) throws Exception {
        Map<String, Object> user = addUser(mobile, "pw123456");
        login(user);
        RankEntranceActivity first = openFromNotice();
        // No grades yet: the stand-in answers 403 and the ranking hands over to the choice of school.
        Entrance2ResultActivity choice = started(first, Entrance2ResultActivity.class);
        assertTrue(first.isFinishing());
        pick(choice, R.id.kyyxview, "北川省", "北川理工大学");
        pick(choice, R.id.kyzyview, "计算机学院");
        pick(choice, R.id.relzhuanye, "计算机科学与技术");
        pick(choice, R.id.relfangxiang, "人工智能");
        assertTrue(text(choice.getWindow().getDecorView()).contains("人工智能"));
        choice.findViewById(R.id.catview).performClick();

        EntranceInputActivity input = started(choice, EntranceInputActivity.class);
        ListView rows = input.findViewById(R.id.listview);
        assertTrue(runUntil(5000, () -> rows.getChildCount() == 4));
        // The English row asks for a subject first.
        rows.getChildAt(1).findViewById(R.id.ll_tv_content).performClick();
        assertTrue(runUntil(3000, () -> find(input.getWindow().getDecorView(), "英语一") != null));
        find(input.getWindow().getDecorView(), "英语一").performClick();
        for (int i = 0; i < scores.length; i++) {
            scoreField(rows, i).setText(scores[i]);
        }
        // A subject changed after its score is typed takes the score over.
        if (english != null) {
            rows.getChildAt(1).findViewById(R.id.ll_tv_content).performClick();
            assertTrue(runUntil(3000, () -> find(input.getWindow().getDecorView(), english) != null));
            find(input.getWindow().getDecorView(), english).performClick();
        }
        // The first submit on the device shows a one-time notice; once it is confirmed, submit sends.
        if (firstOnDevice) {
            input.findViewById(R.id.catview).performClick();
            assertTrue(runUntil(3000, () -> find(input.getWindow().getDecorView(), "确定") != null));
            tap(input.getWindow().getDecorView(), "确定");
            run(1100);
        }
        input.findViewById(R.id.catview).performClick();
        return started(input, RankEntranceActivity.class);
    }

    @Test
    public void twoUsersEnterScoresAndSeeTheRankingTheServerComputes() throws Exception {
        RankEntranceActivity own = enterScores(true, "13900000081", "英语二", "70", "60", "100", "110");
        assertTrue(runUntil(5000, () -> text(own.getWindow().getDecorView()).contains("我的排名1/1")));
        own.findViewById(R.id.backview).performClick();
        run(1000);
        RankEntranceActivity ranking = enterScores(false, "13900000082", null, "80", "75", "120", "130");

        List<Map<String, Object>> grades = Store.filter(server.store.table("volunteer_grades"), g -> "101111".equals(g.get("direction_id") + ""));
        assertEquals(2, grades.size());
        assertEquals(340, Store.i(grades.get(0).get("total")));
        assertEquals(405, Store.i(grades.get(1).get("total")));
        assertEquals("2", "" + ((Map<?, ?>) ((List<?>) grades.get(1).get("scores")).get(1)).get("id"));
        assertEquals("3", "" + ((Map<?, ?>) ((List<?>) grades.get(0).get("scores")).get(1)).get("id"));

        View root = ranking.getWindow().getDecorView();
        assertTrue(runUntil(5000, () -> text(root).contains("用户0081")));
        String shown = text(root);
        assertTrue(shown, shown.indexOf("405") < shown.indexOf("340"));
        assertTrue(shown.indexOf("用户0082") < shown.indexOf("用户0081"));
        assertTrue(shown.contains("招生计划20人"));
        assertTrue(shown.contains("我的排名1/2"));
        // The own rank opens its note with the rank the server computed.
        tap(root, "我的排名1/2");
        assertTrue(runUntil(3000, () -> text(ranking.getWindow().getDecorView()).contains("第1名")));
    }

    @Test
    public void noticeLinkOpensTheLoadedRankingForAUserWithGrades() throws Exception {
        Map<String, Object> user = addUser("13900000083", "pw123456");
        server.store.insert("volunteer_grades", Store.m("user_id", user.get("user_id"), "school_id", "101", "college_id", "1011",
                "major_id", "10111", "direction_id", "101112", "scores", List.of(), "total", 300, "school_report", ""));
        login(user);
        RankEntranceActivity ranking = openFromNotice();
        assertEquals("考研志愿排名", ((android.widget.TextView) ranking.findViewById(R.id.title)).getText().toString());
        View root = ranking.getWindow().getDecorView();
        assertTrue(text(root), runUntil(5000, () -> text(root).contains("用户0083")));
        assertTrue(text(root).contains("我的排名1/1"));
        assertTrue(text(root).contains("300"));
    }
}
