/*
 * Drives the feedback form end to end against an in-process server whose store the tests both read
 * and seed. A signed-in user reaches the form through the settings screen, picks a type and
 * attaches a picked image. The user then submits, and the test checks the stored row before
 * inserting a reply for the detail screen to show. The open helper is shared by every test here
 * and returns only once the type list shows four rows. The pick helper stands in for the gallery
 * by answering the form's started-for-result intent with a one-item media list that points at a
 * temp file.
 */
package com.telnenix.master.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.telnenix.master.R;
import com.telnenix.master.activity.AddFeedbackAct;
import com.telnenix.master.activity.SettingActivity;
import com.telnenix.master.activity.personal.SystemFeedbackDetailActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.Store;

/** Feedback from the settings of the "me" tab, and the replies on the detail screen. */
public class FeedbackTest extends AccountTestBase {

    /** Signs in, goes to the settings from the "me" tab and taps 意见反馈; the types have come once it returns. */
    private AddFeedbackAct open(String mobile) throws Exception {
        addUser(mobile, "pass1234");
        logIn(mobile, "pass1234");
        SettingActivity settings = fromMeTab(R.id.system_config, SettingActivity.class);
        tap(settings.findViewById(R.id.yijianfankui));
        AddFeedbackAct a = follow(settings, AddFeedbackAct.class);
        RecyclerView types = a.findViewById(R.id.recyclerview);
        // The form is returned only after the type list has four children, so callers can index
        // rows 0 and 1 without waiting again.
        assertTrue(runUntil(20000, () -> types.getChildCount() == 4));
        return a;
    }

    @Test
    public void sendsFeedbackWithAnImageAndReadsTheReply() throws Exception {
        AddFeedbackAct a = open("13300133001");
        RecyclerView types = a.findViewById(R.id.recyclerview);
        // The row at index 1 is chosen here, and the stored feedback is later expected to carry
        // question_id "2"; only that row may end up selected.
        tap(types.getChildAt(1));
        run(300);
        assertTrue(types.getChildAt(1).findViewById(R.id.tv_content).isSelected());
        assertFalse(types.getChildAt(0).findViewById(R.id.tv_content).isSelected());

        // Both permissions are granted first so the picture tap goes straight to the picker; the
        // test without them covers the prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        pick(a);
        // Submitting waits until the server store holds an upload and a further second has run, so
        // the stored img is expected to reference it.
        assertTrue(runUntil(20000, () -> !server.store.uploads.isEmpty()));
        run(1000);
        ((EditText) a.findViewById(R.id.et_content)).setText("第三章第二题答案有误");
        ((EditText) a.findViewById(R.id.tv_phonenum)).setText("13300133999");
        tap(a.findViewById(R.id.btn_contact_service));
        // Success shows as the form finishing, with the thank-you toast as the latest toast.
        assertTrue(runUntil(20000, a::isFinishing));
        assertEquals("反馈已提交，感谢您的建议", ShadowToast.getTextOfLatestToast());

        // The row is found by its content text rather than by position; get() throws if nothing
        // matched, which fails the test.
        Map<String, Object> f = server.store.table("feedbacks").stream().filter(x -> "第三章第二题答案有误".equals(x.get("content"))).findFirst().get();
        assertEquals("2", f.get("question_id"));
        assertEquals("13300133999", f.get("mobile"));
        assertTrue(((String) f.get("img")).contains("/uploads/"));
        // A reply row linked by the feedback's id is written straight into the store, which gives
        // the detail screen a left-hand entry to show.
        server.store.insert("feedback_replies", Store.m("feedback_id", f.get("id"), "admin_name", "客服",
                "reply_content", "已更正，谢谢", "created_at", Store.now()));

        // Nothing opens the detail screen: it is started with the feedback's id.
        SystemFeedbackDetailActivity detail = launch(SystemFeedbackDetailActivity.class,
                new Intent(a, SystemFeedbackDetailActivity.class).putExtra(SystemFeedbackDetailActivity.EXTRA_FEEDBACK_ID, f.get("id") + ""));
        RecyclerView rows = detail.findViewById(R.id.recycleView);
        // the feedback text and its image on the right, the reply on the left
        assertTrue(runUntil(20000, () -> rows.getChildCount() == 3));
        // Row 0 is the text on the right and row 1 is the image on the right. The image must also
        // have a height above zero, so it was laid out and not just marked visible. Row 2 is the
        // reply on the left with the right side hidden.
        assertTrue(rows.getChildAt(0).findViewById(R.id.layoutRight).isShown());
        assertEquals("第三章第二题答案有误", ((TextView) rows.getChildAt(0).findViewById(R.id.tvContentRight)).getText().toString());
        View image = rows.getChildAt(1).findViewById(R.id.imageContentRight);
        assertTrue(image.isShown() && image.getHeight() > 0);
        assertFalse(rows.getChildAt(1).findViewById(R.id.layoutLeft).isShown());
        assertTrue(rows.getChildAt(2).findViewById(R.id.layoutLeft).isShown());
        assertFalse(rows.getChildAt(2).findViewById(R.id.layoutRight).isShown());
        assertEquals("已更正，谢谢", ((TextView) rows.getChildAt(2).findViewById(R.id.tvContentLeft)).getText().toString());
    }

