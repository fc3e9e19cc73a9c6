// Stands in for the app's backend: HTTP plumbing, cipher, routing, pages and files of the replacement server.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The server the app talks to. Start it with {@link #start(int)}; state lives in {@link Backend}.
 */
public final class ApiServer {
    static final String KEY = "YOUR_KEY";
    static final String JSON_TYPE = "application/json; charset=utf-8";
    /** Query keys whose value runs to the end of the decrypted query: the templates put free text last. */
    static final Set<String> TAIL_KEYS = Set.of("password", "keyword");

    private final HttpServer http;
    private final ExecutorService pool;
    final Backend backend;
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();

    private ApiServer(int port, Map<String, Object> seed) throws IOException {
        backend = new Backend(seed);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "api-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts the server on the port (0 = a free one), seeded from {@code server.seed} or stubs/server/seed.json. */
    @SuppressWarnings("unchecked")
    public static ApiServer start(int port) {
        try {
            String file = System.getProperty("server.seed", "stubs/server/seed.json");
            String text = new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
            return new ApiServer(port, (Map<String, Object>) Json.parse(text));
        } catch (IOException e) {
            throw new IllegalStateException("server start failed", e);
        }
    }

    public static void main(String[] args) {
        ApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("[server] listening on " + s.baseUrl());
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The last code SEND_CODE made for the account, or null. */
    public String lastCode(String account) {
        return backend.lastCode(account);
    }

    /** Makes a token expire now (as if its lifetime had passed); REFRESH_TOKEN still knows it. */
    public void expireToken(String token) {
        backend.expireToken(token);
    }

    /** The live record of a user found by uid, mobile or e-mail (change it only while no request runs). */
    public Map<String, Object> user(String idOrAccount) {
        return backend.findUser(idOrAccount);
    }

    /** The live categories by id (a category's "fields" may be a list of field maps; change it only while no request runs). */
    public Map<Long, Map<String, Object>> categories() {
        return backend.cats;
    }

    /** The live record of an article by id, or null (its extend_json is JSON text). */
    public Map<String, Object> article(String id) {
        return backend.arts.get(id);
    }

    /** The live record of an order, or null; a test marks it paid with put("paid", true), as nothing here pays. */
    public Map<String, Object> order(String orderId) {
        return backend.orders.get(orderId);
    }

    /** The live app config; a current_version or min_version set here is answered instead of the app's own. */
    public Map<String, Object> config() {
        return backend.config;
    }

    /** The feedback received so far (content, contact, time), oldest first. */
    public List<Map<String, Object>> feedback() {
        return backend.feedback;
    }

    /** The live products by kind (exchange, vip, coin_packs, agent); a plan removed here is no longer offered. */
    public Map<String, Object> products() {
        return backend.products;
    }

    // ---- cipher ----

    private static Cipher cipher(int mode) throws Exception {
        byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(KEY.getBytes(StandardCharsets.UTF_8)), 16);
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(mode, new SecretKeySpec(key, "AES"));
        return c;
    }

    static String encrypt(String text) {
        try {
            byte[] out = cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(out);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String decrypt(String text) {
        try {
            byte[] in = Base64.getUrlDecoder().decode(text.trim());
            return new String(cipher(Cipher.DECRYPT_MODE).doFinal(in), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new Backend.Fail("参数错误");
        }
    }

    // ---- requests ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host != null ? host : "127.0.0.1:" + port());
            if (path.startsWith("/static/img/") || path.startsWith("/files/") || path.startsWith("/web/")) {
                servePlain(ex, path, base);
                return;
            }
            Backend.Req r = new Backend.Req(base);
            Backend.Route route = backend.routes.get(path);
            Object data;
            try {
                if (route == null) throw new Backend.Fail("接口不存在");
                r.p = params(ex);
                data = backend.call(route, r);
            } catch (Backend.Fail f) {
                send(ex, 200, type(route), body(route, Backend.envelope(0, f.getMessage(), ""), base));
                return;
            }
            if (data instanceof Backend.Stream) {
                stream(ex, (Backend.Stream) data);
            } else {
                send(ex, 200, type(route), body(route, Backend.envelope(1, r.msg, data == null ? "" : data), base));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 200, JSON_TYPE, Json.write(Backend.envelope(0, "服务器错误", "")));
        } finally {
            ex.close();
        }
    }

    private static String type(Backend.Route route) {
        return route != null && route.encrypted ? "text/plain; charset=utf-8" : JSON_TYPE;
    }

    private static String body(Backend.Route route, Map<String, Object> envelope, String base) {
        String json = Json.write(Backend.absolute(envelope, base));
        return route != null && route.encrypted ? encrypt(json) : json;
    }

    /** Decrypted query (args) merged with the decrypted form body (args = JSON object of strings). */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        String args = field(ex.getRequestURI().getRawQuery(), "args");
        if (args != null) {
            String q = decrypt(args);
            for (int i = 0; i < q.length(); ) {
                int eq = q.indexOf('=', i), amp = q.indexOf('&', i);
                if (eq < 0) break;
                if (amp >= 0 && amp < eq) { i = amp + 1; continue; }
                String k = q.substring(i, eq);
                if (amp < 0 || TAIL_KEYS.contains(k)) { p.put(k, q.substring(eq + 1)); break; }
                p.put(k, q.substring(eq + 1, amp));
                i = amp + 1;
            }
        }
        if ("POST".equals(ex.getRequestMethod())) {
            String form = field(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), "args");
            if (form != null) {
                Object o;
                try {
                    o = Json.parse(decrypt(form));
                } catch (IllegalArgumentException | StringIndexOutOfBoundsException e) {
                    throw new Backend.Fail("参数错误");
                }
                if (!(o instanceof Map)) throw new Backend.Fail("参数错误");
                ((Map<?, ?>) o).forEach((k, v) -> p.put(k.toString(), v == null ? "" : v.toString()));
            }
        }
        return p;
    }

