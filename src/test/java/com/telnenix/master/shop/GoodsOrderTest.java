/*
 * Drives the goods detail, pay and order-list screens against the in-process server's store,
 * checking both the rendered text and the rows of its "orders" table. The first test follows one
 * purchase: detail page, a pay page that posts the order, then the order list showing the order
 * number the server assigned. The second seeds twelve orders, pages the list by dragging, cancels
 * an order from the second page and checks that a reload shows it exactly once, now cancelled.
 * Both tests poll with runUntil, because the screens and the server answer asynchronously. The two
 * private helpers walk the view tree depth-first and return the first match or null.
 */
package com.telnenix.master.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.telnenix.master.practise.SignedInTestBase;
import com.telnenix.master.R;
import com.telnenix.master.activity.course.order.OrderListActivity;
import com.telnenix.master.activity.purchase.GoodsHomeActivity;
import com.telnenix.master.activity.purchase.activity.PayGoodsNewActivity;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import server.Store;

/** Goods detail, then the pay page posts the order: the server keeps it unpaid and "my orders" lists it. */
public class GoodsOrderTest extends SignedInTestBase {

    @Test
    public void goodsDetailThenOrderIsStoredUnpaidAndListed() throws Exception {
        // Each test signs in with a different mobile number, so orders seeded or posted by one
        // test do not belong to the other test's user.
        signIn("13800000401");
        // The goods id is a string; the same "202" reappears in the pay page's goods_info JSON and
        // in the orders seeded below.
        Intent detail = new Intent(RuntimeEnvironment.getApplication(), GoodsHomeActivity.class).putExtra("goods_id", "202");
        Activity home = launch(GoodsHomeActivity.class, detail);
        // Polls for up to 5000 ms, laying the decor view out on each poll before its text is read,
        // until the loaded goods title appears.
        assertTrue(runUntil(5000, () -> {
            layOut(home.getWindow().getDecorView());
            return text(home.getWindow().getDecorView()).contains("冲刺模拟卷（电子版）");
        }));
        // The price is only checked after the title has arrived, so it needs no wait of its own.
        assertTrue(text(home.getWindow().getDecorView()).contains("19.90"));

        // These are the extras the pay page is started with: a one-item goods_info JSON array, a
        // total equal to the detail price, and an empty address id and message.
        Intent pay = new Intent(RuntimeEnvironment.getApplication(), PayGoodsNewActivity.class)
                .putExtra("goods_info", "[{\"goods_id\":\"202\"}]").putExtra("total_amount", "19.90")
                .putExtra("user_address_id", "").putExtra("message", "");
        Activity payPage = launch(PayGoodsNewActivity.class, pay);
        // Clicking R.id.r3 makes the page post the order; nothing is stored before this click.
        payPage.findViewById(R.id.r3).performClick();
        // The table is read once and then polled, so the wait below relies on this list reflecting
        // rows the server adds later.
        List<Map<String, Object>> orders = server.store.table("orders");
        assertTrue(runUntil(5000, () -> orders.size() == 1));
        // Right after posting, the order is stored as "unpaid", with the total kept as the same
        // string that was sent.
        assertEquals("unpaid", orders.get(0).get("status"));
        assertEquals("19.90", orders.get(0).get("total_amount"));
        payAnswered(payPage);

        // The order list is opened with no intent extras, so it shows the signed-in user's orders.
        Activity list = launch(OrderListActivity.class, null);
        // The order number is assigned by the server, so it is read back from the stored row and
        // then looked for on screen as "订单号：" followed by that number.
        String no = (String) orders.get(0).get("order_no");
        assertTrue(runUntil(5000, () -> {
            layOut(list.getWindow().getDecorView());
            return text(list.getWindow().getDecorView()).contains("订单号：" + no);
        }));
    }

