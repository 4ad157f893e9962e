/*
 * Robolectric tests drive the app's order screens against the test server's in-memory store.
 * meTabAfterAnOrder signs a user in, saves a default address and pays for goods 201 through the
 * payment screen. It waits until the order row exists, then opens the main screen's fifth tab. It
 * also writes the static uid that order() filters by, so each test must call it before order().
 * page() and tabs() find the orders screen's visible list and tab titles, and the tests locate an
 * order's row by the exact text of its number label.
 */
package com.telnenix.master.course;

import static com.telnenix.master.course.CoursesTest.labelled;
import static com.telnenix.master.course.CoursesTest.ofClass;
import static com.telnenix.master.course.CoursesTest.row;
import static com.telnenix.master.course.CoursesTest.shown;
import static com.telnenix.master.course.CoursesTest.tap;
import static com.telnenix.master.course.CoursesTest.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.telnenix.master.R;
import com.telnenix.master.activity.MainActivity;
import com.telnenix.master.activity.purchase.activity.GouMaiXiangQingActivity;
import com.telnenix.master.activity.purchase.activity.MyCustomerServiceActivity;
import com.telnenix.master.activity.purchase.activity.PayGoodsNewActivity;
import com.telnenix.master.activity.purchase.activity.XiaoHongShuReplyActivity;
import com.telnenix.master.activity.purchase.activity.ZhangDanXiangQingActivity;
import com.telnenix.master.practise.SignedInTestBase;
import com.telnenix.master.utils.AppConstants;
import com.telnenix.master.utils.PrefsUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import server.Store;

/** My orders from the "me" tab, each tab's list, an order's detail with the seller's service, and a delivered order reviewed. */
@Config(qualifiers = "w360dp-h780dp")
public class MyOrdersTest extends SignedInTestBase {

    /** A signed-in user with a saved address who ordered the handbook (left unpaid), on the main screen's "me" tab. */
    private static MainActivity meTabAfterAnOrder(String mobile) throws InterruptedException {
        // uid is static and shared by every test, so each call to this helper repoints order() at
        // the newly signed-in user.
        uid = Store.i(signIn(mobile).get("user_id"));
        Context app = RuntimeEnvironment.getApplication();
        // Preferences are written before any screen launches, so the screens read these values
        // when they are created.
        PrefsUtil.put(app, AppConstants.targetMajorId, "1");
        PrefsUtil.put(app, AppConstants.loginClear, true);
        // The address is stored as the default, and its generated id is passed as user_address_id
        // below; the orders list later shows its region text.
        Map<String, Object> home = server.store.insert("addresses", Store.m("user_id", uid, "is_default", 1, "name", "李四", "mobile", "13900002222",
                "province", "11", "city", "1101", "county", "110101", "street", "旧街2号", "postcode", "100000"));
        // goods_info is a JSON array with the one goods id, and the amount travels as a string.
        Intent pay = new Intent(app, PayGoodsNewActivity.class).putExtra("goods_info", "[{\"goods_id\":\"201\"}]").putExtra("total_amount", "45.80")
                .putExtra("user_address_id", "" + home.get("id")).putExtra("message", "");
        Activity payPage = launch(PayGoodsNewActivity.class, pay);
        // The wait returns once the store holds a row for uid, or fails after 5000 ms.
        payPage.findViewById(R.id.r3).performClick();
        assertTrue(runUntil(5000, () -> order() != null));
        payAnswered(payPage);
        MainActivity main = launch(MainActivity.class, new Intent(app, MainActivity.class).putExtra("onClick", false));
        run(500);
        // home_tab5_nav is the fifth bottom tab; a click selects it, and the one-second run lets
        // it lay out.
        view(main, "home_tab5_nav").performClick();
        run(1000);
        return main;
    }

    private static int uid;

    /** The user's stored order. */
    private static Map<String, Object> order() {
        // Comparing through Store.i matches the id whether it is stored as a number or a string;
        // the result is null until the order is saved, which the helper's wait polls on.
        return Store.find(server.store.table("orders"), o -> Store.i(o.get("user_id")) == uid);
    }

    /** The list of the orders screen's selected page (the pager keeps the other pages laid out beside it). */
    private static View page(Activity orders) {
        // Every page's ListView stays attached to the pager, so the visible one has to be picked
        // by position.
        androidx.viewpager.widget.ViewPager pager = (androidx.viewpager.widget.ViewPager) view(orders, "viewpager");
        List<View> lists = new ArrayList<>();
        ofClass(pager, android.widget.ListView.class, lists);
        for (View l : lists) {
            int[] at = new int[2];
            l.getLocationInWindow(at);
            // A page's window x plus the pager's scroll equals its offset in the pager's content,
            // item × width, when the pager starts at the window's left edge; for example, with a
            // 1080 px width and item 2 selected, the list at x 0 under a scroll of 2160 matches.
            // Returns null while no list lines up, such as during a scroll.
            if (at[0] + pager.getScrollX() == pager.getCurrentItem() * pager.getWidth()) return l;
        }
        return null;
    }

