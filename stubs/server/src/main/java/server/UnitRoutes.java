// Stand-in for the app's backend: question sets (units) grouped by category, their sheets, collection, unlock info and share records.
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.Store.filter;
import static server.Store.find;
import static server.Store.i;
import static server.Store.m;
import static server.Store.s;

final class UnitRoutes {
    private static final String API = "/index.php/api/";

    private UnitRoutes() {
    }

    static void register(StubServer srv) {
        Store st = srv.store;
        srv.on(API + "unit/list", r -> {
            int uid = r.uidOrZero();
            String kw = r.str("keyword");
            int size = Math.max(1, r.num("size", 6));
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> cat : st.seed("unit_categories")) {
                List<Map<String, Object>> units = units(st, uid, s(cat.get("id")), kw);
                if (units.isEmpty()) {
                    continue;
                }
                out.add(m("id", cat.get("id"), "title", cat.get("title"), "is_more", units.size() > size ? 1 : 0,
                        "unit", units.subList(0, Math.min(size, units.size()))));
            }
            return Store.page(out, r.page(), 20);
        });
        srv.on(API + "unit/unitList", r -> Store.page(units(st, r.uidOrZero(), r.str("category_id"), r.str("keyword")), r.page(),
                Math.max(1, r.num("size", 12))));
        // The per-chapter screen POSTs with collection_id and reads a chapter list (ChapterNewBean); the sheet screens GET the sheet.
        srv.on("POST", API + "unit/info", r -> {
            int uid = r.uidOrZero();
            Map<String, Object> u = st.byId("units", r.str("collection_id", r.str("unit_id")));
            if (u == null) {
                throw new ApiError(404, "题单不存在");
            }
            boolean pass = ClientRoutes.passed(st, uid, i(u.get("activity_id")));
            String type = r.str("type", "all");
            Map<String, Map<String, List<Map<String, Object>>>> groups = new LinkedHashMap<>();
            for (Object id : (List<?>) u.get("question_ids")) {
                Map<String, Object> q = st.byId("questions", id);
                if (q == null) {
                    continue;
                }
                Map<String, Object> ch = st.byId("chapters", q.get("chapter_id"));
                String top = ch == null ? "0" : s(i(ch.get("pid")) == 0 ? ch.get("id") : ch.get("pid"));
                String child = ch == null ? s(q.get("year")) : s(ch.get("id"));
                groups.computeIfAbsent(top, k -> new LinkedHashMap<>()).computeIfAbsent(child, k -> new ArrayList<>()).add(q);
            }
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map.Entry<String, Map<String, List<Map<String, Object>>>> g : groups.entrySet()) {
                List<Map<String, Object>> all = new ArrayList<>();
                List<Map<String, Object>> children = new ArrayList<>();
                for (Map.Entry<String, List<Map<String, Object>>> c : g.getValue().entrySet()) {
                    all.addAll(c.getValue());
                    Map<String, Object> ch = st.byId("chapters", c.getKey());
                    Map<String, Object> y = st.byId("years", c.getKey());
                    children.add(group(st, uid, type, c.getValue(), c.getKey(), ch != null ? s(ch.get("title")) : y != null ? s(y.get("title")) : "其他", u, pass));
                }
                Map<String, Object> topCh = st.byId("chapters", g.getKey());
                Map<String, Object> v = group(st, uid, type, all, g.getKey(), topCh != null ? s(topCh.get("title")) : "真题", u, pass);
                v.put("children", children);
                out.add(v);
            }
            return out;
        });
        srv.on("GET", API + "unit/info", r -> {
            int uid = r.uidOrZero();
            Map<String, Object> u = st.byId("units", r.str("unit_id", r.str("id")));
            if (u == null) {
                throw new ApiError(404, "题单不存在");
            }
            List<Map<String, Object>> qs = new ArrayList<>();
            for (Object id : (List<?>) u.get("question_ids")) {
                Map<String, Object> q = st.byId("questions", id);
                if (q != null) {
                    qs.add(q);
                }
            }
            String type = r.str("type", "all");
            Map<String, List<Map<String, Object>>> byType = new LinkedHashMap<>();
            Map<String, List<Map<String, Object>>> byChapter = new LinkedHashMap<>();
            for (Map<String, Object> q : qs) {
                byType.computeIfAbsent(s(q.get("question_type")), k -> new ArrayList<>()).add(q);
                Map<String, Object> ch = st.byId("chapters", q.get("chapter_id"));
                byChapter.computeIfAbsent(ch == null ? s(q.get("year")) : s(ch.get("id")), k -> new ArrayList<>()).add(q);
            }
            boolean pass = ClientRoutes.passed(st, uid, i(u.get("activity_id")));
            List<Map<String, Object>> typeList = new ArrayList<>();
            for (Map.Entry<String, List<Map<String, Object>>> e : byType.entrySet()) {
                Map<String, Object> g = group(st, uid, type, e.getValue(), e.getKey(), e.getKey(), u, pass);
                // The sheet screen asks for a type's questions by question_type, sent when a row has no chapter_id.
                g.remove("chapter_id");
                typeList.add(g);
            }
            List<Map<String, Object>> chapters = new ArrayList<>();
            for (Map.Entry<String, List<Map<String, Object>>> e : byChapter.entrySet()) {
                Map<String, Object> ch = st.byId("chapters", e.getKey());
                Map<String, Object> y = st.byId("years", e.getKey());
                String title = ch != null ? s(ch.get("title")) : y != null ? s(y.get("title")) : "其他";
                chapters.add(group(st, uid, type, e.getValue(), e.getKey(), title, u, pass));
            }
            Map<String, Object> v = Store.copy(u);
            v.remove("question_ids");
            v.put("type_list", typeList);
            v.put("chapter", chapters);
            v.put("permission", pass ? 1 : 0);
            v.put("is_collection", uid > 0 && find(st.table("unit_collections"), x -> i(x.get("user_id")) == uid
                    && i(x.get("unit_id")) == i(u.get("id"))) != null ? 1 : 0);
            v.put("comment_count", CommentRoutes.countFor(st, "13", u.get("id")));
            v.put("description_img", new ArrayList<>());
            List<Map<String, Object>> docs = new ArrayList<>();
            List<?> seeded = u.get("documents") == null ? List.of() : (List<?>) u.get("documents");
            for (int k = 0; k < seeded.size(); k++) {
                Map<?, ?> d = (Map<?, ?>) seeded.get(k);
                docs.add(m("uid", u.get("id") + "-" + (k + 1), "name", d.get("name"), "url", r.baseUrl() + "/unit-files/" + u.get("id") + "/" + (k + 1)));
            }
            v.remove("documents");
            v.put("pdfFile", docs);
            // ctime (when the sheet was made) comes from the seed; it was never updated since.
            v.put("utime", "");
            return v;
        });
        srv.on(API + "unit/collection", r -> {
            int uid = r.uid();
            Map<String, Object> u = st.byId("units", r.need("unit_id", "缺少题单"));
            if (u == null) {
                throw new ApiError(404, "题单不存在");
            }
            Map<String, Object> c = find(st.table("unit_collections"), x -> i(x.get("user_id")) == uid && i(x.get("unit_id")) == i(u.get("id")));
            if (c == null) {
                st.insert("unit_collections", m("user_id", uid, "unit_id", u.get("id")));
            } else {
                st.table("unit_collections").remove(c);
            }
            return new StubServer.Full(StubServer.envelope(200, c == null ? "收藏成功" : "已取消收藏", m("is_collection", c == null ? 1 : 0)));
        });
        Route activityInfo = r -> {
            Map<String, Object> a = ClientRoutes.activity(st, r);
            if (a == null) {
                throw new ApiError(404, "活动不存在");
            }
            return ClientRoutes.activityView(st, a, r.uidOrZero());
        };
        srv.on(API + "unit/activity", activityInfo);
        srv.on(API + "chapter/activity", activityInfo);
        srv.on(API + "questionVideo/activity", activityInfo);
        srv.on(API + "exam/activity", activityInfo);
        srv.on(API + "course/activity", activityInfo);
        srv.on(API + "questionVideo/info", r -> {
            int uid = r.uidOrZero();
            String qid = r.str("question_id");
            Map<String, Object> qv = find(st.seed("question_videos"), x -> s(x.get("question_id")).equals(qid) || s(x.get("id")).equals(r.str("id")));
            if (qv == null) {
                throw new ApiError(404, "该题暂无视频");
            }
            boolean pass = ClientRoutes.passed(st, uid, i(qv.get("activity_id")));
            Map<String, Object> v = m("id", qv.get("id"), "question_id", qv.get("question_id"), "title", qv.get("title"), "vid", qv.get("vid"),
                    "activity_id", qv.get("activity_id"), "is_permission", pass ? 1 : 0, "free_watch_time", qv.get("free_watch_time"));
            if (pass || i(qv.get("free_watch_time")) > 0) {
                // The question-video player decrypts these with DesUtils and the key below.
                Map<String, Object> cred = st.playbackCredentials(uid, s(qv.get("vid")));
                for (String k : new String[]{"akId", "akSecret", "st"}) {
                    v.put(k, Codes.des("YOUR_DECRYPT_KEY", s(cred.get(k))));
                }
            }
            return v;
        });
        Route share = r -> {
            int uid = r.uid();
            Map<String, Object> a = ClientRoutes.activity(st, r);
            if (a == null) {
                throw new ApiError(404, "活动不存在");
            }
            if (!ClientRoutes.shared(st, uid, i(a.get("id")))) {
                st.insert("shares", m("user_id", uid, "activity_id", a.get("id"), "created_at", Store.now()));
            }
            return ClientRoutes.activityView(st, a, uid);
        };
        // A sheet's documents are served as files under /unit-files/<unit id>/<number>.
        for (Map<String, Object> u : st.seed("units")) {
            List<?> docs = u.get("documents") == null ? List.of() : (List<?>) u.get("documents");
            for (int k = 0; k < docs.size(); k++) {
                byte[] text = s(((Map<?, ?>) docs.get(k)).get("text")).getBytes(java.nio.charset.StandardCharsets.UTF_8);
                srv.on("GET", "/unit-files/" + u.get("id") + "/" + (k + 1), r -> new StubServer.Raw("text/plain; charset=utf-8", text));
            }
        }
        srv.on(API + "unit/share", share);
        srv.on(API + "chapter/share", share);
        srv.on(API + "questionVideo/share", share);
        srv.on(API + "exam/share", share);
        srv.on(API + "course/share", share);
    }

    static List<Map<String, Object>> units(Store st, int uid, String categoryId, String kw) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> u : st.seed("units")) {
            if ((categoryId.isEmpty() || categoryId.equals(s(u.get("category_id")))) && s(u.get("title")).contains(kw)) {
                out.add(m("id", u.get("id"), "title", u.get("title"), "cover_img", u.get("cover_img"), "type", u.get("type"),
                        "series", u.get("series"), "exam_id", u.get("exam_id"), "activity_id", u.get("activity_id"),
                        "permission", ClientRoutes.passed(st, uid, i(u.get("activity_id"))) ? 1 : 0,
                        "total", ((List<?>) u.get("question_ids")).size()));
            }
        }
        return out;
    }

    private static Map<String, Object> group(Store st, int uid, String type, List<Map<String, Object>> qs, String id, String title,
                                             Map<String, Object> unit, boolean pass) {
        Map<String, Object> v = QuestionRoutes.counts(st, uid, type, qs, "unit");
        v.put("id", id);
        v.put("chapter_id", id);
        v.put("title", title);
        v.put("question_type", title);
        v.put("activity_id", i(unit.get("activity_id")));
        v.put("permission", pass ? 1 : 0);
        v.put("children", new ArrayList<>());
        return v;
    }
}
