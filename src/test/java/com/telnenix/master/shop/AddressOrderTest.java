package com.telnenix.master.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.telnenix.master.R;
import com.telnenix.master.activity.course.order.OrderListActivity;
import com.telnenix.master.activity.purchase.activity.PayGoodsNewActivity;
import com.telnenix.master.activity.purchase.activity.ShopAreaActivity;
import com.telnenix.master.activity.purchase.activity.TianjiashouhuodizhiActivity;
import com.telnenix.master.activity.purchase.beans.ShowAddressBean;
import com.telnenix.master.practise.SignedInTestBase;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Buying: an address made on the app's address screen, then a shipped goods order that carries it and stays unpaid. */
public class AddressOrderTest extends SignedInTestBase {

    /** Taps the row of a list that shows the given text, as a finger on the row would. */
    private static void tapRow(android.app.Activity a, String text) throws InterruptedException {
        android.widget.ListView list = a.findViewById(R.id.listview);
        assertTrue(text, runUntil(5000, () -> text(list).contains(text)));
        for (int k = 0; k < list.getChildCount(); k++) {
            android.view.View row = list.getChildAt(k);
            if (text(row).trim().equals(text)) {
                assertTrue(row.isShown() && row.getHeight() > 0);
                list.performItemClick(row, list.getFirstVisiblePosition() + k, list.getItemIdAtPosition(list.getFirstVisiblePosition() + k));
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /**
     * Hands the result of the screen started for a result back to the screen that started it, with its request code, as the
     * system would (Robolectric's receiveResult tells the area levels apart by their intents, which differ only in extras).
     */
    private static void handBack(Activity parent, org.robolectric.shadows.ShadowActivity.IntentForResult request, Activity child) {
        assertTrue(child.isFinishing());
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(Activity.class, parent, "onActivityResult",
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(int.class, request.requestCode),
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(int.class, Activity.RESULT_OK),
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(Intent.class, org.robolectric.Shadows.shadowOf(child).getResultIntent()));
    }

    @Test
    public void addressMadeOnItsScreenThenAShippedGoodsOrderCarriesItAndStaysUnpaid() throws Exception {
        Map<String, Object> me = signIn("13800000402");
        // Nothing in the app opens the address form for a new address; it is started as its callers start it, with an empty address.
        Intent form = new Intent(RuntimeEnvironment.getApplication(), TianjiashouhuodizhiActivity.class)
                .putExtra("dataBean", new com.google.gson.Gson().fromJson("{\"addr_id\":\"\"}", ShowAddressBean.DataBean.class));
        Activity address = launch(TianjiashouhuodizhiActivity.class, form);
        ((EditText) address.findViewById(R.id.tv_shouhuoren)).setText("张三");
        ((EditText) address.findViewById(R.id.tv_phone)).setText("13812345678");
        ((EditText) address.findViewById(R.id.tt2)).setText("学院路1号");
        ((EditText) address.findViewById(R.id.tv_youxiangbainhao)).setText("100083");
        address.findViewById(R.id.r3).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult r1 = org.robolectric.Shadows.shadowOf(address).getNextStartedActivityForResult();
        Activity provinces = next(address, ShopAreaActivity.class);
        tapRow(provinces, "北川省");
        org.robolectric.shadows.ShadowActivity.IntentForResult r2 = org.robolectric.Shadows.shadowOf(provinces).getNextStartedActivityForResult();
        Activity cities = next(provinces, ShopAreaActivity.class);
        tapRow(cities, "北川市");
        org.robolectric.shadows.ShadowActivity.IntentForResult r3 = org.robolectric.Shadows.shadowOf(cities).getNextStartedActivityForResult();
        Activity counties = next(cities, ShopAreaActivity.class);
        tapRow(counties, "东城区");
        handBack(cities, r3, counties);
        handBack(provinces, r2, cities);
        handBack(address, r1, provinces);
        assertEquals("北川省 北川市 东城区", ((TextView) address.findViewById(R.id.t2)).getText().toString());
        Thread.sleep(900); // a person's pause: the form drops taps that follow the last one too fast
        address.findViewById(R.id.tv_baocun).performClick();
        List<Map<String, Object>> addresses = server.store.table("addresses");
        assertTrue("" + org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), runUntil(5000, () -> addresses.size() == 1));
        Map<String, Object> made = addresses.get(0);
        assertEquals(me.get("user_id"), made.get("user_id"));
        assertEquals("张三", made.get("name"));
        assertEquals("110101", made.get("county"));
        assertTrue(runUntil(3000, address::isFinishing));

        // The handbook ships: the order carries the address and the postage, and waits unpaid.
        Intent pay = new Intent(RuntimeEnvironment.getApplication(), PayGoodsNewActivity.class)
                .putExtra("goods_info", "[{\"goods_id\":\"201\"}]").putExtra("total_amount", "4580")
                .putExtra("user_address_id", "" + made.get("id")).putExtra("message", "");
        Activity payPage = launch(PayGoodsNewActivity.class, pay);
        payPage.findViewById(R.id.r3).performClick();
        List<Map<String, Object>> orders = server.store.table("orders");
        assertTrue(runUntil(5000, () -> orders.stream().anyMatch(o -> me.get("user_id").equals(o.get("user_id")))));
        Map<String, Object> order = orders.stream().filter(o -> me.get("user_id").equals(o.get("user_id"))).findFirst().get();
        assertEquals("unpaid", order.get("status"));
        assertEquals("45.80", order.get("total_amount"));
        assertEquals("张三", ((Map<?, ?>) order.get("address")).get("name"));
        payAnswered(payPage);

        Activity list = launch(OrderListActivity.class, null);
        assertTrue(runUntil(5000, () -> {
            layOut(list.getWindow().getDecorView());
            return text(list.getWindow().getDecorView()).contains("订单号：" + order.get("order_no"));
        }));
        assertTrue(text(list.getWindow().getDecorView()), text(list.getWindow().getDecorView()).contains("北川省北川市东城区"));
    }
}
