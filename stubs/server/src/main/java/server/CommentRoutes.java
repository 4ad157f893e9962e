// Stand-in for the app's backend: comments and replies, praise/oppose, messages about me, red dot, per-user counts, course/goods reviews.
package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static server.Store.filter;
import static server.Store.find;
import static server.Store.i;
import static server.Store.m;
import static server.Store.s;

final class CommentRoutes {
    private static final String API = "/index.php/api/comment/";
    private static final int PAGE = 20;

    private CommentRoutes() {
    }

    static void register(StubServer srv) {
        Store st = srv.store;
        srv.on("POST", API + "comment", r -> {
            Map<String, Object> u = r.user();
            if (i(u.get("banned")) == 1) {
                throw new ApiError(403, "你已被禁言");
            }
            Map<String, Object> vest = i(u.get("is_admin")) == 1 && r.has("virtual_user_id") ? st.user(r.str("virtual_user_id")) : null;
            if (vest != null && i(vest.get("is_admin")) == 1) {
                u = vest;
            }
            String content = r.str("content").trim();
            if (content.isEmpty() && !r.has("small_img")) {
                throw new ApiError(400, "请输入评论内容");
            }
            int parent = r.num("parent_id", 0);
            Map<String, Object> parentRow = parent > 0 ? st.rowById("comments", parent) : null;
            if (parent > 0 && parentRow == null) {
                throw new ApiError(404, "评论不存在");
            }
            int primary = parentRow == null ? 0 : (i(parentRow.get("reply_primary_id")) > 0 ? i(parentRow.get("reply_primary_id")) : parent);
            String module = r.str("module_type", parentRow == null ? "" : s(parentRow.get("module_type")));
            String obj = r.str("obj_id", parentRow == null ? "" : s(parentRow.get("obj_id")));
            int floor = Store.count(st.table("comments"), c -> s(c.get("module_type")).equals(module) && s(c.get("obj_id")).equals(obj)
                    && i(c.get("reply_primary_id")) == primary) + 1;
            int toUser = parentRow != null ? i(parentRow.get("user_id")) : r.num("to_user_id", 0);
            Map<String, Object> c = st.insert("comments", m("user_id", u.get("user_id"), "module_type", module, "obj_id", obj,
                    "sid", r.str("sid", "0"), "content", content, "parent_id", parent, "reply_primary_id", primary, "to_user_id", toUser,
                    "small_img", r.str("small_img"), "big_img", r.str("big_img"), "floor_num", floor, "is_del", 0, "is_read", 0,
                    "created", System.currentTimeMillis()));
            return new StubServer.Full(StubServer.envelope(200, "评论成功", view(st, c, u, false)));
        });
        srv.on("PUT", API + "comment", r -> {
            Map<String, Object> u = r.user();
            Map<String, Object> c = own(st, r, u);
            c.put("content", r.need("content", "请输入评论内容"));
            return view(st, c, u, false);
        });
        srv.on("DELETE", API + "comment", r -> {
            Map<String, Object> u = r.user();
            Map<String, Object> c = own(st, r, u);
            c.put("is_del", 1);
            return new StubServer.Full(StubServer.envelope(200, "删除成功", m("id", c.get("id"))));
        });
        srv.on(API + "list", r -> {
            Map<String, Object> me = r.userOrNull();
            List<Map<String, Object>> top = threads(st, r.str("module_type"), r.str("obj_id"));
            return split(st, top, me, r.page());
        });
        srv.on(API + "commentsForOneQuestion", r -> {
            Map<String, Object> me = r.user();
            int uid = i(me.get("user_id"));
            List<Map<String, Object>> top = threads(st, r.str("module_type"), r.str("obj_id"));
            List<Map<String, Object>> mine = "myPraise".equals(r.str("func"))
                    ? filter(top, c -> voted(st, i(c.get("id")), uid, "praise"))
                    : filter(top, c -> i(c.get("user_id")) == uid);
            return split(st, mine, me, r.page());
        });
        srv.on(API + "commentReply", r -> {
            Map<String, Object> me = r.userOrNull();
            int id = r.num("id", 0);
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> c : Store.page(replies(st, id), r.page(), PAGE)) {
                out.add(view(st, c, me, false));
            }
            return out;
        });
        srv.on(API + "singleCommentDetail", r -> {
            Map<String, Object> me = r.userOrNull();
            Map<String, Object> c = st.rowById("comments", r.str("id"));
            if (c == null || i(c.get("is_del")) == 1) {
                throw new ApiError(404, "评论不存在");
            }
            List<Map<String, Object>> out = new ArrayList<>();
            out.add(view(st, c, me, true));
            return out;
        });
        srv.on(API + "userComment", r -> {
            Map<String, Object> me = r.userOrNull();
            int target = r.num("target_user_id", 0) > 0 ? r.num("target_user_id", 0) : r.uid();
            String module = r.str("module_type");
            List<Map<String, Object>> mine = filter(st.table("comments"), c -> i(c.get("user_id")) == target && i(c.get("is_del")) == 0
                    && (module.isEmpty() || module.equals(s(c.get("module_type")))));
            newestFirst(mine);
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> c : Store.page(mine, r.page(), PAGE)) {
                out.add(view(st, c, me, false));
            }
            return out;
        });
        srv.on(API + "commentMessage", r -> {
            int uid = r.uid();
            List<Map<String, Object>> toMe = filter(st.table("comments"), c -> i(c.get("to_user_id")) == uid && i(c.get("user_id")) != uid
                    && i(c.get("is_del")) == 0);
            newestFirst(toMe);
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> c : Store.page(toMe, r.page(), PAGE)) {
                Map<String, Object> from = st.user(c.get("user_id"));
                out.add(m("id", s(c.get("id")), "module_type", s(c.get("module_type")), "obj_id", s(c.get("obj_id")),
                        "read_dot", i(c.get("is_read")) == 1 ? "0" : "1", "content", c.get("content"),
                        "date_str", date(c), "title", (from == null ? "" : s(from.get("nickname"))) + " 回复了你",
                        "target_params", target(st, c)));
                c.put("is_read", 1);
            }
            return out;
        });
        srv.on(API + "redDot", r -> {
            int uid = r.uid();
            boolean unread = find(st.table("comments"), c -> i(c.get("to_user_id")) == uid && i(c.get("user_id")) != uid
                    && i(c.get("is_read")) == 0 && i(c.get("is_del")) == 0) != null
                    || find(st.table("notices"), n -> i(n.get("user_id")) == uid && i(n.get("is_read")) == 0) != null;
            return m("show", unread ? "1" : "0");
        });
        praiseOppose(srv, API + "praise", "praise");
        praiseOppose(srv, API + "oppose", "oppose");
        Route stat = r -> {
            Map<String, Object> me = r.userOrNull();
            int asked = r.num("target_user_id", r.num("uid", 0));
            int target = asked > 0 ? asked : r.uid();
            int questionComments = Store.count(st.table("comments"), c -> i(c.get("user_id")) == target && i(c.get("is_del")) == 0
                    && !CircleRoutes.MODULE.equals(s(c.get("module_type"))));
            int bbsComments = Store.count(st.table("comments"), c -> i(c.get("user_id")) == target && i(c.get("is_del")) == 0
                    && CircleRoutes.MODULE.equals(s(c.get("module_type"))));
            Map<String, Object> u = st.user(target);
            Map<String, Object> v = u == null ? m() : AccountRoutes.brief(st, u, me);
            v.put("target_user_id", target);
            v.put("question_comment", questionComments);
            v.put("bbs_comment", bbsComments);
            v.put("bbs_article", Store.count(st.table("articles"), a -> i(a.get("author_id")) == target && i(a.get("is_del")) == 0));
            v.put("question_analysis", Store.count(st.table("analyses"), a -> i(a.get("user_id")) == target));
            v.put("praise_number", AccountRoutes.praiseNumber(st, target));
            return v;
        };
        srv.on(API + "userCommentStat", stat);
        srv.on("/index.php/api/user/statistics", stat);
        srv.on("/index.php/api/miniComment/comment", r -> {
            Map<String, Object> u = r.user();
            String module = r.need("module_type", "缺少评价对象");
            String obj = r.need("obj_id", "缺少评价对象");
            // A course (module 7) is reviewed by a user who has it open (free, unlocked, claimed or paid); goods once paid for.
            if (!("7".equals(module) ? CourseRoutes.pass(st, CourseRoutes.course(st, obj), i(u.get("user_id")))
                    : ShopRoutes.paidFor(st, i(u.get("user_id")), module, obj))) {
                throw new ApiError(403, "购买后才能评价");
            }
            if (r.str("content").trim().isEmpty()) {
                throw new ApiError(400, "请输入评价内容");
            }
            List<String> imgs = new ArrayList<>();
            String given = r.str("imgs").trim();
            if (given.startsWith("[")) {
                // The order review screen sends a JSON array of its uploads' {big_img, small_img}.
                for (com.google.gson.JsonElement x : com.google.gson.JsonParser.parseString(given).getAsJsonArray()) {
                    imgs.add(x.isJsonObject() ? x.getAsJsonObject().get("big_img").getAsString() : x.getAsString());
                }
            } else {
                for (String x : given.split(",")) {
                    if (!x.trim().isEmpty()) {
                        imgs.add(x.trim());
                    }
                }
            }
            int floor = Store.count(st.table("reviews"), c -> s(c.get("module_type")).equals(module) && s(c.get("obj_id")).equals(obj)) + 1;
            Map<String, Object> c = st.insert("reviews", m("user_id", u.get("user_id"), "module_type", module, "obj_id", obj,
                    "grade", Math.max(1, Math.min(5, r.num("grade", 5))), "content", r.str("content").trim(), "images", imgs,
                    "order_no", r.str("order_no"), "floor_num", floor, "created", System.currentTimeMillis()));
            return new StubServer.Full(StubServer.envelope(200, "评价成功", reviewView(st, c)));
        });
        srv.on("/index.php/api/miniComment/comments", r -> {
            String module = r.str("module_type");
            String obj = r.str("obj_id");
            List<Map<String, Object>> all = filter(st.table("reviews"), c -> s(c.get("module_type")).equals(module) && s(c.get("obj_id")).equals(obj));
            newestFirst(all);
            String type = r.str("type");
            List<Map<String, Object>> chosen = filter(all, c -> {
                int g = i(c.get("grade"));
                switch (type) {
                    case "fine":
                    case "1":
                        return g >= 4;
                    case "notBad":
                    case "2":
                        return g == 3;
                    case "bad":
                    case "3":
                        return g <= 2;
                    case "picture":
                    case "4":
                        return !((List<?>) c.get("images")).isEmpty();
                    default:
                        return true;
                }
            });
            List<Map<String, Object>> line = new ArrayList<>();
            for (Map<String, Object> c : Store.page(chosen, r.page(), PAGE)) {
                line.add(reviewView(st, c));
            }
            Map<String, Object> count = m("all", s(all.size()),
                    "fine", s(Store.count(all, c -> i(c.get("grade")) >= 4)),
                    "notBad", s(Store.count(all, c -> i(c.get("grade")) == 3)),
                    "bad", s(Store.count(all, c -> i(c.get("grade")) <= 2)),
                    "picture", s(Store.count(all, c -> !((List<?>) c.get("images")).isEmpty())));
            return m("count", count, "time_line", line, "hot", new ArrayList<>());
        });
    }

    private static void praiseOppose(StubServer srv, String path, String kind) {
        Store st = srv.store;
        srv.on(path, r -> {
            int uid = r.uid();
            Map<String, Object> c = st.rowById("comments", r.str("id"));
            if (c == null || i(c.get("is_del")) == 1) {
                throw new ApiError(404, "评论不存在");
            }
            int cid = i(c.get("id"));
            Map<String, Object> v = find(st.table("comment_votes"), x -> i(x.get("comment_id")) == cid && i(x.get("user_id")) == uid
                    && kind.equals(x.get("kind")));
            if (v != null) {
                st.table("comment_votes").remove(v);
            } else {
                st.insert("comment_votes", m("comment_id", cid, "user_id", uid, "kind", kind));
            }
            return new StubServer.Full(StubServer.envelope(200, v != null ? "已取消" : "操作成功",
                    m("id", cid, "is_" + kind, v != null ? 0 : 1, kind + "_num", votes(st, cid, kind))));
        });
    }

    private static Map<String, Object> own(Store st, Req r, Map<String, Object> u) {
        Map<String, Object> c = st.rowById("comments", r.need("id", "缺少评论"));
        if (c == null || i(c.get("is_del")) == 1) {
            throw new ApiError(404, "评论不存在");
        }
        if (i(c.get("user_id")) != i(u.get("user_id")) && i(u.get("is_admin")) != 1) {
            throw new ApiError(403, "只能操作自己的评论");
        }
        return c;
    }

    static List<Map<String, Object>> threads(Store st, String module, String obj) {
        List<Map<String, Object>> top = filter(st.table("comments"), c -> i(c.get("reply_primary_id")) == 0 && i(c.get("is_del")) == 0
                && s(c.get("module_type")).equals(module) && s(c.get("obj_id")).equals(obj));
        newestFirst(top);
        return top;
    }

    static int countFor(Store st, String module, Object obj) {
        String o = s(obj);
        return Store.count(st.table("comments"), c -> i(c.get("is_del")) == 0 && s(c.get("module_type")).equals(module)
                && s(c.get("obj_id")).equals(o));
    }

    private static Map<String, Object> split(Store st, List<Map<String, Object>> top, Map<String, Object> me, int page) {
        List<Map<String, Object>> hot = filter(top, c -> votes(st, i(c.get("id")), "praise") > 0);
        hot.sort((a, b) -> Integer.compare(votes(st, i(b.get("id")), "praise"), votes(st, i(a.get("id")), "praise")));
        List<Map<String, Object>> hotOut = new ArrayList<>();
        if (page == 1) {
            for (Map<String, Object> c : hot.subList(0, Math.min(3, hot.size()))) {
                hotOut.add(view(st, c, me, true));
            }
        }
        List<Map<String, Object>> line = new ArrayList<>();
        for (Map<String, Object> c : Store.page(top, page, PAGE)) {
            line.add(view(st, c, me, true));
        }
        return m("hot", hotOut, "hot_total", hot.size(), "time_line", line, "time_line_total", top.size());
    }

    private static List<Map<String, Object>> replies(Store st, int primary) {
        List<Map<String, Object>> l = filter(st.table("comments"), c -> i(c.get("reply_primary_id")) == primary && i(c.get("is_del")) == 0);
        l.sort((a, b) -> Long.compare(((Number) a.get("created")).longValue(), ((Number) b.get("created")).longValue()));
        return l;
    }

    private static void newestFirst(List<Map<String, Object>> l) {
        l.sort((a, b) -> Long.compare(((Number) b.get("created")).longValue(), ((Number) a.get("created")).longValue()));
    }

    static int votes(Store st, int cid, String kind) {
        return Store.count(st.table("comment_votes"), x -> i(x.get("comment_id")) == cid && kind.equals(x.get("kind")));
    }

    private static boolean voted(Store st, int cid, int uid, String kind) {
        return uid > 0 && find(st.table("comment_votes"), x -> i(x.get("comment_id")) == cid && i(x.get("user_id")) == uid
                && kind.equals(x.get("kind"))) != null;
    }

    private static String date(Map<String, Object> c) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(((Number) c.get("created")).longValue()));
    }

    static Map<String, Object> view(Store st, Map<String, Object> c, Map<String, Object> me, boolean withReplies) {
        int cid = i(c.get("id"));
        int uid = me == null ? 0 : i(me.get("user_id"));
        Map<String, Object> u = st.user(c.get("user_id"));
        Map<String, Object> to = st.user(c.get("to_user_id"));
        Map<String, Object> ident = u == null ? m() : AccountRoutes.identity(st, u);
        Map<String, Object> v = m("id", s(cid), "user_id", s(c.get("user_id")), "nickname", u == null ? "已注销用户" : u.get("nickname"),
                "avatar", u == null ? "" : s(u.get("avatar")), "school", u == null ? "" : AccountRoutes.brief(st, u, null).get("school_name"),
                "content", c.get("content"), "module_type", s(c.get("module_type")), "obj_id", s(c.get("obj_id")), "sid", s(c.get("sid")),
                "parent_id", s(c.get("parent_id")), "reply_primary_id", s(c.get("reply_primary_id")), "floor_num", s(c.get("floor_num")),
                "to_user_id", s(c.get("to_user_id")), "to_nickname", to == null ? "" : to.get("nickname"),
                "ctime", date(c), "ctime_timestamp", ((Number) c.get("created")).longValue() / 1000,
                "praise_num", s(votes(st, cid, "praise")), "oppose_num", s(votes(st, cid, "oppose")),
                "is_praise", voted(st, cid, uid, "praise") ? 1 : 0, "is_oppose", voted(st, cid, uid, "oppose") ? 1 : 0,
                "is_del", i(c.get("is_del")),
                "is_read", i(c.get("is_read")), "reply_num", s(replies(st, cid).size()), "type", 0,
                "identity_color", s(ident.get("identity_color")), "user_identity", s(ident.get("identity_description")),
                "user_identity_object", ident,
                "target_params", target(st, c));
        if (!s(c.get("small_img")).isEmpty()) {
            int[] wh = imageSize(st, s(c.get("small_img")));
            v.put("c_imgs", m("small_img", m("url", c.get("small_img"), "width", wh[0], "height", wh[1]), "big_img", m("url", c.get("big_img"))));
        }
        if (withReplies) {
            List<Map<String, Object>> reps = new ArrayList<>();
            for (Map<String, Object> rc : replies(st, cid)) {
                reps.add(view(st, rc, me, false));
            }
            v.put("reply", reps);
        }
        return v;
    }

    /**
     * The link to what the comment is on, as the app shows and opens it: gone holds the post's or the question set's title,
     * the analysis's text or the question's; a tap opens the post (obj_id, theme_id) or the question (obj_id or, under an
     * analysis, question_id, with sid or unit_id: the analysis's unit, or for a unit question the seed's unit holding it).
     */
    private static Map<String, Object> target(Store st, Map<String, Object> c) {
        String module = s(c.get("module_type"));
        String obj = s(c.get("obj_id"));
        Map<String, Object> post = CircleRoutes.MODULE.equals(module) ? st.rowById("articles", obj) : null;
        Map<String, Object> analysis = "2".equals(module) || "16".equals(module) ? st.rowById("analyses", obj) : null;
        Map<String, Object> unit = "13".equals(module) ? st.byId("units", obj) : null;
        String qid = analysis != null ? s(analysis.get("question_id")) : obj;
        Map<String, Object> q = st.byId("questions", qid);
        Map<String, Object> inUnit = analysis != null ? st.byId("units", analysis.get("unit_id")) : !"15".equals(module) ? null
                : find(st.seed("units"), u -> ((List<?>) u.get("question_ids")).stream().anyMatch(x -> s(i(x)).equals(qid)));
        String gone = post != null ? s(post.get("title")) : unit != null ? s(unit.get("title"))
                : analysis != null ? s(analysis.get("analysis")) : q != null ? s(q.get("title")) : "";
        return m("obj_id", obj, "question_id", qid, "sid", s(c.get("sid")),
                "theme_id", post == null ? "" : s(post.get("theme_id")), "unit_id", inUnit == null ? "" : s(inUnit.get("id")), "gone", gone);
    }

    /** Width and height of an image this server keeps, from its bytes; 0 x 0 for other URLs. */
    private static int[] imageSize(Store st, String url) {
        int at = url.indexOf("/uploads/");
        Req.Part p = at < 0 ? null : st.uploads.get(url.substring(at));
        return p == null ? new int[]{0, 0} : ClientRoutes.size(p.bytes);
    }

    private static Map<String, Object> reviewView(Store st, Map<String, Object> c) {
        Map<String, Object> u = st.user(c.get("user_id"));
        String when = date(c);
        return m("id", c.get("id"), "user_id", c.get("user_id"), "nickname", u == null ? "已注销用户" : u.get("nickname"),
                "avatar", u == null ? "" : s(u.get("avatar")), "module_type", i(c.get("module_type")), "parent_id", 0,
                "grade", c.get("grade"), "content", c.get("content"), "floor_num", c.get("floor_num"), "obj_id", i(c.get("obj_id")),
                "created_at", when, "created_at_str", when, "created_at_utc", when, "is_essence", 0, "to_user_id", 0,
                "praise_num", 0, "oppose_num", 0, "is_read", 1, "images", c.get("images"), "reply", new ArrayList<>());
    }
}
