/*
 * Drives the account screens end to end against the in-process server: changing the phone after
 * verifying the old number, rejecting a wrong code, the once-a-month nickname change, and deleting
 * the account. Each test adds its own user with a distinct mobile and logs in through the login
 * screen. It then taps the real views and waits with runUntil for network answers. Codes are read
 * from the server store's sentCodes, keyed by the mobile and a number after a bar, so the typed
 * code is exactly the one the server issued.
 */
package com.telnenix.master.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.telnenix.master.R;
import com.telnenix.master.activity.AccountAndSafeAct;
import com.telnenix.master.activity.AccountLogoutActivity;
import com.telnenix.master.activity.AccountLogoutPhoneActivity;
import com.telnenix.master.activity.CheckPhoneAct;
import com.telnenix.master.activity.MainActivity;
import com.telnenix.master.activity.SettingActivity;
import com.telnenix.master.activity.UpdateNickNameAct;
import com.telnenix.master.utils.AppConstants;
import com.telnenix.master.utils.PrefsUtil;

import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class AccountSecurityTest extends AccountTestBase {

    /** Taps "get code" and types the code the server sent for that purpose. */
    private static void enterCode(android.app.Activity a, int sendId, String key) throws Exception {
        // Reset first, so the wait below cannot be met by a toast left over from an earlier step.
        ShadowToast.reset();
        tap(a.findViewById(sendId));
        // Waits up to 20 seconds for the toast; only after it appears does sentCodes hold the code
        // read on the next line.
        assertTrue(runUntil(20000, () -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast())));
        ((TextView) a.findViewById(R.id.et_code)).setText(server.store.sentCodes.get(key));
    }

    @Test
    public void changesThePhoneAfterVerifyingTheOldOne() throws Exception {
        Map<String, Object> u = addUser("13400134001", "pass1234");
        logIn("13400134001", "pass1234");
        AccountAndSafeAct safe = launch(AccountAndSafeAct.class, null);
        tap(safe.findViewById(R.id.ly_phone));
        CheckPhoneAct check = follow(safe, CheckPhoneAct.class);
        assertEquals("13400134001", ((TextView) check.findViewById(R.id.et_phone)).getText().toString());
        enterCode(check, R.id.btn_get_code, "13400134001|4");
        tap(check.findViewById(R.id.btn_next));
        // The next screen opens only after the server accepts the code, so the wait is on a
        // started intent rather than on a toast.
        assertTrue(runUntil(20000, () -> shadowOf(check).peekNextStartedActivity() != null));

        // A second CheckPhoneAct, started by the first, takes the new number with its own keyed
        // code.
        CheckPhoneAct change = follow(check, CheckPhoneAct.class);
        ((TextView) change.findViewById(R.id.et_phone)).setText("13400134999");
        enterCode(change, R.id.btn_get_code, "13400134999|5");
        tap(change.findViewById(R.id.btn_next));
        // The change screen finishing marks the server's answer. The new mobile is then read from
        // the map that addUser returned.
        assertTrue(runUntil(20000, change::isFinishing));
        assertEquals("手机号已更换", ShadowToast.getTextOfLatestToast());
        assertEquals("13400134999", u.get("mobile"));
        // The verify screen must be finished too, and the account screen must no longer show the
        // old number's digits.
        assertTrue(check.isFinishing());
        assertFalse(((TextView) safe.findViewById(R.id.tv_user_phone)).getText().toString().contains("4001"));
    }

    @Test
    public void aWrongCodeDoesNotVerifyThePhone() throws Exception {
        addUser("13400134002", "pass1234");
        logIn("13400134002", "pass1234");
        CheckPhoneAct check = launch(CheckPhoneAct.class, CheckPhoneAct.newIntent(RuntimeEnvironment.getApplication(), true));
        enterCode(check, R.id.btn_get_code, "13400134002|4");
        String code = server.store.sentCodes.get("13400134002|4");
        ((TextView) check.findViewById(R.id.et_code)).setText("000000".equals(code) ? "111111" : "000000");
        tap(check.findViewById(R.id.btn_next));
        // Asserted at once after the tap, with no wait, and no next screen may have been started.
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(check).getNextStartedActivity());
    }

    @Test
    public void changesTheNicknameOnceAMonth() throws Exception {
        Map<String, Object> u = addUser("13400134003", "pass1234");
        logIn("13400134003", "pass1234");
        // Opened with the current nickname given as x.
        UpdateNickNameAct a = launch(UpdateNickNameAct.class, UpdateNickNameAct.newIntent(RuntimeEnvironment.getApplication(), "x"));
        TextView done = a.findViewById(R.id.btn_actionbar_right);
        // Text in the description marks that the screen's data has arrived, before the new name is
        // typed.
        assertTrue(runUntil(20000, () -> ((TextView) a.findViewById(R.id.tv_nickname_desc)).length() > 0));
        ((TextView) a.findViewById(R.id.et_nickname)).setText("考研人");
        tap(done);
        assertTrue(runUntil(20000, a::isFinishing));
        assertEquals("考研人", u.get("nickname"));
        assertEquals("考研人", PrefsUtil.get(a, AppConstants.nickname, ""));

        // Opened again right after a change, the screen must hide its done button and disable the
        // name field.
        UpdateNickNameAct again = launch(UpdateNickNameAct.class, UpdateNickNameAct.newIntent(RuntimeEnvironment.getApplication(), "考研人"));
        assertTrue(runUntil(20000, () -> again.findViewById(R.id.btn_actionbar_right).getVisibility() == View.GONE));
        assertFalse(again.findViewById(R.id.et_nickname).isEnabled());
    }

    @Test
    public void deletesTheAccountFromTheSettings() throws Exception {
        // a complete profile, so the main screen opens no profile screen on the way
        addUser("13400134004", "pass1234").put("target_major_id", "41");
        logIn("13400134004", "pass1234");
        // Settings is reached through the main screen's me tab, the way a user gets there.
        SettingActivity settings = fromMeTab(R.id.system_config, SettingActivity.class);
        tap(settings.findViewById(R.id.tv_account_security));
        AccountLogoutActivity notice = follow(settings, AccountLogoutActivity.class);
        ((CheckBox) notice.findViewById(R.id.agree)).setChecked(true);
        tap(notice.findViewById(R.id.next));
        AccountLogoutPhoneActivity a = follow(notice, AccountLogoutPhoneActivity.class);
        // The deletion code has its own number after the bar in the key.
        enterCode(a, R.id.tv_send_code, "13400134004|3");
        tap(a.findViewById(R.id.tv_logout));
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Deletion ends with the app starting the main screen. After that, the user's row must be
        // gone from the store and the stored token must be empty.
        assertTrue(runUntil(20000, () -> started(a, MainActivity.class) != null));
        assertTrue(server.store.table("users").stream().noneMatch(x -> "13400134004".equals(x.get("mobile"))));
        assertEquals("", PrefsUtil.get(a, AppConstants.token, ""));
    }
}
