// Stand-in for the app's backend: account (phone change, once-a-month nickname change, exam type), registration lists, follow, report/ban, staff vest accounts, system messages and the avatar upload.
package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static server.Store.filter;
import static server.Store.find;
import static server.Store.i;
import static server.Store.m;
import static server.Store.s;

final class AccountRoutes {
    private static final String API = "/index.php/api/user/";
    private static final Random RANDOM = new Random();

    private AccountRoutes() {
    }

    static void register(StubServer srv) {
        Store st = srv.store;
        srv.on(API + "authCode", r -> {
            String mobile = r.need("mobile", "请输入手机号");
            String type = r.str("type", "1");
            boolean exists = byMobile(st, mobile) != null;
            if (("1".equals(type) || "5".equals(type)) && exists) {
                throw new ApiError(400, "该手机号已注册");
            }
            if (("2".equals(type) || "3".equals(type) || "4".equals(type)) && !exists) {
                throw new ApiError(400, "该手机号未注册");
            }
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            st.sentCodes.put(mobile + "|" + type, code);
            String sealed;
            switch (type) {
                case "1":
                    sealed = Codes.des("PLACEHOLDER_KEY_", code);
                    break;
                case "3":
                    sealed = Codes.des("YOUR_CODE_KEY", code);
                    break;
                case "4":
                case "5":
                    sealed = Codes.des("REPLACE_WITH_KEY", code);
                    break;
                default:
                    sealed = Codes.des("YOUR_AUTH_CODE_KEY", code);
            }
            return new StubServer.Full(StubServer.envelope(200, "验证码已发送", m("code", sealed)));
        });
        srv.on(API + "login", r -> {
            Map<String, Object> u = byMobile(st, r.need("mobile", "请输入手机号"));
            if (u == null || !s(u.get("password")).equalsIgnoreCase(r.str("password"))) {
                throw new ApiError(400, "手机号或密码错误");
            }
            return loginView(st, u);
        });
        srv.on(API + "register", r -> {
            String mobile = r.need("mobile", "请输入手机号");
            if (byMobile(st, mobile) != null) {
                throw new ApiError(400, "该手机号已注册");
            }
            checkCode(st, mobile, "1", r.str("code"));
            if (!r.has("password")) {
                throw new ApiError(400, "请设置密码");
            }
            if (r.has("invite_code") && inviter(st, r.str("invite_code")) == null) {
                throw new ApiError(400, "邀请码无效");
            }
            Map<String, Object> u = m("mobile", mobile, "password", r.str("password"),
                    "nickname", r.has("nickname") ? r.str("nickname") : "用户" + mobile.substring(Math.max(0, mobile.length() - 4)),
                    "avatar", r.str("avatar"), "is_admin", 0, "invited_by", r.str("invite_code"), "created_at", Store.now());
            applyProfile(r, u);
            st.insert("users", u);
            u.put("user_id", u.get("id"));
            u.put("user_uuid", "u" + Store.md5(mobile).substring(0, 12));
            u.put("invite_code", Integer.toString(100000 + i(u.get("id")) * 7919 % 900000, 36).toUpperCase());
            st.sentCodes.remove(mobile + "|1");
            return loginView(st, u);
        });
        srv.on(API + "pwd", r -> {
            String mobile = r.need("mobile", "请输入手机号");
            Map<String, Object> u = byMobile(st, mobile);
            if (u == null) {
                throw new ApiError(400, "该手机号未注册");
            }
            checkCode(st, mobile, "2", r.str("code"));
            u.put("password", r.need("password", "请输入新密码"));
            st.sentCodes.remove(mobile + "|2");
            st.tokens.values().removeIf(id -> id == i(u.get("user_id")));
            return new StubServer.Full(StubServer.envelope(200, "密码已修改", m("user_id", u.get("user_id"))));
        });
        srv.on(API + "checkInviteCode", r -> {
            if (inviter(st, r.str("invite_code")) == null) {
                throw new ApiError(400, "邀请码无效");
            }
            return m("invite_code", r.str("invite_code"));
        });
        srv.on(API + "cancellation", r -> {
            Map<String, Object> u = r.user();
            if (!s(u.get("mobile")).equals(r.str("mobile"))) {
                throw new ApiError(400, "手机号与当前账号不符");
            }
            st.table("users").remove(u);
            st.tokens.values().removeIf(id -> id == i(u.get("user_id")));
            return m("user_id", u.get("user_id"));
        });
        srv.on(API + "tokenSecret", r -> {
            Map<String, Object> u = r.user();
            return m("user_id", u.get("user_id"), "token", r.str("token"), "secret", r.str("secret"), "nickname", u.get("nickname"));
        });
        srv.on("GET", API + "userInfo", r -> {
            Map<String, Object> me = r.userOrNull();
            Map<String, Object> u = r.has("uid") ? st.user(r.str("uid")) : r.user();
            if (u == null) {
                throw new ApiError(404, "用户不存在");
            }
            Map<String, Object> v = userView(st, u, me);
            if (me != null && me == u) {
                v.put("token", r.str("token"));
                v.put("secret", r.str("secret"));
            }
            return v;
        });
        srv.on("PUT", API + "userInfo", r -> {
            Map<String, Object> u = r.user();
            if (r.has("nickname") && !r.str("nickname").equals(s(u.get("nickname")))) {
                if (!canRename(u)) {
                    throw new ApiError(400, RENAME_DESC);
                }
                String name = r.str("nickname").trim();
                if (name.length() < 2 || name.length() > 12) {
                    throw new ApiError(400, "昵称需为2到12个字");
                }
                u.put("nickname", name);
                u.put("nickname_modified", Store.ts());
            }
            // Every request carries exam_type; only a change of exam moves the course, circle and shop themes with it.
            if (r.has("exam_type") && !r.str("exam_type").equals(s(u.get("exam_type")))) {
                if (st.byId("themes", r.str("exam_type")) == null) {
                    throw new ApiError(404, "考试类型不存在");
                }
                for (String k : new String[]{"exam_type", "course_theme", "bbs_theme", "shop_theme"}) {
                    u.put(k, r.str("exam_type"));
                }
            }
            if (r.has("avatar")) {
                u.put("avatar", r.str("avatar"));
            }
            applyProfile(r, u);
            return userView(st, u, u);
        });
        srv.on("GET", API + "nicknameInfo", r -> {
            Map<String, Object> u = r.user();
            return m("can_modified", canRename(u), "modified_desc", canRename(u) ? RENAME_DESC
                    : RENAME_DESC + "，" + new java.text.SimpleDateFormat("yyyy-MM-dd").format(
                            new java.util.Date((i(u.get("nickname_modified")) + RENAME_SECONDS) * 1000L)) + "后可再次修改");
        });
        srv.on("POST", API + "changePhone", r -> {
            Map<String, Object> u = r.user();
            String mobile = r.need("mobile", "请输入手机号");
            if ("1".equals(r.str("step"))) {
                if (!mobile.equals(s(u.get("mobile")))) {
                    throw new ApiError(400, "请输入当前绑定的手机号");
                }
                checkCode(st, mobile, "4", r.str("code"));
                st.sentCodes.remove(mobile + "|4");
                u.put("phone_checked", Store.ts());
                return new StubServer.Full(StubServer.envelope(200, "验证通过", m("mobile", mobile)));
            }
            if (i(u.get("phone_checked")) + 600 < Store.ts()) {
                throw new ApiError(400, "请先验证当前手机号");
            }
            if (byMobile(st, mobile) != null) {
                throw new ApiError(400, "该手机号已注册");
            }
            checkCode(st, mobile, "5", r.str("code"));
            st.sentCodes.remove(mobile + "|5");
            u.remove("phone_checked");
            u.put("mobile", mobile);
            return new StubServer.Full(StubServer.envelope(200, "手机号已更换", m("mobile", mobile)));
        });
        srv.on("GET", API + "vestList", r -> {
            Map<String, Object> me = r.user();
            if (i(me.get("is_admin")) != 1) {
                throw new ApiError(403, "没有操作权限");
            }
            List<Map<String, Object>> users = new ArrayList<>();
            for (Map<String, Object> u : filter(st.table("users"), x -> i(x.get("is_admin")) == 1 && x != me)) {
                users.add(m("id", s(u.get("user_id")), "nickname", u.get("nickname"), "avatar", s(u.get("avatar"))));
            }
            return List.of(m("group_name", "官方账号", "user", users));
        });
        srv.on(API + "avatar", r -> {
            Req.Part p = r.file("avatar");
            if (p == null) {
                throw new ApiError(400, "请选择头像");
            }
            String url = srv.saveUpload(r, p);
            Map<String, Object> u = r.userOrNull();
            if (u != null) {
                u.put("avatar", url);
            }
            return m("url", url);
        });
        srv.on(API + "areaList", r -> {
            if (r.has("major_id")) {
                return majors(st, r.str("major_id"), r.str("type"), "");
            }
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> a : st.seed("areas")) {
                out.add(m("area_id", a.get("id"), "title", a.get("title")));
            }
            return out;
        });
        srv.on(API + "schoolList", r -> {
            String prov = r.str("province_id");
            String kw = r.str("keyword");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> sc : st.seed("schools")) {
                if ((prov.isEmpty() || prov.equals(s(sc.get("province_id")))) && s(sc.get("title")).contains(kw)) {
                    out.add(m("school_id", sc.get("id"), "title", sc.get("title"), "province_id", sc.get("province_id")));
                }
            }
            return out;
        });
        srv.on(API + "majorList", r -> majors(st, r.str("major_id", "0"), r.str("type"), r.str("keyword")));
        srv.on(API + "grade", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> g : st.seed("grades")) {
                out.add(m("grade_id", g.get("id"), "title", g.get("title")));
            }
            return out;
        });
        srv.on(API + "graduateTime", r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> y : st.seed("exam_years")) {
                out.add(s(y.get("title")));
            }
            return out;
        });
        srv.on(API + "currentState", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> c : st.seed("states")) {
                out.add(m("id", c.get("id"), "title", c.get("title")));
            }
            return out;
        });
        srv.on(API + "customerService", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> c : st.seed("customer_service")) {
                out.add(Store.copy(c));
            }
            return out;
        });
        srv.on(API + "praiseNumber", r -> {
            int uid = r.uid();
            return m("follow_user", followCount(st, uid, true), "to_follow_user", followCount(st, uid, false),
                    "praise_number", praiseNumber(st, uid));
        });
        srv.on(API + "follow", r -> {
            int uid = r.uid();
            int to = r.num("to_user_id", 0);
            if (st.user(to) == null) {
                throw new ApiError(404, "用户不存在");
            }
            if (to == uid) {
                throw new ApiError(400, "不能关注自己");
            }
            Map<String, Object> f = find(st.table("follows"), x -> i(x.get("user_id")) == uid && i(x.get("to_user_id")) == to);
            if (f != null) {
                st.table("follows").remove(f);
                return new StubServer.Full(StubServer.envelope(200, "已取消关注", m("is_follow", 0)));
            }
            st.insert("follows", m("user_id", uid, "to_user_id", to, "created_at", Store.now()));
            return new StubServer.Full(StubServer.envelope(200, "关注成功", m("is_follow", 1)));
        });
        srv.on(API + "followList", r -> {
            Map<String, Object> me = r.userOrNull();
            int target = r.has("target_uid") && r.num("target_uid", 0) > 0 ? r.num("target_uid", 0) : r.uid();
            boolean following = "1".equals(r.str("is_follow"));
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> f : st.table("follows")) {
                int other = following ? (i(f.get("user_id")) == target ? i(f.get("to_user_id")) : -1)
                        : (i(f.get("to_user_id")) == target ? i(f.get("user_id")) : -1);
                Map<String, Object> u = other < 0 ? null : st.user(other);
                if (u != null) {
                    out.add(brief(st, u, me));
                }
            }
            return Store.page(out, r.page(), 20);
        });
        srv.on(API + "myFollow", r -> {
            Map<String, Object> me = r.user();
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> f : filter(st.table("follows"), x -> i(x.get("user_id")) == i(me.get("user_id")))) {
                Map<String, Object> u = st.user(f.get("to_user_id"));
                if (u != null) {
                    list.add(brief(st, u, me));
                }
            }
            return m("list", list, "service", st.seed("customer_service"));
        });
        srv.on(API + "report", r -> {
            int uid = r.uid();
            st.insert("reports", m("user_id", uid, "obj_id", r.str("obj_id"), "type", r.str("type"), "reason_id", r.str("reason_id"),
                    "target_user_id", r.str("target_user_id"), "content", r.str("content"), "created_at", Store.now()));
            return new StubServer.Full(StubServer.envelope(200, "举报已提交", m("reports", Store.count(st.table("reports"),
                    x -> s(x.get("obj_id")).equals(r.str("obj_id")) && s(x.get("type")).equals(r.str("type"))))));
        });
        srv.on(API + "ban", r -> {
            Map<String, Object> me = r.user();
            if (i(me.get("is_admin")) != 1) {
                throw new ApiError(403, "没有操作权限");
            }
            Map<String, Object> u = st.user(r.str("target_user_id", r.str("user_id")));
            if (u == null) {
                throw new ApiError(404, "用户不存在");
            }
            boolean banned = i(u.get("banned")) == 1;
            u.put("banned", banned ? 0 : 1);
            return new StubServer.Full(StubServer.envelope(200, banned ? "已解除禁言" : "已禁言", m("banned", banned ? 0 : 1)));
        });
        srv.on(API + "systemMessage", r -> {
            Map<String, Object> me = r.userOrNull();
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> n : st.seed("system_notices")) {
                all.add(Store.copy(n));
            }
            if (me != null) {
                for (Map<String, Object> n : filter(st.table("notices"), x -> i(x.get("user_id")) == i(me.get("user_id")))) {
                    all.add(0, Store.copy(n));
                    n.put("is_read", 1);
                }
            }
            all.sort((a, b) -> Long.compare(Store.i(b.get("created_at")), Store.i(a.get("created_at"))));
            return Store.page(all, r.page(), Math.max(1, r.num("limit", 20)));
        });
    }

    /** A nickname may be changed once per 30 days. */
    private static final int RENAME_SECONDS = 30 * 24 * 3600;
    private static final String RENAME_DESC = "昵称30天内只能修改一次";

    private static boolean canRename(Map<String, Object> u) {
        return i(u.get("nickname_modified")) + RENAME_SECONDS <= Store.ts();
    }

    static Map<String, Object> byMobile(Store st, String mobile) {
        return find(st.table("users"), u -> mobile.equals(s(u.get("mobile"))));
    }

    private static Map<String, Object> inviter(Store st, String code) {
        return code.isEmpty() ? null : find(st.table("users"), u -> code.equalsIgnoreCase(s(u.get("invite_code"))));
    }

    private static void checkCode(Store st, String mobile, String type, String code) {
        String sent = st.sentCodes.get(mobile + "|" + type);
        if (sent == null || !sent.equals(code)) {
            throw new ApiError(400, "验证码错误");
        }
    }

    private static void applyProfile(Req r, Map<String, Object> u) {
        String[][] keys = {{"sex", "sex"}, {"target_id", "target_school_id"}, {"target_major_id", "target_major_id"},
                {"now_id", "now_school_id"}, {"now_major_id", "now_major_id"}, {"exam_time", "exam_time"},
                {"grade_id", "grade_id"}, {"current_state", "current_state"}, {"type", "type"}};
        for (String[] k : keys) {
            if (r.has(k[0])) {
                u.put(k[1], r.str(k[0]));
            }
        }
    }

    private static List<Map<String, Object>> majors(Store st, String pid, String type, String kw) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> mj : st.seed("majors")) {
            boolean inLevel = kw.isEmpty() ? s(mj.get("pid")).equals(pid.isEmpty() ? "0" : pid) : s(mj.get("title")).contains(kw);
            if (inLevel && (type.isEmpty() || type.equals(s(mj.get("type"))))) {
                String id = s(mj.get("id"));
                boolean have = find(st.seed("majors"), x -> id.equals(s(x.get("pid")))) != null;
                out.add(m("major_id", mj.get("id"), "title", mj.get("title"), "have", have ? "1" : "0",
                        "is_select", 0, "dec", s(mj.get("dec"))));
            }
        }
        return out;
    }

    private static String title(Store st, String seedName, Object id) {
        Map<String, Object> x = st.byId(seedName, id);
        return x == null ? "" : s(x.get("title"));
    }

    static int followCount(Store st, int uid, boolean following) {
        return Store.count(st.table("follows"), f -> i(f.get(following ? "user_id" : "to_user_id")) == uid);
    }

    static boolean follows(Store st, int uid, int to) {
        return find(st.table("follows"), f -> i(f.get("user_id")) == uid && i(f.get("to_user_id")) == to) != null;
    }

    static int praiseNumber(Store st, int uid) {
        int n = 0;
        for (Map<String, Object> c : filter(st.table("comments"), x -> i(x.get("user_id")) == uid)) {
            n += Store.count(st.table("comment_votes"), v -> i(v.get("comment_id")) == i(c.get("id")) && "praise".equals(v.get("kind")));
        }
        for (Map<String, Object> a : filter(st.table("articles"), x -> i(x.get("author_id")) == uid)) {
            n += Store.count(st.table("article_votes"), v -> i(v.get("aid")) == i(a.get("id")) && "support".equals(v.get("kind")));
        }
        return n;
    }

    static Map<String, Object> identity(Store st, Map<String, Object> u) {
        Map<String, Object> id = st.byId("identities", i(u.get("is_admin")));
        return id == null ? m() : Store.copy(id);
    }

    /** A user as lists show them: id, name, avatar, counts and whether the viewer follows them. */
    static Map<String, Object> brief(Store st, Map<String, Object> u, Map<String, Object> viewer) {
        int uid = i(u.get("user_id"));
        return m("user_id", uid, "user_uuid", u.get("user_uuid"), "nickname", u.get("nickname"), "avatar", s(u.get("avatar")),
                "follow_user", followCount(st, uid, true), "to_follow_user", followCount(st, uid, false),
                "is_follow", viewer != null && follows(st, i(viewer.get("user_id")), uid) ? 1 : 0, "is_vip", VipRoutes.vipUntil(st, uid) > Store.ts() ? 1 : 0,
                "school_name", title(st, "schools", u.get("now_school_id")));
    }

    static Map<String, Object> userView(Store st, Map<String, Object> u, Map<String, Object> viewer) {
        int uid = i(u.get("user_id"));
        String sex = s(u.get("sex"));
        return m("user_id", uid, "user_uuid", u.get("user_uuid"), "nickname", u.get("nickname"), "avatar", s(u.get("avatar")),
                "url", s(u.get("avatar")), "sex", i(sex), "sex_str", "1".equals(sex) ? "男" : "2".equals(sex) ? "女" : "保密",
                "is_admin", i(u.get("is_admin")), "mobile", u.get("mobile"), "invite_code", u.get("invite_code"),
                "target_school_id", s(u.get("target_school_id")), "target_school_name", title(st, "schools", u.get("target_school_id")),
                "target_major_id", i(u.get("target_major_id")), "target_major_name", title(st, "majors", u.get("target_major_id")),
                "now_school_id", s(u.get("now_school_id")), "now_school_name", title(st, "schools", u.get("now_school_id")),
                "now_major_id", s(u.get("now_major_id")), "now_major_name", title(st, "majors", u.get("now_major_id")),
                "exam_time", s(u.get("exam_time")), "grade_id", s(u.get("grade_id")), "grade_title", title(st, "grades", u.get("grade_id")),
                "current_state", s(u.get("current_state")), "current_state_title", title(st, "states", u.get("current_state")),
                "identity", identity(st, u), "follow_user", followCount(st, uid, true), "to_follow_user", followCount(st, uid, false),
                "praise_number", praiseNumber(st, uid), "exam_type", s(u.get("exam_type")),
                "is_follow", viewer != null && follows(st, i(viewer.get("user_id")), uid) ? 1 : 0);
    }

    private static Map<String, Object> loginView(Store st, Map<String, Object> u) {
        Map<String, Object> v = userView(st, u, u);
        v.put("token", st.newToken(i(u.get("user_id"))));
        v.put("secret", Store.md5(v.get("token") + "|" + u.get("user_id")).substring(0, 16));
        return v;
    }
}
