// Stand-in for the app's backend: English word lookup, the user's word book, reading-material sentences and agree/oppose on their interpretations.
package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static server.Store.filter;
import static server.Store.find;
import static server.Store.i;
import static server.Store.m;
import static server.Store.s;

final class EnglishRoutes {
    private EnglishRoutes() {
    }

    static void register(StubServer srv) {
        makings(srv);
        Store st = srv.store;
        srv.on("/index.php/api/translate/word", r -> {
            int uid = r.uidOrZero();
            Map<String, Object> w = word(st, r.need("word", "请输入单词"));
            return view(st, w, uid);
        });
        srv.on("/index.php/api/word/collection", r -> {
            int uid = r.uid();
            Map<String, Object> w = word(st, r.need("word", "请输入单词"));
            String key = s(w.get("word"));
            Map<String, Object> c = find(st.table("word_book"), x -> i(x.get("user_id")) == uid && key.equals(x.get("word")));
            boolean want = r.has("type") ? !"0".equals(r.str("type")) && !"cancel".equals(r.str("type")) : c == null;
            if (want && c == null) {
                st.insert("word_book", m("user_id", uid, "word", key, "sid", r.str("sid"), "created_at", Store.now()));
            } else if (!want && c != null) {
                st.table("word_book").remove(c);
            }
            return new StubServer.Full(StubServer.envelope(200, want ? "已加入生词本" : "已移出生词本", view(st, w, uid)));
        });
        srv.on("/index.php/api/word/collectionList", r -> {
            int uid = r.uid();
            String sid = r.str("sid");
            List<Map<String, Object>> words = new ArrayList<>();
            for (Map<String, Object> c : filter(st.table("word_book"), x -> i(x.get("user_id")) == uid && (sid.isEmpty() || sid.equals(s(x.get("sid")))))) {
                words.add(view(st, word(st, s(c.get("word"))), uid));
            }
            return List.of(m("title", "生词本（" + words.size() + "）", "wordList", words));
        });
    }

    private static void makings(StubServer srv) {
        Store st = srv.store;
        srv.on("/index.php/api/makings/split", r -> {
            int uid = r.uidOrZero();
            Map<String, Object> mk = st.byId("makings", r.need("makings_id", "缺少材料"));
            if (mk == null) {
                throw new ApiError(404, "材料不存在");
            }
            List<Map<String, Object>> out = new ArrayList<>();
            List<?> sentences = (List<?>) mk.get("sentences");
            for (int k = 0; k < sentences.size(); k++) {
                Map<?, ?> sen = (Map<?, ?>) sentences.get(k);
                int id = i(mk.get("id")) * 1000 + k + 1;
                Map<String, Object> mine = find(st.table("interpret_votes"), x -> i(x.get("split_id")) == id && i(x.get("user_id")) == uid);
                out.add(m("id", id, "makings_id", s(mk.get("id")), "sentence", sen.get("sentence"), "translation", sen.get("translation"),
                        "interpret", sen.get("interpret"), "userHandle", mine == null ? "" : mine.get("kind"),
                        "agreeCount", Store.count(st.table("interpret_votes"), x -> i(x.get("split_id")) == id && "agree".equals(x.get("kind"))),
                        "opposeCount", Store.count(st.table("interpret_votes"), x -> i(x.get("split_id")) == id && "oppose".equals(x.get("kind"))),
                        "commentCount", CommentRoutes.countFor(st, "19", id)));
            }
            return out;
        });
        srv.on("/index.php/api/interpret/viewpoint", r -> {
            int uid = r.uid();
            int id = r.num("makings_split_id", 0);
            Map<String, Object> mk = st.byId("makings", id / 1000);
            if (mk == null || id % 1000 < 1 || id % 1000 > ((List<?>) mk.get("sentences")).size()) {
                throw new ApiError(404, "句子不存在");
            }
            String kind = r.str("type");
            Map<String, Object> mine = find(st.table("interpret_votes"), x -> i(x.get("split_id")) == id && i(x.get("user_id")) == uid);
            if (mine != null) {
                st.table("interpret_votes").remove(mine);
            }
            if (("agree".equals(kind) || "oppose".equals(kind)) && (mine == null || !kind.equals(mine.get("kind")))) {
                st.insert("interpret_votes", m("split_id", id, "user_id", uid, "kind", kind));
            }
            Map<String, Object> now = find(st.table("interpret_votes"), x -> i(x.get("split_id")) == id && i(x.get("user_id")) == uid);
            return m("makings_split_id", id, "userHandle", now == null ? "" : now.get("kind"),
                    "agreeCount", Store.count(st.table("interpret_votes"), x -> i(x.get("split_id")) == id && "agree".equals(x.get("kind"))),
                    "opposeCount", Store.count(st.table("interpret_votes"), x -> i(x.get("split_id")) == id && "oppose".equals(x.get("kind"))));
        });
    }

    private static Map<String, Object> word(Store st, String w) {
        String key = w.trim().toLowerCase();
        Map<String, Object> x = find(st.seed("dictionary"), d -> key.equals(s(d.get("word"))));
        if (x == null) {
            throw new ApiError(404, "未收录该单词");
        }
        return x;
    }

    private static Map<String, Object> view(Store st, Map<String, Object> w, int uid) {
        Map<String, Object> v = Store.copy(w);
        v.put("isCollection", uid > 0 && find(st.table("word_book"), x -> i(x.get("user_id")) == uid && s(w.get("word")).equals(x.get("word"))) != null ? 1 : 0);
        v.put("is_collection", v.get("isCollection"));
        // The word popup and the word book put the slashes round the symbols themselves.
        v.put("symbols", s(w.get("symbols")).replace("/", ""));
        return v;
    }
}
