package com.telnenix.master.shop;

import static com.telnenix.master.shop.ShopBrowseTest.press;
import static com.telnenix.master.shop.ShopBrowseTest.shopTab;
import static com.telnenix.master.shop.ShopBrowseTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.telnenix.master.R;
import com.telnenix.master.activity.MainActivity;
import com.telnenix.master.activity.purchase.GoodsHomeActivity;
import com.telnenix.master.activity.purchase.activity.VideoRePlayActivity;
import com.telnenix.master.social.SocialTestBase;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.annotation.Config;

import server.Store;

/** A goods detail from the shop tab, with its detail page, its video and its reviews filtered. */
@Config(qualifiers = "w360dp-h780dp")
public class GoodsDetailTest extends SocialTestBase {

    @Test
    public void goodsDetailWithItsPageVideoAndFilteredReviews() throws Exception {
        // Two buyers reviewed the handbook: one good review, one bad one with a photo; 21 earlier middling ones, 23 in all (two pages of 20).
        Map<String, Object> a = addUser("13900000143", "pw123456");
        Map<String, Object> b = addUser("13900000144", "pw123456");
        for (int n = 1; n <= 21; n++) {
            server.store.insert("reviews", Store.m("user_id", a.get("user_id"), "module_type", "9", "obj_id", "201", "grade", 3,
                    "content", "第" + n + "条", "images", List.of(), "floor_num", 0, "created", System.currentTimeMillis() - 600000 + n));
        }
        server.store.insert("reviews", Store.m("user_id", a.get("user_id"), "module_type", "9", "obj_id", "201", "grade", 5,
                "content", "内容全，印刷清楚", "images", List.of(), "floor_num", 1, "created", System.currentTimeMillis() - 60000));
        server.store.insert("reviews", Store.m("user_id", b.get("user_id"), "module_type", "9", "obj_id", "201", "grade", 1,
                "content", "快递太慢了", "images", List.of("/static/img/ff0000.png"), "floor_num", 2, "created", System.currentTimeMillis()));

        MainActivity main = shopTab("13900000145");
        View shop = main.getWindow().getDecorView();
        assertTrue(runUntil(8000, () -> text(shop).contains("政治核心考点手册")));
        Thread.sleep(800); // the row's fast-tap guard (ClickUtils.isFastClick) counts real time since any earlier tap
        press(shop, "政治核心考点手册");
        GoodsHomeActivity home = started(main, GoodsHomeActivity.class);
        assertEquals("201", home.getIntent().getStringExtra("goods_id"));
        View root = home.getWindow().getDecorView();
        assertTrue(runUntil(5000, () -> text(root).contains("考点按章节整理，便于随身翻看。")));
        assertTrue(text(root).contains("39.80"));

        // The banner's second page is the video's cover: a tap plays the goods video.
        androidx.viewpager.widget.ViewPager pager = (androidx.viewpager.widget.ViewPager) ((ViewGroup) home.findViewById(R.id.infinite_anim_circle)).getChildAt(0);
        pager.setCurrentItem(pager.getCurrentItem() + 1, false);
        run(100);
        View shownPage = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) shownPage = pager.getChildAt(i);
        }
        press(shownPage.findViewById(R.id.slider_image));
        VideoRePlayActivity video = started(home, VideoRePlayActivity.class);
        assertTrue(video.getIntent().getStringExtra("video_url").endsWith("/static/video/goods201.mp4"));

        // Below the goods, its newest reviews and a link to all 23.
        assertTrue(runUntil(5000, () -> text(root).contains("快递太慢了") && text(root).contains("查看更多评价 (23)")));
        press(root, "查看更多评价 (23)");
        com.telnenix.master.activity.LookMoreGoodsCommentAct more = started(home, com.telnenix.master.activity.LookMoreGoodsCommentAct.class);
        assertEquals("201", more.getIntent().getStringExtra("goodsId"));
        // The first page shows as the screen opens, with no pull on the list.
        assertTrue(runUntil(5000, () -> text(more.getWindow().getDecorView()).contains("快递太慢了") && more.recyclerView.getAdapter().getItemCount() == 20));
        // Pushing up at the end of the list loads the second page's last three, then ends its loading.
        for (int i = 0; i < 12 && !text(more.recyclerView).contains("第1条"); i++) {
            drag(more.recyclerView, -more.recyclerView.getHeight() / 2f);
        }
        assertTrue(text(more.recyclerView).contains("第3条") && text(more.recyclerView).contains("第2条") && text(more.recyclerView).contains("第1条"));
        assertTrue(runUntil(3000, () -> more.refreshLayout.getState() == com.scwang.smart.refresh.layout.constant.RefreshState.None));
        assertEquals(23, more.recyclerView.getAdapter().getItemCount());
        // A further push finds no third page: the footer says so and the list stays as it is.
        drag(more.recyclerView, -more.recyclerView.getHeight() / 2f);
        assertTrue(runUntil(3000, () -> text(more.refreshLayout).contains(more.getString(R.string.srl_footer_nothing))));
        assertEquals(23, more.recyclerView.getAdapter().getItemCount());
        // Pulled down at the top, the list refreshes to the newest 20.
        for (int i = 0; i < 12 && more.recyclerView.getAdapter().getItemCount() != 20; i++) {
            drag(more.recyclerView, more.recyclerView.getHeight() / 2f);
        }
        assertEquals(20, more.recyclerView.getAdapter().getItemCount());
        assertTrue(text(more.recyclerView).contains("快递太慢了"));
        more.finish();

        // 详情: the page the stand-in serves for this goods.
        press(tab(home, "详情"));
        String[] loaded = new String[1];
        assertTrue(runUntil(5000, () -> (loaded[0] = loadedUrl(root)) != null));
        String url = loaded[0];
        assertTrue(url, url.endsWith("/web/goods.html?goods_id=201"));
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("考点按章节整理"));
        }

        // 评价: all reviews with their counts, then only the bad ones.
        press(tab(home, "评价"));
        View reviews = page(home, com.telnenix.master.activity.purchase.GoodsCommentFragment.class);
        assertTrue(runUntil(5000, () -> text(reviews).contains("内容全，印刷清楚") && text(reviews).contains("快递太慢了")));
        // Pushed up, the tab's list adds the second page; 差评 then still reloads it with the bad review alone.
        androidx.recyclerview.widget.RecyclerView list = reviews.findViewById(R.id.recyclelist);
        for (int i = 0; i < 12 && list.getAdapter().getItemCount() < 23; i++) {
            drag(list, -list.getHeight() / 2f);
        }
        assertEquals(23, list.getAdapter().getItemCount());
        // The review tabs drop a tap within 800 ms of the goods row's (ClickUtils.isFastClick, wall clock); a person taps later.
        Thread.sleep(800);
        press(reviews, "差评");
        assertTrue(runUntil(5000, () -> !text(reviews).contains("内容全，印刷清楚")));
        assertTrue(text(reviews).contains("快递太慢了"));
        assertEquals(1, list.getAdapter().getItemCount());
    }

    /** The view of the page that the fragment of the class shows. */
    static View page(GoodsHomeActivity home, Class<?> c) {
        for (androidx.fragment.app.Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (c.isInstance(f)) return f.getView();
        }
        return null;
    }

    /** The page a shown WebView under the view loaded (the detail tab's). */
    static String loadedUrl(View v) {
        if (v instanceof WebView && v.isShown() && shadowOf((WebView) v).getLastLoadedUrl() != null) return shadowOf((WebView) v).getLastLoadedUrl();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                String u = loadedUrl(((ViewGroup) v).getChildAt(i));
                if (u != null) return u;
            }
        }
        return null;
    }

    /** The title of the given tab (the tab strip draws its titles itself, in the order of the activity's titles). */
    static View tab(GoodsHomeActivity home, String title) {
        List<View> titles = new java.util.ArrayList<>();
        collect(home.findViewById(R.id.magic_indicator), titles);
        return titles.get(java.util.Arrays.asList(home.tabTitles).indexOf(title));
    }

    private static void collect(View v, List<View> out) {
        if (v instanceof cn.garlania.com.supporfragment.tablayout.buildins.commonnavigator.titles.ClipPagerTitleView) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
