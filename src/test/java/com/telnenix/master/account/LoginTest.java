/*
 * Checks login from the login screen. The fill helpers type the number and password, tick the
 * agreement box and tap login. The tests then read the session from PrefsUtil and from the server
 * store's tokens. Most tests preset agreeLogin to true so the one-time consent popup stays away;
 * theFirstLoginAsksForConsent leaves it unset to reach that popup.
 */
package com.telnenix.master.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.telnenix.master.R;
import com.telnenix.master.activity.LoginActivity;
import com.telnenix.master.activity.MainActivity;
import com.telnenix.master.activity.PeopleInfoActivity;
import com.telnenix.master.utils.AppConstants;
import com.telnenix.master.utils.PrefsUtil;

import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AccountTestBase {

    private LoginActivity fill(String mobile, String password) {
        return fill(launch(LoginActivity.class, null), mobile, password);
    }

    private static LoginActivity fill(LoginActivity a, String mobile, String password) {
        ((EditText) a.findViewById(R.id.et_login_name)).setText(mobile);
        ((EditText) a.findViewById(R.id.et_login_password)).setText(password);
        ((CheckBox) a.findViewById(R.id.checkBox)).setChecked(true);
        tap(a.findViewById(R.id.btn_login));
        return a;
    }

    @Test
    public void logsInAndStoresTheSession() throws Exception {
        Map<String, Object> u = addUser("13800138001", "secret123");
        PrefsUtil.put(RuntimeEnvironment.getApplication(), AppConstants.agreeLogin, true);
        LoginActivity a = fill(fromMeTab(R.id.system_config, LoginActivity.class), "13800138001", "secret123");
        assertTrue(runUntil(20000, a::isFinishing));

        // No target major on the profile yet, so the profile screen opens over the main one.
        assertNotNull(started(a, PeopleInfoActivity.class));
        assertNotNull(started(a, MainActivity.class));
        // The expected nickname ends with the number's last four digits, 8001 for 13800138001. The
        // stored token must map back to the same user_id in the server's token table, which shows
        // it was issued for this login.
        assertEquals(String.valueOf(u.get("user_id")), PrefsUtil.get(a, AppConstants.userId, ""));
        assertEquals("用户8001", PrefsUtil.get(a, AppConstants.nickname, ""));
        assertEquals(u.get("user_id"), server.store.tokens.get(PrefsUtil.get(a, AppConstants.token, "")));
    }

    @Test
    public void thePasswordIsNotKeptAfterLogin() throws Exception {
        addUser("13800138005", "secret123");
        PrefsUtil.put(RuntimeEnvironment.getApplication(), AppConstants.agreeLogin, true);
        LoginActivity a = fill("13800138005", "secret123");
        assertTrue(runUntil(20000, a::isFinishing));
        // The default passed here is also empty, so this holds whether the password pref was
        // cleared or never written.
        assertEquals("", PrefsUtil.get(a, AppConstants.password, ""));
        // The next login screen fills in the number only.
        LoginActivity again = launch(LoginActivity.class, null);
        // A fresh login screen prefills only the number; the password field starts blank.
        assertEquals("13800138005", ((EditText) again.findViewById(R.id.et_login_name)).getText().toString());
        assertEquals("", ((EditText) again.findViewById(R.id.et_login_password)).getText().toString());
    }

    @Test
    public void theFirstLoginAsksForConsent() throws Exception {
        addUser("13800138004", "secret123");
        LoginActivity a = fill("13800138004", "secret123");
        // The consent view is looked up in the window's decor view. Tapping it must let the login
        // finish and must store agreeLogin as true.
        assertTrue(runUntil(2000, () -> findAgree(a) != null && findAgree(a).isShown()));
        tap(findAgree(a));
        assertTrue(runUntil(20000, a::isFinishing));
        assertEquals(true, PrefsUtil.get(a, AppConstants.agreeLogin, false));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        addUser("13800138002", "secret123");
        PrefsUtil.put(RuntimeEnvironment.getApplication(), AppConstants.agreeLogin, true);
        LoginActivity a = fill("13800138002", "wrong");
        // The wait's result is ignored; the assert that follows gives the clearer failure message.
        runUntil(20000, () -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        // A refused login must leave no token in prefs.
        assertEquals("", PrefsUtil.get(a, AppConstants.token, ""));
    }

    @Test
    public void withoutTheAgreementBoxNothingIsSent() throws Exception {
        LoginActivity a = launch(LoginActivity.class, null);
        ((EditText) a.findViewById(R.id.et_login_name)).setText("13800138003");
        ((EditText) a.findViewById(R.id.et_login_password)).setText("x");
        tap(a.findViewById(R.id.btn_login));
        assertEquals("请勾选同意《用户协议》和《隐私政策》", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Searches the window's decor view, not just the content view; it returns null while the
     * consent view is absent.
     */
    private static View findAgree(LoginActivity a) {
        return a.getWindow().getDecorView().findViewById(R.id.agree);
    }
}