    /** URL-decoded value of one field of a query or form text. */
    private static String field(String raw, String name) {
        if (raw == null) return null;
        for (String pair : raw.split("&")) {
            if (pair.startsWith(name + "=")) return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
        }
        return null;
    }

    /** AI answer: several envelopes, each flushed, about 50 ms apart; a client that leaves ends it. */
    private static void stream(HttpExchange ex, Backend.Stream s) throws IOException {
        ex.getResponseHeaders().set("Content-Type", JSON_TYPE);
        ex.sendResponseHeaders(200, 0);
        try (OutputStream os = ex.getResponseBody()) {
            for (int k = 0; k < s.pieces.size(); k++) {
                Map<String, Object> msg = new LinkedHashMap<>();
                msg.put("id", s.id);
                msg.put("result", s.pieces.get(k));
                msg.put("type", 2);
                msg.put("is_truncated", false);
                msg.put("is_end", k == s.pieces.size() - 1);
                os.write(Json.write(Backend.envelope(1, "", msg)).getBytes(StandardCharsets.UTF_8));
                os.flush();
                Thread.sleep(50);
            }
        } catch (IOException gone) {
            // the client stopped reading (the app's stop button)
        } catch (InterruptedException stop) {
            Thread.currentThread().interrupt();
        }
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        send(ex, status, type, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    // ---- pages, images, files (plain, query not encrypted) ----

    private void servePlain(HttpExchange ex, String path, String base) throws IOException {
        if (path.startsWith("/static/img/")) {
            String name = path.substring(12).replaceAll("\\.png$", "");
            send(ex, 200, "image/png", images.computeIfAbsent(name, ApiServer::namedPng));
            return;
        }
        if (path.startsWith("/files/")) {
            String name = path.substring(7);
            byte[] stored = backend.file(name);
            send(ex, 200, fileType(name), stored != null ? stored : placeholder(name));
            return;
        }
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String[] page = backend.page(path.substring(5), q);
        if (page == null) {
            send(ex, 404, "text/html; charset=utf-8", html("页面不存在", ""));
        } else {
            send(ex, 200, "text/html; charset=utf-8", html(page[0], page[1].replace("src=\"/", "src=\"" + base + "/")));
        }
    }

    private static String html(String title, String body) {
        String t = title.replace("&", "&amp;").replace("<", "&lt;");
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
                + t + "</title></head><body><h2>" + t + "</h2>" + body + "</body></html>";
    }

    static String fileType(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        switch (ext) {
            case "png": return "image/png";
            case "jpg": case "jpeg": return "image/jpeg";
            case "mp4": return "video/mp4";
            case "txt": case "csv": return "text/plain; charset=utf-8";
            case "docx": return "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
            case "xlsx": return "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
            case "pptx": return "application/vnd.openxmlformats-officedocument.presentationml.presentation";
            default: return "application/octet-stream";
        }
    }

    /** A small stand-in file of the right kind: PNG, an MP4 header box, an Office zip, or text. */
    static byte[] placeholder(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        if (ext.equals("png") || ext.equals("jpg")) return namedPng(name);
        if (ext.equals("mp4")) {
            return new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1'};
        }
        byte[] text = ("placeholder " + name + "\n").getBytes(StandardCharsets.UTF_8);
        if (!ext.endsWith("x")) return text;
        try {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            try (ZipOutputStream z = new ZipOutputStream(b)) {
                z.putNextEntry(new ZipEntry("placeholder.txt"));
                z.write(text);
            }
            return b.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A one-colour PNG; "name_WxH" sets the size (default 120x120), the name sets the colour. */
    static byte[] namedPng(String name) {
        int w = 120, h = 120;
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("_(\\d{1,4})x(\\d{1,4})(\\.\\w+)?$").matcher(name);
        if (m.find()) {
            w = Math.max(1, Math.min(2000, Integer.parseInt(m.group(1))));
            h = Math.max(1, Math.min(2000, Integer.parseInt(m.group(2))));
        }
        int rgb = (name.hashCode() & 0x7f7f7f) | 0x606060;
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                byte[] row = new byte[1 + w * 3];
                for (int x = 0; x < w; x++) {
                    row[1 + 3 * x] = (byte) (rgb >> 16);
                    row[2 + 3 * x] = (byte) (rgb >> 8);
                    row[3 + 3 * x] = (byte) rgb;
                }
                for (int y = 0; y < h; y++) z.write(row);
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(png, "IHDR", new byte[]{(byte) (w >> 24), (byte) (w >> 16), (byte) (w >> 8), (byte) w,
                    (byte) (h >> 24), (byte) (h >> 16), (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0});
            chunk(png, "IDAT", raw.toByteArray());
            chunk(png, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        int n = data.length;
        out.write(new byte[]{(byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n});
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c});
    }
}
