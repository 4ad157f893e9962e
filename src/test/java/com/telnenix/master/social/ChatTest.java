/*
 * Drives private messages, the service chat and the follow list through the app's screens and the
 * EMClient singleton. Because there is one chat client, start switches users within a test: it
 * logs the previous user out, signs the next one in and waits for MainActivity to log that user in
 * to chat. Each side's conversation is read only after that side has been started. Screens the app
 * opens are taken from the starting activity's shadow by next and built by hand, so the steps must
 * follow the order in which the app starts them.
 */
package com.telnenix.master.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.ui.EaseShowBigImageActivity;
import com.hyphenate.easeui.widget.EaseTitleBar;
import com.telnenix.master.R;
import com.telnenix.master.activity.MainActivity;
import com.telnenix.master.activity.UserCommentInfoActivity;
import com.telnenix.master.activity.chat.ChatAct;
import com.telnenix.master.utils.AppConstants;
import com.telnenix.master.utils.PrefsUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.Store;

/** Private messages between two users over the Easemob stand-in, the blacklist, and the service chat. */
@Config(qualifiers = "w360dp-h780dp")
public class ChatTest extends SocialTestBase {

    /** Signs the user in as LoginActivity leaves the app and starts the main screen, which logs in to the chat. */
    private static MainActivity start(Map<String, Object> user) throws InterruptedException {
        // Logging out first clears the previous user's saved state, which is needed because one
        // test signs in as A, then B, then A again.
        Context c = RuntimeEnvironment.getApplication();
        PrefsUtil.logout(c);
        login(user);
        // The chat id stored here is the "u" plus mobile form set by user(), for example
        // "u13900000151"; conversations are looked up by the same string.
        PrefsUtil.put(c, AppConstants.userUuid, user.get("user_uuid") + "");
        PrefsUtil.put(c, AppConstants.loginClear, true);
        MainActivity main = launch(MainActivity.class, new Intent(c, MainActivity.class).putExtra("onClick", false));
        // Up to 8 s is allowed for MainActivity to log in to chat as this user.
        assertTrue(runUntil(8000, () -> (user.get("user_uuid") + "").equals(EMClient.getInstance().getCurrentUser())));
        return main;
    }

