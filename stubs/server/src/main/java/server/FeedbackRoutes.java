// Stand-in for the app's backend: feedback types, the feedback image upload, submitted feedback and its replies.
package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static server.Store.filter;
import static server.Store.i;
import static server.Store.m;
import static server.Store.s;

final class FeedbackRoutes {
    private static final String API = "/index.php/api/feedback/";

    private FeedbackRoutes() {
    }

    static void register(StubServer srv) {
        Store st = srv.store;
        srv.on("GET", API + "types", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> t : st.seed("feedback_types")) {
                out.add(m("id", s(t.get("id")), "title", t.get("title"), "selected", false));
            }
            return out;
        });
        srv.on("POST", API + "upload", r -> {
            r.user();
            Req.Part p = r.file("file");
            if (p == null) {
                throw new ApiError(400, "请选择图片");
            }
            return m("url", srv.saveUpload(r, p));
        });
        srv.on("POST", API + "submit", r -> {
            int uid = r.uid();
            if (st.byId("feedback_types", r.str("question_id")) == null) {
                throw new ApiError(400, "请选择问题类型");
            }
            String content = r.need("content", "请输入内容").trim();
            if (content.isEmpty()) {
                throw new ApiError(400, "请输入内容");
            }
            String mobile = r.str("mobile").trim();
            if (!mobile.isEmpty() && !mobile.matches("1\\d{10}")) {
                throw new ApiError(400, "请输入正确的手机号");
            }
            Map<String, Object> f = st.insert("feedbacks", m("user_id", uid, "question_id", r.str("question_id"), "content", content,
                    "img", r.str("img"), "mobile", mobile, "sub_id", r.str("sub_id"), "created_at", Store.now()));
            return new StubServer.Full(StubServer.envelope(200, "反馈已提交，感谢您的建议", m("feedback_id", f.get("id"))));
        });
        srv.on("GET", API + "detail", r -> {
            Map<String, Object> me = r.user();
            Map<String, Object> f = st.rowById("feedbacks", r.need("feedback_id", "缺少反馈"));
            if (f == null || i(f.get("user_id")) != i(me.get("user_id"))) {
                throw new ApiError(404, "反馈不存在");
            }
            List<Map<String, Object>> replies = new ArrayList<>();
            for (Map<String, Object> x : filter(st.table("feedback_replies"), y -> i(y.get("feedback_id")) == i(f.get("id")))) {
                replies.add(m("admin_name", x.get("admin_name"), "created_at", x.get("created_at"), "reply_content", x.get("reply_content")));
            }
            return m("feedback_id", f.get("id"), "content", f.get("content"), "created_at", f.get("created_at"), "image", f.get("img"),
                    "avatar", s(me.get("avatar")), "feedbackReply", replies);
        });
    }
}
