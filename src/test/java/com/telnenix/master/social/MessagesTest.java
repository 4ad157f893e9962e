package com.telnenix.master.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.telnenix.master.App;
import com.telnenix.master.activity.mymessage.MessDetailActivity;
import com.telnenix.master.activity.mymessage.MyMessageActivity;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.Store;

public class MessagesTest extends SocialTestBase {

    @Test
    public void replyToMeIsListedAndThenRead() throws Exception {
        Map<String, Object> me = addUser("13900000051", "pw123456");
        Map<String, Object> other = addUser("13900000052", "pw123456");
        Map<String, Object> reply = server.store.insert("comments", Store.m("user_id", other.get("user_id"), "to_user_id", me.get("user_id"),
                "module_type", "12", "obj_id", 1, "sid", "0", "content", "我也是这么复习的", "is_del", 0, "is_read", 0, "created", System.currentTimeMillis()));
        login(me);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyMessageActivity.class);
        intent.putExtra("type", "comment");
        MyMessageActivity page = launch(MyMessageActivity.class, intent);
        View root = page.getWindow().getDecorView();
        assertTrue(runUntil(5000, () -> listed(root).contains("我也是这么复习的")));
        assertTrue(listed(root).contains("用户0052 回复了你"));
        assertEquals(1, Store.i(reply.get("is_read")));
    }

    @Test
    public void systemNoticeOpensItsDetail() throws Exception {
        Map<String, Object> me = addUser("13900000053", "pw123456");
        server.store.insert("notices", Store.m("user_id", me.get("user_id"), "title", "帖子被删除", "content", "你的帖子因含广告被删除。",
                "cover", "", "created_at", Store.ts(), "jpush", "系统通知", "jpush_type", 8, "target_params", Store.m(), "is_read", 0));
        login(me);

        MyMessageActivity page = launch(MyMessageActivity.class, null);
        View root = page.getWindow().getDecorView();
        assertTrue(runUntil(5000, () -> listed(root).contains("帖子被删除")));
        assertTrue(listed(root).contains("社区公约"));
        // A row's tap hands its target to App.openByType with the row's jpush_type (NotificationProvider).
        App.instance.openByType(page, "{\"title\":\"帖子被删除\",\"content\":\"你的帖子因含广告被删除。\"}", 8);
        Intent detail = shadowOf(page).getNextStartedActivity();
        MessDetailActivity shown = Robolectric.buildActivity(MessDetailActivity.class, detail).setup().get();
        String shownText = text(shown.getWindow().getDecorView());
        assertTrue(shownText.contains("帖子被删除") && shownText.contains("你的帖子因含广告被删除。"));
    }
}