    @Test
    public void anOrderCancelledAfterTheSecondPageIsLoadedLeavesEachOrderListedOnce() throws Exception {
        // The returned user map supplies the user_id that ties each seeded order to this user.
        Map<String, Object> me = signIn("13800000402");
        // Twelve orders, S900101 to S900112 (k = 2 gives "S900" + 102 = S900102), are seeded: one
        // more than a page of ten, so the second page holds two.
        for (int k = 1; k <= 12; k++) {
            server.store.insert("orders", Store.m("user_id", me.get("user_id"), "order_no", "S900" + (100 + k), "kind", "goods", "obj_id", "202",
                    "goods", List.of(Store.m("goods_id", "202", "goods_name", "冲刺模拟卷（电子版）", "goods_thumbnail", "", "quantity", 1, "price", "19.90")),
                    "total_amount", "19.90", "express_fee", "0.00", "address", null, "leave_message", "", "pay_type", "alipay",
                    "status", "unpaid", "created_at", Store.now(), "created_ts", Store.ts()));
        }
        // shownList picks out the visible order ListView, skipping hidden copies elsewhere in the
        // tree.
        Activity page = launch(OrderListActivity.class, null);
        ListView list = shownList(page.getWindow().getDecorView());
        // The first page holds ten rows; the wait also covers the adapter not yet being set.
        assertTrue(runUntil(5000, () -> list.getAdapter() != null && list.getAdapter().getCount() == 10));
        // Pushing up at the end of the list loads the second page, the two oldest orders.
        for (int i = 0; i < 12 && list.getAdapter().getCount() != 12; i++) {
            // A negative distance drags the content upward. At most twelve drags are made, so a
            // second page that never arrives fails the count assertion instead of looping forever.
            drag(list, -list.getHeight() / 2f);
        }
        assertEquals(12, list.getAdapter().getCount());
        // Only the ListView's current children are searched, so this relies on the dragging having
        // brought S900102's row on screen.
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i)).contains("订单号：S900102")) row = list.getChildAt(i);
        }
        // withText needs the exact trimmed label. The loop below then climbs to the nearest
        // ancestor that has a click listener, since the label itself may not take taps.
        View cancel = withText(row, "取消订单");
        while (!cancel.hasOnClickListeners()) cancel = (View) cancel.getParent();
        cancel.performClick();
        // Store.find returns the first row that matches, here the order whose number is S900102.
        assertTrue(runUntil(5000, () -> "cancelled".equals(Store.find(server.store.table("orders"), o -> "S900102".equals(o.get("order_no"))).get("status"))));
        // The list starts again from its first page, and the second page then shows the order cancelled.
        assertTrue(runUntil(5000, () -> list.getAdapter().getCount() == 10));
        // The same bounded drag loop as above reloads the second page after the list has
        // restarted.
        for (int i = 0; i < 12 && list.getAdapter().getCount() != 12; i++) {
            drag(list, -list.getHeight() / 2f);
        }
        assertEquals(12, list.getAdapter().getCount());
        String shown = text(list);
        // Splitting with limit -1 keeps trailing empty pieces, so pieces minus one counts every
        // occurrence, even one at the very end. For example, "a订单号：S900102" splits into 2 pieces,
        // giving 1.
        assertEquals(1, shown.split("订单号：S900102", -1).length - 1);
        // Searching from the first occurrence of the order number requires the 已取消 mark after that
        // number; the shown text doubles as the failure message.
        assertTrue(shown, shown.contains("订单号：S900102") && shown.substring(shown.indexOf("订单号：S900102")).contains("已取消"));
    }

    /**
     * Subtrees that are not VISIBLE are skipped whole. A ListView must have the id recyclelist, be
     * shown and have a width above zero.
     */
    private static ListView shownList(View v) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof ListView && v.getId() == R.id.recyclelist && v.isShown() && v.getWidth() > 0) return (ListView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView hit = shownList(((ViewGroup) v).getChildAt(i));
                if (hit != null) return hit;
            }
        }
        return null;
    }

    private static View withText(View v, String s) {
        // Text must match the whole trimmed label exactly; a TextView that only contains it does
        // not count.
        if (v instanceof TextView && ((TextView) v).getText().toString().trim().equals(s)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View hit = withText(((ViewGroup) v).getChildAt(i), s);
                if (hit != null) return hit;
            }
        }
        return null;
    }
}