    private static Map<String, Object> user(String mobile) {
        Map<String, Object> u = addUser(mobile, "pw123456");
        // The chat uuid is derived from the mobile number, so tests can name the other side's
        // conversation without reading it from the server.
        u.put("user_uuid", "u" + mobile);
        return u;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T next(Activity from) {
        // getNextStartedActivity removes the intent it returns, so each call takes the next screen
        // in start order; the test fails if nothing was started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        try {
            // The cast is unchecked, so a caller whose expected type differs from the started
            // class gets a ClassCastException where the result is assigned.
            return (T) Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static void send(Activity chat, String words) throws InterruptedException {
        // Typing and tapping send, then running for 300 ms, lets the message go out before the
        // next step.
        EditText input = chat.findViewById(R.id.et_sendmessage);
        input.setText(words);
        View send = chat.findViewById(R.id.btn_send);
        // The button must be shown, so the tap is one a user could make with text entered.
        assertTrue(send.isShown());
        send.performClick();
        run(300);
    }

    /** The me tab's 私信 page, its conversation rows drawn. */
    private static Activity letters(MainActivity main) throws InterruptedException {
        // Tab 5 is the me tab; its sixinimg button opens the 私信 list, which next builds. The 500
        // ms run lets the conversation rows draw.
        main.findViewById(R.id.home_tab5_nav).performClick();
        run(300);
        main.findViewById(R.id.sixinimg).performClick();
        Activity letters = next(main);
        run(500);
        return letters;
    }

    private static String texts(EMConversation conversation) {
        StringBuilder sb = new StringBuilder();
        // Every body is cast to a text body, so this only works on conversations that hold text
        // messages. Each message is followed by '|', giving for example "你好，在吗|想请教复习计划|".
        for (EMMessage m : conversation.getAllMessages()) sb.append(((EMTextMessageBody) m.getBody()).getMessage()).append('|');
        return sb.toString();
    }

    @Test
    public void messagesReachTheOtherUserUntilTheyBlacklistTheSender() throws Exception {
        Map<String, Object> a = user("13900000151");
        Map<String, Object> b = user("13900000152");

        // A opens B's profile, taps 私信 and sends two messages.
        MainActivity mainA = start(a);
        // The profile page takes the other user's id as a string extra.
        Intent profile = new Intent(mainA, UserCommentInfoActivity.class).putExtra("user_id", "" + b.get("user_id"));
        UserCommentInfoActivity page = launch(UserCommentInfoActivity.class, profile);
        // Waits until the profile has loaded B's name before its 私信 button is tapped.
        assertTrue(runUntil(5000, () -> "用户0152".contentEquals(((TextView) page.findViewById(R.id.name)).getText())));
        page.findViewById(R.id.sixinimg).performClick();
        ChatAct chatA = next(page);
        run(300);
        send(chatA, "你好，在吗");
        send(chatA, "想请教复习计划");

        // B's 私信 lists A's conversation with two unread; opening it shows them in order and B replies.
        Activity listB = letters(start(b));
        String shownB = text(listB.getWindow().getDecorView());
        assertTrue(shownB, shownB.contains("用户0151") && shownB.contains("想请教复习计划"));
        // The list's unread badge must read 2, one for each message A sent.
        assertEquals("2", ((TextView) listB.findViewById(R.id.unread_msg_number)).getText().toString());
        EMConversation atB = EMClient.getInstance().chatManager().getConversation("u13900000151");
        assertEquals(2, atB.getUnreadMsgCount());
        // B's side holds A's two messages in the order they were sent.
        assertEquals("你好，在吗|想请教复习计划|", texts(atB));
        // Opening the conversation marks it read; this is checked below as an unread count of 0.
        tap(listB.getWindow().getDecorView(), "用户0151");
        ChatAct chatB = next(listB);
        run(300);
        String shownChat = text(chatB.getWindow().getDecorView());
        assertTrue(shownChat, shownChat.indexOf("你好，在吗") < shownChat.indexOf("想请教复习计划"));
        assertEquals(0, atB.getUnreadMsgCount());
        send(chatB, "每天八小时");

        // A's list shows the reply, A's messages are marked read; A blacklists B from the chat's bar.
        Activity listA = letters(start(a));
        assertTrue(text(listA.getWindow().getDecorView()).contains("每天八小时"));
        // Index 1 is A's second message (index 2 is B's reply); it counts as acked once B has
        // opened the conversation.
        assertTrue(EMClient.getInstance().chatManager().getConversation("u13900000152").getAllMessages().get(1).isAcked());
        tap(listA.getWindow().getDecorView(), "用户0152");
        chatA = next(listA);
        run(300);
        // The title bar's right layout is what opens the blacklist page for this conversation.
        View bar = ((EaseTitleBar) chatA.findViewById(R.id.title_bar_message)).getRightLayout();
        assertTrue(bar.isShown() && bar.getWidth() > 0);
        bar.performClick();
        Activity black = next(chatA);
        run(300);
        // The blacklist switch is toggled by a tap, and must then read checked.
        black.findViewById(R.id.switchs).performClick();
        run(300);
        assertTrue(((Switch) black.findViewById(R.id.switchs)).isChecked());

        // B's next message is refused: it fails and A's conversation doesn't get it.
        listB = letters(start(b));
        tap(listB.getWindow().getDecorView(), "用户0151");
        chatB = next(listB);
        run(300);
        send(chatB, "还在吗");
        // Read on B's side, the last message is the refused "还在吗".
        List<EMMessage> sent = EMClient.getInstance().chatManager().getConversation("u13900000151").getAllMessages();
        assertEquals(EMMessage.Status.FAIL, sent.get(sent.size() - 1).status());
        start(a);
        // Back on A's side there are still only three messages, so the refused one never arrived.
        assertEquals("你好，在吗|想请教复习计划|每天八小时|", texts(EMClient.getInstance().chatManager().getConversation("u13900000152")));
    }

    @Test
    public void contactServiceOpensTheServiceChatForWordsAndPictures() throws Exception {
        MainActivity main = start(user("13900000153"));
        main.findViewById(R.id.home_tab5_nav).performClick();
        run(300);
        // connectview opens the contact page, whose online-service row only gets its click
        // listener after loading, hence the wait.
        main.findViewById(R.id.connectview).performClick();
        Activity contact = next(main);
        assertTrue(runUntil(5000, () -> contact.findViewById(R.id.zaixiankefu).hasOnClickListeners()));
        contact.findViewById(R.id.zaixiankefu).performClick();
        ChatAct service = next(contact);
        run(300);
        send(service, "课程怎么退款");

        // A picture from the photo menu's picker goes to the service too.
        service.findViewById(R.id.btn_more).performClick();
        run(300);
        tap(service.getWindow().getDecorView(), "照片");
        // A 40×30 PNG is written to the cache dir and returned as the picker's result through its
        // file Uri, just as a picked photo would be.
        File png = new File(service.getCacheDir(), "order.png");
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(png)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The 照片 tap started an activity for a result; its own intent is passed back with
        // RESULT_OK so the chat matches the result to its request.
        shadowOf(service).receiveResult(shadowOf(service).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        run(300);
        // The service conversation is keyed by "staff-service-1"; the text is at index 0 and the
        // picture at index 1.
        List<EMMessage> asked = EMClient.getInstance().chatManager().getConversation("staff-service-1").getAllMessages();
        assertEquals("课程怎么退款", ((EMTextMessageBody) asked.get(0).getBody()).getMessage());
        assertEquals(EMMessage.Type.IMAGE, asked.get(1).getType());
        // The image message points at the written file itself, compared by path.
        assertEquals(png.getPath(), ((EMImageMessageBody) asked.get(1).getBody()).getLocalUri().getPath());
        assertEquals(EMMessage.Status.SUCCESS, asked.get(1).status());
        // Tapping the picture opens it large.
        View bubble = service.findViewById(R.id.image);
        while (!bubble.hasOnClickListeners()) bubble = (View) bubble.getParent();
        bubble.performClick();
        // next builds whichever activity the tap started, so this checks its class.
        assertTrue(next(service) instanceof EaseShowBigImageActivity);
    }

    @Test
    public void followedUserIsListedUnderTheFollowTabAndUnfollowedThere() throws Exception {
        Map<String, Object> a = user("13900000157");
        Map<String, Object> b = user("13900000158");
        // The follow is inserted straight into the store, so A already follows B when the list
        // loads.
        server.store.insert("follows", Store.m("user_id", a.get("user_id"), "to_user_id", b.get("user_id"), "created_at", Store.now()));

        Activity letters = letters(start(a));
        java.util.List<View> tabs = new java.util.ArrayList<>();
        // The ClipPagerTitleView tab titles are collected in tree order; index 1 is the follow
        // tab.
        com.telnenix.master.course.CoursesTest.ofClass(letters.getWindow().getDecorView(),
                cn.garlania.com.supporfragment.tablayout.buildins.commonnavigator.titles.ClipPagerTitleView.class, tabs);
        tabs.get(1).performClick();
        View root = letters.getWindow().getDecorView();
        assertTrue(runUntil(5000, () -> find(root, "用户0158") != null && find(root, "用户0158").isShown()));
        TextView unfollow = find(root, "取消关注");
        assertTrue(unfollow.isShown() && unfollow.getWidth() > 0);
        unfollow.performClick();
        // Unfollowing must remove every follows row for A, and this one was the only one.
        assertTrue(runUntil(5000, () -> server.store.table("follows").stream().noneMatch(f -> a.get("user_id").equals(f.get("user_id")))));
        // Passes whether the row is removed or only hidden.
        assertTrue(runUntil(3000, () -> find(root, "用户0158") == null || !find(root, "用户0158").isShown()));
    }
}
