// Stand-in for the app's backend: a teacher's page (profile, the courses they teach, whether the viewer follows them) and following a teacher.
package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static server.Store.filter;
import static server.Store.find;
import static server.Store.i;
import static server.Store.m;
import static server.Store.s;

final class TeacherRoutes {
    private static final String API = "/index.php/api/teacher/";

    private TeacherRoutes() {
    }

    static void register(StubServer srv) {
        Store st = srv.store;
        srv.on("GET", API + "detail", r -> {
            int uid = r.uidOrZero();
            Map<String, Object> t = teacher(st, r);
            List<Map<String, Object>> courses = new ArrayList<>();
            for (Map<String, Object> c : st.seed("courses")) {
                if (((List<?>) c.get("teacher")).stream().anyMatch(x -> s(((Map<?, ?>) x).get("id")).equals(s(t.get("id"))))) {
                    courses.add(CourseRoutes.listItem(st, c, uid));
                }
            }
            List<Map<String, Object>> dynamics = new ArrayList<>();
            for (Map<String, Object> d : filter(st.table("teacher_dynamics"), x -> i(x.get("teacher_id")) == i(t.get("id")))) {
                dynamics.add(m("id", s(d.get("id")), "title", d.get("title"), "created_at", d.get("created_at"),
                        "comment_count", s(i(d.get("comment_count")))));
            }
            return m("teacher", m("uid", i(t.get("uid")), "name", t.get("name"), "img", t.get("img"), "identity", t.get("identity"),
                    "description", t.get("description"), "is_follow", follow(st, uid, t) != null, "teacher_dynamic", dynamics),
                    "course", Store.page(courses, r.page(), Math.max(1, r.num("page_size", 20))));
        });
        srv.on("POST", API + "follow", r -> {
            int uid = r.uid();
            Map<String, Object> t = teacher(st, r);
            Map<String, Object> f = follow(st, uid, t);
            if ("2".equals(r.str("type"))) {
                st.table("teacher_follows").remove(f);
                return new StubServer.Full(StubServer.envelope(200, "已取消关注", m("is_follow", false)));
            }
            if (f == null) {
                st.insert("teacher_follows", m("user_id", uid, "teacher_id", t.get("id"), "created_at", Store.now()));
            }
            return new StubServer.Full(StubServer.envelope(200, "关注成功", m("is_follow", true)));
        });
    }

    private static Map<String, Object> teacher(Store st, Req r) {
        Map<String, Object> t = st.byId("teachers", r.need("teacher_id", "缺少老师"));
        if (t == null) {
            throw new ApiError(404, "老师不存在");
        }
        return t;
    }

    private static Map<String, Object> follow(Store st, int uid, Map<String, Object> t) {
        return uid == 0 ? null : find(st.table("teacher_follows"), x -> i(x.get("user_id")) == uid && i(x.get("teacher_id")) == i(t.get("id")));
    }
}
