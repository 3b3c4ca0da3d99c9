package mallserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Stand-in for the mall's backend server, for tests and the start example: answers every
 * App.WsMethod at /api/&lt;method&gt; in the envelope {"errCode","errMsg","data"}, serves /files/*
 * (pictures as small generated PNGs, uploads as stored). Its state is loaded from /seed.json
 * at every start and lives in memory; read it through db().
 */
public class MallServer {
    public interface Api {
        Object call(Req r);
    }

    /** An answer with errCode "1" and a message the app toasts. */
    public static class ApiError extends RuntimeException {
        ApiError(String msg) {
            super(msg);
        }
    }

    /** The request's params (the form body, UTF-8). */
    public static class Req {
        public final Map<String, String> p = new HashMap<>();

        public String s(String k) {
            String v = p.get(k);
            return v == null ? "" : v.trim();
        }

        public int i(String k, int def) {
            try {
                return (int) Double.parseDouble(s(k));
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    final Map<String, Api> routes = new HashMap<>();
    final Map<String, String> sms = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final String host;
    private final HttpServer server;
    private final ExecutorService pool = Executors.newSingleThreadExecutor();
    private final JsonObject db;

    private MallServer(int port) throws IOException {
        db = loadSeed();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        host = "http://127.0.0.1:" + server.getAddress().getPort();
        new ProductApi(this);
        new NewsApi(this);
        new OrderApi(this);
        new UserApi(this);
        server.createContext("/", this::handle);
        server.setExecutor(pool);
        server.start();
    }

    /** Starts a server with fresh state from the seed; port 0 picks a free port. */
    public static MallServer start(int port) {
        try {
            return new MallServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** The live state: collections users, products, carts, orders, returns, addresses, ... */
    public synchronized JsonObject db() {
        return db;
    }

    /** The last SMS code sent to this phone, or null. */
    public synchronized String smsCode(String phone) {
        return sms.get(phone);
    }

    public String host() {
        return host;
    }

    public void on(String method, Api api) {
        routes.put(method, api);
    }

    private JsonObject loadSeed() throws IOException {
        try (InputStreamReader rd = new InputStreamReader(MallServer.class.getResourceAsStream("/seed.json"), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(rd).getAsJsonObject();
        }
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/api/")) {
                Req r = new Req();
                form(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), r.p);
                send(ex, "application/json;charset=utf-8", gson.toJson(answer(path.substring(5), r)).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/files/")) {
                send(ex, path.endsWith(".apk") ? "application/vnd.android.package-archive" : path.endsWith(".jpg") ? "image/jpeg" : "image/png", file(path.substring(7)));
            } else {
                ex.sendResponseHeaders(404, -1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    JsonObject answer(String method, Req r) {
        JsonObject env = new JsonObject();
        JsonElement data = JsonNull.INSTANCE;
        String code = "0", msg = "";
        try {
            Api api = routes.get(method);
            if (api == null) throw err("未知接口：" + method);
            Object o;
            synchronized (this) {
                o = api.call(r);
            }
            if (o != null) data = o instanceof JsonElement ? (JsonElement) o : gson.toJsonTree(o);
        } catch (ApiError e) {
            code = "1";
            msg = e.getMessage();
        } catch (RuntimeException e) {
            e.printStackTrace();
            code = "-1";
            msg = "服务器繁忙，请稍后再试";
        }
        env.addProperty("errCode", code);
        env.addProperty("errMsg", msg);
        env.add("data", data);
        return env;
    }

    private static void form(String s, Map<String, String> into) throws IOException {
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (kv.isEmpty()) continue;
            into.put(dec(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : dec(kv.substring(i + 1)));
        }
    }

    private static String dec(String s) throws IOException {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(body);
        }
    }

    private synchronized byte[] file(String name) throws IOException {
        byte[] b = files.get(name);
        if (b != null) return b;
        if (name.endsWith(".apk")) return ("mall update package " + s(obj("config", "version"), "ver_code")).getBytes(StandardCharsets.UTF_8);
        return png(0x404040 | (name.hashCode() & 0xBFBFBF));
    }

    /** A 48x48 solid-colour PNG. */
    static byte[] png(int rgb) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < 48; y++) {
            raw.write(0);
            for (int x = 0; x < 48; x++) {
                raw.write(rgb >> 16);
                raw.write(rgb >> 8);
                raw.write(rgb);
            }
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
            d.write(raw.toByteArray());
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", new byte[]{0, 0, 0, 48, 0, 0, 0, 48, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(OutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream o = new DataOutputStream(out);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 c = new CRC32();
        c.update(t);
        c.update(data);
        o.writeInt(data.length);
        o.write(t);
        o.write(data);
        o.writeInt((int) c.getValue());
    }

    // ---- state helpers for the area files ----

    static ApiError err(String msg) {
        return new ApiError(msg);
    }

    JsonArray arr(String coll) {
        if (!db.has(coll)) db.add(coll, new JsonArray());
        return db.getAsJsonArray(coll);
    }

    JsonObject obj(String... path) {
        JsonObject o = db;
        for (String k : path) o = o.has(k) ? o.getAsJsonObject(k) : new JsonObject();
        return o;
    }

    List<JsonObject> where(String coll, Predicate<JsonObject> f) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : arr(coll)) if (f.test(e.getAsJsonObject())) l.add(e.getAsJsonObject());
        return l;
    }

    JsonObject find(String coll, String key, String val) {
        List<JsonObject> l = where(coll, o -> s(o, key).equals(val));
        return l.isEmpty() ? null : l.get(0);
    }

    /** The record with this id owned by this user, or an error with msg. */
    JsonObject mine(String coll, JsonObject user, String id, String msg) {
        JsonObject o = find(coll, "id", id);
        if (o == null || !s(o, "user_id").equals(s(user, "user_id"))) throw err(msg);
        return o;
    }

    void remove(String coll, JsonObject o) {
        arr(coll).remove(o);
    }

    /** A new id for the collection, never reused (the highest given so far is kept in "_seq"). */
    String nextId(String coll) {
        long max = obj("_seq").has(coll) ? obj("_seq").get(coll).getAsLong() : 0;
        for (JsonElement e : arr(coll)) {
            JsonObject o = e.getAsJsonObject();
            try {
                max = Math.max(max, Long.parseLong(s(o, o.has("id") ? "id" : "user_id")));
            } catch (NumberFormatException ignored) {
            }
        }
        if (!db.has("_seq")) db.add("_seq", new JsonObject());
        db.getAsJsonObject("_seq").addProperty(coll, max + 1);
        return String.valueOf(max + 1);
    }

    JsonObject user(Req r) {
        JsonObject u = userOrNull(r);
        if (u == null) throw err("请先登录");
        return u;
    }

    JsonObject userOrNull(Req r) {
        return r.s("app_user_id").isEmpty() ? null : find("users", "user_id", r.s("app_user_id"));
    }

    /** Items (sum of counts) in the user's cart. */
    int cartCount(JsonObject u) {
        int n = 0;
        if (u != null) for (JsonObject c : where("carts", c -> s(c, "user_id").equals(s(u, "user_id")))) n += c.get("count").getAsInt();
        return n;
    }

    /**
     * A list call's page (read by the app's BaseListHandler): a page with no rows is answered as an
     * error, which the app's list screens show as their no-data view.
     */
    JsonObject page(List<? extends JsonElement> all, Req r, int defSize) {
        JsonObject d = slice(all, r, defSize);
        if (d.getAsJsonArray("datalist").size() == 0) throw err("暂无数据");
        return d;
    }

    /** data = {"datalist":[…],"page":{"tp","tr","cp"}} for the page asked by pageno/pagesize. */
    JsonObject slice(List<? extends JsonElement> all, Req r, int defSize) {
        int size = r.i("pagesize", defSize), no = Math.max(1, r.i("pageno", 1));
        if (size <= 0) size = defSize;
        JsonArray list = new JsonArray();
        for (int i = (no - 1) * size; i < Math.min(all.size(), no * size); i++) list.add(all.get(i));
        JsonObject d = new JsonObject();
        d.add("datalist", list);
        d.add("page", o("tp", String.valueOf(Math.max(1, (all.size() + size - 1) / size)), "tr", String.valueOf(all.size()), "cp", String.valueOf(no)));
        return d;
    }

    String pic(String name) {
        return host + "/files/" + name;
    }

    /** The product's cover picture. */
    String cover(String productId) {
        return pic("p" + productId + ".png");
    }

    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) o.add((String) kv[i], (JsonElement) v);
            else if (v instanceof Number) o.addProperty((String) kv[i], (Number) v);
            else if (v instanceof Boolean) o.addProperty((String) kv[i], (Boolean) v);
            else o.addProperty((String) kv[i], v == null ? null : v.toString());
        }
        return o;
    }

    static String s(JsonObject o, String k) {
        if (o == null || !o.has(k) || o.get(k).isJsonNull()) return "";
        JsonElement e = o.get(k);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double d(JsonObject o, String k) {
        try {
            return Double.parseDouble(s(o, k));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    static String num(double v) {
        return new java.math.BigDecimal(money(v)).stripTrailingZeros().toPlainString();
    }

    static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(ms));
    }

    static String now() {
        return time(System.currentTimeMillis());
    }

    static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x));
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
