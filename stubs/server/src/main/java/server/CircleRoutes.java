// Stand-in for the app's backend: the circle (forum): themes, blocks, articles, detail, posting, support/oppose, votes, collections, experience posts.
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

final class CircleRoutes {
    private static final String API = "/index.php/api/bbs/";
    static final String MODULE = "12";

    private CircleRoutes() {
    }

    @SuppressWarnings("unchecked")
    static void register(StubServer srv) {
        Store st = srv.store;
        long t0 = System.currentTimeMillis() - 3600_000L * st.seed("articles").size();
        for (Map<String, Object> a : st.seed("articles")) {
            Map<String, Object> row = Store.copy(a);
            row.put("author_id", row.remove("author"));
            row.put("img_url", new ArrayList<>());
            row.put("is_del", 0);
            row.put("created", t0);
            t0 += 3600_000L;
            st.insert("articles", row);
        }
        srv.on(API + "themeList", r -> themes(st, r, "bbs_theme"));
        srv.on("POST", API + "custom", r -> {
            Map<String, Object> me = r.user();
            if (r.params.containsKey("block_sort")) {
                List<String> ids = new ArrayList<>();
                for (String x : r.str("block_sort").split(",")) {
                    if (st.byId("bbs_blocks", x.trim()) != null) {
                        ids.add(x.trim());
                    }
                }
                // Each theme keeps its own boards.
                ((Map<String, Object>) me.computeIfAbsent("bbs_blocks", k -> m())).put(theme(st, r, "bbs_theme"), ids);
                return ids;
            }
            String theme = r.need("theme_id", "请选择主题");
            if (st.byId("themes", theme) == null) {
                throw new ApiError(404, "主题不存在");
            }
            me.put("bbs_theme", theme);
            return m("theme_id", theme);
        });
        srv.on(API + "block", r -> {
            Map<String, Object> me = r.userOrNull();
            String theme = theme(st, r, "bbs_theme");
            List<Map<String, Object>> blocks = new ArrayList<>();
            List<String> chosen = me == null ? null : chosen(me, theme);
            for (Map<String, Object> b : topBlocks(st, theme)) {
                if (chosen == null || chosen.isEmpty() || chosen.contains(s(b.get("id")))) {
                    blocks.add(m("id", b.get("id"), "title", b.get("title")));
                }
            }
            Map<String, Object> t = st.byId("themes", theme);
            return m("theme_id", theme, "title", t == null ? "" : t.get("title"), "block", blocks);
        });
        srv.on(API + "customBlock", r -> {
            Map<String, Object> me = r.user();
            String theme = theme(st, r, "bbs_theme");
            List<String> chosen = chosen(me, theme);
            List<Map<String, Object>> custom = new ArrayList<>();
            List<Map<String, Object>> common = new ArrayList<>();
            List<Map<String, Object>> major = new ArrayList<>();
            for (Map<String, Object> b : topBlocks(st, theme)) {
                boolean sel = chosen == null || chosen.isEmpty() || chosen.contains(s(b.get("id")));
                // The app reads pid as the section a board is picked from (1 公共版块, 2 专业版块), the seed's section.
                (sel ? custom : i(b.get("section")) == 2 ? major : common).add(m("id", s(b.get("id")), "pid", i(b.get("section")),
                        "title", b.get("title"), "is_select", sel ? 1 : 0, "dec", ""));
            }
            return m("custom", custom, "common", common, "major", major);
        });
        srv.on(API + "parentBlock", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> b : topBlocks(st, theme(st, r, "bbs_theme"))) {
                out.add(m("id", b.get("id"), "title", b.get("title")));
            }
            return out;
        });
        // The post editor's picker: one group per parent board, its sub-boards (or itself, when it has none) to choose from.
        srv.on(API + "childrenBlock", r -> {
            Map<String, Object> parent = st.byId("bbs_blocks", r.str("pid"));
            if (parent == null) {
                return new ArrayList<>();
            }
            List<Map<String, Object>> kids = filter(st.seed("bbs_blocks"), x -> s(x.get("pid")).equals(s(parent.get("id"))));
            List<Map<String, Object>> children = new ArrayList<>();
            for (Map<String, Object> b : kids.isEmpty() ? List.of(parent) : kids) {
                children.add(m("id", b.get("id"), "title", b.get("title"), "is_Select", 0));
            }
            return List.of(m("id", parent.get("id"), "title", parent.get("title"), "children", children));
        });
        srv.on(API + "article", r -> {
            String cid = r.str("cid", "0");
            String kw = r.str("keyword");
            String toUser = r.str("to_user_id");
            String theme = theme(st, r, "bbs_theme");
            long cursor = r.has("time") ? (long) Store.d(r.str("time")) * 1000 + 999 : Long.MAX_VALUE;
            boolean anyBlock = "0".equals(cid) || cid.isEmpty();
            List<Map<String, Object>> rows = filter(st.table("articles"), a -> i(a.get("is_del")) == 0
                    && (!toUser.isEmpty() ? toUser.equals(s(a.get("author_id"))) : !anyBlock || s(a.get("theme_id")).equals(theme))
                    && (anyBlock || inBoard(st, a, cid))
                    && (kw.isEmpty() || s(a.get("title")).contains(kw) || s(a.get("content")).contains(kw))
                    && ((Number) a.get("created")).longValue() <= cursor);
            rows.sort((a, b) -> Long.compare(((Number) b.get("created")).longValue(), ((Number) a.get("created")).longValue()));
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> a : Store.page(rows, r.page(), Math.max(1, r.num("limit", 20)))) {
                int comments = CommentRoutes.countFor(st, MODULE, a.get("id"));
                List<String> icons = new ArrayList<>();
                if (comments >= 5) {
                    icons.add("热");
                }
                if (!((List<?>) a.get("img_url")).isEmpty()) {
                    icons.add("图");
                }
                out.add(m("id", a.get("id"), "title", a.get("title"), "type", s(a.get("type")), "theme_id", s(a.get("theme_id")),
                        "comment_count", comments, "comment_time", when(a), "icon_img", icons));
            }
            long time = cursor == Long.MAX_VALUE ? Store.ts() : cursor / 1000;
            Map<String, Object> body = StubServer.envelope(200, "success", out);
            body.put("time", time);
            return new StubServer.Full(body);
        });
        srv.on(API + "detail", r -> detail(st, article(st, r), r.userOrNull()));
        srv.on(API + "view", r -> {
            Map<String, Object> a = article(st, r);
            a.put("views", i(a.get("views")) + 1);
            return m("id", a.get("id"), "views", a.get("views"));
        });
        srv.on(API + "post", r -> {
            Map<String, Object> me = r.user();
            if (i(me.get("banned")) == 1) {
                throw new ApiError(403, "你已被禁言");
            }
            String title = r.need("title", "请输入标题");
            List<String> blockIds = new ArrayList<>();
            for (String x : r.str("cid", r.str("block_id")).split(",")) {
                if (st.byId("bbs_blocks", x.trim()) != null) {
                    blockIds.add(x.trim());
                }
            }
            if (blockIds.isEmpty()) {
                throw new ApiError(400, "请选择版块");
            }
            Map<String, Object> block = st.byId("bbs_blocks", blockIds.get(0));
            List<String> imgs = new ArrayList<>();
            for (String x : r.str("img_url", r.str("imgs")).split(",")) {
                if (!x.trim().isEmpty()) {
                    imgs.add(x.trim());
                }
            }
            List<String> options = new ArrayList<>();
            for (String x : r.str("options").split("\\|")) {
                if (!x.trim().isEmpty()) {
                    options.add(x.trim());
                }
            }
            Map<String, Object> a = st.insert("articles", m("block_id", block.get("id"), "theme_id", block.get("theme_id"),
                    "block_ids", blockIds, "author_id", me.get("user_id"), "type", options.isEmpty() ? 1 : 2, "title", title, "content", r.str("content"),
                    "link", r.str("link"), "link_title", r.str("link_title"), "img_url", imgs, "options", options, "is_del", 0, "created", System.currentTimeMillis()));
            return new StubServer.Full(StubServer.envelope(200, "发布成功", m("id", a.get("id"))));
        });
        srv.on(API + "deleted", r -> {
            Map<String, Object> me = r.user();
            Map<String, Object> a = article(st, r);
            if (i(a.get("author_id")) != i(me.get("user_id")) && i(me.get("is_admin")) != 1) {
                throw new ApiError(403, "只能删除自己的帖子");
            }
            a.put("is_del", 1);
            return new StubServer.Full(StubServer.envelope(200, "删除成功", m("id", a.get("id"))));
        });
        srv.on(API + "collection", r -> {
            int uid = r.uid();
            Map<String, Object> a = article(st, r);
            Map<String, Object> c = find(st.table("article_collections"), x -> i(x.get("user_id")) == uid && i(x.get("aid")) == i(a.get("id")));
            boolean want = r.has("flag") ? "1".equals(r.str("flag")) : c == null;
            if (want && c == null) {
                st.insert("article_collections", m("user_id", uid, "aid", a.get("id")));
            } else if (!want && c != null) {
                st.table("article_collections").remove(c);
            }
            return new StubServer.Full(StubServer.envelope(200, want ? "收藏成功" : "已取消收藏", m("is_collection", want ? 1 : 0)));
        });
        srv.on(API + "interAction", r -> {
            int uid = r.uid();
            Map<String, Object> a = article(st, r);
            String kind = "2".equals(r.str("type")) ? "oppose" : "support";
            st.table("article_votes").removeIf(x -> i(x.get("user_id")) == uid && i(x.get("aid")) == i(a.get("id")));
            if (!"2".equals(r.str("flag"))) {
                st.insert("article_votes", m("user_id", uid, "aid", a.get("id"), "kind", kind));
            }
            return detail(st, a, r.user());
        });
        srv.on(API + "vote", r -> {
            int uid = r.uid();
            Map<String, Object> a = article(st, r);
            List<?> options = (List<?>) a.get("options");
            if (options == null || options.isEmpty()) {
                throw new ApiError(400, "该帖子没有投票");
            }
            if (find(st.table("article_ballots"), x -> i(x.get("user_id")) == uid && i(x.get("aid")) == i(a.get("id"))) != null) {
                throw new ApiError(400, "你已经投过票了");
            }
            for (String o : r.need("option_id", "请选择选项").split(",")) {
                int k = i(o.trim());
                if (k < 1 || k > options.size()) {
                    throw new ApiError(400, "选项不存在");
                }
                st.insert("article_ballots", m("user_id", uid, "aid", a.get("id"), "option", k));
            }
            return detail(st, a, r.user());
        });
        // An experience post (list type 3) shown as a page: title, author, time and the content as HTML.
        srv.on("GET", "/index.php/api/exp/detail", r -> {
            Map<String, Object> a = st.rowById("articles", r.need("id", "缺少文章"));
            if (a == null || i(a.get("is_del")) == 1) {
                throw new ApiError(404, "文章不存在或已删除");
            }
            Map<String, Object> author = st.user(a.get("author_id"));
            StringBuilder html = new StringBuilder();
            for (String para : s(a.get("content")).split("\n")) {
                html.append("<p>").append(para.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")).append("</p>");
            }
            return m("id", a.get("id"), "title", a.get("title"), "nickname", author == null ? "" : author.get("nickname"),
                    "ctime", when(a), "content", html.toString(), "theme_id", s(a.get("theme_id")));
        });
        srv.on("/index.php/bbs/Category/getParentCate", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> b : filter(st.seed("bbs_blocks"), x -> i(x.get("pid")) == 0)) {
                out.add(m("id", b.get("id"), "name", b.get("title"), "theme_id", b.get("theme_id")));
            }
            return out;
        });
        srv.on("/index.php/bbs/Category/getChildCate", r -> {
            String pid = r.str("pid");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> b : filter(st.seed("bbs_blocks"), x -> s(x.get("pid")).equals(pid))) {
                out.add(m("id", b.get("id"), "title", b.get("title")));
            }
            return List.of(out);
        });
    }

    /** The themes with the user's (or the request's) choice marked selected; shared by circle, course and shop. */
    static List<Map<String, Object>> themes(Store st, Req r, String prefKey) {
        String chosen = theme(st, r, prefKey);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> t : st.seed("themes")) {
            out.add(m("id", t.get("id"), "title", t.get("title"), "selected", s(t.get("id")).equals(chosen) ? 1 : 0));
        }
        return out;
    }

    static String theme(Store st, Req r, String prefKey) {
        Map<String, Object> me = r.userOrNull();
        if (me != null && me.get(prefKey) != null) {
            return s(me.get(prefKey));
        }
        if (r.has("theme_id") && st.byId("themes", r.str("theme_id")) != null) {
            return r.str("theme_id");
        }
        return s(st.seed("themes").get(0).get("id"));
    }

    /** The boards the user chose for the theme; null before a choice. */
    @SuppressWarnings("unchecked")
    private static List<String> chosen(Map<String, Object> me, String theme) {
        Map<String, List<String>> byTheme = (Map<String, List<String>>) me.get("bbs_blocks");
        return byTheme == null ? null : byTheme.get(theme);
    }

    private static List<Map<String, Object>> topBlocks(Store st, String theme) {
        return filter(st.seed("bbs_blocks"), b -> i(b.get("pid")) == 0 && s(b.get("theme_id")).equals(theme));
    }

    /** Whether the post went to the board or to one of its sub-boards (a post may go to several boards). */
    private static boolean inBoard(Store st, Map<String, Object> a, String cid) {
        List<?> ids = a.get("block_ids") instanceof List ? (List<?>) a.get("block_ids") : List.of(s(a.get("block_id")));
        for (Object id : ids) {
            Map<String, Object> b = st.byId("bbs_blocks", id);
            if (cid.equals(s(id)) || (b != null && cid.equals(s(b.get("pid"))))) {
                return true;
            }
        }
        return false;
    }

    private static Map<String, Object> article(Store st, Req r) {
        Map<String, Object> a = st.rowById("articles", r.need("aid", "缺少帖子"));
        if (a == null || i(a.get("is_del")) == 1) {
            throw new ApiError(404, "帖子不存在或已删除");
        }
        return a;
    }

    private static String when(Map<String, Object> a) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(((Number) a.get("created")).longValue()));
    }

    private static Map<String, Object> detail(Store st, Map<String, Object> a, Map<String, Object> me) {
        int uid = me == null ? 0 : i(me.get("user_id"));
        int aid = i(a.get("id"));
        Map<String, Object> author = st.user(a.get("author_id"));
        Map<String, Object> ident = author == null ? m() : AccountRoutes.identity(st, author);
        List<?> opts = (List<?>) a.get("options");
        Map<String, Object> options = null;
        if (opts != null && !opts.isEmpty()) {
            List<Map<String, Object>> list = new ArrayList<>();
            for (int k = 0; k < opts.size(); k++) {
                int key = k + 1;
                list.add(m("id", key, "title", opts.get(k), "nums", Store.count(st.table("article_ballots"),
                        x -> i(x.get("aid")) == aid && i(x.get("option")) == key)));
            }
            List<Map<String, Object>> mine = filter(st.table("article_ballots"), x -> i(x.get("aid")) == aid && i(x.get("user_id")) == uid);
            List<Integer> picked = new ArrayList<>();
            for (Map<String, Object> x : mine) {
                picked.add(i(x.get("option")));
            }
            options = m("options", list, "is_vote", mine.isEmpty() ? 0 : 1, "vote_option", picked.isEmpty() ? 0 : picked.get(0),
                    "user_count", filter(st.table("article_ballots"), x -> i(x.get("aid")) == aid).stream().map(x -> x.get("user_id")).distinct().count());
        }
        List<Map<String, Object>> imgs = new ArrayList<>();
        for (Object u : (List<?>) a.get("img_url")) {
            imgs.add(m("src", u));
        }
        List<Map<String, Object>> links = new ArrayList<>();
        if (!s(a.get("link")).isEmpty()) {
            links.add(m("url", a.get("link"), "title", s(a.get("link_title")).isEmpty() ? a.get("link") : a.get("link_title")));
        }
        return m("id", aid, "title", a.get("title"), "content", a.get("content"), "link", links, "img_url", imgs,
                "author_id", a.get("author_id"), "nickname", author == null ? "" : author.get("nickname"),
                "avatar", author == null ? "" : s(author.get("avatar")),
                "school_name", author == null ? "" : AccountRoutes.brief(st, author, null).get("school_name"),
                "user_identity_color", s(ident.get("identity_color")), "ctime", when(a), "theme_id", s(a.get("theme_id")),
                "comment_count", CommentRoutes.countFor(st, MODULE, aid),
                "support_count", Store.count(st.table("article_votes"), x -> i(x.get("aid")) == aid && "support".equals(x.get("kind"))),
                "opposition_count", Store.count(st.table("article_votes"), x -> i(x.get("aid")) == aid && "oppose".equals(x.get("kind"))),
                "is_support", find(st.table("article_votes"), x -> i(x.get("aid")) == aid && i(x.get("user_id")) == uid && "support".equals(x.get("kind"))) != null ? 1 : 0,
                "is_opposition", find(st.table("article_votes"), x -> i(x.get("aid")) == aid && i(x.get("user_id")) == uid && "oppose".equals(x.get("kind"))) != null ? 1 : 0,
                "is_collection", find(st.table("article_collections"), x -> i(x.get("aid")) == aid && i(x.get("user_id")) == uid) != null ? 1 : 0,
                "share_url", "", "options", options, "views", i(a.get("views")));
    }
}