    /** The orders screen's tab titles, in their order. */
    private static List<View> tabs(Activity orders) {
        List<View> tabs = new ArrayList<>();
        ofClass(view(orders, "magic_indicator"), cn.garlania.com.supporfragment.tablayout.buildins.commonnavigator.titles.ClipPagerTitleView.class, tabs);
        return tabs;
    }

    @Test
    public void ordersListedOnEachTabAndTheSellersServiceReachedFromAnOrdersDetail() throws Exception {
        MainActivity main = meTabAfterAnOrder("13800001611");
        // row() compares this exact text, prefix included, with the tv_dingdanhao label of each
        // row.
        String no = "订单号：" + order().get("order_no");
        tap(view(main, "tv_my_order"));
        Activity orders = next(main, GouMaiXiangQingActivity.class);
        List<View> tabs = tabs(orders);
        assertEquals(5, tabs.size());
        // The order is expected on the first two tabs only.
        boolean[] listed = {true, true, false, false, false};
        for (int t = 0; t < 5; t++) {
            tap(tabs.get(t));
            int k = t;
            // The wait covers the tab's load, and the check after another 500 ms makes sure a late
            // load does not change the answer.
            assertTrue("tab " + t, runUntil(5000, () -> (row(page(orders), R.id.tv_dingdanhao, no) != null) == listed[k]));
            run(500);
            assertEquals("tab " + t, listed[t], row(page(orders), R.id.tv_dingdanhao, no) != null);
        }
        // Loading all five tabs must not have raised the load-failure toast.
        assertFalse(ShadowToast.showedToast("数据加载失败"));

        tap(tabs.get(0));
        run(500);
        View order = row(page(orders), R.id.tv_dingdanhao, no);
        // A non-zero height proves the row was laid out and not merely inflated.
        assertTrue(order.getHeight() > 0 && shown(orders).contains("北川省北川市东城区"));
        android.widget.ListView list = (android.widget.ListView) page(orders);
        // The number label sits two levels below the list's child view, and that child's index is
        // passed as the clicked position.
        View line = (View) order.getParent().getParent();
        list.performItemClick(line, list.indexOfChild(line), 0);
        Activity detail = next(orders, ZhangDanXiangQingActivity.class);
        assertTrue(runUntil(5000, () -> shown(detail).contains("政治核心考点手册")));
        assertTrue(shown(detail).contains("待付款"));
        Thread.sleep(900);
        tap(labelled(detail.getWindow().getDecorView(), "联系客服"));
        Activity service = next(detail, MyCustomerServiceActivity.class);
        // Each entry's label and number are expected as two lines of one shown text.
        assertTrue(shown(service).contains("售后客服\n800012345"));
        assertTrue(shown(service).contains("读者交流群\n612345678"));
        // A tap on the number's parent copies it, checked through the clipboard's first item and
        // the toast.
        tap((View) labelled(service.getWindow().getDecorView(), "800012345").getParent());
        ClipboardManager clip = (ClipboardManager) service.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("800012345", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("qq号已经复制", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDeliveredOrderIsReviewedFromItsRowAndTheReviewIsShown() throws Exception {
        MainActivity main = meTabAfterAnOrder("13800001612");
        Map<String, Object> stored = order();
        // The order is marked paid in the store before the orders screen loads it.
        stored.put("status", "paid");
        String no = "订单号：" + stored.get("order_no");
        tap(view(main, "tv_my_order"));
        Activity orders = next(main, GouMaiXiangQingActivity.class);
        // Index 3 is the fourth tab, where the paid order is expected to appear.
        tap(tabs(orders).get(3));
        assertTrue(runUntil(5000, () -> row(page(orders), R.id.tv_dingdanhao, no) != null));
        run(500);
        View order = (View) row(page(orders), R.id.tv_dingdanhao, no).getParent().getParent();
        tap(labelled(order, "评价"));
        Activity reply = next(orders, XiaoHongShuReplyActivity.class);
        assertTrue(shown(reply).contains("订单编号：" + stored.get("order_no")));
        ((TextView) view(reply, "edit_content")).setText("印刷清楚，考点齐全");
        // A photo from the gallery: the picker hands back a PNG the test draws, as its compressed copy.
        androidx.recyclerview.widget.RecyclerView grid = (androidx.recyclerview.widget.RecyclerView) view(reply, "recycle");
        // The first cell's fiv view starts the picker for a result, which is answered below with
        // the test's own file.
        tap(grid.getChildAt(0).findViewById(R.id.fiv));
        java.io.File photo = java.io.File.createTempFile("review", ".png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            // A 120×90 image filled with one colour; PNG is lossless, so the quality argument of
            // 100 has no effect.
            android.graphics.Bitmap picture = android.graphics.Bitmap.createBitmap(120, 90, android.graphics.Bitmap.Config.ARGB_8888);
            picture.eraseColor(0xFF3F7FBF);
            picture.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        com.luck.picture.lib.entity.LocalMedia media = new com.luck.picture.lib.entity.LocalMedia();
        media.setPath(photo.getPath());
        media.setMimeType("image/png");
        media.setCompressed(true);
        // The compressed path points at the same file, so the file the screen takes from the
        // result is this PNG.
        media.setCompressPath(photo.getPath());
        // The picker intent the screen started is taken from the shadow and answered with
        // RESULT_OK and the one picked item.
        org.robolectric.Shadows.shadowOf(reply).receiveResult(org.robolectric.Shadows.shadowOf(reply).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                com.luck.picture.lib.PictureSelector.putIntentResult(new ArrayList<>(java.util.Collections.singletonList(media))));
        // Two cells means the picked photo has been added to the grid.
        assertTrue(runUntil(5000, () -> grid.getAdapter().getItemCount() == 2));
        android.widget.RatingBar stars = (android.widget.RatingBar) view(reply, "lowerRatingBar");
        // x lies 70% of the way across the bar's padded track; with five stars and whole-star
        // steps, 0.7 × 5 = 3.5 rounds to the asserted 4.
        float x = stars.getPaddingLeft() + (stars.getWidth() - stars.getPaddingLeft() - stars.getPaddingRight()) * 0.7f;
        long t0 = android.os.SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart and vertically centred, make one tap.
        stars.dispatchTouchEvent(android.view.MotionEvent.obtain(t0, t0, android.view.MotionEvent.ACTION_DOWN, x, stars.getHeight() / 2f, 0));
        stars.dispatchTouchEvent(android.view.MotionEvent.obtain(t0, t0 + 50, android.view.MotionEvent.ACTION_UP, x, stars.getHeight() / 2f, 0));
        assertEquals(4f, stars.getRating(), 0f);
        tap(view(reply, "tv_actionbar_right"));
        assertTrue(runUntil(5000, reply::isFinishing));
        // The test reads the first stored review as the one just made.
        Map<String, Object> review = server.store.table("reviews").get(0);
        assertEquals("印刷清楚，考点齐全", review.get("content"));
        assertEquals(4, Store.i(review.get("grade")));
        assertEquals(stored.get("order_no"), review.get("order_no"));
        List<?> images = (List<?>) review.get("images");
        assertEquals(1, images.size());
        // The image must be a .png URL on the local test server, on any port.
        assertTrue("" + images, images.get(0).toString().matches("http://127\\.0\\.0\\.1:\\d+/\\S+\\.png"));

        // The row, reloaded, offers no second review.
        assertTrue(runUntil(5000, () -> {
            View again = row(page(orders), R.id.tv_dingdanhao, no);
            return again != null && labelled((View) again.getParent().getParent(), "评价") == null;
        }));
        assertNotNull(labelled((View) row(page(orders), R.id.tv_dingdanhao, no).getParent().getParent(), "在线客服"));
        // The handbook's detail (its row in the shop opens it with its id) lists the review under 评价.
        com.telnenix.master.activity.purchase.GoodsHomeActivity home = launch(com.telnenix.master.activity.purchase.GoodsHomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), com.telnenix.master.activity.purchase.GoodsHomeActivity.class).putExtra("goods_id", "201"));
        List<View> titles = new ArrayList<>();
        ofClass(view(home, "magic_indicator"), cn.garlania.com.supporfragment.tablayout.buildins.commonnavigator.titles.ClipPagerTitleView.class, titles);
        Thread.sleep(900);
        // The tab is chosen by the position of "评价" in home.tabTitles, which matches the order of
        // the title views.
        tap(titles.get(java.util.Arrays.asList(home.tabTitles).indexOf("评价")));
        assertTrue(runUntil(5000, () -> shown(home).contains("印刷清楚，考点齐全")));
    }
}
