// Stand-in for the app's backend: courses by theme and category, detail, combined courses, video info, watch records and learning progress, claiming and group orders; a course opens only when free, shared or paid.
package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static server.Store.filter;
import static server.Store.find;
import static server.Store.i;
import static server.Store.m;
import static server.Store.s;

final class CourseRoutes {
    private static final String API = "/index.php/api/course/";

    private CourseRoutes() {
    }

    static void register(StubServer srv) {
        Store st = srv.store;
        srv.on(API + "themeList", r -> CircleRoutes.themes(st, r, "course_theme"));
        srv.on(API + "custom", r -> {
            Map<String, Object> me = r.user();
            String theme = r.need("theme_id", "请选择主题");
            if (st.byId("themes", theme) == null) {
                throw new ApiError(404, "主题不存在");
            }
            me.put("course_theme", theme);
            return m("theme_id", theme);
        });
        srv.on(API + "category", r -> {
            String theme = CircleRoutes.theme(st, r, "course_theme");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> c : filter(st.seed("course_categories"), x -> s(x.get("theme_id")).equals(theme))) {
                out.add(m("id", c.get("id"), "title", c.get("title"),
                        "count", Store.count(st.seed("courses"), x -> s(x.get("category_id")).equals(s(c.get("id"))))));
            }
            return out;
        });
        srv.on(API + "list", r -> {
            int uid = r.uidOrZero();
            String cid = r.str("cid");
            String theme = CircleRoutes.theme(st, r, "course_theme");
            String kw = r.str("keyword");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> c : st.seed("courses")) {
                Map<String, Object> cat = st.byId("course_categories", c.get("category_id"));
                boolean inScope = !cid.isEmpty() && !"0".equals(cid) ? cid.equals(s(c.get("category_id")))
                        : cat != null && theme.equals(s(cat.get("theme_id")));
                if (inScope && s(c.get("title")).contains(kw)) {
                    out.add(listItem(st, c, uid));
                }
            }
            if ("1".equals(r.str("type"))) {
                return learnCentre(st, out, uid);
            }
            return Store.page(out, r.page(), 20);
        });
        srv.on(API + "detail", r -> {
            int uid = r.uidOrZero();
            Map<String, Object> c = course(st, r.need("course_id", "缺少课程"));
            boolean pass = pass(st, c, uid);
            List<Map<String, Object>> chapters = new ArrayList<>();
            int sort = 0;
            for (Object o : (List<?>) c.get("course_children")) {
                @SuppressWarnings("unchecked")
                Map<String, Object> ch = (Map<String, Object>) o;
                int seen = Store.count(st.table("course_views"), v -> s(v.get("video_id")).equals(s(ch.get("video_id"))));
                Map<String, Object> row = m("id", ch.get("id"), "title", ch.get("title"), "video_id", ch.get("video_id"), "sort", ++sort,
                        "video_count", 1, "see_count", seen, "is_see", uid > 0 && find(st.table("course_views"),
                                v -> i(v.get("user_id")) == uid && s(v.get("video_id")).equals(s(ch.get("video_id")))) != null ? 1 : 0,
                        "video", List.of(m("id", ch.get("id"), "vid", ch.get("video_id"), "title", ch.get("title"), "duration", ch.get("duration"),
                                "num", sort, "see", seen, "file_type", ch.getOrDefault("file_type", 1), "file_suffix", i(ch.getOrDefault("file_type", 1)) == 6 ? "png" : "mp4", "is_see", uid > 0 && find(st.table("course_views"),
                                        v -> i(v.get("user_id")) == uid && s(v.get("video_id")).equals(s(ch.get("video_id")))) != null ? 1 : 0)),
                        "live_status", 0, "live_time_str", "", "start_live_time", 0, "room_id", "", "user_id", "", "app_id", "", "app_secret", "");
                if (i(c.get("type")) == 1) {
                    // A live course's lessons: played back once past, the last one live while the course is on, none before its start.
                    int st0 = status(c);
                    row.put("live_status", st0 == 0 ? 0 : st0 == 1 && sort == chapters(c).size() ? 1 : 3);
                    row.put("live_time_str", s(c.get("start_time")));
                    row.put("start_live_time", startSeconds(c));
                }
                chapters.add(row);
            }
            List<Map<String, Object>> teachers = new ArrayList<>();
            for (Object o : (List<?>) c.get("teacher")) {
                @SuppressWarnings("unchecked")
                Map<String, Object> t = (Map<String, Object>) o;
                teachers.add(m("id", t.get("id"), "name", t.get("name"), "img", t.get("img"), "identity", "主讲老师", "description", ""));
            }
            Map<String, Object> info = listItem(st, c, uid);
            info.put("description", s(c.get("tips")) + "，" + chapters.size() + "节视频");
            // 7 owned (claimed or paid), 3 free to claim, 1 to buy.
            boolean owned = uid > 0 && (ShopRoutes.paidFor(st, uid, "course", c.get("id"))
                    || find(st.table("course_claims"), x -> i(x.get("user_id")) == uid && s(x.get("course_id")).equals(s(c.get("id")))) != null);
            info.put("button_status", owned ? 7 : Store.d(c.get("price")) <= 0 ? 3 : 1);
            Map<String, Object> team = find(st.seed("course_teams"), t -> s(t.get("course_id")).equals(s(c.get("id"))));
            if (team != null && i(team.get("end_time")) > Store.ts()) {
                List<Map<String, Object>> groups = new ArrayList<>();
                for (Map<String, Object> o : filter(st.table("orders"), x -> "paid".equals(x.get("status")) && s(team.get("id")).equals(x.get("team_id"))
                        && s(x.get("group_id")).isEmpty())) {
                    int joined = 1 + Store.count(st.table("orders"), x -> "paid".equals(x.get("status")) && s(o.get("id")).equals(s(x.get("group_id"))));
                    if (joined < i(team.get("team_size"))) {
                        Map<String, Object> leader = st.user(o.get("user_id"));
                        groups.add(m("id", o.get("id"), "team_id", team.get("id"), "course_id", c.get("id"), "current_number", joined,
                                "target_number", team.get("team_size"), "end_time", i(o.get("created_ts")) + 24 * 3600 - Store.ts(),
                                "user_name", leader == null ? "" : leader.get("nickname"), "user_avatar", leader == null || s(leader.get("avatar")).isEmpty() ? List.of() : List.of(s(leader.get("avatar")))));
                    }
                }
                info.put("teamInfo", m("id", team.get("id"), "team_price", team.get("team_price"), "team_number", team.get("team_size"),
                        "target_number", s(team.get("team_size")), "end_time", i(team.get("end_time")) - Store.ts(), "detail", groups));
            }
            // The free-get strip is for a course with a free activity; a priced course's activity is its purchase.
            info.put("activity_status", i(c.get("activity_id")) > 0 && Store.d(c.get("price")) <= 0 ? 1 : 0);
            info.put("vip_status", i(c.get("vip")) > 0 && !owned ? 1 : 0);
            info.put("goods_img", List.of(m("url", c.get("goods_thumbnail"))));
            info.put("goods_video", m("img", "", "video", ""));
            info.put("validate_time", "");
            List<Map<String, Object>> live = new ArrayList<>();
            for (Map<String, Object> ch : i(c.get("type")) == 1 ? chapters : List.<Map<String, Object>>of()) {
                Map<String, Object> l = Store.copy(ch);
                l.put("video_id", ch.get("id"));
                live.add(l);
            }
            // A combined course's system: each course it combines is a chapter holding that course's lessons.
            List<Map<String, Object>> collection = new ArrayList<>();
            for (Map<String, Object> sub : parts(st, c)) {
                List<Map<String, Object>> videos = new ArrayList<>();
                for (Map<String, Object> ch : chapters(sub)) {
                    videos.add(m("id", ch.get("id"), "vid", ch.get("video_id"), "title", ch.get("title"), "duration", ch.get("duration"),
                            "file_type", ch.getOrDefault("file_type", 1)));
                }
                collection.add(m("id", sub.get("id"), "title", sub.get("title"), "sort", collection.size() + 1, "video_count", videos.size(), "video", videos));
            }
            return m("courseInfo", info, "description", info.get("description"), "teachers", teachers, "record_chapter", chapters, "live_chapter", live,
                    "collection_chapter", collection, "comment", Store.count(st.table("reviews"),
                            x -> "7".equals(x.get("module_type")) && s(x.get("obj_id")).equals(s(c.get("id")))),
                    "chapter", chapters);
        });
        srv.on(API + "videoInfo", r -> {
            int uid = r.uidOrZero();
            String vid = r.need("video_id", "缺少视频");
            for (Map<String, Object> c : st.seed("courses")) {
                for (Object o : (List<?>) c.get("course_children")) {
                    @SuppressWarnings("unchecked")
                    Map<String, Object> ch = (Map<String, Object>) o;
                    if (names(ch, vid)) {
                        boolean pass = pass(st, c, uid);
                        Map<String, Object> v = m("id", ch.get("id"), "title", ch.get("title"), "vid", ch.get("video_id"), "course_id", c.get("id"),
                                "chapter_id", ch.get("id"), "obj_id", c.get("id"), "duration", ch.get("duration"), "pass", pass ? 1 : 0,
                                "is_permission", pass ? 1 : 0, "free_watch_time", pass ? 0 : 60, "activity_id", c.get("activity_id"),
                                "number_watched", pass ? 1 : 0,
                                "see", Store.count(st.table("course_views"), x -> s(x.get("video_id")).equals(s(ch.get("video_id")))));
                        // The course player decrypts these with DesUtils and the key below; a locked course plays its free preview.
                        Map<String, Object> cred = st.playbackCredentials(uid, s(ch.get("video_id")));
                        for (String k : new String[]{"akId", "akSecret", "st"}) {
                            v.put(k, Codes.des("YOUR_DES_KEY", s(cred.get(k))));
                        }
                        return v;
                    }
                }
            }
            throw new ApiError(404, "视频不存在");
        });
        srv.on("POST", API + "learnRate", r -> {
            int uid = r.uid();
            Map<String, Object> c = course(st, r.need("course_id", "缺少课程"));
            if (!pass(st, c, uid)) {
                throw new ApiError(403, "该课程需购买后学习");
            }
            String chapter = r.need("chapter_id", "缺少章节");
            if (find(chapters(c), ch -> s(ch.get("id")).equals(chapter)) == null) {
                throw new ApiError(404, "章节不存在");
            }
            int rate = Math.max(0, Math.min(100, r.num("learn_rate", 0)));
            Map<String, Object> row = find(st.table("learn_rates"), x -> i(x.get("user_id")) == uid && s(x.get("chapter_id")).equals(chapter)
                    && s(x.get("course_id")).equals(s(c.get("id"))));
            if (row == null) {
                row = st.insert("learn_rates", m("user_id", uid, "course_id", s(c.get("id")), "chapter_id", chapter, "learn_rate", 0));
            }
            row.put("learn_rate", Math.max(rate, i(row.get("learn_rate"))));
            row.put("video_id", r.str("video_id"));
            return m("course_id", c.get("id"), "chapter_id", chapter, "learn_rate", row.get("learn_rate"), "course_rate", courseRate(st, c, uid));
        });
        srv.on("GET", API + "combine", r -> {
            int uid = r.uidOrZero();
            Map<String, Object> c = course(st, r.need("course_id", "缺少课程"));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> sub : parts(st, c)) {
                Map<String, Object> v = listItem(st, sub, uid);
                v.put("size", s(chapters(sub).size()));
                v.put("learn_rate", courseRate(st, sub, uid));
                list.add(v);
            }
            return m("collection_chapter", list, "is_open_assistant", c.get("assistant") == null ? 0 : 1);
        });
        srv.on("POST", API + "receive", r -> {
            int uid = r.uid();
            Map<String, Object> c = course(st, r.need("course_id", "缺少课程"));
            if (!pass(st, c, uid)) {
                throw new ApiError(403, "该课程需购买后学习");
            }
            if (find(st.table("course_claims"), x -> i(x.get("user_id")) == uid && s(x.get("course_id")).equals(s(c.get("id")))) == null) {
                st.insert("course_claims", m("user_id", uid, "course_id", s(c.get("id")), "created_at", Store.now()));
            }
            return new StubServer.Full(StubServer.envelope(200, "领取成功", m("course_id", c.get("id"))));
        });
        srv.on("POST", API + "teamOrder", r -> {
            int uid = r.uid();
            Map<String, Object> c = course(st, r.need("course_id", "缺少课程"));
            Map<String, Object> team = find(st.seed("course_teams"), t -> s(t.get("course_id")).equals(s(c.get("id"))) && s(t.get("id")).equals(r.str("team_id")));
            if (team == null) {
                throw new ApiError(400, "该课程没有这个拼团活动");
            }
            if (!"alipay".equals(r.str("pay_type", "alipay"))) {
                throw new ApiError(400, "不支持的支付方式");
            }
            if (pass(st, c, uid)) {
                throw new ApiError(400, "你已拥有该课程");
            }
            Map<String, Object> group = null;
            if (r.has("id")) {
                group = st.rowById("orders", r.str("id"));
                if (group == null || !"1".equals(group.get("order_category")) || !s(group.get("team_id")).equals(s(team.get("id")))
                        || !"paid".equals(group.get("status")) || !s(group.get("group_id")).isEmpty()) {
                    throw new ApiError(400, "该团不存在或已结束");
                }
                if (i(group.get("user_id")) == uid) {
                    throw new ApiError(400, "不能参加自己开的团");
                }
            }
            String no = "C" + Store.ts() + String.format("%04d", st.nextId("order_no"));
            Map<String, Object> o = st.insert("orders", m("user_id", uid, "order_no", no, "kind", "course", "obj_id", s(c.get("id")),
                    "goods", List.of(m("goods_id", c.get("id"), "goods_name", c.get("title"), "goods_thumbnail", c.get("goods_thumbnail"),
                            "price", team.get("team_price"), "quantity", 1, "unit_id", "")),
                    "total_amount", team.get("team_price"), "express_fee", "0.00", "address", null, "leave_message", "",
                    "pay_type", "alipay", "status", "unpaid", "order_category", "1", "team_id", s(team.get("id")), "team_size", team.get("team_size"),
                    "group_id", group == null ? "" : s(group.get("id")), "created_at", Store.now(), "created_ts", Store.ts()));
            return m("order_no", no, "total_amount", o.get("total_amount"), "sign", ShopRoutes.sign(o), "status", ShopRoutes.statusCode(o));
        });
        srv.on(API + "see", r -> {
            int uid = r.uid();
            String vid = videoOf(st, r.str("video_id", r.str("id")));
            st.insert("course_views", m("user_id", uid, "video_id", vid, "course_id", r.str("course_id"), "created_at", Store.now()));
            return m("video_id", vid, "see_count", Store.count(st.table("course_views"), v -> s(v.get("video_id")).equals(vid)));
        });
    }

    /** Whether the id names the lesson: its video id, or its own id (the live lesson list hands that out as video_id). */
    private static boolean names(Map<String, Object> ch, String id) {
        return id.equals(s(ch.get("video_id"))) || id.equals(s(ch.get("id")));
    }

    /** The video of the lesson the id names (the id itself when no lesson has it). */
    private static String videoOf(Store st, String id) {
        for (Map<String, Object> c : st.seed("courses")) {
            Map<String, Object> ch = find(chapters(c), x -> names(x, id));
            if (ch != null) {
                return s(ch.get("video_id"));
            }
        }
        return id;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> chapters(Map<String, Object> c) {
        return (List<Map<String, Object>>) c.get("course_children");
    }

    /** Percentage of the course's chapters the user has reported as fully learnt. */
    static int courseRate(Store st, Map<String, Object> c, int uid) {
        List<Map<String, Object>> chs = chapters(c);
        int done = Store.count(chs, ch -> find(st.table("learn_rates"), x -> i(x.get("user_id")) == uid && s(x.get("course_id")).equals(s(c.get("id")))
                && s(x.get("chapter_id")).equals(s(ch.get("id"))) && i(x.get("learn_rate")) >= 100) != null);
        return chs.isEmpty() ? 0 : done * 100 / chs.size();
    }

    static Map<String, Object> course(Store st, String id) {
        Map<String, Object> c = st.byId("courses", id);
        if (c == null) {
            throw new ApiError(404, "课程不存在");
        }
        return c;
    }

    static boolean isFree(Map<String, Object> c) {
        return Store.d(c.get("price")) <= 0 && i(c.get("activity_id")) == 0;
    }

    /** Open when free, or the activity was shared, or a paid course order (or a paid order of its activity's goods) is recorded. */
    static boolean pass(Store st, Map<String, Object> c, int uid) {
        if (isFree(c)) {
            return true;
        }
        if (i(c.get("activity_id")) > 0 && Store.d(c.get("price")) <= 0) {
            return ClientRoutes.passed(st, uid, i(c.get("activity_id")));
        }
        Map<String, Object> a = st.byId("activities", c.get("activity_id"));
        return ShopRoutes.paidFor(st, uid, "course", c.get("id")) || a != null && ShopRoutes.paidFor(st, uid, "goods", a.get("goods_id"));
    }

    /** The courses a combined course holds (combine_ids), in its order. */
    private static List<Map<String, Object>> parts(Store st, Map<String, Object> c) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object id : (List<?>) c.getOrDefault("combine_ids", List.of())) {
            Map<String, Object> sub = st.byId("courses", id);
            if (sub != null) {
                out.add(sub);
            }
        }
        return out;
    }

    /** The course's start (seeded as a date) in seconds, as the live lessons give their start; 0 without one. */
    private static long startSeconds(Map<String, Object> c) {
        try {
            return c.get("start_time") == null ? 0 : new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(s(c.get("start_time"))).getTime() / 1000;
        } catch (java.text.ParseException e) {
            return 0;
        }
    }

    static Map<String, Object> listItem(Store st, Map<String, Object> c, int uid) {
        int buyers = (int) st.table("orders").stream().filter(o -> "course".equals(o.get("kind")) && "paid".equals(o.get("status"))
                && s(o.get("obj_id")).equals(s(c.get("id")))).map(o -> o.get("user_id")).distinct().count();
        int learners = (int) st.table("course_views").stream().filter(v -> s(v.get("course_id")).equals(s(c.get("id"))))
                .map(v -> v.get("user_id")).distinct().count();
        return m("id", c.get("id"), "title", c.get("title"), "tips", c.get("tips"), "type", c.get("type"),
                "pass", pass(st, c, uid) ? 1 : 0, "goods_thumbnail", c.get("goods_thumbnail"), "price", c.get("price"),
                "now_price", c.get("price"), "original_price", c.get("original_price"), "activity_id", c.get("activity_id"),
                "status", status(c), "halt_sales", 0, "buy_count", buyers, "sales_volume", s(buyers), "join_count", learners,
                "label", c.get("label"), "teacher", c.get("teacher"), "course_children", c.get("course_children"),
                "is_open_assistant", c.get("assistant") == null ? 0 : 1, "assistant", c.get("assistant"));
    }

    /** type=1 of course/list: the listed courses the user owns (claimed, paid or unlocked by share), with the last lesson seen, and today's and the running days' study. */
    private static Map<String, Object> learnCentre(Store st, List<Map<String, Object>> listed, int uid) {
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> item : listed) {
            Map<String, Object> c = st.byId("courses", item.get("id"));
            boolean owned = find(st.table("course_claims"), x -> i(x.get("user_id")) == uid && s(x.get("course_id")).equals(s(c.get("id")))) != null
                    || ShopRoutes.paidFor(st, uid, "course", c.get("id")) || (i(c.get("activity_id")) > 0 && pass(st, c, uid));
            if (uid > 0 && owned) {
                Map<String, Object> last = null;
                for (Map<String, Object> v : st.table("course_views")) {
                    if (i(v.get("user_id")) == uid && s(v.get("course_id")).equals(s(c.get("id")))) {
                        last = v;
                    }
                }
                String lastVid = last == null ? "" : s(last.get("video_id"));
                Map<String, Object> ch = find(chapters(c), x -> s(x.get("video_id")).equals(lastVid));
                item.put("learn_rate", s(courseRate(st, c, uid)));
                item.put("last_video_id", ch == null ? "" : s(ch.get("id")));
                item.put("last_chapter_id", ch == null ? "" : s(ch.get("id")));
                item.put("last_video_title", ch == null ? "" : ch.get("title"));
                item.put("last_time", last == null ? "" : last.get("created_at"));
                item.put("live_status", status(c));
                item.put("status", s(status(c)));
                item.put("validate_time", "");
                mine.add(item);
            }
        }
        String today = Store.now().substring(0, 10);
        java.util.Set<String> days = new java.util.HashSet<>();
        int todayViews = 0;
        for (Map<String, Object> v : st.table("course_views")) {
            if (i(v.get("user_id")) == uid) {
                days.add(s(v.get("created_at")).substring(0, 10));
                todayViews += s(v.get("created_at")).startsWith(today) ? 1 : 0;
            }
        }
        int run = 0;
        for (java.time.LocalDate d = java.time.LocalDate.parse(today); days.contains(d.toString()); d = d.minusDays(1)) {
            run++;
        }
        return m("today_time", todayViews, "continue_learn_day", run, "data", mine);
    }

    /** A live course is 0 before its start, 1 while on, 2 once ended; a course without dates is on. */
    static int status(Map<String, Object> c) {
        String now = Store.now();
        return c.get("start_time") != null && now.compareTo(s(c.get("start_time"))) < 0 ? 0
                : c.get("end_time") != null && now.compareTo(s(c.get("end_time"))) > 0 ? 2 : 1;
    }
}
