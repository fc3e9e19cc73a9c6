package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import max.main.AppEnvironment;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The server rules the app's jobs rest on, spoken to over HTTP with the app's own cipher. */
public class ServerRulesTest {
    static ApiServer server;

    @BeforeClass
    public static void up() {
        server = ApiServer.start(0);
    }

    @AfterClass
    public static void down() {
        server.stop();
    }

    /** The app's own request cipher, so every call here also checks that both sides agree. */
    static String enc(String text) {
        return AppEnvironment.getInstance().cipher().encrypt(text, "YOUR_KEY");
    }

    /** GET (body null) or POST of a template-shaped path; returns the raw body. */
    static String call(String pathAndQuery, String bodyJson) throws Exception {
        int q = pathAndQuery.indexOf('?');
        String url = server.baseUrl() + (q < 0 ? pathAndQuery : pathAndQuery.substring(0, q) + "?args=" + enc(pathAndQuery.substring(q + 1)));
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (bodyJson != null) {
            c.setDoOutput(true);
            try (OutputStream os = c.getOutputStream()) {
                os.write(("args=" + URLEncoder.encode(enc(bodyJson), "UTF-8")).getBytes(StandardCharsets.UTF_8));
            }
        }
        assertEquals(200, c.getResponseCode());
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> env(String pathAndQuery, String bodyJson) throws Exception {
        return (Map<String, Object>) Json.parse(call(pathAndQuery, bodyJson));
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> data(Map<String, Object> envelope) {
        assertEquals(envelope.toString(), 1L, envelope.get("code"));
        Object d = envelope.get("data");
        return d instanceof Map ? (Map<String, Object>) d : null;
    }

    static void refused(Map<String, Object> envelope, String msg) {
        assertEquals(0L, envelope.get("code"));
        assertEquals(msg, envelope.get("msg"));
    }

    static String login(String account, String password) throws Exception {
        Map<String, Object> auth = data(env("/api/user/login?account=" + account + "&app=10006&channel=test&password=" + password, null));
        return (String) ((Map<?, ?>) auth.get("authinfo")).get("access_token");
    }

    @Test
    public void loginChecksThePassword() throws Exception {
        assertEquals(32, login("13800138000", "abc12345").length());
        refused(env("/api/user/login?account=13800138000&app=10006&channel=test&password=abc12346", null), "账号或密码错误");
        refused(env("/api/user/login?account=19900000000&app=10006&channel=test&password=abc12345", null), "账号或密码错误");
    }

    @Test
    public void tokensExpireAndRefreshRenewsTheSameToken() throws Exception {
        String token = login("13800138000", "abc12345");
        data(env("/api/user/verify?token=" + token, null));
        server.expireToken(token);
        refused(env("/api/user/verify?token=" + token, null), "登录已失效");
        refused(env("/api/user/stats?token=" + token, null), "请先登录");
        Map<String, Object> auth = data(env("/api/user/refresh?token=" + token, null));
        assertEquals(token, auth.get("access_token"));
        assertTrue(Math.abs((Long) auth.get("expires") - System.currentTimeMillis() / 1000) < 5);
        data(env("/api/user/verify?token=" + token, null));
        refused(env("/api/user/refresh?token=nope", null), "登录已失效，请重新登录");
    }

    @Test
    public void listsArePagedFromOneAndEmptyPastTheEnd() throws Exception {
        List<?> first = (List<?>) env("/api/portal/list?page=1&size=4&cid=157&type=-1&keyword=", null).get("data");
        List<?> second = (List<?>) env("/api/portal/list?page=2&size=4&cid=157&type=-1&keyword=", null).get("data");
        List<?> past = (List<?>) env("/api/portal/list?page=9&size=4&cid=157&type=-1&keyword=", null).get("data");
        assertEquals(4, first.size());
        assertEquals(3, second.size());
        assertTrue(past.isEmpty());
        assertNotEquals(((Map<?, ?>) first.get(0)).get("id"), ((Map<?, ?>) second.get(0)).get("id"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void refusalsAreEnvelopes() throws Exception {
        refused(env("/api/no/such?x=1", null), "接口不存在");
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/api/portal/hit?args=not-a-cipher-text").openConnection();
        assertEquals(200, c.getResponseCode());
        refused((Map<String, Object>) Json.parse(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)), "参数错误");
        refused(env("/api/user/stats?token=unknown", null), "请先登录");
        refused(env("/api/collect/add", "{\"post_id\":\"9101\"}"), "请先登录");
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aiStreamsSeveralPiecesAndCountsUses() throws Exception {
        String token = login("13800138000", "abc12345");
        long before = (Long) data(env("/api/user/stats?token=" + token, null)).get("ai_num");
        String body = call("/api/ai/create?token=" + token, "{\"content\":\"什么是周报？（回答内容控制在2字到200字之间）\"}");
        List<Map<String, Object>> pieces = new ArrayList<>();
        for (String part : body.split("(?=\\{\"code\":)")) pieces.add(data((Map<String, Object>) Json.parse(part)));
        assertTrue(pieces.size() >= 3 && pieces.size() <= 10);
        StringBuilder answer = new StringBuilder();
        for (int i = 0; i < pieces.size(); i++) {
            assertEquals(i == pieces.size() - 1, pieces.get(i).get("is_end"));
            assertEquals(pieces.get(0).get("id"), pieces.get(i).get("id"));
            answer.append(pieces.get(i).get("result"));
        }
        assertTrue(answer.toString().contains("什么是周报"));
        assertFalse(answer.toString().contains("回答内容控制"));
        assertTrue(answer.length() <= 200);
        assertEquals(before - 1, data(env("/api/user/stats?token=" + token, null)).get("ai_num"));

        String none = login("13700137000", "zero1234");
        refused(env("/api/ai/create?token=" + none, "{\"content\":\"你好\"}"), "您的免费次数已用完，请开通VIP或用金币兑换次数");
    }

    @Test
    public void anOrderSettlesOnlyOncePaid() throws Exception {
        Map<String, Object> auth = data(env("/api/user/third_login",
                "{\"account\":\"Wechat\",\"nickname\":\"union-1\",\"phone\":\"微信用户\",\"avatar\":\"\",\"sex\":\"0\"}"));
        String token = (String) ((Map<?, ?>) auth.get("authinfo")).get("access_token");
        Map<String, Object> order = data(env("/api/order/create?token=" + token, "{\"action\":\"vip_super_year\"}"));
        String id = (String) order.get("order_id");
        assertEquals(0L, order.get("status"));
        assertEquals("68", order.get("amount"));
        assertEquals(0L, data(env("/api/order/query?token=" + token, "{\"action\":\"" + id + "\"}")).get("status"));
        refused(env("/api/order/confirm?token=" + token, "{\"action\":\"" + id + "\",\"app\":\"10006\"}"), "订单未支付");
        refused(env("/api/order/query?token=" + login("13900139000", "vip12345"), "{\"action\":\"" + id + "\"}"), "订单不存在");

        server.order(id).put("paid", true);
        data(env("/api/order/confirm?token=" + token, "{\"action\":\"" + id + "\",\"app\":\"10006\"}"));
        assertEquals(1L, data(env("/api/order/detail?order_id=" + id, null)).get("status"));
        Map<String, Object> user = data(env("/api/user/info?token=" + token + "&type=", null));
        assertEquals(true, user.get("vip"));
        assertEquals(false, user.get("nvip"));
    }
}
