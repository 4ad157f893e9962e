package com.telnenix.master.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.telnenix.master.R;
import com.telnenix.master.activity.MainActivity;
import com.telnenix.master.activity.RegisterUserActivity;
import com.telnenix.master.activity.RegisterUserInfoActivity;
import com.telnenix.master.utils.AppConstants;
import com.telnenix.master.utils.PrefsUtil;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;


public class RegisterTest extends AccountTestBase {

    private RegisterUserActivity requestCode(String mobile) throws Exception {
        RegisterUserActivity a = launch(RegisterUserActivity.class, null);
        ((EditText) a.findViewById(R.id.registerphone)).setText(mobile);
        a.findViewById(R.id.sendauthcode).performClick();
        runUntil(20000, () -> ShadowToast.getTextOfLatestToast() != null);
        return a;
    }

    @Test
    public void registersWithTheSmsCodeAndAProfile() throws Exception {
        RegisterUserActivity a = requestCode("13900139001");
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.registerauthcode)).setText(server.store.sentCodes.get("13900139001|1"));
        ((EditText) a.findViewById(R.id.registerpassword)).setText("pass1234");
        a.findViewById(R.id.btn_login).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(RegisterUserInfoActivity.class.getName(), next.getComponent().getClassName());

        RegisterUserInfoActivity info = Robolectric.buildActivity(RegisterUserInfoActivity.class, next).setup().get();
        chooseAvatar(info);
        assertTrue(runUntil(20000, () -> !"".equals(PrefsUtil.get(info, AppConstants.avatar, ""))));

        for (int row : new int[] {R.id.rl_university, R.id.rl_university_major, R.id.rl_exams_university, R.id.rl_exams_major,
                R.id.rl_exams_time, R.id.rel_sex, R.id.rl_grade, R.id.rl_preparation_status}) {
            info.findViewById(row).performClick();
            pick(info, 0);
        }
        ((EditText) info.findViewById(R.id.et_nickname)).setText("新同学");
        info.findViewById(R.id.bt_complete).performClick();
        assertTrue(runUntil(20000, info::isFinishing));
        assertEquals(MainActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());

        Map<String, Object> u = server.store.user(PrefsUtil.get(info, AppConstants.userId, ""));
        assertEquals("13900139001", u.get("mobile"));
        assertEquals("新同学", u.get("nickname"));
        assertEquals("101", u.get("now_school_id"));
        assertEquals("1", u.get("sex"));
        assertEquals("2027-12", u.get("exam_time"));
        assertEquals(((TextView) info.findViewById(R.id.tv_exams_major)).getText(), PrefsUtil.get(info, AppConstants.targetMajorName, ""));
        assertEquals(u.get("user_id"), server.store.tokens.get(PrefsUtil.get(info, AppConstants.token, "")));
    }

    @Test
    public void aRegisteredNumberGetsNoCode() throws Exception {
        addUser("13900139002", "pass1234");
        requestCode("13900139002");
        assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
        assertNull(server.store.sentCodes.get("13900139002|1"));
    }

    @Test
    public void aWrongCodeStaysOnTheForm() throws Exception {
        RegisterUserActivity a = requestCode("13900139003");
        ((EditText) a.findViewById(R.id.registerauthcode)).setText("000000".equals(server.store.sentCodes.get("13900139003|1")) ? "111111" : "000000");
        ((EditText) a.findViewById(R.id.registerpassword)).setText("pass1234");
        a.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入正确验证码！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
