/*
 * Checks the settings screen when signed in and when signed out. Signed in, confirming logout in
 * the window's dialog clears the token and user id from prefs. It also finishes the screen and
 * starts the login and main screens. Signed out, the same view reads as a login prompt, and the
 * agreement row opens the web screen with the agreement page's URL.
 */
package com.telnenix.master.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.telnenix.master.R;
import com.telnenix.master.activity.LoginActivity;
import com.telnenix.master.activity.MainActivity;
import com.telnenix.master.activity.SettingActivity;
import com.telnenix.master.activity.circle.WebLongSaveActivity;
import com.telnenix.master.httpManage.ApiUrls;
import com.telnenix.master.utils.AppConstants;
import com.telnenix.master.utils.PrefsUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SettingTest extends AccountTestBase {

    @Test
    public void logsOutAfterConfirming() throws Exception {
        addUser("13500135001", "pass1234");
        logIn("13500135001", "pass1234");
        // This precondition shows the stored token is one the server issued, so the later empty
        // check proves that logout cleared it.
        assertTrue(server.store.tokens.containsKey(PrefsUtil.get(RuntimeEnvironment.getApplication(), AppConstants.token, "")));
        SettingActivity a = fromMeTab(R.id.system_config, SettingActivity.class);
        TextView logout = a.findViewById(R.id.loginout);
        assertEquals("退出登录", logout.getText().toString());
        assertTrue(((TextView) a.findViewById(R.id.banbenhao)).getText().toString().startsWith("版本号"));

        tap(logout);
        run(500);
        // After half a second the confirm button is found in the window's decor view; the screen
        // must be finishing straight after the tap, with no further wait.
        tap(a.getWindow().getDecorView().findViewById(R.id.okbtn));
        assertTrue(a.isFinishing());
        assertEquals("", PrefsUtil.get(a, AppConstants.token, ""));
        assertEquals("", PrefsUtil.get(a, AppConstants.userId, ""));
        assertNotNull(started(a, LoginActivity.class));
        assertNotNull(started(a, MainActivity.class));
    }

    @Test
    public void opensTheUserAgreement() throws Exception {
        SettingActivity a = launch(SettingActivity.class, null);
        assertEquals("立即登录", ((TextView) a.findViewById(R.id.loginout)).getText().toString());
        tap(a.findViewById(R.id.yonghuxieyi));
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(WebLongSaveActivity.class.getName(), web.getComponent().getClassName());
        // The URL extra must equal ApiUrls.userAgreementPage turned into a string.
        assertEquals(ApiUrls.userAgreementPage + "", web.getStringExtra("web_url"));
        // The web screen is built from the captured intent, and its window text must include the
        // agreement title.
        WebLongSaveActivity page = Robolectric.buildActivity(WebLongSaveActivity.class, web).setup().get();
        assertTrue(text(page.getWindow().getDecorView()).contains("用户协议"));
    }
}
