/*
 * Covers the password reset reached from the login screen. Entering the number asks the server for
 * a code, the step screen takes that code, and the complete screen sets the new password. The
 * askCode helpers return once any toast has appeared, so callers check the server's answer
 * straight away. Codes are read back from the store's sentCodes, keyed by the number plus "|2" for
 * this flow.
 */
package com.telnenix.master.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.telnenix.master.R;
import com.telnenix.master.activity.ForgetPasswordActivity;
import com.telnenix.master.activity.ForgetPasswordCompleteActivity;
import com.telnenix.master.activity.ForgetPasswordStepActivity;
import com.telnenix.master.activity.LoginActivity;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import server.Store;

public class ForgetPasswordTest extends AccountTestBase {

    /** From the login screen's "forgot password" link, asks a code for the number. */
    private ForgetPasswordActivity askCode(String mobile) throws Exception {
        return askCode(launch(LoginActivity.class, null), mobile);
    }

    private static ForgetPasswordActivity askCode(LoginActivity login, String mobile) throws Exception {
        tap(login.findViewById(R.id.forgetpass));
        ForgetPasswordActivity a = follow(login, ForgetPasswordActivity.class);
        ((EditText) a.findViewById(R.id.registerphone)).setText(mobile);
        tap(a.findViewById(R.id.btn_login));
        // The wait's result is not asserted; callers check which toast text appeared.
        runUntil(20000, () -> ShadowToast.getTextOfLatestToast() != null);
        return a;
    }

    private ForgetPasswordStepActivity step(ForgetPasswordActivity a) {
        return follow(a, ForgetPasswordStepActivity.class);
    }

    @Test
    public void resetsThePasswordWithTheSmsCode() throws Exception {
        Map<String, Object> u = addUser("13700137001", "oldpass1");
        ForgetPasswordActivity a = askCode(fromMeTab(R.id.system_config, LoginActivity.class), "13700137001");
        ForgetPasswordStepActivity step = step(a);
        ((EditText) step.findViewById(R.id.edit_underline)).setText(server.store.sentCodes.get("13700137001|2"));
        ForgetPasswordCompleteActivity done = follow(step, ForgetPasswordCompleteActivity.class);
        ((EditText) done.findViewById(R.id.registerphone)).setText("newpass1");
        tap(done.findViewById(R.id.btn_login));
        assertTrue(runUntil(20000, done::isFinishing));
        assertEquals("密码已修改", ShadowToast.getTextOfLatestToast());
        // The stored password is compared with Store.md5 of the new one, read from the same map
        // addUser returned, so the server must change that map in place.
        assertEquals(Store.md5("newpass1"), u.get("password"));
        // The first reset screen must be finished too, not only the last one.
        assertTrue(a.isFinishing());
    }

    @Test
    public void anUnknownNumberIsRefused() throws Exception {
        ForgetPasswordActivity a = askCode("13700137002");
        assertEquals("该手机号未注册", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void aWrongCodeDoesNotGoOn() throws Exception {
        addUser("13700137003", "oldpass1");
        ForgetPasswordStepActivity step = step(askCode("13700137003"));
        String code = server.store.sentCodes.get("13700137003|2");
        ((EditText) step.findViewById(R.id.edit_underline)).setText("000000".equals(code) ? "111111" : "000000");
        assertEquals("请输入正确的验证码！", ShadowToast.getTextOfLatestToast());
        // No next started activity means the flow stayed on the step screen.
        assertNull(shadowOf(step).getNextStartedActivity());
    }
}
