// Stand-in for the app's backend: the exam types and mock exams (paper info, encrypted question file, answers, stats, scores, rankings, self-rating) computed from stored answers.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.Store.filter;
import static server.Store.find;
import static server.Store.i;
import static server.Store.m;
import static server.Store.s;

final class ExamRoutes {
    private static final String API = "/index.php/api/exam/";
    /** The key the exam screen decrypts the question file with. */
    private static final String FILE_KEY = "YOUR_DECRYPT_KEY";

    private ExamRoutes() {
    }

    static void register(StubServer srv) {
        Store st = srv.store;
        srv.on(API + "info", r -> {
            int uid = r.uidOrZero();
            Map<String, Object> e = exam(st, r);
            Map<String, Object> unit = st.byId("units", e.get("unit_id"));
            List<Map<String, Object>> qs = questions(st, e);
            Map<String, Object> attempt = attempt(st, uid, i(e.get("id")));
            int total = 0;
            for (Map<String, Object> q : qs) {
                total += i(q.get("score"));
            }
            boolean pass = ClientRoutes.passed(st, uid, unit == null ? 0 : i(unit.get("activity_id")));
            return m("exam_id", s(e.get("id")), "title", e.get("title"), "sid", qs.isEmpty() ? "" : s(qs.get(0).get("subject_id")),
                    "state", attempt == null ? 0 : "submitted".equals(attempt.get("state")) ? 2 : 1,
                    "date_start", attempt == null ? "" : s(attempt.get("date_start")), "date_end", attempt == null ? "" : s(attempt.get("date_end")),
                    "total_points", s(total), "question_number", s(qs.size()), "exam_time", s(e.get("exam_time")),
                    "exam_time_lenght", s(e.get("exam_time")), "tips", attempt == null ? "尚未作答，开始后计时"
                            : "submitted".equals(attempt.get("state")) ? "已交卷，可查看成绩与排名" : "作答中，可继续答题",
                    "question_file", pass ? r.baseUrl() + "/exam-files/" + e.get("id") : "",
                    "permision", pass ? "1" : "0", "activity_id", s(unit == null ? 0 : unit.get("activity_id")),
                    "goods_id", s(st.byId("activities", unit == null ? 0 : unit.get("activity_id")) == null ? ""
                            : st.byId("activities", unit.get("activity_id")).get("goods_id")),
                    "score", s(uid == 0 ? 0 : objectiveScore(st, uid, e) + subjectiveScore(st, uid, e)),
                    "redo", attempt != null ? "1" : "0", "type", "1", "type_str", "模拟考试");
        });
        srv.on("GET", API + "typeList", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> t : st.seed("themes")) {
                out.add(m("exam_type", s(t.get("id")), "title", t.get("title"), "type", s(t.get("type")),
                        "is_show_menu_bbs", i(t.get("is_show_menu_bbs")), "is_show_menu_course", i(t.get("is_show_menu_course")),
                        "is_show_menu_shop", i(t.get("is_show_menu_shop"))));
            }
            return out;
        });
        srv.on(API + "answer", r -> answers(st, r));
        srv.on(API + "redo", r -> {
            int uid = r.uid();
            Map<String, Object> e = exam(st, r);
            // The redo is kept: the score screens count the user's attempts.
            st.insert("exam_redos", m("user_id", uid, "exam_id", e.get("id"), "created_at", Store.now()));
            st.table("exam_attempts").removeIf(x -> i(x.get("user_id")) == uid && i(x.get("exam_id")) == i(e.get("id")));
            st.table("answers").removeIf(x -> i(x.get("user_id")) == uid && s(x.get("exam_id")).equals(s(e.get("id"))));
            st.table("self_ratings").removeIf(x -> i(x.get("user_id")) == uid && i(x.get("exam_id")) == i(e.get("id")));
            return m("exam_id", e.get("id"));
        });
        srv.on(API + "stat", r -> {
            Map<String, Object> e = exam(st, r);
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> q : questions(st, e)) {
                List<Map<String, Object>> all = filter(st.table("answers"), a -> s(a.get("exam_id")).equals(s(e.get("id")))
                        && i(a.get("question_id")) == i(q.get("id")));
                int right = Store.count(all, a -> i(a.get("is_right")) == 1);
                out.add(m("question_id", s(q.get("id")), "right_count", right, "wrong_count", all.size() - right,
                        "comment_count", CommentRoutes.countFor(st, "5", q.get("id"))));
            }
            return out;
        });
        srv.on(API + "objectiveScore", r -> {
            int uid = r.uid();
            Map<String, Object> e = exam(st, r);
            Map<String, List<Map<String, Object>>> byType = new LinkedHashMap<>();
            for (Map<String, Object> q : questions(st, e)) {
                if (QuestionRoutes.isObjective(q)) {
                    byType.computeIfAbsent(s(q.get("question_type")), k -> new ArrayList<>()).add(q);
                }
            }
            List<Map<String, Object>> list = new ArrayList<>();
            int count = 0;
            int right = 0;
            for (Map.Entry<String, List<Map<String, Object>>> en : byType.entrySet()) {
                int c = en.getValue().size();
                int ok = 0;
                int score = 0;
                for (Map<String, Object> q : en.getValue()) {
                    Map<String, Object> a = latestExam(st, uid, i(q.get("id")), i(e.get("id")));
                    if (a != null && i(a.get("is_right")) == 1) {
                        ok++;
                        score += i(q.get("score"));
                    }
                }
                count += c;
                right += ok;
                list.add(m("title", en.getKey(), "count", c, "right_count", ok, "right_rate", rate(ok, c), "score", s(score),
                        "children", new ArrayList<>()));
            }
            Map<String, Object> v = header(st, uid, e, objectiveScore(st, uid, e));
            v.put("right_rate", rate(right, count));
            v.put("list", list);
            return v;
        });
        srv.on(API + "subjectiveScore", r -> {
            int uid = r.uid();
            Map<String, Object> e = exam(st, r);
            // One child per chapter of the subjective questions (the row opens the paper's questions of that chapter_id);
            // stay_score "1" while one of them is not self-rated yet.
            Map<String, Map<String, Object>> children = new LinkedHashMap<>();
            int got = 0;
            boolean unrated = false;
            for (Map<String, Object> q : questions(st, e)) {
                if (!QuestionRoutes.isObjective(q)) {
                    int score = selfScore(st, uid, i(e.get("id")), i(q.get("id")));
                    boolean rated = rated(st, uid, i(e.get("id")), i(q.get("id")));
                    got += score;
                    unrated |= !rated;
                    Map<String, Object> ch = st.byId("chapters", q.get("chapter_id"));
                    Map<String, Object> child = children.computeIfAbsent(s(q.get("chapter_id")), k -> m("chapter_id", k,
                            "title", ch == null ? q.get("question_type") : ch.get("title"), "score", "0", "stay_score", "0"));
                    child.put("score", s(i(child.get("score")) + score));
                    child.put("stay_score", rated && "0".equals(child.get("stay_score")) ? "0" : "1");
                }
            }
            Map<String, Object> v = header(st, uid, e, got);
            v.put("list", List.of(m("title", "主观题", "score", s(got), "stay_score", unrated ? "1" : "0", "children", new ArrayList<>(children.values()))));
            return v;
        });
        srv.on(API + "score", r -> {
            int uid = r.uid();
            Map<String, Object> e = exam(st, r);
            int obj = objectiveScore(st, uid, e);
            int sub = subjectiveScore(st, uid, e);
            // stay_score "1" marks a part still awaiting scoring: the subjective one while a question is not self-rated.
            boolean unrated = false;
            for (Map<String, Object> q : questions(st, e)) {
                unrated |= !QuestionRoutes.isObjective(q) && !rated(st, uid, i(e.get("id")), i(q.get("id")));
            }
            Map<String, Object> v = header(st, uid, e, obj + sub);
            v.put("list", List.of(m("title", "客观题", "score", s(obj), "stay_score", "0", "type", 1),
                    m("title", "主观题", "score", s(sub), "stay_score", unrated ? "1" : "0", "type", 2)));
            return v;
        });
        srv.on(API + "ranking", r -> {
            int uid = r.uid();
            Map<String, Object> e = exam(st, r);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> a : filter(st.table("exam_attempts"), x -> i(x.get("exam_id")) == i(e.get("id")) && "submitted".equals(x.get("state")))) {
                Map<String, Object> u = st.user(a.get("user_id"));
                int score = objectiveScore(st, i(a.get("user_id")), e) + subjectiveScore(st, i(a.get("user_id")), e);
                rows.add(m("user_id", a.get("user_id"), "nickname", u == null ? "" : u.get("nickname"), "avatar", u == null ? "" : s(u.get("avatar")),
                        "score", s(score), "exam_time", s(a.get("date_end"))));
            }
            rows.sort((a, b) -> Integer.compare(i(b.get("score")), i(a.get("score"))));
            int own = 0;
            for (int k = 0; k < rows.size(); k++) {
                if (i(rows.get(k).get("user_id")) == uid) {
                    own = k + 1;
                }
            }
            Map<String, Object> attempt = attempt(st, uid, i(e.get("id")));
            return m("ranking", rows, "own_rank", own, "number_of_test", rows.size(),
                    "score", s(objectiveScore(st, uid, e) + subjectiveScore(st, uid, e)), "exam_time", attempt == null ? "" : s(attempt.get("date_end")),
                    "share_img", "", "share_url", "");
        });
        srv.on("GET", API + "selfRating", r -> {
            int uid = r.uid();
            Map<String, Object> e = exam(st, r);
            Map<String, Object> q = QuestionRoutes.question(st, r);
            int score = selfScore(st, uid, i(e.get("id")), i(q.get("id")));
            return m("question_id", s(q.get("id")), "score", s(score), "max_score", s(q.get("score")),
                    "score_points", scorePoints(q));
        });
        srv.on("POST", API + "selfRating", r -> {
            int uid = r.uid();
            Map<String, Object> e = exam(st, r);
            Map<String, Object> q = QuestionRoutes.question(st, r);
            // The app sends its self-grade as JSON: per minor topic, the score picked for each of its points.
            int sum = 0;
            for (JsonElement t : JsonParser.parseString(r.need("score", "缺少评分")).getAsJsonArray()) {
                for (JsonElement p : t.getAsJsonObject().getAsJsonArray("score")) {
                    sum += (int) Double.parseDouble(p.getAsJsonObject().get("score").getAsString());
                }
            }
            int score = Math.max(0, Math.min(i(q.get("score")), sum));
            st.table("self_ratings").removeIf(x -> i(x.get("user_id")) == uid && i(x.get("exam_id")) == i(e.get("id")) && i(x.get("question_id")) == i(q.get("id")));
            st.insert("self_ratings", m("user_id", uid, "exam_id", e.get("id"), "question_id", q.get("id"), "score", score));
            return m("question_id", q.get("id"), "score", score);
        });
        srv.on(API + "analysisRight", r -> {
            int uid = r.uid();
            Map<String, Object> e = exam(st, r);
            Map<String, Object> q = QuestionRoutes.question(st, r);
            Map<String, Object> a = latestExam(st, uid, i(q.get("id")), i(e.get("id")));
            if (a == null) {
                throw new ApiError(400, "请先作答");
            }
            if (!QuestionRoutes.isObjective(q)) {
                a.put("is_right", r.num("is_right", 0) == 1 ? 1 : 0);
            }
            return m("question_id", q.get("id"), "is_right", a.get("is_right"));
        });
        srv.on(API + "analysis", r -> {
            int uid = r.uid();
            Map<String, Object> q = QuestionRoutes.question(st, r);
            Map<String, Object> a = latestExam(st, uid, i(q.get("id")), r.num("exam_id", 0));
            return m("question_id", q.get("id"), "answer", a == null ? "" : a.get("answer"), "reference", q.get("answer"),
                    "analysis", q.get("explain"));
        });
        for (Map<String, Object> e : st.seed("exams")) {
            String id = s(e.get("id"));
            srv.on("GET", "/exam-files/" + id, r -> file(st, r, id));
        }
    }

    /** Stores the exam answers the app sends (here or with its hand-in on answer/answer) and lists the user's latest ones. */
    static Object answers(Store st, Req r) {
        int uid = r.uid();
        Map<String, Object> e = exam(st, r);
        Map<String, Object> attempt = attempt(st, uid, i(e.get("id")));
        if (r.has("answer")) {
            if (attempt == null) {
                attempt = st.insert("exam_attempts", m("user_id", uid, "exam_id", e.get("id"), "state", "open", "date_start", r.str("date_start", Store.now())));
            }
            JsonElement parsed = JsonParser.parseString(r.str("answer"));
            for (JsonElement x : parsed.isJsonArray() ? parsed.getAsJsonArray() : List.of(parsed)) {
                JsonObject o = x.getAsJsonObject();
                Map<String, Object> q = st.byId("questions", o.get("question_id").getAsString());
                if (q == null || !inExam(st, e, q)) {
                    continue;
                }
                String given = o.has("answer") ? o.get("answer").getAsString() : "";
                int right = QuestionRoutes.isObjective(q) && given.replaceAll("[^A-Za-z]", "").equalsIgnoreCase(s(q.get("answer"))) ? 1 : 0;
                st.insert("answers", m("user_id", uid, "question_id", q.get("id"), "answer", given, "is_right", right, "scope", "exam",
                        "scope_id", s(e.get("id")), "exam_id", s(e.get("id")), "created", System.currentTimeMillis()));
            }
            if (!"0".equals(r.str("submit", "1"))) {
                attempt.put("state", "submitted");
                // The exam time runs from the start to the hand-in the app reports.
                if (r.has("date_start")) {
                    attempt.put("date_start", r.str("date_start"));
                }
                attempt.put("date_end", r.str("date_end", Store.now()));
            }
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> q : questions(st, e)) {
            Map<String, Object> a = latestExam(st, uid, i(q.get("id")), i(e.get("id")));
            // The exam screens mark a question left unanswered with the answer "2".
            out.add(m("question_id", s(q.get("id")), "answer", a == null ? "2" : a.get("answer"), "is_right", a == null ? "0" : s(a.get("is_right")),
                    "topic", new ArrayList<>()));
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    private static Object file(Store st, Req r, String id) {
        Map<String, Object> e = st.byId("exams", id);
        Map<String, Object> unit = st.byId("units", e.get("unit_id"));
        if (!ClientRoutes.passed(st, r.uidOrZero(), unit == null ? 0 : i(unit.get("activity_id")))) {
            throw new ApiError(403, "该试卷尚未解锁");
        }
        List<Map<String, Object>> out = new ArrayList<>();
        int n = 0;
        for (Map<String, Object> q : questions(st, e)) {
            Map<String, Object> v = Store.copy(q);
            v.put("question_id", q.get("id"));
            v.put("number", s(++n));
            v.put("sort_num", s(n));
            // Each option starts in the plain state ("1"); the analysis marks the right and chosen ones.
            v.put("option", QuestionRoutes.options(q, "1"));
            out.add(v);
        }
        return Codes.des(FILE_KEY, StubServer.json(out).replace("\"@/", "\"" + r.baseUrl() + "/"));
    }

    private static Map<String, Object> exam(Store st, Req r) {
        Map<String, Object> e = st.byId("exams", r.need("exam_id", "缺少试卷"));
        if (e == null) {
            throw new ApiError(404, "试卷不存在");
        }
        return e;
    }

    private static List<Map<String, Object>> questions(Store st, Map<String, Object> e) {
        Map<String, Object> unit = st.byId("units", e.get("unit_id"));
        List<Map<String, Object>> out = new ArrayList<>();
        if (unit != null) {
            for (Object id : (List<?>) unit.get("question_ids")) {
                Map<String, Object> q = st.byId("questions", id);
                if (q != null) {
                    out.add(q);
                }
            }
        }
        return out;
    }

    private static boolean inExam(Store st, Map<String, Object> e, Map<String, Object> q) {
        return questions(st, e).contains(q);
    }

    private static Map<String, Object> attempt(Store st, int uid, int examId) {
        return uid == 0 ? null : find(st.table("exam_attempts"), x -> i(x.get("user_id")) == uid && i(x.get("exam_id")) == examId);
    }

    private static Map<String, Object> latestExam(Store st, int uid, int qid, int examId) {
        Map<String, Object> last = null;
        for (Map<String, Object> a : st.table("answers")) {
            if (i(a.get("user_id")) == uid && i(a.get("question_id")) == qid && s(a.get("exam_id")).equals(s(examId))) {
                last = a;
            }
        }
        return last;
    }

    /** The question's minor topics as the self-grade reads them: each topic's points with the scores one may pick. */
    private static List<Map<String, Object>> scorePoints(Map<String, Object> q) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object t : q.get("minor_topic") == null ? List.of() : (List<?>) q.get("minor_topic")) {
            Map<String, Object> topic = (Map<String, Object>) t;
            out.add(m("title", topic.get("title"), "topic_id", s(topic.get("id")), "points", topic.get("points")));
        }
        return out;
    }

    private static boolean rated(Store st, int uid, int examId, int qid) {
        return find(st.table("self_ratings"), y -> i(y.get("user_id")) == uid && i(y.get("exam_id")) == examId
                && i(y.get("question_id")) == qid) != null;
    }

    private static int selfScore(Store st, int uid, int examId, int qid) {
        Map<String, Object> x = find(st.table("self_ratings"), y -> i(y.get("user_id")) == uid && i(y.get("exam_id")) == examId
                && i(y.get("question_id")) == qid);
        return x == null ? 0 : i(x.get("score"));
    }

    static int objectiveScore(Store st, int uid, Map<String, Object> e) {
        int score = 0;
        for (Map<String, Object> q : questions(st, e)) {
            Map<String, Object> a = QuestionRoutes.isObjective(q) ? latestExam(st, uid, i(q.get("id")), i(e.get("id"))) : null;
            if (a != null && i(a.get("is_right")) == 1) {
                score += i(q.get("score"));
            }
        }
        return score;
    }

    static int subjectiveScore(Store st, int uid, Map<String, Object> e) {
        int score = 0;
        for (Map<String, Object> q : questions(st, e)) {
            if (!QuestionRoutes.isObjective(q)) {
                score += selfScore(st, uid, i(e.get("id")), i(q.get("id")));
            }
        }
        return score;
    }

    private static String rate(int ok, int n) {
        return n == 0 ? "0" : s(ok * 100 / n);
    }

    private static Map<String, Object> header(Store st, int uid, Map<String, Object> e, int score) {
        Map<String, Object> attempt = attempt(st, uid, i(e.get("id")));
        long seconds = 0;
        if (attempt != null && attempt.get("date_end") != null) {
            try {
                java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                seconds = (f.parse(s(attempt.get("date_end"))).getTime() - f.parse(s(attempt.get("date_start"))).getTime()) / 1000;
            } catch (java.text.ParseException ex) {
                seconds = 0;
            }
        }
        // answer_number is the user's attempts at the paper (the ranking is of the first).
        int attempts = (attempt == null ? 0 : 1) + Store.count(st.table("exam_redos"), x -> i(x.get("user_id")) == uid && i(x.get("exam_id")) == i(e.get("id")));
        return m("title", e.get("title"), "score", s(score), "answer_number", s(attempts), "exam_time", s(seconds),
                "share", m("title", e.get("title"), "desc", "我在" + e.get("title") + "中得了" + score + "分", "img", "", "url", ""));
    }
}
