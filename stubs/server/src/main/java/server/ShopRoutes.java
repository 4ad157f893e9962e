// Stand-in for the app's backend: shop goods, addresses and orders; an order is paid only by a recorded payment.
package server;

import java.util.Map;

import static server.Store.find;
import static server.Store.i;
import static server.Store.s;

final class ShopRoutes {
    private ShopRoutes() {
    }

    static void register(StubServer srv) {
    }

    /** Whether the user has a paid order for the given kind ("goods", "course", or a module type) and id. */
    static boolean paidFor(Store st, int uid, Object kind, Object objId) {
        String k = s(kind);
        String o = s(objId);
        return uid > 0 && !o.isEmpty() && find(st.table("orders"), x -> i(x.get("user_id")) == uid && "paid".equals(x.get("status"))
                && o.equals(s(x.get("obj_id"))) && (k.equals(s(x.get("kind"))) || k.equals(s(x.get("module_type"))))) != null;
    }
}
