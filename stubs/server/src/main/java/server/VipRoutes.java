// Stand-in for the app's backend: the member centre (plans priced from the catalogue, membership from paid plan orders) and its popup.
package server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static server.Store.filter;
import static server.Store.i;
import static server.Store.m;
import static server.Store.s;

final class VipRoutes {
    private static final String API = "/index.php/api/vip/";

    private VipRoutes() {
    }

    static void register(StubServer srv) {
        Store st = srv.store;
        srv.on("GET", API + "center", r -> {
            Map<String, Object> me = r.user();
            @SuppressWarnings("unchecked")
            Map<String, Object> vip = (Map<String, Object>) st.seed.get("vip");
            List<Map<String, Object>> plans = plans(st);
            BigDecimal monthly = null;
            for (Map<String, Object> g : plans) {
                BigDecimal perMonth = new BigDecimal(s(g.get("price"))).divide(BigDecimal.valueOf(i(g.get("vip_months"))), 2, RoundingMode.HALF_UP);
                monthly = monthly == null || perMonth.compareTo(monthly) > 0 ? perMonth : monthly;
            }
            BigDecimal cheapest = null;
            for (Map<String, Object> g : plans) {
                BigDecimal perMonth = new BigDecimal(s(g.get("price"))).divide(BigDecimal.valueOf(i(g.get("vip_months"))), 2, RoundingMode.HALF_UP);
                cheapest = cheapest == null || perMonth.compareTo(cheapest) < 0 ? perMonth : cheapest;
            }
            List<Map<String, Object>> goods = new ArrayList<>();
            for (Map<String, Object> g : plans) {
                BigDecimal price = new BigDecimal(s(g.get("price")));
                BigDecimal perMonth = price.divide(BigDecimal.valueOf(i(g.get("vip_months"))), 2, RoundingMode.HALF_UP);
                BigDecimal saving = monthly.multiply(BigDecimal.valueOf(i(g.get("vip_months")))).subtract(price);
                goods.add(m("goods_id", s(g.get("goods_id")), "goods_name", g.get("goods_name"), "price", s(g.get("price")),
                        "cent_price", s(price.movePointRight(2).intValue()), "per_month", "\u00a5" + perMonth.toPlainString() + "/月",
                        "saving", saving.signum() > 0 ? "省\u00a5" + saving.setScale(2, RoundingMode.HALF_UP).toPlainString() : "",
                        "show_icon", plans.size() > 1 && perMonth.compareTo(cheapest) == 0 ? "1" : "0", "type", 0));
            }
            long until = vipUntil(st, i(me.get("user_id")));
            return m("is_vip", until > Store.ts() ? 1 : 0,
                    "vip_deadLine", until > Store.ts() ? "会员有效期至" + new SimpleDateFormat("yyyy-MM-dd").format(new Date(until * 1000)) : "",
                    "page_title", vip.get("page_title"), "goods", goods, "privilege", vip.get("privilege"), "cs", ShopRoutes.cs(st));
        });
        srv.on("GET", API + "popup", r -> {
            Map<String, Object> me = r.userOrNull();
            @SuppressWarnings("unchecked")
            Map<String, Object> vip = (Map<String, Object>) st.seed.get("vip");
            boolean member = me != null && vipUntil(st, i(me.get("user_id"))) > Store.ts();
            return m("url", member ? "" : vip.get("popup"));
        });
    }

    private static List<Map<String, Object>> plans(Store st) {
        return filter(st.seed("goods"), g -> i(g.get("vip_months")) > 0);
    }

    /** End of membership (seconds): each paid plan order adds its months (30 days each) from its payment or the running end. */
    static long vipUntil(Store st, int uid) {
        long until = 0;
        for (Map<String, Object> o : filter(st.table("orders"), x -> i(x.get("user_id")) == uid && "paid".equals(x.get("status")))) {
            for (Object line : (List<?>) o.get("goods")) {
                Map<String, Object> g = Store.find(plans(st), p -> s(p.get("goods_id")).equals(s(((Map<?, ?>) line).get("goods_id"))));
                if (g != null) {
                    long from = Math.max(until, i(o.getOrDefault("paid_ts", o.get("created_ts"))));
                    until = from + (long) i(g.get("vip_months")) * 30 * 24 * 3600 * Math.max(1, i(((Map<?, ?>) line).get("quantity")));
                }
            }
        }
        return until;
    }
}
