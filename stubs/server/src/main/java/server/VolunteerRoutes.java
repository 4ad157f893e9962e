// Stand-in for the app's backend: the school-choice feature (region/school/college/major/direction lists, score entry, rankings among entrants).
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static server.Store.filter;
import static server.Store.find;
import static server.Store.i;
import static server.Store.m;
import static server.Store.s;

final class VolunteerRoutes {
    private static final String API = "/index.php/api/volunteer/";

    private VolunteerRoutes() {
    }

    static void register(StubServer srv) {
        Store st = srv.store;
        srv.on(API + "region", r -> names(st.seed("volunteer_regions")));
        srv.on(API + "school", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> sc : filter(st.seed("schools"), x -> r.str("region_id").isEmpty() || s(x.get("province_id")).equals(r.str("region_id")))) {
                out.add(m("id", sc.get("id"), "name", sc.get("title")));
            }
            return out;
        });
        srv.on(API + "college", r -> names(filter(st.seed("volunteer_colleges"), x -> s(x.get("school_id")).equals(r.str("school_id")))));
        srv.on(API + "major", r -> names(filter(st.seed("volunteer_majors"), x -> s(x.get("college_id")).equals(r.str("college_id")))));
        srv.on(API + "direction", r -> names(filter(st.seed("volunteer_directions"), x -> s(x.get("major_id")).equals(r.str("major_id")))));
        srv.on(API + "subject", r -> {
            Map<String, Object> d = direction(st, r.str("direction_id"));
            List<List<Map<String, Object>>> groups = new ArrayList<>();
            for (Object g : (List<?>) d.get("subjects")) {
                List<Map<String, Object>> group = new ArrayList<>();
                for (Object o : (List<?>) g) {
                    Map<?, ?> sub = (Map<?, ?>) o;
                    group.add(m("id", sub.get("id"), "name", sub.get("name"), "max", sub.get("max"), "score", "", "type", 0));
                }
                groups.add(group);
            }
            return groups;
        });
        srv.on(API + "grade", r -> {
            int uid = r.uid();
            Map<String, Object> d = direction(st, r.str("direction_id"));
            Map<String, Integer> max = new java.util.HashMap<>();
            for (Object g : (List<?>) d.get("subjects")) {
                for (Object o : (List<?>) g) {
                    max.put(s(((Map<?, ?>) o).get("id")), i(((Map<?, ?>) o).get("max")));
                }
            }
            int total = 0;
            List<Map<String, Object>> scores = new ArrayList<>();
            JsonElement parsed;
            try {
                parsed = JsonParser.parseString(r.need("score", "请填写分数"));
            } catch (RuntimeException e) {
                throw new ApiError(400, "分数格式有误");
            }
            for (JsonElement e : parsed.getAsJsonArray()) {
                String id = e.getAsJsonObject().get("id").getAsString();
                int sc = (int) Math.round(Store.d(e.getAsJsonObject().get("score").getAsString()));
                if (!max.containsKey(id) || sc < 0 || sc > max.get(id)) {
                    throw new ApiError(400, "分数超出范围");
                }
                total += sc;
                scores.add(m("id", id, "score", sc));
            }
            if (scores.size() != ((List<?>) d.get("subjects")).size()) {
                throw new ApiError(400, "请填写全部科目的分数");
            }
            st.table("volunteer_grades").removeIf(x -> i(x.get("user_id")) == uid);
            st.insert("volunteer_grades", m("user_id", uid, "school_id", r.str("school_id"), "college_id", r.str("college_id"),
                    "major_id", r.str("major_id"), "direction_id", s(d.get("id")), "scores", scores, "total", total,
                    "school_report", r.str("school_report"), "created_at", Store.now()));
            return m("total", total, "direction_id", d.get("id"));
        });
        srv.on(API + "rank", r -> rank(st, r));
        srv.on(API + "stat", r -> rank(st, r));
    }

    private static List<Map<String, Object>> names(List<Map<String, Object>> rows) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> x : rows) {
            out.add(m("id", x.get("id"), "name", x.get("name")));
        }
        return out;
    }

    private static Map<String, Object> direction(Store st, String id) {
        Map<String, Object> d = find(st.seed("volunteer_directions"), x -> s(x.get("id")).equals(id));
        if (d == null) {
            throw new ApiError(404, "研究方向不存在");
        }
        return d;
    }

    private static Object rank(Store st, Req r) {
        int uid = r.uid();
        Map<String, Object> mine = find(st.table("volunteer_grades"), x -> i(x.get("user_id")) == uid);
        if (mine == null) {
            throw new ApiError(403, "请先填写成绩");
        }
        String key = "2".equals(r.str("type")) ? "school_id" : "3".equals(r.str("type")) ? "major_id" : "direction_id";
        List<Map<String, Object>> peers = filter(st.table("volunteer_grades"), x -> s(x.get(key)).equals(s(mine.get(key))));
        peers.sort((a, b) -> Integer.compare(i(b.get("total")), i(a.get("total"))));
        Map<String, Object> d = direction(st, s(mine.get("direction_id")));
        int plan = i(d.get("plan"));
        List<Map<String, Object>> ranks = new ArrayList<>();
        int own = 0;
        for (int k = 0; k < peers.size(); k++) {
            Map<String, Object> p = peers.get(k);
            Map<String, Object> u = st.user(p.get("user_id"));
            if (i(p.get("user_id")) == uid) {
                own = k + 1;
            }
            ranks.add(m("user_id", p.get("user_id"), "nickname", u == null ? "" : u.get("nickname"), "avatar", u == null ? "" : s(u.get("avatar")),
                    "total", s(p.get("total")), "grade_info", "第" + (k + 1) + "名", "grade_tip", k < plan ? "计划内" : "计划外",
                    "description", "", "authentication", s(p.get("school_report")).isEmpty() ? 0 : 1));
        }
        return m("ranks", ranks, "own_rank", own, "own_rank_info", "第" + own + "名", "own_grade_info", s(mine.get("total")) + "分",
                "own_grade_tip", own <= plan ? "计划内" : "计划外", "participants", peers.size(),
                "description_1", "招生计划" + plan + "人", "description_2", "我的排名" + own + "/" + peers.size(),
                "description1", "招生计划" + plan + "人", "description2", "已有" + peers.size() + "人填报",
                "authentication", s(mine.get("school_report")).isEmpty() ? 0 : 1,
                "share", m("share_title", d.get("name") + "成绩排名", "share_content", "我在" + d.get("name") + "中排第" + own + "名",
                        "share_img", "", "share_url", ""));
    }
}
