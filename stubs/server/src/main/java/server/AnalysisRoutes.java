// Stand-in for the app's backend: users' own written analyses of questions (bank and question-set), with privacy and agree/oppose votes.
package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static server.Store.filter;
import static server.Store.find;
import static server.Store.i;
import static server.Store.m;
import static server.Store.s;

final class AnalysisRoutes {
    private AnalysisRoutes() {
    }

    static void register(StubServer srv) {
        for (String base : new String[]{"/index.php/api/analysis/", "/index.php/api/unitAnalysis/"}) {
            register(srv, base);
        }
    }

    private static void register(StubServer srv, String base) {
        Store st = srv.store;
        String scope = base.contains("unit") ? "unit" : "bank";
        srv.on(base + "analysis", r -> {
            Map<String, Object> u = r.user();
            Map<String, Object> q = QuestionRoutes.question(st, r);
            String text = r.str("analysis").trim();
            List<String> imgs = new ArrayList<>(r.values("img[]"));
            Map<String, Object> a = mine(st, i(u.get("user_id")), i(q.get("id")), scope);
            if (text.isEmpty() && imgs.isEmpty()) {
                // is_hide alone shows or hides the user's own analysis as it stands.
                if (a == null || !r.has("is_hide")) {
                    throw new ApiError(400, "请填写内容");
                }
                a.put("is_hide", r.num("is_hide", 0));
                a.put("updated_at", Store.now());
                return view(st, a, i(u.get("user_id")));
            }
            if (a == null) {
                a = st.insert("analyses", m("user_id", u.get("user_id"), "question_id", q.get("id"), "scope", scope,
                        "sid", r.str("sid"), "unit_id", r.str("unit_id"), "created_at", Store.now()));
            }
            a.put("analysis", text);
            a.put("img", imgs);
            a.put("is_hide", r.num("is_hide", 0));
            a.put("updated_at", Store.now());
            return view(st, a, i(u.get("user_id")));
        });
        srv.on(base + "own", r -> {
            int uid = r.uid();
            Map<String, Object> q = QuestionRoutes.question(st, r);
            Map<String, Object> a = mine(st, uid, i(q.get("id")), scope);
            return a == null ? m("id", 0, "question_id", q.get("id"), "analysis", "", "img", new ArrayList<>()) : view(st, a, uid);
        });
        srv.on(base + "power", r -> {
            int uid = r.uid();
            Map<String, Object> q = QuestionRoutes.question(st, r);
            Map<String, Object> a = mine(st, uid, i(q.get("id")), scope);
            if (a == null) {
                throw new ApiError(404, "你还没有写解析");
            }
            a.put("is_hide", r.has("is_hide") ? r.num("is_hide", 0) : i(a.get("is_hide")) == 1 ? 0 : 1);
            return view(st, a, uid);
        });
        srv.on(base + "viewpoint", r -> {
            int uid = r.uid();
            Map<String, Object> a = st.rowById("analyses", r.need("analysis_id", "缺少解析"));
            if (a == null) {
                throw new ApiError(404, "解析不存在");
            }
            String kind = "2".equals(r.str("type")) || "opposition".equals(r.str("type")) ? "oppose" : "agree";
            st.table("analysis_votes").removeIf(x -> i(x.get("user_id")) == uid && i(x.get("analysis_id")) == i(a.get("id")));
            if (!"0".equals(r.str("action")) && !"2".equals(r.str("action"))) {
                st.insert("analysis_votes", m("user_id", uid, "analysis_id", a.get("id"), "question_id", a.get("question_id"), "kind", kind));
            }
            return view(st, a, uid);
        });
        if ("bank".equals(scope)) {
            srv.on(base + "allList", r -> {
                int viewer = r.uidOrZero();
                int target = r.num("target_user_id", 0) > 0 ? r.num("target_user_id", 0) : r.uid();
                List<Map<String, Object>> rows = filter(st.table("analyses"), a -> i(a.get("user_id")) == target
                        && (target == viewer || i(a.get("is_hide")) == 0));
                List<Map<String, Object>> out = new ArrayList<>();
                for (int k = rows.size() - 1; k >= 0; k--) {
                    out.add(view(st, rows.get(k), viewer));
                }
                return Store.page(out, r.page(), 20);
            });
        }
    }

    private static Map<String, Object> mine(Store st, int uid, int qid, String scope) {
        return find(st.table("analyses"), a -> i(a.get("user_id")) == uid && i(a.get("question_id")) == qid && scope.equals(a.get("scope")));
    }

    static Map<String, Object> view(Store st, Map<String, Object> a, int viewer) {
        int id = i(a.get("id"));
        Map<String, Object> u = st.user(a.get("user_id"));
        return m("id", id, "question_id", a.get("question_id"), "user_id", a.get("user_id"), "analysis", a.get("analysis"),
                "img", a.get("img"), "is_hide", a.get("is_hide"), "sid", s(a.get("sid")), "unit_id", s(a.get("unit_id")),
                "nickname", u == null ? "" : u.get("nickname"), "avatar", u == null ? "" : s(u.get("avatar")),
                "now_school_name", u == null ? "" : AccountRoutes.brief(st, u, null).get("school_name"),
                "agree_count", Store.count(st.table("analysis_votes"), x -> i(x.get("analysis_id")) == id && "agree".equals(x.get("kind"))),
                "opposition_count", Store.count(st.table("analysis_votes"), x -> i(x.get("analysis_id")) == id && "oppose".equals(x.get("kind"))),
                "is_agree", find(st.table("analysis_votes"), x -> i(x.get("analysis_id")) == id && i(x.get("user_id")) == viewer && "agree".equals(x.get("kind"))) != null ? 1 : 0,
                "is_opposition", find(st.table("analysis_votes"), x -> i(x.get("analysis_id")) == id && i(x.get("user_id")) == viewer && "oppose".equals(x.get("kind"))) != null ? 1 : 0,
                "comment_count", CommentRoutes.countFor(st, "16", id), "created_at", a.get("created_at"), "updated_at", a.get("updated_at"),
                "is_del", 0);
    }
}