    @Test
    public void aSecondPictureIsSentInPlaceOfTheFirst() throws Exception {
        AddFeedbackAct a = open("13300133004");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File first = pick(a);
        // Matching the upload key's ending against this file's name ties the wait to this upload
        // and not to any earlier one.
        assertTrue(runUntil(20000, () -> server.store.uploads.keySet().stream().anyMatch(k -> k.endsWith("/" + first.getName()))));
        run(1000);
        ((EditText) a.findViewById(R.id.et_content)).setText("换了一张截图");
        // The second picture's upload has not come back when 提交 is tapped.
        File second = pick(a);
        // Submit is tapped while the second upload may still be in flight. After that upload
        // lands, the button is tapped again only if the screen did not finish. The test therefore
        // passes whether the form waited for the upload or needed a retry, as long as the second
        // image is the one stored.
        tap(a.findViewById(R.id.btn_contact_service));
        assertTrue(runUntil(20000, () -> server.store.uploads.keySet().stream().anyMatch(k -> k.endsWith("/" + second.getName()))));
        run(1000);
        if (!a.isFinishing()) {
            tap(a.findViewById(R.id.btn_contact_service));
        }
        assertTrue(runUntil(20000, a::isFinishing));
        Map<String, Object> f = server.store.table("feedbacks").stream().filter(x -> "换了一张截图".equals(x.get("content"))).findFirst().get();
        // The message argument shows the actual img value if the check fails.
        assertTrue(String.valueOf(f.get("img")), String.valueOf(f.get("img")).endsWith("/" + second.getName()));
    }

    /** Taps the picture and picks a new image in the gallery. */
    private static File pick(AddFeedbackAct a) throws Exception {
        // Each call makes a new temp file, so its name tells which upload reached the server.
        File img = File.createTempFile("shot", ".jpg");
        Files.write(img.toPath(), new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF});
        LocalMedia media = new LocalMedia();
        media.setPath(img.getPath());
        // The path and the compress path both point at the same file, whichever one the form
        // reads.
        media.setCompressPath(img.getPath());
        // The picker opens once per 800 ms of wall-clock time.
        Thread.sleep(800);
        tap(a.findViewById(R.id.img_pic));
        // The next started-for-result intent is answered with RESULT_OK and a one-item list from
        // PictureSelector.putIntentResult; if the tap started nothing, no intent is found and the
        // test errors.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(List.of(media))));
        return img;
    }

    @Test
    public void withoutCameraAccessThePictureAsksForItFirst() throws Exception {
        AddFeedbackAct a = open("13300133003");
        tap(a.findViewById(R.id.img_pic));
        View popup = a.getWindow().getDecorView();
        // No permissions are granted in this test, so the picture tap must show a prompt in the
        // activity's window within two seconds; its message view sits two parents above the ok
        // button.
        assertTrue(runUntil(2000, () -> popup.findViewById(R.id.ok) != null && popup.findViewById(R.id.ok).isShown()));
        View box = (View) popup.findViewById(R.id.ok).getParent().getParent();
        assertEquals("需要使用相机和存储权限，用于拍照和选择图片", ((TextView) box.findViewById(R.id.tv_content)).getText().toString());
        tap(popup.findViewById(R.id.ok));
        // Confirming the prompt must lead to a permission request whose list includes CAMERA.
        assertTrue(List.of(shadowOf(a).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.CAMERA));
    }

    @Test
    public void aMalformedContactNumberIsNotSent() throws Exception {
        AddFeedbackAct a = open("13300133002");
        ((EditText) a.findViewById(R.id.et_content)).setText("建议");
        ((EditText) a.findViewById(R.id.tv_phonenum)).setText("12345");
        tap(a.findViewById(R.id.btn_contact_service));
        // A five-digit contact number is rejected on the device. The toast appears right after the
        // tap, the screen is still open half a second later, and no row with this content reaches
        // the store.
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        run(500);
        assertFalse(a.isFinishing());
        assertTrue(server.store.table("feedbacks").stream().noneMatch(f -> "建议".equals(f.get("content"))));
    }
}
