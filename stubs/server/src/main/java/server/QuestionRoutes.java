// Stand-in for the app's backend: question bank (subjects, chapters, years, question sets), answers, collections, notes, labels, statistics.
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static server.Store.filter;
import static server.Store.find;
import static server.Store.i;
import static server.Store.m;
import static server.Store.s;

final class QuestionRoutes {
    private static final String API = "/index.php/api/";

    private QuestionRoutes() {
    }

    static void register(StubServer srv) {
        Store st = srv.store;
        srv.on(API + "subject/list", r -> {
            Map<String, Object> me = r.userOrNull();
            List<?> chosen = me == null ? null : (List<?>) me.get("subjects");
            String theme = r.str("theme_id");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> sj : st.seed("subjects")) {
                if (!theme.isEmpty() && !theme.equals(s(sj.get("theme_id"))) && find(st.seed("themes"), t -> theme.equals(s(t.get("id")))) != null) {
                    continue;
                }
                boolean selected = chosen == null || chosen.contains(s(sj.get("id")));
                Map<String, Object> v = Store.copy(sj);
                v.put("is_select", selected ? 1 : 0);
                if (chosen != null && selected) {
                    v.put("sort", chosen.indexOf(s(sj.get("id"))) + 1);
                }
                v.put("total", Store.count(st.seed("questions"), q -> s(q.get("subject_id")).equals(s(sj.get("id")))));
                out.add(v);
            }
            return out;
        });
        srv.on(API + "subject/select", r -> {
            Map<String, Object> me = r.user();
            List<String> ids = new ArrayList<>();
            for (String x : r.str("subject_id", r.str("sid")).split(",")) {
                if (st.byId("subjects", x.trim()) != null) {
                    ids.add(x.trim());
                }
            }
            if (ids.isEmpty()) {
                throw new ApiError(400, "请至少选择一个科目");
            }
            me.put("subjects", ids);
            return ids;
        });
        srv.on(API + "chapter/list", r -> {
            int uid = r.uidOrZero();
            String sid = r.str("sid");
            String type = r.str("type", "all");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> ch : filter(st.seed("chapters"), c -> s(c.get("subject_id")).equals(sid) && i(c.get("pid")) == 0)) {
                List<Map<String, Object>> children = new ArrayList<>();
                for (Map<String, Object> cc : filter(st.seed("chapters"), c -> i(c.get("pid")) == i(ch.get("id")))) {
                    Map<String, Object> child = counts(st, uid, type, inChapter(st, s(cc.get("id"))), "bank");
                    child.put("id", cc.get("id"));
                    child.put("chapter_id", s(cc.get("id")));
                    child.put("title", cc.get("title"));
                    if ("all".equals(type) || i(child.get("total")) > 0) {
                        children.add(child);
                    }
                }
                Map<String, Object> v = counts(st, uid, type, inChapter(st, s(ch.get("id"))), "bank");
                v.put("id", ch.get("id"));
                v.put("chapter_id", s(ch.get("id")));
                v.put("title", ch.get("title"));
                v.put("question_type", ch.get("question_type"));
                v.put("activity_id", i(ch.get("activity_id")));
                v.put("permission", ClientRoutes.passed(st, uid, i(ch.get("activity_id"))) ? 1 : 0);
                v.put("children", children);
                if ("all".equals(type) || i(v.get("total")) > 0) {
                    out.add(v);
                }
            }
            return out;
        });
        srv.on(API + "years/list", r -> {
            int uid = r.uidOrZero();
            String sid = r.str("sid");
            String type = r.str("type", "all");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> y : filter(st.seed("years"), x -> s(x.get("subject_id")).equals(sid))) {
                Map<String, Object> v = counts(st, uid, type, filter(st.seed("questions"), q -> s(q.get("year")).equals(s(y.get("id")))), "bank");
                v.put("id", y.get("id"));
                v.put("chapter_id", s(y.get("id")));
                v.put("title", y.get("title"));
                v.put("question_type", "");
                v.put("activity_id", 0);
                v.put("permission", 1);
                v.put("children", new ArrayList<>());
                if ("all".equals(type) || i(v.get("total")) > 0) {
                    out.add(v);
                }
            }
            return out;
        });
        srv.on(API + "question/getSearchType", r -> {
            String sid = r.str("sid");
            Set<String> kinds = new LinkedHashSet<>();
            Set<String> years = new LinkedHashSet<>();
            for (Map<String, Object> q : filter(st.seed("questions"), x -> s(x.get("subject_id")).equals(sid))) {
                kinds.add(s(q.get("question_type")));
                if (!s(q.get("year")).isEmpty()) {
                    years.add(s(q.get("year")));
                }
            }
            List<Map<String, Object>> groups = new ArrayList<>();
            groups.add(m("type", "question_type", "type_str", "题型", "data", titles(kinds)));
            if (!years.isEmpty()) {
                groups.add(m("type", "year", "type_str", "年份", "data", titles(years)));
            }
            return groups;
        });
        Route list = r -> {
            int uid = r.uidOrZero();
            // An English test paper (its preview asks by year): the paper's totals and its sections with their passages and questions.
            if (r.has("year") && !r.has("chapter_id") && ("2".equals(r.str("sid")) || "3".equals(r.str("sid")))) {
                return paper(st, r, uid);
            }
            boolean unit = r.has("unit_id");
            List<Map<String, Object>> qs = select(st, r, uid);
            List<Map<String, Object>> out = new ArrayList<>();
            for (int k = 0; k < qs.size(); k++) {
                Map<String, Object> v = view(st, qs.get(k), uid, unit ? "unit" : "bank");
                v.put("number", s(k + 1));
                v.put("sort_num", s(k + 1));
                if (unit) {
                    v.put("unit_id", r.str("unit_id"));
                }
                out.add(v);
            }
            if (unit) {
                return out;
            }
            // The chapter screen reads its filter groups (answer mode: 111 practice, 112 test) and the questions under data.
            return m("searchWhere", List.of(m("type", "pattern", "type_str", "模式", "data", List.of(
                    m("id", 111, "title", "练习模式", "isSelected", 0), m("id", 112, "title", "测试模式", "isSelected", 0)))), "list", out);
        };
        srv.on(API + "question/lists", list);
        srv.on(API + "unitQuestion/list", list);
        Route info = r -> {
            int uid = r.uidOrZero();
            Map<String, Object> q = st.byId("questions", r.has("question_id") ? r.str("question_id") : r.str("sqid"));
            if (q == null) {
                throw new ApiError(404, "题目不存在");
            }
            List<Map<String, Object>> out = new ArrayList<>();
            out.add(view(st, q, uid, r.has("unit_id") ? "unit" : "bank"));
            return out;
        };
        srv.on(API + "question/info", info);
        srv.on(API + "unitQuestion/info", info);
        Route answer = r -> {
            // The exam screen hands in its whole sheet here, with the exam's id and times.
            if (r.has("exam_id") && !r.has("question_id")) {
                return ExamRoutes.answers(st, r);
            }
            int uid = r.uid();
            Map<String, Object> q = question(st, r);
            String given = r.str("answer").trim();
            int right = isObjective(q) ? (normalise(given).equals(normalise(s(q.get("answer")))) ? 1 : 0) : r.num("is_right", 0);
            String scope = r.has("unit_id") || r.path.contains("/unitQuestion/") ? "unit" : "bank";
            st.insert("answers", m("user_id", uid, "question_id", q.get("id"), "answer", given, "is_right", right, "scope", scope,
                    "scope_id", r.str("unit_id", r.str("sid")), "exam_id", r.str("exam_id"), "created", System.currentTimeMillis()));
            return m("question_id", q.get("id"), "is_right", right, "answer", q.get("answer"), "user_answer", userAnswer(st, uid, q, scope));
        };
        srv.on(API + "answer/answer", answer);
        srv.on(API + "unitQuestion/answer", answer);
        srv.on(API + "answer/answerAll", r -> {
            int uid = r.uid();
            com.google.gson.JsonArray arr = com.google.gson.JsonParser.parseString(r.need("answer", "没有答案")).getAsJsonArray();
            int right = 0;
            for (com.google.gson.JsonElement e : arr) {
                com.google.gson.JsonObject o = e.getAsJsonObject();
                Map<String, Object> q = st.byId("questions", o.get("question_id").getAsString());
                if (q == null) {
                    continue;
                }
                String given = o.has("answer") ? o.get("answer").getAsString() : "";
                int ok = isObjective(q) && normalise(given).equals(normalise(s(q.get("answer")))) ? 1 : 0;
                right += ok;
                st.insert("answers", m("user_id", uid, "question_id", q.get("id"), "answer", given, "is_right", ok, "scope", "bank",
                        "scope_id", r.str("sid"), "exam_id", "", "created", System.currentTimeMillis()));
            }
            return m("total", arr.size(), "right_count", right, "right_rate", arr.size() == 0 ? "0" : s(right * 100 / arr.size()));
        });
        srv.on(API + "answer/remark", r -> {
            double rate = Store.d(r.str("scoring_rate", "0"));
            String remark = rate >= 80 ? "掌握得很好，继续保持" : rate >= 60 ? "基础不错，错题再看一遍" : "建议回到章节重新练习";
            return m("scoring_rate", r.str("scoring_rate"), "remark", remark);
        });
        Route clear = r -> {
            int uid = r.uid();
            String scope = r.has("unit_id") ? "unit" : "bank";
            Set<String> ids = new LinkedHashSet<>();
            // Only the questions the list's type names (all, error, collection, …) are redone.
            for (Map<String, Object> q : select(st, r, uid)) {
                ids.add(s(q.get("id")));
            }
            int before = st.table("answers").size();
            st.table("answers").removeIf(a -> i(a.get("user_id")) == uid && scope.equals(a.get("scope")) && ids.contains(s(a.get("question_id"))));
            return m("cleared", before - st.table("answers").size());
        };
        srv.on(API + "answer/clear", clear);
        srv.on(API + "unitAnswer/clear", clear);
        Route collect = r -> {
            int uid = r.uid();
            Map<String, Object> q = question(st, r);
            Map<String, Object> c = find(st.table("collections"), x -> i(x.get("user_id")) == uid && i(x.get("question_id")) == i(q.get("id")));
            String op = r.str("operation", r.str("type"));
            boolean want = c == null ? !"cancel".equals(op) && !"0".equals(op) : "collection".equals(op) || "1".equals(op);
            if (want && c == null) {
                st.insert("collections", m("user_id", uid, "question_id", q.get("id"), "created", System.currentTimeMillis()));
            } else if (!want && c != null) {
                st.table("collections").remove(c);
            }
            return new StubServer.Full(StubServer.envelope(200, want ? "收藏成功" : "已取消收藏", m("is_collection", want ? 1 : 0,
                    "collection_count", Store.count(st.table("collections"), x -> i(x.get("question_id")) == i(q.get("id"))))));
        };
        srv.on(API + "collection/question", collect);
        srv.on(API + "unitQuestion/collection", collect);
        Route stats = r -> {
            int uid = r.uidOrZero();
            Map<String, Object> q = question(st, r);
            Map<String, Object> stat = statistics(st, uid, q, r.path.contains("/unitQuestion/") ? "unit" : "bank");
            if (!r.has("module_type")) {
                return stat;
            }
            // The older pages (module_type sent) read a list of entries with wrong counts, the comment count and the user's own counts.
            List<Map<String, Object>> mine = filter(st.table("answers"), a -> i(a.get("question_id")) == i(q.get("id")) && i(a.get("user_id")) == uid);
            int mineRight = Store.count(mine, a -> i(a.get("is_right")) == 1);
            stat.put("question_id", s(q.get("id")));
            stat.put("wrong_count", i(stat.get("answer_count")) - i(stat.get("right_count")));
            stat.put("comment_count", s(CommentRoutes.countFor(st, "1", i(q.get("id")))));
            stat.put("answer", m("right_count", mineRight, "wrong_count", mine.size() - mineRight));
            return List.of(stat);
        };
        srv.on(API + "question/statistics", stats);
        srv.on(API + "unitQuestion/statistics", stats);
        Route note = r -> {
            int uid = r.uid();
            Map<String, Object> q = question(st, r);
            Map<String, Object> n = note(st, uid, i(q.get("id")));
            if (n == null) {
                n = st.insert("notes", m("user_id", uid, "question_id", q.get("id")));
            }
            n.put("content", r.str("note"));
            // The app sends its images as a JSON array of URLs; they are kept comma-joined.
            String imgs = r.str("answer_img");
            n.put("answer_img", imgs.startsWith("[") ? String.join(",", new com.google.gson.Gson().<List<String>>fromJson(imgs, List.class)) : imgs);
            n.put("updated", Store.now());
            return m("question_id", q.get("id"), "content", n.get("content"), "answer_img", n.get("answer_img"));
        };
        srv.on(API + "question/note", note);
        srv.on(API + "unitQuestion/note", note);
        Route noteInfo = r -> {
            int uid = r.uid();
            Map<String, Object> q = question(st, r);
            Map<String, Object> n = note(st, uid, i(q.get("id")));
            List<String> imgs = new ArrayList<>();
            if (n != null) {
                for (String x : s(n.get("answer_img")).split(",")) {
                    if (!x.trim().isEmpty()) {
                        imgs.add(x.trim());
                    }
                }
            }
            return m("question_id", q.get("id"), "content", n == null ? "" : n.get("content"), "answer_img", imgs,
                    "updated_at", n == null ? "" : n.get("updated"));
        };
        srv.on(API + "note/info", noteInfo);
        srv.on(API + "unitNote/info", noteInfo);
        srv.on(API + "note/clear", r -> {
            int uid = r.uid();
            String qid = r.str("question_id");
            int before = st.table("notes").size();
            st.table("notes").removeIf(n -> i(n.get("user_id")) == uid && (qid.isEmpty() || qid.equals(s(n.get("question_id")))));
            return m("cleared", before - st.table("notes").size());
        });
        Route error = r -> {
            int uid = r.uid();
            Map<String, Object> q = question(st, r);
            st.insert("error_reports", m("user_id", uid, "question_id", q.get("id"), "title", r.str("title"), "explain", r.str("explain"),
                    "restore", r.str("restore"), "created_at", Store.now()));
            return new StubServer.Full(StubServer.envelope(200, "感谢反馈，我们会尽快核实", m("question_id", q.get("id"))));
        };
        srv.on(API + "question/recordError", error);
        srv.on(API + "unitQuestion/recordError", error);
        Route label = r -> {
            int uid = r.uid();
            Map<String, Object> q = question(st, r);
            st.table("labels").removeIf(x -> i(x.get("user_id")) == uid && i(x.get("question_id")) == i(q.get("id")));
            // The app sends the ids of the chosen labels, comma-separated; each is kept under its name.
            for (String id : r.str("label").split(",")) {
                Map<String, Object> l = st.byId("question_labels", id.trim());
                if (l != null) {
                    st.insert("labels", m("user_id", uid, "question_id", q.get("id"), "label", l.get("label"), "label_id", s(l.get("id"))));
                }
            }
            return m("question_id", q.get("id"), "label", r.str("label"));
        };
        srv.on(API + "question/setUserLabel", label);
        srv.on(API + "unitQuestion/setUserLabel", label);
        srv.on("/index.php/question/main/label", r -> {
            int uid = r.uidOrZero();
            Map<String, Object> q = question(st, r);
            Map<String, Integer> tally = new LinkedHashMap<>();
            for (Map<String, Object> x : filter(st.table("labels"), l -> i(l.get("question_id")) == i(q.get("id")))) {
                tally.merge(s(x.get("label")), 1, Integer::sum);
            }
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map.Entry<String, Integer> e : tally.entrySet()) {
                out.add(m("label", e.getKey(), "count", e.getValue(), "is_select",
                        find(st.table("labels"), l -> i(l.get("user_id")) == uid && i(l.get("question_id")) == i(q.get("id"))
                                && e.getKey().equals(l.get("label"))) != null ? 1 : 0));
            }
            return out;
        });
        UnitRoutes.register(srv);
    }

    private static List<Map<String, Object>> titles(Set<String> values) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (String v : values) {
            out.add(m("title", v, "isSelected", 0));
        }
        return out;
    }

    static Map<String, Object> question(Store st, Req r) {
        Map<String, Object> q = st.byId("questions", r.need("question_id", "缺少题目"));
        if (q == null) {
            throw new ApiError(404, "题目不存在");
        }
        return q;
    }

    static boolean isObjective(Map<String, Object> q) {
        return "1".equals(s(q.get("type"))) || "2".equals(s(q.get("type")));
    }

    private static String normalise(String a) {
        char[] c = a.toUpperCase().replaceAll("[^A-Z]", "").toCharArray();
        java.util.Arrays.sort(c);
        return new String(c);
    }

    static List<Map<String, Object>> inChapter(Store st, String chapterId) {
        Set<String> ids = new LinkedHashSet<>();
        ids.add(chapterId);
        for (Map<String, Object> c : filter(st.seed("chapters"), x -> s(x.get("pid")).equals(chapterId))) {
            ids.add(s(c.get("id")));
        }
        return filter(st.seed("questions"), q -> ids.contains(s(q.get("chapter_id"))));
    }

    /** The questions a list or clear request names (unit, chapter, year or subject), before the per-user type filter. */
    static List<Map<String, Object>> scopeQuestions(Store st, Req r) {
        if (r.has("unit_id")) {
            Map<String, Object> u = st.byId("units", r.str("unit_id"));
            if (u == null) {
                throw new ApiError(404, "题单不存在");
            }
            if (!ClientRoutes.passed(st, r.uidOrZero(), i(u.get("activity_id")))) {
                throw new ApiError(403, "该题单尚未解锁");
            }
            // A sheet's chapter is a question type (type_list) or a chapter or year (chapter).
            String kind = r.str("question_type");
            String part = r.str("chapter_id");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Object id : (List<?>) u.get("question_ids")) {
                Map<String, Object> q = st.byId("questions", id);
                if (q != null && (kind.isEmpty() || kind.equals(s(q.get("question_type"))))
                        && (part.isEmpty() || part.equals(s(q.get("chapter_id"))) || part.equals(s(q.get("year"))))) {
                    out.add(q);
                }
            }
            return out;
        }
        String chapter = r.str("chapter_id");
        String year = r.str("year");
        if (!chapter.isEmpty() && st.byId("chapters", chapter) != null) {
            Map<String, Object> ch = st.byId("chapters", chapter);
            Map<String, Object> top = i(ch.get("pid")) == 0 ? ch : st.byId("chapters", ch.get("pid"));
            if (top != null && !ClientRoutes.passed(st, r.uidOrZero(), i(top.get("activity_id")))) {
                throw new ApiError(403, "该章节尚未解锁");
            }
            return inChapter(st, chapter);
        }
        if (!chapter.isEmpty() || !year.isEmpty()) {
            Map<String, Object> y = find(st.seed("years"), x -> s(x.get("id")).equals(chapter) || s(x.get("title")).equals(year));
            return y == null ? new ArrayList<>() : filter(st.seed("questions"), q -> s(q.get("year")).equals(s(y.get("id"))));
        }
        String sid = r.str("sid");
        return filter(st.seed("questions"), q -> s(q.get("subject_id")).equals(sid));
    }

    private static List<Map<String, Object>> select(Store st, Req r, int uid) {
        String type = r.str("type", "all");
        String scope = r.has("unit_id") ? "unit" : "bank";
        return filter(scopeQuestions(st, r), q -> matches(st, uid, type, q, scope));
    }

    private static boolean matches(Store st, int uid, String type, Map<String, Object> q, String scope) {
        int qid = i(q.get("id"));
        switch (type) {
            case "error":
                Map<String, Object> a = latest(st, uid, qid, scope);
                return a != null && i(a.get("is_right")) == 0;
            case "collection":
                return find(st.table("collections"), x -> i(x.get("user_id")) == uid && i(x.get("question_id")) == qid) != null;
            case "note":
                return note(st, uid, qid) != null;
            case "comment":
                return find(st.table("comments"), c -> i(c.get("user_id")) == uid && i(c.get("is_del")) == 0
                        && s(c.get("obj_id")).equals(s(qid))) != null;
            case "praise":
                return find(st.table("comment_votes"), v -> i(v.get("user_id")) == uid && "praise".equals(v.get("kind"))
                        && s(st.rowById("comments", v.get("comment_id")) == null ? "" : st.rowById("comments", v.get("comment_id")).get("obj_id")).equals(s(qid))) != null;
            case "analysis":
                return find(st.table("analyses"), x -> i(x.get("user_id")) == uid && i(x.get("question_id")) == qid) != null;
            case "agree":
                return find(st.table("analysis_votes"), x -> i(x.get("user_id")) == uid && i(x.get("question_id")) == qid && "agree".equals(x.get("kind"))) != null;
            default:
                return true;
        }
    }

    static Map<String, Object> latest(Store st, int uid, int qid, String scope) {
        Map<String, Object> last = null;
        for (Map<String, Object> a : st.table("answers")) {
            if (i(a.get("user_id")) == uid && i(a.get("question_id")) == qid && scope.equals(a.get("scope"))) {
                last = a;
            }
        }
        return last;
    }

    static Map<String, Object> note(Store st, int uid, int qid) {
        return find(st.table("notes"), n -> i(n.get("user_id")) == uid && i(n.get("question_id")) == qid && !s(n.get("content")).isEmpty()
                || i(n.get("user_id")) == uid && i(n.get("question_id")) == qid && !s(n.get("answer_img")).isEmpty());
    }

    /** total / done / right_count / error_count of the given questions for the user, after the type filter. */
    static Map<String, Object> counts(Store st, int uid, String type, List<Map<String, Object>> qs, String scope) {
        int total = 0;
        int done = 0;
        int right = 0;
        for (Map<String, Object> q : qs) {
            if (!matches(st, uid, type, q, scope)) {
                continue;
            }
            total++;
            Map<String, Object> a = latest(st, uid, i(q.get("id")), scope);
            if (a != null) {
                done++;
                right += i(a.get("is_right"));
            }
        }
        return m("total", s(total), "done", s(done), "right_count", s(right), "error_count", s(done - right));
    }

    private static Map<String, Object> userAnswer(Store st, int uid, Map<String, Object> q, String scope) {
        int qid = i(q.get("id"));
        List<Map<String, Object>> mine = filter(st.table("answers"), a -> i(a.get("user_id")) == uid && i(a.get("question_id")) == qid
                && scope.equals(a.get("scope")));
        Map<String, Object> last = mine.isEmpty() ? null : mine.get(mine.size() - 1);
        int right = Store.count(mine, a -> i(a.get("is_right")) == 1);
        return m("id", last == null ? "" : s(last.get("id")), "question_id", last == null ? "" : s(qid), "answer", last == null ? "" : last.get("answer"),
                "is_right", last == null ? "" : s(last.get("is_right")), "answer_count", mine.size(), "right_count", right,
                "wrong_count", mine.size() - right, "user_rate", mine.isEmpty() ? "0" : s(right * 100 / mine.size()), "re_do", "0");
    }

    static Map<String, Object> statistics(Store st, int uid, Map<String, Object> q, String scope) {
        int qid = i(q.get("id"));
        List<Map<String, Object>> all = filter(st.table("answers"), a -> i(a.get("question_id")) == qid);
        int right = Store.count(all, a -> i(a.get("is_right")) == 1);
        // Every label a question can get, with how many users chose it here and whether this user did, as the label popup lists them.
        List<Map<String, Object>> labels = new ArrayList<>();
        for (Map<String, Object> l : st.seed("question_labels")) {
            List<Map<String, Object>> chosen = filter(st.table("labels"), x -> i(x.get("question_id")) == qid && s(l.get("id")).equals(s(x.get("label_id"))));
            labels.add(m("id", s(l.get("id")), "label", l.get("label"), "color", l.get("color"), "count", chosen.size(),
                    "user_label", find(chosen, x -> i(x.get("user_id")) == uid) != null ? "1" : "0"));
        }
        return m("question_id", qid, "answer_count", all.size(), "right_count", right,
                "right_rate", all.isEmpty() ? "0" : s(right * 100 / all.size()),
                "collection_count", Store.count(st.table("collections"), x -> i(x.get("question_id")) == qid),
                "is_collection", find(st.table("collections"), x -> i(x.get("user_id")) == uid && i(x.get("question_id")) == qid) != null ? 1 : 0,
                "is_note", uid > 0 && note(st, uid, qid) != null ? 1 : 0,
                "is_comment", find(st.table("comments"), c -> i(c.get("user_id")) == uid && i(c.get("is_del")) == 0 && s(c.get("obj_id")).equals(s(qid))) != null ? 1 : 0,
                "is_praise", 0, "label", labels);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> paper(Store st, Req r, int uid) {
        Map<String, Object> sj = st.byId("subjects", r.str("sid"));
        List<Map<String, Object>> qs = filter(st.seed("questions"), q -> s(q.get("subject_id")).equals(r.str("sid")) && s(q.get("year")).equals(r.str("year")));
        Map<String, List<Map<String, Object>>> sections = new LinkedHashMap<>();
        for (Map<String, Object> q : qs) {
            sections.computeIfAbsent(s(q.get("question_type")), k -> new ArrayList<>()).add(q);
        }
        List<Map<String, Object>> list = new ArrayList<>();
        int n = 0;
        int grade = 0;
        for (Map.Entry<String, List<Map<String, Object>>> sec : sections.entrySet()) {
            Map<String, List<Map<String, Object>>> byText = new LinkedHashMap<>();
            for (Map<String, Object> q : sec.getValue()) {
                byText.computeIfAbsent(s(q.get("makings_id")), k -> new ArrayList<>()).add(q);
            }
            List<Map<String, Object>> texts = new ArrayList<>();
            for (List<Map<String, Object>> group : byText.values()) {
                List<Map<String, Object>> items = new ArrayList<>();
                for (Map<String, Object> q : group) {
                    Map<String, Object> v = view(st, q, uid, "bank");
                    v.put("number", s(++n));
                    v.put("sort_num", s(n));
                    v.put("grade", i(q.get("score")));
                    grade += i(q.get("score"));
                    items.add(v);
                }
                Map<String, Object> first = items.get(0);
                List<Map<String, Object>> words = new ArrayList<>();
                for (Object w : (List<?>) first.get("makings_new_words")) {
                    Map<String, Object> x = Store.copy((Map<String, Object>) w);
                    x.put("explain", String.join("；", (List<String>) x.get("explain")));
                    words.add(x);
                }
                texts.add(m("makings", first.get("makings"), "makings_mp3", first.get("makings_mp3"), "makings_new_words", words,
                        "makings_split", new ArrayList<>(), "list", items));
            }
            list.add(m("title", sec.getKey(), "total", sec.getValue().size(), "question", texts));
        }
        return m("basic", m("title", r.str("year") + "年 " + (sj == null ? "" : s(sj.get("title"))), "question_total", qs.size(), "grade_total", grade),
                "list", list, "searchWhere", new ArrayList<>());
    }

    static Map<String, Object> view(Store st, Map<String, Object> q, int uid, String scope) {
        int qid = i(q.get("id"));
        Map<String, Object> v = Store.copy(q);
        Map<String, Object> ch = st.byId("chapters", q.get("chapter_id"));
        Map<String, Object> parent = ch == null ? null : st.byId("chapters", ch.get("pid"));
        Map<String, Object> stat = statistics(st, uid, q, scope);
        v.put("question_id", qid);
        v.put("chapter_id", s(q.get("chapter_id")));
        v.put("chapter_title", ch == null ? "" : ch.get("title"));
        v.put("chapter_parent_title", parent == null ? "" : parent.get("title"));
        v.put("answer_count", stat.get("answer_count"));
        v.put("right_count", stat.get("right_count"));
        v.put("wrong_count", i(stat.get("answer_count")) - i(stat.get("right_count")));
        v.put("right_rate", stat.get("right_rate"));
        v.put("collection_count", stat.get("collection_count"));
        v.put("is_collection", stat.get("is_collection"));
        v.put("comment_count", CommentRoutes.countFor(st, "1", qid));
        v.put("is_real_question", s(q.get("year")).isEmpty() ? 0 : 1);
        v.put("parent_id", 0);
        v.put("user_answer", uid > 0 ? userAnswer(st, uid, q, scope) : null);
        List<Map<String, Object>> videos = new ArrayList<>();
        for (Map<String, Object> qv : filter(st.seed("question_videos"), x -> i(x.get("question_id")) == qid)) {
            videos.add(m("id", s(qv.get("id")), "thumb", ""));
        }
        v.put("videos", videos);
        // A reading question carries its passage, the passage's title and its new words.
        Map<String, Object> mk = st.byId("makings", q.get("makings_id"));
        if (mk != null) {
            StringBuilder text = new StringBuilder();
            for (Object sen : (List<?>) mk.get("sentences")) {
                text.append(text.length() == 0 ? "" : " ").append(((Map<?, ?>) sen).get("sentence"));
            }
            List<Map<String, Object>> words = new ArrayList<>();
            for (Object w : mk.get("new_words") == null ? List.of() : (List<?>) mk.get("new_words")) {
                Map<String, Object> dw = find(st.seed("dictionary"), x -> s(w).equals(s(x.get("word"))));
                if (dw != null) {
                    words.add(m("new_word", dw.get("word"), "symbols", dw.get("symbols"), "explain", dw.get("explain"), "pronunciation", dw.get("pronunciation"),
                            "new_word_sentence", "", "is_collection", uid > 0 && find(st.table("word_book"), x -> i(x.get("user_id")) == uid && s(w).equals(x.get("word"))) != null ? 1 : 0));
                }
            }
            v.put("makings_id", s(mk.get("id")));
            v.put("makings", text.toString());
            v.put("makings_str", mk.get("title"));
            v.put("makings_new_words", words);
        }
        // The fields the app's question bean reads that the seed leaves out, empty.
        for (String k : new String[]{"makings_id", "makings", "makings_str", "makings_mp3", "title_img", "explain_img", "restore_img"}) {
            v.putIfAbsent(k, "");
        }
        v.putIfAbsent("type_str", s(q.get("question_type")));
        for (String k : new String[]{"makings_new_words", "restore", "sonQuestion", "matching_img", "minor_topic"}) {
            v.putIfAbsent(k, new ArrayList<>());
        }
        return v;
    }

    /** The question's options, each a copy in the given starting state ("type"). */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> options(Map<String, Object> q, String type) {
        List<Map<String, Object>> options = new ArrayList<>();
        for (Object o : (List<?>) q.get("option")) {
            Map<String, Object> opt = Store.copy((Map<String, Object>) o);
            opt.put("type", type);
            options.add(opt);
        }
        return options;
    }
}
