// Stand-in for the app's backend: start screen, version check, ads, activity permission/share and the file uploads.
package server;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static server.Store.find;
import static server.Store.i;
import static server.Store.m;
import static server.Store.s;

final class ClientRoutes {
    private static final String API = "/index.php/api/";

    private ClientRoutes() {
    }

    @SuppressWarnings("unchecked")
    static void register(StubServer srv) {
        Store st = srv.store;
        srv.on(API + "client/start", r -> {
            Map<String, Object> c = (Map<String, Object>) st.seed.get("client_start");
            return Store.copy(c);
        });
        srv.on(API + "client/version", r -> {
            Map<String, Object> v = (Map<String, Object>) st.seed.get("client_version");
            String have = r.header("app-version");
            if (have == null || compareVersions(s(v.get("code")), have) <= 0) {
                throw new ApiError(201, "已是最新版本");
            }
            return Store.copy(v);
        });
        srv.on(API + "client/unitAd", r -> Store.copy((Map<String, Object>) st.seed.get("unit_ad")));
        srv.on(API + "activity/permission", r -> {
            Map<String, Object> a = activity(st, r);
            if (a == null) {
                throw new ApiError(404, "活动不存在");
            }
            return activityView(st, a, r.uidOrZero());
        });
        srv.on(API + "activity/share", r -> {
            int uid = r.uid();
            Map<String, Object> a = activity(st, r);
            if (a == null) {
                throw new ApiError(404, "活动不存在");
            }
            if (!shared(st, uid, i(a.get("id")))) {
                st.insert("shares", m("user_id", uid, "activity_id", a.get("id"), "created_at", Store.now()));
            }
            return activityView(st, a, uid);
        });
        srv.on(API + "storage/commentImage", r -> {
            r.user();
            Req.Part p = r.file("file");
            if (p == null) {
                throw new ApiError(400, "请选择图片");
            }
            String url = srv.saveUpload(r, p);
            int[] wh = size(p.bytes);
            return m("big_img", url, "small_img", url, "width", wh[0], "height", wh[1]);
        });
        Route images = r -> {
            r.user();
            List<Req.Part> parts = r.allFiles();
            if (parts.isEmpty()) {
                throw new ApiError(400, "请选择图片");
            }
            List<String> urls = new ArrayList<>();
            for (Req.Part p : parts) {
                urls.add(srv.saveUpload(r, p));
            }
            return urls;
        };
        srv.on(API + "note/uploadImg", images);
        srv.on(API + "unitNote/uploadImg", images);
        srv.on(API + "analysis/uploadImg", images);
        srv.on(API + "unitAnalysis/uploadImg", images);
        srv.on(API + "volunteer/uploadReport", r -> {
            int uid = r.uid();
            Req.Part p = r.file("file");
            if (p == null) {
                throw new ApiError(400, "请选择成绩单图片");
            }
            String url = srv.saveUpload(r, p);
            st.insert("score_reports", m("user_id", uid, "url", url, "created_at", Store.now()));
            return m("url", url);
        });
    }

    static int[] size(byte[] bytes) {
        try {
            BufferedImage img = ImageIO.read(new ByteArrayInputStream(bytes));
            if (img != null) {
                return new int[]{img.getWidth(), img.getHeight()};
            }
        } catch (Exception e) {
            // not an image the JDK reads; no size then
        }
        return new int[]{0, 0};
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int k = 0; k < Math.max(x.length, y.length); k++) {
            int p = k < x.length ? i(x[k]) : 0;
            int q = k < y.length ? i(y[k]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    static Map<String, Object> activity(Store st, Req r) {
        if (r.has("activity_id")) {
            return st.byId("activities", r.str("activity_id"));
        }
        String slug = r.str("activity");
        return find(st.seed("activities"), a -> slug.equals(s(a.get("slug"))));
    }

    static boolean shared(Store st, int uid, int activityId) {
        return uid > 0 && find(st.table("shares"), x -> i(x.get("user_id")) == uid && i(x.get("activity_id")) == activityId) != null;
    }

    /** Passed when the user has a recorded share of the activity or a paid order for its goods. */
    static boolean passed(Store st, int uid, int activityId) {
        if (activityId <= 0) {
            return true;
        }
        Map<String, Object> a = st.byId("activities", activityId);
        return shared(st, uid, activityId) || (a != null && ShopRoutes.paidFor(st, uid, "goods", a.get("goods_id")));
    }

    static Map<String, Object> activityView(Store st, Map<String, Object> a, int uid) {
        Map<String, Object> share = m("share_title", a.get("share_title"), "share_content", a.get("share_content"),
                "share_img", s(a.get("share_img")), "share_url", s(a.get("share_url")), "share_type", i(a.get("share_type")));
        Map<String, Object> v = Store.copy(a);
        v.put("activity_id", a.get("id"));
        v.put("pass", passed(st, uid, i(a.get("id"))) ? 1 : 0);
        v.put("share_info", share);
        v.put("share_popup", share);
        return v;
    }
}
