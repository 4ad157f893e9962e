// Stand-in for the app's backend: the older question routes (encrypted chapter question list, user answers per chapter, question-set batches, the set list popup).
package server;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static server.Store.filter;
import static server.Store.i;
import static server.Store.m;
import static server.Store.s;

final class SetsRoutes {
    private SetsRoutes() {
    }

    @SuppressWarnings("unchecked")
    static void register(StubServer srv) {
        Store st = srv.store;
        // The question-set list shows the same ad slot as the unit screens.
        srv.on("GET", "/index.php/question/sets/popup", r -> Store.copy((Map<String, Object>) st.seed.get("unit_ad")));
        // Chapter questions fetched by POST come DES-encrypted with the key the chapter screen decrypts with.
        srv.on("POST", "/index.php/api/question/lists", r -> {
            int uid = r.uidOrZero();
            List<Map<String, Object>> out = new ArrayList<>();
            int n = 0;
            for (Map<String, Object> q : QuestionRoutes.scopeQuestions(st, r)) {
                Map<String, Object> v = QuestionRoutes.view(st, q, uid, "bank");
                v.put("number", s(++n));
                out.add(v);
            }
            return Codes.des("YOUR_DATA_KEY", expand(r, out));
        });
        srv.on("/index.php/question/main/getUserAnswer", r -> {
            int uid = r.uid();
            return answers(st, uid, QuestionRoutes.inChapter(st, r.str("chapter_id")), "bank");
        });
        srv.on("/index.php/question/main/postAnswerRight", r -> {
            int uid = r.uid();
            Map<String, Object> q = QuestionRoutes.question(st, r);
            Map<String, Object> a = QuestionRoutes.latest(st, uid, i(q.get("id")), "bank");
            if (a == null) {
                throw new ApiError(400, "请先作答");
            }
            if (!QuestionRoutes.isObjective(q)) {
                a.put("is_right", r.num("is_right", 0) == 1 ? 1 : 0);
            }
            return m("question_id", q.get("id"), "is_right", a.get("is_right"));
        });
        // Two screens read this route with different keys: the set screen (no chapter_id) and the per-chapter screen.
        srv.on("/index.php/question/sets/question", r -> {
            int uid = r.uidOrZero();
            List<Map<String, Object>> out = new ArrayList<>();
            int n = 0;
            for (Map<String, Object> q : setQuestions(st, r)) {
                Map<String, Object> v = QuestionRoutes.view(st, q, uid, "unit");
                v.put("number", s(++n));
                v.put("sort_num", s(n));
                // This older question bean holds restore as text.
                v.put("restore", "");
                v.put("unit_id", r.str("collection_id"));
                // The older bean's own answer: the user's latest in this set, "" before one (its pages compare it).
                Map<String, Object> a = uid > 0 ? QuestionRoutes.latest(st, uid, i(q.get("id")), "unit") : null;
                v.put("ownerAnswer", a == null ? "" : s(a.get("answer")));
                v.put("media_img", s(q.get("media_img")));
                // Each option starts unselected ("0"); the page marks the chosen and right ones.
                v.put("option", QuestionRoutes.options(q, "0"));
                out.add(v);
            }
            return Codes.des(r.has("chapter_id") ? "DECRYPT_KEY_HERE" : "YOUR_DECRYPT_KEY", expand(r, out));
        });
        srv.on("/index.php/question/sets/getUserAnswer", r -> answers(st, r.uid(), setQuestions(st, r), "unit"));
        srv.on("/index.php/question/sets/cleanBatch", r -> clear(st, r, false));
        srv.on("/index.php/question/sets/redo", r -> clear(st, r, "error".equals(r.str("type"))));
    }

    private static String expand(Req r, Object data) {
        return StubServer.json(data).replace("\"@/", "\"" + r.baseUrl() + "/");
    }

    private static List<Map<String, Object>> setQuestions(Store st, Req r) {
        Map<String, Object> u = st.byId("units", r.need("collection_id", "缺少题单"));
        if (u == null) {
            throw new ApiError(404, "题单不存在");
        }
        if (!ClientRoutes.passed(st, r.uidOrZero(), i(u.get("activity_id")))) {
            throw new ApiError(403, "该题单尚未解锁");
        }
        String chapter = r.str("chapter_id");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object id : (List<?>) u.get("question_ids")) {
            Map<String, Object> q = st.byId("questions", id);
            if (q != null && (chapter.isEmpty() || chapter.equals(s(q.get("chapter_id"))) || chapter.equals(s(q.get("year")))
                    || chapter.equals(s(q.get("question_type"))))) {
                out.add(q);
            }
        }
        return out;
    }

    private static List<Map<String, Object>> answers(Store st, int uid, List<Map<String, Object>> qs, String scope) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> q : qs) {
            Map<String, Object> a = QuestionRoutes.latest(st, uid, i(q.get("id")), scope);
            if (a != null) {
                out.add(m("question_id", s(q.get("id")), "answer", a.get("answer"), "is_right", s(a.get("is_right")),
                        "chapter_id", s(q.get("chapter_id"))));
            }
        }
        return out;
    }

    private static Object clear(Store st, Req r, boolean wrongOnly) {
        int uid = r.uid();
        Set<String> ids = new LinkedHashSet<>();
        for (Map<String, Object> q : setQuestions(st, r)) {
            ids.add(s(q.get("id")));
        }
        Set<String> wrong = new LinkedHashSet<>();
        for (String id : ids) {
            Map<String, Object> a = QuestionRoutes.latest(st, uid, i(id), "unit");
            if (a != null && i(a.get("is_right")) == 0) {
                wrong.add(id);
            }
        }
        Set<String> target = wrongOnly ? wrong : ids;
        int before = st.table("answers").size();
        st.table("answers").removeIf(a -> i(a.get("user_id")) == uid && "unit".equals(a.get("scope")) && target.contains(s(a.get("question_id"))));
        return m("cleared", before - st.table("answers").size(), "remaining", filter(st.table("answers"),
                a -> i(a.get("user_id")) == uid && "unit".equals(a.get("scope")) && ids.contains(s(a.get("question_id")))).size());
    }
}
