/*
 * Checks the in-app update and the share sheet. The seeded client version is raised to 1.5.0
 * before a logged-in start, which brings up the update dialog. Confirming it must end in an
 * ACTION_VIEW install intent whose content URI, served through the app's FileProvider, yields the
 * same bytes as the APK saved under external storage, and that APK's version.txt must read 1.5.0.
 * Afterwards the share icon opens a dialog of five labelled buttons, and choosing WeChat ends in
 * the 分享失败 toast.
 */
package com.telnenix.master.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.telnenix.master.AppTestBase;
import com.telnenix.master.activity.MainActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.zip.ZipFile;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The update popup downloads the APK that client/version names and hands it to the installer; the share sheet is labelled. */
@Config(qualifiers = "w360dp-h780dp")
public class ShareUpdateTest extends AppTestBase {


    @Test
    public void updateDownloadGoesToTheInstallerAndTheShareSheetIsLabelled() throws Exception {
        @SuppressWarnings("unchecked")
        Map<String, Object> version = (Map<String, Object>) server.store.seed.get("client_version");
        // Changed before the app starts, so the version check made during start-up already sees
        // 1.5.0.
        version.put("code", "1.5.0");
        // The user allows storage access when the system asks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Also sets MainTabsTest.uid as a side effect of its login().
        MainActivity main = MainTabsTest.startLoggedIn();
        // find() returns null until the dialog is inflated, so the null check comes before
        // isShown().
        assertTrue(runUntil(5000, () -> MainTabsTest.find(main, "btn_ok") != null && MainTabsTest.find(main, "btn_ok").isShown()));
        assertEquals("是否升级到1.5.0版本？", ((TextView) MainTabsTest.find(main, "tv_title")).getText().toString());
        MainTabsTest.find(main, "btn_ok").performClick();

        // peek leaves the intent queued; the wait ends only when the next started activity is the
        // install view, and getNextStartedActivity then consumes it.
        assertTrue(runUntil(10000, () -> shadowOf(main).peekNextStartedActivity() != null
                && Intent.ACTION_VIEW.equals(shadowOf(main).peekNextStartedActivity().getAction())));
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The standard APK MIME type, which package installers accept.
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.telnenix.master.fileProvider", install.getData().getAuthority());
        // The download lands in a folder named by the version, so 1.5.0 gives
        // quizbox/Download/1.5.0/app.apk.
        File apk = new File(Environment.getExternalStorageDirectory(), "quizbox/Download/1.5.0/app.apk");
        try (ZipFile zip = new ZipFile(apk)) {
            // The downloaded file is a zip, and its version.txt entry must carry the same version
            // the dialog offered.
            assertEquals("1.5.0", new String(zip.getInputStream(zip.getEntry("version.txt")).readAllBytes(), StandardCharsets.UTF_8));
        }
        assertTrue(install.getData().getPath().endsWith("1.5.0/app.apk"));
        // Reading the content URI through the resolver must give exactly the file's bytes, proving
        // the provider points at the downloaded APK.
        try (java.io.InputStream in = main.getContentResolver().openInputStream(install.getData())) {
            org.junit.Assert.assertArrayEquals(java.nio.file.Files.readAllBytes(apk.toPath()), in.readAllBytes());
        }

        // The share sheet is opened from this icon's view.
        View share = MainTabsTest.find(main, "iconseach");
        assertTrue(runUntil(3000, share::isShown));
        share.performClick();
        assertTrue(runUntil(2000, () -> MainTabsTest.find(main, "dialog_share_btn_wechat") != null));
        // Every button must be visible, laid out and labelled; the cast to TextView assumes each
        // button is one.
        for (String id : new String[] {"dialog_share_btn_wechat", "dialog_share_btn_wxcircle", "dialog_share_btn_qq", "dialog_share_btn_qj", "dialog_share_btn_close"}) {
            View b = MainTabsTest.find(main, id);
            assertTrue(id, b.isShown() && b.getHeight() > 0 && ((TextView) b).getText().length() > 0);
        }
        // The settings part of the sheet stays hidden in this sheet.
        assertTrue(!MainTabsTest.find(main, "ll_set").isShown());
        MainTabsTest.find(main, "dialog_share_btn_wechat").performClick();
        // The toast text is read from Robolectric's record of the latest toast.
        assertTrue(runUntil(2000, () -> "分享失败".equals(ShadowToast.getTextOfLatestToast())));
    }
}
