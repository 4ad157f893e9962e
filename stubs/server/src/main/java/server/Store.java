// Stand-in for the app's backend: everything kept in memory (the seed catalogue, users, tokens, posted records, uploads).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

public class Store {
    public final Map<String, Object> seed;
    /** Tables are read by tests while the server's threads write them, so they take concurrent writes and reads. */
    private final Map<String, List<Map<String, Object>>> tables = new java.util.concurrent.ConcurrentHashMap<>();
    private final Map<String, Integer> ids = new HashMap<>();
    public final Map<String, Integer> tokens = new HashMap<>();
    public final Map<String, Req.Part> uploads = new HashMap<>();
    /** Verification codes sent, per "mobile|type", until register or pwd uses them. */
    public final Map<String, String> sentCodes = new HashMap<>();

    @SuppressWarnings("unchecked")
    Store() {
        try (Reader r = new InputStreamReader(Store.class.getResourceAsStream("/seed.json"), StandardCharsets.UTF_8)) {
            seed = (Map<String, Object>) plain(JsonParser.parseReader(r));
        } catch (Exception e) {
            throw new IllegalStateException("seed.json could not be read", e);
        }
        for (Map<String, Object> staff : seed("staff")) {
            Map<String, Object> u = insert("users", copy(staff));
            u.put("user_id", u.get("id"));
        }
    }

    private static Object plain(JsonElement e) {
        if (e == null || e.isJsonNull()) {
            return null;
        }
        if (e.isJsonObject()) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> en : ((JsonObject) e).entrySet()) {
                m.put(en.getKey(), plain(en.getValue()));
            }
            return m;
        }
        if (e.isJsonArray()) {
            List<Object> l = new ArrayList<>();
            for (JsonElement x : (JsonArray) e) {
                l.add(plain(x));
            }
            return l;
        }
        JsonPrimitive p = (JsonPrimitive) e;
        if (p.isBoolean()) {
            return p.getAsBoolean();
        }
        if (p.isNumber()) {
            BigDecimal d = p.getAsBigDecimal();
            if (d.stripTrailingZeros().scale() <= 0 && d.abs().compareTo(BigDecimal.valueOf(Integer.MAX_VALUE)) < 0) {
                return d.intValue();
            }
            return d.doubleValue();
        }
        return p.getAsString();
    }

    @SuppressWarnings("unchecked")
    public List<Map<String, Object>> seed(String name) {
        Object v = seed.get(name);
        return v == null ? new ArrayList<>() : (List<Map<String, Object>>) v;
    }

    public List<Map<String, Object>> table(String name) {
        return tables.computeIfAbsent(name, k -> new java.util.concurrent.CopyOnWriteArrayList<>());
    }

    public int nextId(String name) {
        int n = ids.getOrDefault(name, 0) + 1;
        ids.put(name, n);
        return n;
    }

    public Map<String, Object> insert(String table, Map<String, Object> row) {
        row.put("id", nextId(table));
        table(table).add(row);
        return row;
    }

    public static Map<String, Object> find(List<Map<String, Object>> list, Predicate<Map<String, Object>> p) {
        for (Map<String, Object> m : list) {
            if (p.test(m)) {
                return m;
            }
        }
        return null;
    }

    public static List<Map<String, Object>> filter(List<Map<String, Object>> list, Predicate<Map<String, Object>> p) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : list) {
            if (p.test(m)) {
                out.add(m);
            }
        }
        return out;
    }

    public static int count(List<Map<String, Object>> list, Predicate<Map<String, Object>> p) {
        return filter(list, p).size();
    }

    public Map<String, Object> byId(String seedName, Object id) {
        String s = s(id);
        return find(seed(seedName), m -> s.equals(s(m.get("id"))));
    }

    public Map<String, Object> rowById(String table, Object id) {
        String s = s(id);
        return find(table(table), m -> s.equals(s(m.get("id"))));
    }

    public static <T> List<T> page(List<T> list, int page, int size) {
        int from = Math.min(list.size(), (page - 1) * size);
        int to = Math.min(list.size(), from + size);
        return new ArrayList<>(list.subList(from, to));
    }

    public Map<String, Object> userByToken(String token) {
        Integer id = token == null ? null : tokens.get(token);
        return id == null ? null : user(id);
    }

    public Map<String, Object> user(Object id) {
        return rowById("users", id);
    }

    /** Issues short-lived playback credentials for a video the user may watch, keeping them for an hour. */
    public Map<String, Object> playbackCredentials(int userId, String vid) {
        Map<String, Object> c = m("user_id", userId, "vid", vid, "akId", "STS.LOCAL" + UUID.randomUUID().toString().replace("-", "").substring(0, 16),
                "akSecret", UUID.randomUUID().toString().replace("-", ""), "st", UUID.randomUUID().toString().replace("-", "")
                        + UUID.randomUUID().toString().replace("-", ""), "expires", ts() + 3600);
        table("video_tokens").removeIf(x -> i(x.get("expires")) < ts());
        table("video_tokens").add(c);
        return c;
    }

    public String newToken(int userId) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, userId);
        return t;
    }

    public static Map<String, Object> m(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    public static Map<String, Object> copy(Map<String, Object> src) {
        return new LinkedHashMap<>(src);
    }

    public static int i(Object o) {
        if (o == null) {
            return 0;
        }
        if (o instanceof Number) {
            return ((Number) o).intValue();
        }
        try {
            return (int) Double.parseDouble(o.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static double d(Object o) {
        if (o instanceof Number) {
            return ((Number) o).doubleValue();
        }
        try {
            return Double.parseDouble(String.valueOf(o).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static String s(Object o) {
        return o == null ? "" : o.toString();
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    public static long ts() {
        return System.currentTimeMillis() / 1000;
    }

    public static String md5(String s) {
        try {
            byte[] b = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte x : b) {
                sb.append(String.format("%02x", x));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
