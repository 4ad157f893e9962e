// Stand-in for the app's backend: shop labels and goods, addresses, fees and orders; an order is paid only by a recorded payment, which no route here makes.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static server.Store.filter;
import static server.Store.find;
import static server.Store.i;
import static server.Store.m;
import static server.Store.s;

final class ShopRoutes {
    private static final String API = "/index.php/api/shop/";

    private ShopRoutes() {
    }

    static void register(StubServer srv) {
        Store st = srv.store;
        srv.on(API + "labels", r -> {
            String theme = r.has("id") && st.byId("themes", r.str("id")) != null ? r.str("id") : CircleRoutes.theme(st, r, "shop_theme");
            List<Map<String, Object>> out = new ArrayList<>();
            // Label 0 ("全部") is the one the app starts selected: it lists every label's goods.
            out.add(m("label_id", 0, "label_name", "全部", "isSelected", 0));
            for (Map<String, Object> l : filter(st.seed("shop_labels"), x -> s(x.get("theme_id")).equals(theme))) {
                out.add(m("label_id", l.get("label_id"), "label_name", l.get("label_name"), "isSelected", 0));
            }
            return out;
        });
        srv.on(API + "goodsList", r -> {
            String theme = CircleRoutes.theme(st, r, "shop_theme");
            String label = r.str("label_id");
            List<Map<String, Object>> rows = filter(st.seed("goods"), g -> s(g.get("theme_id")).equals(theme)
                    && (label.isEmpty() || "0".equals(label) || ((List<?>) g.get("label_ids")).stream().anyMatch(x -> s(x).equals(label))));
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> g : rows) {
                out.add(goodsItem(st, g));
            }
            sort(out, r.str("sort"));
            return Store.page(out, r.page(), 20);
        });
        srv.on(API + "goods", r -> {
            Map<String, Object> g = goods(st, r.need("goods_id", "缺少商品"));
            Map<String, Object> me = r.userOrNull();
            Map<String, Object> v = goodsItem(st, g);
            v.put("description", g.get("description"));
            v.put("inventory", i(g.get("stock")) - sold(st, g.get("goods_id")));
            v.put("price_cent", s(cents(g.get("price"))));
            v.put("now_price", g.get("price"));
            v.put("original_price", g.get("price"));
            v.put("goods_img", s(g.get("video_img")).isEmpty() ? List.of(s(g.get("goods_thumbnail"))) : List.of(s(g.get("goods_thumbnail")), s(g.get("video_img"))));
            v.put("children", new ArrayList<>());
            v.put("label", ((List<?>) v.get("labels")).stream().map(l -> s(((Map<?, ?>) l).get("label_name"))).collect(java.util.stream.Collectors.toList()));
            v.put("goods_video", m("img", s(g.get("video_img")), "video", s(g.get("video"))));
            v.put("goods_detail_web", r.baseUrl() + "/web/goods.html?goods_id=" + g.get("goods_id"));
            v.put("user_address_exists", me != null && find(st.table("addresses"), a -> i(a.get("user_id")) == i(me.get("user_id"))) != null ? "1" : "0");
            return v;
        });
        srv.on(API + "goodeDetailWeb", r -> {
            Map<String, Object> g = goods(st, r.need("goods_id", "缺少商品"));
            return m("goods_id", g.get("goods_id"), "goods_name", g.get("goods_name"),
                    "web", r.baseUrl() + "/web/goods.html?goods_id=" + g.get("goods_id"));
        });
        srv.on(API + "area", r -> {
            List<Map<String, Object>> level = r.has("area_id") ? areaChildren(st.seed("shop_areas"), r.str("area_id")) : st.seed("shop_areas");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> a : level) {
                out.add(m("area_id", a.get("id"), "title", a.get("title")));
            }
            return out;
        });
        srv.on("GET", API + "userAddress", r -> {
            int uid = r.uid();
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> a : filter(st.table("addresses"), x -> i(x.get("user_id")) == uid)) {
                out.add(addressView(st, a));
            }
            return out;
        });
        srv.on("POST", API + "userAddress", r -> {
            int uid = r.uid();
            Map<String, Object> a;
            if (r.has("addr_id")) {
                a = st.rowById("addresses", r.str("addr_id"));
                if (a == null || i(a.get("user_id")) != uid) {
                    throw new ApiError(404, "地址不存在");
                }
            } else {
                a = st.insert("addresses", m("user_id", uid, "is_default",
                        find(st.table("addresses"), x -> i(x.get("user_id")) == uid) == null ? 1 : 0));
            }
            for (String k : new String[]{"name", "mobile", "province", "city", "county", "street", "postcode"}) {
                if (r.params.containsKey(k)) {
                    a.put(k, r.str(k));
                }
            }
            if (s(a.get("name")).isEmpty() || s(a.get("mobile")).isEmpty() || s(a.get("street")).isEmpty()) {
                st.table("addresses").remove(a);
                throw new ApiError(400, "请填写完整的收货信息");
            }
            return addressView(st, a);
        });
        srv.on("POST", API + "userDefaultAddress", r -> {
            int uid = r.uid();
            Map<String, Object> a = st.rowById("addresses", r.need("addr_id", "缺少地址"));
            if (a == null || i(a.get("user_id")) != uid) {
                throw new ApiError(404, "地址不存在");
            }
            for (Map<String, Object> x : filter(st.table("addresses"), y -> i(y.get("user_id")) == uid)) {
                x.put("is_default", x == a ? 1 : 0);
            }
            return addressView(st, a);
        });
        srv.on("GET", API + "userDefaultAddress", r -> {
            int uid = r.uid();
            Map<String, Object> a = find(st.table("addresses"), x -> i(x.get("user_id")) == uid && i(x.get("is_default")) == 1);
            if (a == null) {
                throw new ApiError(404, "还没有收货地址");
            }
            return addressView(st, a);
        });
        srv.on(API + "orderFee", r -> {
            r.user();
            // The app hands this total to its pay screens, which take it in fen.
            Map<String, Object> fee = fee(st, r);
            fee.put("total_amount", s(cents(fee.get("total_amount"))));
            return fee;
        });
        srv.on(API + "order", r -> {
            int uid = r.uid();
            Map<String, Object> fee = fee(st, r);
            Map<String, Object> addr = r.has("address") ? st.rowById("addresses", r.str("address")) : null;
            if (i(fee.get("needs_address")) == 1 && (addr == null || i(addr.get("user_id")) != uid)) {
                throw new ApiError(400, "请选择收货地址");
            }
            String no = "S" + Store.ts() + String.format("%04d", st.nextId("order_no"));
            @SuppressWarnings("unchecked")
            List<Map<String, Object>> lines = (List<Map<String, Object>>) fee.get("goods");
            Map<String, Object> first = lines.get(0);
            Map<String, Object> o = st.insert("orders", m("user_id", uid, "order_no", no, "kind", first.get("kind"), "obj_id", s(first.get("goods_id")),
                    "goods", lines, "total_amount", fee.get("total_amount"), "express_fee", fee.get("express_fee"),
                    "address", addr == null ? null : addressView(st, addr), "leave_message", r.str("leave_message"),
                    "pay_type", r.str("pay_type", "alipay"), "status", "unpaid", "created_at", Store.now(), "created_ts", Store.ts()));
            return m("order_no", no, "total_amount", o.get("total_amount"), "sign", sign(o), "status", o.get("status"));
        });
        srv.on(API + "orderInfo", r -> {
            int uid = r.uid();
            return orderDetail(st, order(st, uid, r.need("order_no", "缺少订单号")));
        });
        srv.on(API + "userOrders", r -> {
            int uid = r.uid();
            // Tab status: 1 all, 0 awaiting payment, 6 group forming, 30 completed, 7 cancelled.
            String status = r.str("status", "1");
            List<Map<String, Object>> rows = filter(st.table("orders"), o -> i(o.get("user_id")) == uid
                    && ("1".equals(status) || status.equals(s(statusCode(o)))));
            List<Map<String, Object>> out = new ArrayList<>();
            for (int k = rows.size() - 1; k >= 0; k--) {
                out.add(orderView(st, rows.get(k)));
            }
            return Store.page(out, r.page(), Math.max(1, r.num("size", 20)));
        });
        srv.on("POST", API + "cancelOrder", r -> {
            Map<String, Object> o = order(st, r.uid(), r.need("order_no", "缺少订单号"));
            if (statusCode(o) != 0) {
                throw new ApiError(400, "该订单不能取消");
            }
            o.put("status", "cancelled");
            o.put("cancel_time", Store.now());
            return new StubServer.Full(StubServer.envelope(200, "订单已取消", m("order_no", o.get("order_no"), "status", statusCode(o))));
        });
        srv.on("POST", API + "delOrder", r -> {
            Map<String, Object> o = order(st, r.uid(), r.need("order_no", "缺少订单号"));
            if (statusCode(o) != 7) {
                throw new ApiError(400, "只能删除已取消的订单");
            }
            st.table("orders").remove(o);
            return new StubServer.Full(StubServer.envelope(200, "订单已删除", m("order_no", o.get("order_no"))));
        });
        srv.on("POST", API + "payOrder", r -> {
            Map<String, Object> o = order(st, r.uid(), r.need("order_no", "缺少订单号"));
            if (!"alipay".equals(r.str("pay_type", "alipay"))) {
                throw new ApiError(400, "不支持的支付方式");
            }
            if (statusCode(o) != 0) {
                throw new ApiError(400, "该订单不是待付款状态");
            }
            o.put("pay_type", "alipay");
            return m("order_no", o.get("order_no"), "total_amount", o.get("total_amount"), "sign", sign(o), "status", statusCode(o));
        });
        srv.on("PUT", API + "shippingAddress", r -> {
            int uid = r.uid();
            Map<String, Object> o = order(st, uid, r.need("order_no", "缺少订单号"));
            if ("shipped".equals(o.get("status"))) {
                throw new ApiError(400, "订单已发货，不能修改地址");
            }
            Map<String, Object> a = m();
            for (String k : new String[]{"name", "mobile", "province", "city", "county", "street", "postcode"}) {
                a.put(k, r.str(k));
            }
            if (s(a.get("name")).isEmpty() || s(a.get("mobile")).isEmpty() || s(a.get("street")).isEmpty()) {
                throw new ApiError(400, "请填写完整的收货信息");
            }
            o.put("address", a);
            return orderView(st, o);
        });
    }

    /** Whether the user has a paid order for the given kind ("goods" or "course"; review module types 9 and 7 name them) and id. */
    static boolean paidFor(Store st, int uid, Object kind, Object objId) {
        String k = "9".equals(s(kind)) ? "goods" : "7".equals(s(kind)) ? "course" : s(kind);
        String o = s(objId);
        return uid > 0 && !o.isEmpty() && find(st.table("orders"), x -> i(x.get("user_id")) == uid && "paid".equals(x.get("status"))
                && (o.equals(s(x.get("obj_id"))) && k.equals(s(x.get("kind")))
                    || "goods".equals(k) && "goods".equals(x.get("kind")) && ((List<?>) x.getOrDefault("goods", List.of())).stream()
                        .anyMatch(g -> o.equals(s(((Map<?, ?>) g).get("goods_id")))))) != null;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> areaChildren(List<Map<String, Object>> areas, String id) {
        for (Map<String, Object> a : areas) {
            List<Map<String, Object>> children = a.get("children") == null ? new ArrayList<>() : (List<Map<String, Object>>) a.get("children");
            if (id.equals(s(a.get("id")))) {
                return children;
            }
            List<Map<String, Object>> found = areaChildren(children, id);
            if (!found.isEmpty()) {
                return found;
            }
        }
        return new ArrayList<>();
    }

    private static Map<String, Object> goods(Store st, String id) {
        Map<String, Object> g = find(st.seed("goods"), x -> s(x.get("goods_id")).equals(id));
        if (g == null) {
            throw new ApiError(404, "商品不存在");
        }
        return g;
    }

    /** A catalogue item by the id the app sends: goods first, else a course (the course screens price a course by its id). */
    private static Map<String, Object> priced(Store st, String id) {
        Map<String, Object> g = find(st.seed("goods"), x -> s(x.get("goods_id")).equals(id));
        if (g != null) {
            return g;
        }
        Map<String, Object> c = st.byId("courses", id);
        if (c == null) {
            throw new ApiError(404, "商品不存在");
        }
        return m("goods_id", c.get("id"), "goods_name", c.get("title"), "goods_thumbnail", c.get("goods_thumbnail"), "price", c.get("price"),
                "express_fee", "0.00", "kind", "course");
    }

    private static int sold(Store st, Object goodsId) {
        int n = 0;
        for (Map<String, Object> o : filter(st.table("orders"), x -> "paid".equals(x.get("status")))) {
            for (Object line : (List<?>) o.get("goods")) {
                Map<?, ?> l = (Map<?, ?>) line;
                if (s(l.get("goods_id")).equals(s(goodsId))) {
                    n += i(l.get("quantity"));
                }
            }
        }
        return n;
    }

    private static Map<String, Object> goodsItem(Store st, Map<String, Object> g) {
        List<Map<String, Object>> labels = new ArrayList<>();
        for (Object id : (List<?>) g.get("label_ids")) {
            Map<String, Object> l = find(st.seed("shop_labels"), x -> s(x.get("label_id")).equals(s(id)));
            if (l != null) {
                labels.add(m("label_name", l.get("label_name"), "background_color", l.get("background_color"), "font_color", l.get("font_color")));
            }
        }
        return m("goods_id", g.get("goods_id"), "goods_name", g.get("goods_name"), "goods_thumbnail", g.get("goods_thumbnail"),
                "price_range", g.get("price"), "sales_volume", s(sold(st, g.get("goods_id"))), "labels", labels,
                "good_comment_count", Store.count(st.table("reviews"), x -> "9".equals(x.get("module_type")) && s(x.get("obj_id")).equals(s(g.get("goods_id")))
                        && i(x.get("grade")) >= 4));
    }

    private static void sort(List<Map<String, Object>> out, String sortJson) {
        try {
            JsonObject o = JsonParser.parseString(sortJson).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                String dir = e.getValue().getAsString();
                if (dir.isEmpty()) {
                    continue;
                }
                String key = "sort_price".equals(e.getKey()) ? "price_range" : e.getKey();
                out.sort((a, b) -> ("asc".equalsIgnoreCase(dir) ? 1 : -1) * Double.compare(Store.d(a.get(key)), Store.d(b.get(key))));
            }
        } catch (RuntimeException e) {
            // no usable sort given: keep catalogue order
        }
    }

    private static int cents(Object price) {
        return new BigDecimal(s(price).isEmpty() ? "0" : s(price)).movePointRight(2).intValue();
    }

    private static String yuan(int cents) {
        return BigDecimal.valueOf(cents).movePointLeft(2).setScale(2, RoundingMode.UNNECESSARY).toPlainString();
    }

    /** Prices every line of goods_info from the catalogue (the client's prices are not trusted). */
    private static Map<String, Object> fee(Store st, Req r) {
        List<Map<String, Object>> lines = new ArrayList<>();
        int goodsCents = 0;
        int expressCents = 0;
        boolean physical = false;
        JsonElement info;
        try {
            info = JsonParser.parseString(r.need("goods_info", "请选择商品"));
        } catch (RuntimeException e) {
            throw new ApiError(400, "商品信息有误");
        }
        for (JsonElement e : info.isJsonArray() ? info.getAsJsonArray() : List.of(info)) {
            JsonObject o = e.getAsJsonObject();
            Map<String, Object> g = priced(st, o.get("goods_id").getAsString());
            int qty = o.has("quantity") && !o.get("quantity").isJsonNull() ? Math.max(1, i(o.get("quantity").getAsString())) : 1;
            int price = cents(g.get("price"));
            goodsCents += price * qty;
            expressCents = Math.max(expressCents, cents(g.get("express_fee")));
            physical |= cents(g.get("express_fee")) > 0;
            lines.add(m("goods_id", g.get("goods_id"), "goods_name", g.get("goods_name"), "goods_thumbnail", g.get("goods_thumbnail"),
                    "price", g.get("price"), "quantity", qty, "kind", g.getOrDefault("kind", "goods"), "unit_id", o.has("unit_id") && !o.get("unit_id").isJsonNull() ? o.get("unit_id").getAsString() : ""));
        }
        if (lines.isEmpty()) {
            throw new ApiError(400, "请选择商品");
        }
        return m("goods", lines, "goods_amount", yuan(goodsCents), "express_fee", yuan(expressCents),
                "total_amount", yuan(goodsCents + expressCents), "needs_address", physical ? 1 : 0);
    }

    private static Map<String, Object> order(Store st, int uid, String no) {
        Map<String, Object> o = find(st.table("orders"), x -> no.equals(x.get("order_no")) && i(x.get("user_id")) == uid);
        if (o == null) {
            throw new ApiError(404, "订单不存在");
        }
        return o;
    }

    /** The address's province, city and county, which the app sends as area ids, by their titles. */
    private static String areaStr(Store st, Map<?, ?> a) {
        StringBuilder out = new StringBuilder();
        for (String k : new String[]{"province", "city", "county"}) {
            String title = areaTitle(st.seed("shop_areas"), s(a.get(k)));
            out.append(title == null ? s(a.get(k)) : title);
        }
        return out.toString();
    }

    @SuppressWarnings("unchecked")
    private static String areaTitle(List<Map<String, Object>> areas, String id) {
        for (Map<String, Object> x : areas) {
            String t = id.equals(s(x.get("id"))) ? s(x.get("title"))
                    : x.get("children") == null ? null : areaTitle((List<Map<String, Object>>) x.get("children"), id);
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    private static Map<String, Object> addressView(Store st, Map<String, Object> a) {
        return m("addr_id", a.get("id"), "user_address_id", a.get("id"), "name", a.get("name"), "mobile", a.get("mobile"),
                "province", a.get("province"), "city", a.get("city"), "county", a.get("county"), "street", a.get("street"),
                "postcode", a.get("postcode"), "is_default", a.get("is_default"),
                "area_str", areaStr(st, a));
    }

    /** Seconds an unpaid order stays payable; after that it counts as cancelled. */
    private static final int PAY_SECONDS = 1800;

    /** The Alipay order string the app hands to the SDK; the order stays unpaid until a payment is recorded. */
    static String sign(Map<String, Object> o) {
        @SuppressWarnings("unchecked")
        List<Map<String, Object>> lines = (List<Map<String, Object>>) o.get("goods");
        return "app_id=stand-in&method=alipay.trade.app.pay&out_trade_no=" + o.get("order_no") + "&total_amount=" + o.get("total_amount")
                + "&subject=" + lines.get(0).get("goods_name");
    }

    /** 0 awaiting payment, 6 group forming, 30 completed, 7 cancelled (an unpaid order past its time is cancelled). */
    static int statusCode(Map<String, Object> o) {
        String status = s(o.get("status"));
        if ("unpaid".equals(status) && i(o.get("created_ts")) + PAY_SECONDS < Store.ts()) {
            o.put("status", "cancelled");
            o.put("cancel_time", Store.now());
            status = "cancelled";
        }
        if ("paid".equals(status)) {
            return "1".equals(s(o.get("order_category"))) && i(o.get("team_size")) > 0 ? 6 : 30;
        }
        return "cancelled".equals(status) ? 7 : 0;
    }

    /** The customer service contact orders and the member centre offer: the first seeded service account, in app chat. */
    static Map<String, Object> cs(Store st) {
        Map<String, Object> c = st.seed("customer_service").get(0);
        return m("type", "appChat", "appChat", m("user_uuid", c.get("user_uuid"), "nickname", c.get("nickname")));
    }

    private static Map<String, Object> button(String title, String type, String color) {
        return m("title", title, "type", type, "border_color", color, "word_color", color);
    }

    private static Map<String, Object> orderView(Store st, Map<String, Object> o) {
        @SuppressWarnings("unchecked")
        List<Map<String, Object>> lines = (List<Map<String, Object>>) o.get("goods");
        Map<String, Object> first = lines.get(0);
        @SuppressWarnings("unchecked")
        Map<String, Object> addr = (Map<String, Object>) o.get("address");
        int status = statusCode(o);
        int quantity = 0;
        for (Map<String, Object> l : lines) {
            quantity += i(l.get("quantity"));
        }
        List<Map<String, Object>> buttons = new ArrayList<>();
        if (status != 7 && !"shipped".equals(o.get("status")) && "goods".equals(o.get("kind")) && Store.d(o.get("express_fee")) > 0) {
            buttons.add(button("修改地址", "4", "#1e88e5"));
        }
        if (status == 0) {
            buttons.add(button("付款", "6", "#ef4d3f"));
            buttons.add(button("取消订单", "5", "#999999"));
        } else if (status == 7) {
            buttons.add(button("删除订单", "7", "#999999"));
        } else {
            buttons.add(button("在线客服", "1", "#999999"));
            if (status == 30 && "goods".equals(o.get("kind")) && find(st.table("reviews"), x -> s(o.get("order_no")).equals(x.get("order_no"))) == null) {
                buttons.add(button("评价", "3", "#ef4d3f"));
            }
        }
        String fee = s(o.get("express_fee"));
        return m("order_no", o.get("order_no"), "order_type", o.get("kind"), "order_category", s(o.getOrDefault("order_category", "0")),
                "goods_type", "goods".equals(o.get("kind")) ? "1" : "2", "status", s(status),
                "end_time", status == 0 ? Math.max(0, i(o.get("created_ts")) + PAY_SECONDS - Store.ts()) : 0,
                "team_diff_number", "1".equals(s(o.get("order_category"))) ? s(Math.max(0, i(o.get("team_size")) - 1)) : "",
                "goods_id", s(first.get("goods_id")), "goods_name", first.get("goods_name"), "goods_thumbnail", first.get("goods_thumbnail"),
                "quantity", s(quantity), "price", "\u00a5" + o.get("total_amount"), "new_price", o.get("total_amount"), "created_at", o.get("created_at"),
                "express_detail", m("name", addr == null ? "" : addr.get("name"), "mobile", addr == null ? "" : addr.get("mobile"),
                        "address", addr == null ? "" : addr.get("street"),
                        "area_str", addr == null ? "" : areaStr(st, addr),
                        // The address form the row's 修改地址 opens sends these back (the region as area ids).
                        "province", addr == null ? "" : s(addr.get("province")), "city", addr == null ? "" : s(addr.get("city")),
                        "county", addr == null ? "" : s(addr.get("county")), "street", addr == null ? "" : s(addr.get("street")),
                        "postcode", addr == null ? "" : s(addr.get("postcode")),
                        "express_fee", Store.d(fee) > 0 ? "\u00a5" + fee : ""),
                "express_query_url", "", "cs", cs(st), "button", buttons);
    }

    private static Map<String, Object> orderDetail(Store st, Map<String, Object> o) {
        @SuppressWarnings("unchecked")
        List<Map<String, Object>> lines = (List<Map<String, Object>>) o.get("goods");
        Map<String, Object> first = lines.get(0);
        Map<String, Object> g = "goods".equals(o.get("kind")) ? find(st.seed("goods"), x -> s(x.get("goods_id")).equals(s(first.get("goods_id")))) : null;
        @SuppressWarnings("unchecked")
        Map<String, Object> addr = (Map<String, Object>) o.get("address");
        int status = statusCode(o);
        Map<String, Object> u = st.user(o.get("user_id"));
        return m("id", o.get("id"), "order_no", o.get("order_no"), "nickname", u == null ? "" : u.get("nickname"), "status", status,
                "status_label", status == 0 ? "待付款" : status == 7 ? "已取消" : status == 6 ? "待成团" : "已完成",
                "total_amount", cents(o.get("total_amount")), "total_amount_yuan", s(o.get("total_amount")),
                "cancel_time", s(o.get("cancel_time")), "leave_message", s(o.get("leave_message")), "pay_type", o.get("pay_type"),
                "created_at", o.get("created_at"), "user_address_id", addr == null ? 0 : i(addr.get("addr_id")),
                "mobile", addr == null ? "" : addr.get("mobile"),
                "express_detail", m("order_no", o.get("order_no"), "express_receiver", addr == null ? "" : addr.get("name"),
                        "express_mobile", addr == null ? "" : addr.get("mobile"), "street", addr == null ? "" : addr.get("street"),
                        "express_address", addr == null ? "" : areaStr(st, addr) + s(addr.get("street")),
                        "express_fee", (int) Math.round(Store.d(o.get("express_fee"))), "express", Store.d(o.get("express_fee")) > 0 ? "快递" : "无需配送"),
                "goods", m("goods_id", i(first.get("goods_id")), "goods_name", first.get("goods_name"), "goods_thumbnail", first.get("goods_thumbnail"),
                        "price", first.get("price"), "quantity", i(first.get("quantity")), "goods_type", "goods".equals(o.get("kind")) ? "1" : "2",
                        "goods_description", g == null ? "" : s(g.get("description")), "sales_customer", g == null ? null : g.get("sales_customer")));
    }
}
