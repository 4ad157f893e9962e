package com.telnenix.master.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.telnenix.master.practise.SignedInTestBase;
import com.telnenix.master.R;
import com.telnenix.master.activity.course.order.OrderListActivity;
import com.telnenix.master.activity.purchase.GoodsHomeActivity;
import com.telnenix.master.activity.purchase.activity.PayGoodsNewActivity;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Goods detail, then the pay page posts the order: the server keeps it unpaid and "my orders" lists it. */
public class GoodsOrderTest extends SignedInTestBase {

    @Test
    public void goodsDetailThenOrderIsStoredUnpaidAndListed() throws Exception {
        signIn("13800000401");
        Intent detail = new Intent(RuntimeEnvironment.getApplication(), GoodsHomeActivity.class).putExtra("goods_id", "202");
        Activity home = launch(GoodsHomeActivity.class, detail);
        assertTrue(runUntil(5000, () -> {
            layOut(home.getWindow().getDecorView());
            return text(home.getWindow().getDecorView()).contains("冲刺模拟卷（电子版）");
        }));
        assertTrue(text(home.getWindow().getDecorView()).contains("19.90"));

        Intent pay = new Intent(RuntimeEnvironment.getApplication(), PayGoodsNewActivity.class)
                .putExtra("goods_info", "[{\"goods_id\":\"202\"}]").putExtra("total_amount", "19.90")
                .putExtra("user_address_id", "").putExtra("message", "");
        Activity payPage = launch(PayGoodsNewActivity.class, pay);
        payPage.findViewById(R.id.r3).performClick();
        List<Map<String, Object>> orders = server.store.table("orders");
        assertTrue(runUntil(5000, () -> orders.size() == 1));
        assertEquals("unpaid", orders.get(0).get("status"));
        assertEquals("19.90", orders.get(0).get("total_amount"));
        payAnswered(payPage);

        Activity list = launch(OrderListActivity.class, null);
        String no = (String) orders.get(0).get("order_no");
        assertTrue(runUntil(5000, () -> {
            layOut(list.getWindow().getDecorView());
            return text(list.getWindow().getDecorView()).contains("订单号：" + no);
        }));
    }
}
