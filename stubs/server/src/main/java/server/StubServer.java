// Stand-in for the app's backend (not reachable from here): an in-memory HTTP server on 127.0.0.1 that answers the app's routes.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class StubServer {
    /** A route's answer that is sent as the whole body instead of being wrapped as data. */
    public static class Full {
        final Map<String, Object> body;

        public Full(Map<String, Object> body) {
            this.body = body;
        }
    }

    /** A file answered as it is, outside the envelope. */
    public static class Raw {
        final String type;
        final byte[] bytes;

        public Raw(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer http;
    private final Map<String, Route> routes = new HashMap<>();
    public final Store store = new Store();

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this::serve);
        AccountRoutes.register(this);
        ClientRoutes.register(this);
        CommentRoutes.register(this);
        QuestionRoutes.register(this);
        ExamRoutes.register(this);
        CircleRoutes.register(this);
        CourseRoutes.register(this);
        ShopRoutes.register(this);
        AnalysisRoutes.register(this);
        SetsRoutes.register(this);
        VolunteerRoutes.register(this);
        EnglishRoutes.register(this);
        FeedbackRoutes.register(this);
        VipRoutes.register(this);
        TeacherRoutes.register(this);
        http.start();
    }

    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("cannot listen on 127.0.0.1:" + port, e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0].trim()) : 8099;
        StubServer s = start(port);
        System.out.println("Backend stand-in listening on http://127.0.0.1:" + s.port());
    }

    /** Registers a route for one method ("GET", "POST", "PUT", "DELETE") or for all ("*"). */
    void on(String method, String path, Route route) {
        routes.put(method + " " + path, route);
    }

    void on(String path, Route route) {
        on("*", path, route);
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            if (path.startsWith("/uploads/")) {
                Req.Part p = store.uploads.get(path);
                if (p == null) {
                    send(ex, 404, "application/json", GSON.toJson(envelope(404, "文件不存在", null)).getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, p.contentType == null ? "application/octet-stream" : p.contentType, p.bytes);
                }
                return;
            }
            @SuppressWarnings("unchecked")
            Map<String, Object> version = (Map<String, Object>) store.seed.get("client_version");
            if (("@" + path).equals(version.get("app_url"))) {
                send(ex, 200, "application/vnd.android.package-archive", apk("" + version.get("code")));
                return;
            }
            if (path.startsWith("/static/img/") && path.endsWith(".png")) {
                send(ex, 200, "image/png", swatch(path.substring(12, path.length() - 4)));
                return;
            }
            if (path.startsWith("/web/")) {
                @SuppressWarnings("unchecked")
                Map<String, Object> page = (Map<String, Object>) ((Map<String, Object>) store.seed.get("pages")).get(path);
                if ("/web/goods.html".equals(path)) {
                    String q = ex.getRequestURI().getQuery() == null ? "" : ex.getRequestURI().getQuery();
                    Map<String, Object> g = Store.find(store.seed("goods"), x -> q.equals("goods_id=" + x.get("goods_id")));
                    page = g == null ? null : Store.m("title", g.get("goods_name"), "body", java.util.List.of(g.get("description")));
                }
                if (page == null) {
                    send(ex, 404, "text/html; charset=utf-8", "<h3>页面不存在</h3>".getBytes(StandardCharsets.UTF_8));
                } else {
                    StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" "
                            + "content=\"width=device-width\"><title>" + page.get("title") + "</title></head><body><h3>" + page.get("title") + "</h3>");
                    for (Object p : (java.util.List<?>) page.get("body")) {
                        html.append("<p>").append(p).append("</p>");
                    }
                    send(ex, 200, "text/html; charset=utf-8", html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
                }
                return;
            }
            String method = ex.getRequestMethod().toUpperCase();
            Route route = routes.get(method + " " + path);
            if (route == null) {
                route = routes.get("* " + path);
            }
            if (route == null) {
                send(ex, 404, "application/json", GSON.toJson(envelope(404, "接口不存在", null)).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Req req = new Req(ex, store);
            Object body;
            try {
                Object data = route.handle(req);
                if (data instanceof Raw) {
                    send(ex, 200, ((Raw) data).type, ((Raw) data).bytes);
                    return;
                }
                body = data instanceof Full ? ((Full) data).body : envelope(200, "success", data);
            } catch (ApiError e) {
                body = envelope(e.code, e.getMessage(), null);
            }
            // Seed image paths are written "@/static/..." and answered as URLs on the host the request came to.
            String text = GSON.toJson(body).replace("\"@/", "\"" + req.baseUrl() + "/");
            send(ex, 200, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json", GSON.toJson(envelope(500, "服务器错误", null)).getBytes(StandardCharsets.UTF_8));
        }
    }

    static Map<String, Object> envelope(int code, String message, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("message", message);
        if (data != null) {
            m.put("data", data);
        }
        m.put("server_time", Store.ts());
        return m;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A plain PNG in the colour its name gives (hex RGB), used for the seed's cover and banner images. */
    private static byte[] swatch(String hex) throws IOException {
        int rgb;
        try {
            rgb = Integer.parseInt(hex, 16);
        } catch (NumberFormatException e) {
            rgb = 0x999999;
        }
        BufferedImage img = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(rgb));
        g.fillRect(0, 0, 320, 180);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** The update package that client/version names: a zip (as an APK is) that carries its version. */
    private static byte[] apk(String version) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write(version.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return out.toByteArray();
    }

    /** Keeps an uploaded file and returns the URL that serves it back. */
    String saveUpload(Req r, Req.Part p) {
        String name = p.filename == null || p.filename.isEmpty() ? "file" : p.filename.replaceAll("[^A-Za-z0-9._-]", "_");
        String path = "/uploads/" + store.nextId("uploads") + "/" + name;
        store.uploads.put(path, p);
        return r.baseUrl() + path;
    }

    static String json(Object o) {
        return GSON.toJson(o);
    }
}
