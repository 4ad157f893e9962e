/*
 * Checks the profile screen for a signed-in user whose server-side map the test seeds directly.
 * The first test changes the avatar, sex, grade, state and nickname through the screen's pickers
 * and then saves. It then checks both the server's user map and the values cached in PrefsUtil.
 * The second test shows that the screen refuses to close while no target major is set.
 */
package com.telnenix.master.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.telnenix.master.R;
import com.telnenix.master.activity.PeopleInfoActivity;
import com.telnenix.master.utils.AppConstants;
import com.telnenix.master.utils.PrefsUtil;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PeopleInfoTest extends AccountTestBase {

    @Test
    public void editsAndSavesTheProfile() throws Exception {
        Map<String, Object> u = addUser("13600136001", "pass1234");
        // IDs are put straight into the store's user map; the screen must turn target school 201
        // and major 41 into the names asserted below.
        u.putAll(Map.of("now_school_id", "101", "now_major_id", "11", "target_school_id", "201", "target_major_id", "41",
                "exam_time", "2027", "sex", "1", "grade_id", "1", "current_state", "1", "avatar", "http://127.0.0.1/a.png"));
        logIn("13600136001", "pass1234");
        PeopleInfoActivity a = fromMeTab(R.id.relInfo, PeopleInfoActivity.class);
        assertEquals("南湖大学", ((TextView) a.findViewById(R.id.tv_exams_university)).getText().toString());
        assertEquals("学科教学", ((TextView) a.findViewById(R.id.tv_exams_major)).getText().toString());

        tap(a.findViewById(R.id.rightview));
        chooseAvatar(a);
        // The flow continues only once the avatar upload has replaced the seeded URL in the store.
        assertTrue(runUntil(20000, () -> !"http://127.0.0.1/a.png".equals(u.get("avatar"))));
        tap(a.findViewById(R.id.rel_sex));
        // Each stored value is the picked index plus one: sex index 1 gives "2", grade index 2
        // gives "3", and state index 1 gives "2". The matching titles are cached in prefs.
        pick(a, 1);
        tap(a.findViewById(R.id.rl_grade));
        pick(a, 2);
        tap(a.findViewById(R.id.rl_preparation_status));
        pick(a, 1);
        ((EditText) a.findViewById(R.id.et_nickname)).setText("考研人");
        tap(a.findViewById(R.id.rightview));
        assertTrue(runUntil(20000, a::isFinishing));

        assertEquals("考研人", u.get("nickname"));
        assertEquals("考研人", PrefsUtil.get(a, AppConstants.nickname, ""));
        assertEquals("2", u.get("sex"));
        assertEquals("3", u.get("grade_id"));
        assertEquals("2", u.get("current_state"));
        // Fields that were not touched, such as the target school, keep their seeded values after
        // saving.
        assertEquals("201", u.get("target_school_id"));
        assertEquals("女", PrefsUtil.get(a, AppConstants.sexText, ""));
        assertEquals("大三", PrefsUtil.get(a, AppConstants.gradeTitle, ""));
        assertEquals("基础复习中", PrefsUtil.get(a, AppConstants.currentStateTitle, ""));
        assertEquals(u.get("avatar"), PrefsUtil.get(a, AppConstants.avatar, ""));
    }

    @Test
    public void withoutATargetMajorTheScreenCannotBeLeft() throws Exception {
        addUser("13600136002", "pass1234");
        logIn("13600136002", "pass1234");
        PeopleInfoActivity a = launch(PeopleInfoActivity.class, null);
        run(1000);
        tap(a.findViewById(R.id.backview));
        // With no target major seeded, back shows the prompt toast and the screen stays open.
        assertEquals("请选择考研专业", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }
}
