// Stands in for the app's backend: the state and the endpoints of the replacement server.
package server;

import java.security.SecureRandom;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/** In-memory state seeded from seed.json; every handler answers from it and from the request. */
final class Backend {
    static final String CHAT_SUFFIX = "（回答内容控制在2字到200字之间）";
    static final long LIFETIME = 2592000, FOREVER = 4102444800L;
    static final String[] USER_KEYS = {"uid", "user_nickname", "user_email", "sex", "avatar", "mobile", "vip", "nvip", "coin",
            "vip_datetime", "vip_time", "agent", "score", "ocr_num"};
    static final String[] REWARD_KEYS = {"name", "image", "coin", "cost", "old_cost", "description", "action"};
    static final SecureRandom RND = new SecureRandom();

    /** A refusal: the answer is code 0 with this message. */
    static final class Fail extends RuntimeException {
        Fail(String msg) {
            super(msg, null, false, false);
        }
    }

    static final class Req {
        final String base;
        Map<String, String> p;
        Map<String, Object> user;
        String msg = "";

        Req(String base) {
            this.base = base;
        }

        String need(String k) {
            String v = p.get(k);
            if (v == null || v.isEmpty()) throw new Fail("参数错误");
            return v;
        }

        String opt(String k) {
            return p.getOrDefault(k, "");
        }

        int num(String k, int def) {
            String v = p.get(k);
            return v == null || v.isEmpty() ? def : Integer.parseInt(v.trim());
        }
    }

    interface Handler {
        Object handle(Req r);
    }

    static final class Route {
        final boolean auth, encrypted;
        final Handler h;

        Route(boolean auth, boolean encrypted, Handler h) {
            this.auth = auth;
            this.encrypted = encrypted;
            this.h = h;
        }
    }

    /** The AI answer, written by ApiServer as one envelope per piece. */
    static final class Stream {
        final String id;
        final List<String> pieces;

        Stream(String id, List<String> pieces) {
            this.id = id;
            this.pieces = pieces;
        }
    }

    static final class Token {
        final String token, uid;
        long expires, expiresIn;

        Token(String token, String uid) {
            this.token = token;
            this.uid = uid;
            this.expires = now();
            this.expiresIn = LIFETIME;
        }

        boolean valid() {
            return now() < expires + expiresIn;
        }
    }

    final Map<String, Route> routes = new HashMap<>();
    final Map<String, Object> seed, config, products;
    final Map<String, Map<String, Object>> users = new LinkedHashMap<>();
    final Map<String, Token> tokens = new HashMap<>();
    final Map<String, Object[]> codes = new HashMap<>();
    final Map<Long, Map<String, Object>> cats = new LinkedHashMap<>();
    final Map<String, Map<String, Object>> arts = new LinkedHashMap<>();
    final Map<String, Map<String, Object>> orders = new LinkedHashMap<>();
    final List<Map<String, Object>> creationLog = new ArrayList<>(), feedback = new ArrayList<>(), buyers;
    final Map<String, byte[]> files = new HashMap<>();
    long uidSeq = 10000, creationSeq, docSeq = 100, fileSeq, aiSeq;

    Backend(Map<String, Object> seed) {
        this.seed = seed;
        config = obj(seed, "config");
        products = obj(seed, "products");
        for (Map<String, Object> c : maps(seed, "categories")) cats.put(num(c, "id"), c);
        for (Map<String, Object> a : maps(seed, "articles")) arts.put(str(a, "id"), fill(a));
        obj(seed, "config_posts").values().forEach(a -> fill(m(a)));
        buyers = new ArrayList<>(maps(seed, "vip_buyers"));
        for (Map<String, Object> u : maps(seed, "users")) {
            fillUser(u);
            users.put(str(u, "uid"), u);
            uidSeq = Math.max(uidSeq, num(u, "uid"));
            for (Map<String, Object> c : maps(u, "creations")) creationSeq = Math.max(creationSeq, num(c, "id"));
        }
        routes();
    }

    // ---- plumbing used by ApiServer ----

    synchronized Object call(Route route, Req r) {
        if (route.auth) {
            Token t = tokens.get(r.p.get("token"));
            if (t == null || !t.valid()) throw new Fail("请先登录");
            r.user = users.get(t.uid);
        }
        try {
            return route.h.handle(r);
        } catch (NumberFormatException | ClassCastException | IndexOutOfBoundsException e) {
            throw new Fail("参数错误");
        }
    }

    synchronized String lastCode(String account) {
        Object[] c = codes.get(account);
        return c == null ? null : (String) c[0];
    }

    synchronized void expireToken(String token) {
        Token t = tokens.get(token);
        if (t != null) t.expires = now() - t.expiresIn - 1;
    }

    synchronized Map<String, Object> findUser(String key) {
        Map<String, Object> u = users.get(key);
        return u != null ? u : account(key);
    }

    synchronized byte[] file(String name) {
        return files.get(name);
    }

    /** Title and HTML body of a /web page, or null. */
    synchronized String[] page(String name, Map<String, String> q) {
        String id = name.equals("share_tip") ? q.get("pid") : q.get("id");
        if (Set.of("article", "file", "lesson", "share_tip").contains(name)) {
            Map<String, Object> a = id == null ? null : arts.get(id);
            return a == null ? null : new String[]{str(a, "post_title"), str(a, "post_content")};
        }
        List<?> p = (List<?>) obj(seed, "pages").get(name);
        return p == null ? null : new String[]{(String) p.get(0), "<p>" + p.get(1) + "</p>"};
    }

    static Map<String, Object> envelope(int code, String msg, Object data) {
        return map("code", code, "msg", msg, "data", data);
    }

    /** Copy with stored paths turned into absolute URLs on the request's host. */
    static Object absolute(Object o, String base) {
        if (o instanceof Map) {
            Map<String, Object> c = new LinkedHashMap<>();
            ((Map<?, ?>) o).forEach((k, v) -> c.put(k.toString(), absolute(v, base)));
            return c;
        }
        if (o instanceof List) return ((List<?>) o).stream().map(x -> absolute(x, base)).collect(Collectors.toList());
        if (o instanceof String) {
            String s = (String) o;
            if (s.startsWith("/static/") || s.startsWith("/files/") || s.startsWith("/web/")) return base + s;
            if (s.startsWith("B/web/")) return "B" + base + s.substring(1);
            return s.replace("src=\"/", "src=\"" + base + "/");
        }
        return o;
    }

    private void on(String path, boolean auth, Handler h) {
        routes.put(path, new Route(auth, path.endsWith("/secure"), h));
    }

    // ---- endpoints ----

    private void routes() {
        // account
        on("/api/user/login", false, r -> {
            Map<String, Object> u = account(r.need("account"));
            if (u == null || str(u, "password").isEmpty() || !str(u, "password").equals(r.opt("password"))) throw new Fail("账号或密码错误");
            return issue(u);
        });
        on("/api/user/third_login", false, r -> {
            String union = r.need("account") + ":" + r.need("nickname");
            Map<String, Object> u = users.values().stream().filter(x -> union.equals(x.get("union"))).findFirst().orElse(null);
            if (u == null) {
                u = newUser();
                u.put("union", union);
                u.put("user_nickname", r.opt("phone"));
                u.put("avatar", r.opt("avatar"));
                u.put("sex", (long) r.num("sex", 0));
            }
            return issue(u);
        });
        on("/api/user/send_code", false, r -> {
            String account = r.need("account"), code = String.format("%06d", RND.nextInt(1000000));
            codes.put(account, new Object[]{code, now()});
            System.out.println("[server] verification code for " + account + ": " + code);
            r.msg = "验证码已发送";
            return "";
        });
        on("/api/user/bind", false, r -> {
            String account = r.need("account"), password = r.need("password");
            Object[] c = codes.get(account);
            if (c == null || !c[0].equals(r.opt("code")) || now() - (long) c[1] > 600) throw new Fail("验证码错误");
            if (account(account) != null) throw new Fail("该账号已被注册");
            Map<String, Object> u = users.get(r.opt("uid"));
            if (u == null) u = newUser();
            u.put(account.contains("@") ? "user_email" : "mobile", account);
            u.put("password", password);
            codes.remove(account);
            r.msg = "注册成功";
            return "";
        });
        on("/api/user/verify", false, r -> {
            Token t = tokens.get(r.opt("token"));
            if (t == null || !t.valid()) throw new Fail("登录已失效");
            return "";
        });
        on("/api/user/refresh", false, r -> {
            Token t = tokens.get(r.opt("token"));
            if (t == null) throw new Fail("登录已失效，请重新登录");
            t.expires = now();
            t.expiresIn = LIFETIME;
            return authView(t);
        });
        on("/api/user/info", false, r -> {
            Token t = tokens.get(r.opt("token"));
            if (t == null || !t.valid()) throw new Fail("登录已失效");
            return userView(users.get(t.uid));
        });
        on("/api/user/update", true, r -> {
            Map<String, Object> u = r.user;
            if (r.p.containsKey("old_password") && !r.p.get("old_password").equals(u.get("password"))) throw new Fail("原密码错误");
            for (String[] f : new String[][]{{"phone", "mobile", "该手机号已被使用"}, {"email", "user_email", "该邮箱已被使用"}}) {
                String v = r.opt(f[0]);
                if (v.isEmpty()) continue;
                Map<String, Object> other = account(v);
                if (other != null && other != u) throw new Fail(f[2]);
                u.put(f[1], v);
            }
            for (String[] f : new String[][]{{"avatar", "avatar"}, {"nickname", "user_nickname"}, {"password", "password"}}) {
                String v = r.opt(f[0]);
                if (!v.isEmpty()) u.put(f[1], v.startsWith(r.base + "/") ? v.substring(r.base.length()) : v);
            }
            r.msg = "修改成功";
            return "";
        });
        on("/api/user/stats", true, r -> map("ai_num", num(r.user, "ai_num"), "creator_num", maps(r.user, "creations").size()));
        on("/api/user/data", true, r -> "");
        on("/api/upload/image", false, r -> {
            byte[] img = image(r.opt("file"));
            if (img == null) throw new Fail("图片上传失败");
            String name = "up_" + (++fileSeq) + (r.opt("file").startsWith("data:image/png") ? ".png" : ".jpg");
            files.put(name, img);
            return map("url", "/files/" + name);
        });

        // config
        on("/api/app/config", false, r -> {
            Map<String, Object> c = new LinkedHashMap<>(config);
            // Versions left empty in the config follow the version the app sent.
            for (String key : new String[] {"current_version", "min_version"}) {
                if (str(c, key).isEmpty()) c.put(key, r.opt("version"));
            }
            return c;
        });
        on("/api/config/post", false, r -> {
            Object a = obj(seed, "config_posts").get(r.need("name"));
            if (a == null) throw new Fail("配置不存在");
            return articleView(m(a), null, true);
        });

        // AI creation
        on("/api/creation/log", false, r -> {
            creationLog.add(map("name", r.opt("name"), "description", r.opt("description"), "content", r.opt("content"), "time", now()));
            return "";
        });
        on("/api/creation/save", true, r -> {
            String name = r.opt("name"), desc = r.opt("description");
            Map<String, Object> c = maps(r.user, "creations").stream()
                    .filter(x -> name.equals(x.get("name")) && desc.equals(x.get("description"))).findFirst().orElse(null);
            if (c == null) {
                c = map("id", ++creationSeq, "name", name, "description", desc);
                maps(r.user, "creations").add(c);
            }
            c.put("content", r.opt("content"));
            r.msg = "保存成功";
            return "";
        });
        on("/api/creation/update", true, r -> {
            creation(r).put("content", r.opt("content"));
            r.msg = "保存成功";
            return "";
        });
        on("/api/creation/delete", true, r -> {
            maps(r.user, "creations").remove(creation(r));
            r.msg = "删除成功";
            return "";
        });
        on("/api/creation/list", true, r -> page(reversed(maps(r.user, "creations")), r).stream()
                .map(Backend::sampleView).collect(Collectors.toList()));
        on("/api/creation/item", true, r -> sampleView(creation(r)));
        on("/api/creation/form", false, r -> {
            Map<String, Object> c = cats.get((long) r.num("cid", 0));
            if (c == null || fields(c).isEmpty()) throw new Fail("创作模板不存在");
            return catView(c);
        });
        on("/api/creation/hot", false, r -> cats.values().stream().filter(c -> bool(c, "hot")).map(this::catView)
                .collect(Collectors.toList()));
        on("/api/ai/create", true, r -> {
            String content = r.need("content");
            if (!isVip(r.user)) {
                if (num(r.user, "ai_num") <= 0) throw new Fail("您的免费次数已用完，请开通VIP或用金币兑换次数");
                add(r.user, "ai_num", -1);
            }
            return new Stream("ai" + now() + (++aiSeq), split(compose(content)));
        });

        // tasks, voice
        on("/api/task/list", true, r -> {
            int grade = r.num("grade", 1);
            return maps(seed, "tasks").stream().filter(t -> num(t, "grade") == grade).map(t -> {
                Map<String, Object> v = pick(t, "key", "type", "name", "description", "coin", "max_count", "image");
                long done = done(r.user, t);
                v.put("completed_count", done);
                v.put("finished", done >= num(t, "max_count"));
                return v;
            }).collect(Collectors.toList());
        });
        on("/api/task/complete", true, r -> {
            String key = r.need("key");
            Map<String, Object> t = maps(seed, "tasks").stream().filter(x -> key.equals(x.get("key"))).findFirst()
                    .orElseThrow(() -> new Fail("任务不存在"));
            long done = done(r.user, t);
            if (done >= num(t, "max_count")) throw new Fail(num(t, "grade") == 1 ? "今日已完成" : "任务已完成");
            obj(r.user, "tasks").put(key, map("count", done + 1, "day", date(now(), "yyyy-MM-dd")));
            add(r.user, "coin", num(t, "coin"));
            r.msg = "获得" + num(t, "coin") + "金币";
            return "";
        });
        on("/api/voice/recognize", true, r -> {
            byte[] pcm;
            try {
                pcm = Base64.getMimeDecoder().decode(ApiServer.decrypt(r.need("file")));
            } catch (IllegalArgumentException e) {
                throw new Fail("语音识别失败");
            }
            if (pcm.length == 0 || pcm.length != Long.parseLong(r.need("len"))) throw new Fail("语音识别失败");
            long sum = 0;
            for (int i = 0; i + 1 < pcm.length; i += 2) sum += Math.abs((short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8)));
            return map("content", String.format(Locale.ROOT, "一段%.1f秒的语音（平均音量%d）", pcm.length / 32000.0, sum / Math.max(1, pcm.length / 2)));
        });

        // shop and orders
        on("/api/shop/exchange_items", false, r -> rewards("exchange"));
        on("/api/shop/vip_plans", false, r -> rewards("vip"));
        on("/api/shop/coin_packs", false, r -> rewards("coin_packs"));
        on("/api/shop/agent_offer", false, r -> pick(obj(products, "agent"), REWARD_KEYS));
        on("/api/shop/addresses", false, r -> seed.get("addresses"));
        on("/api/shop/vip_reviews", false, r -> seed.get("vip_reviews"));
        on("/api/shop/vip_buyers", false, r -> buyers);
        on("/api/order/detail", false, r -> orderView(order(r.need("order_id"), null)));
        on("/api/order/create", true, r -> {
            Map<String, Object> p = product(r.need("action"), "vip", "coin_packs", "agent");
            return orderView(newOrder(r.user, p, String.valueOf(num(p, "cost")), 0));
        });
        on("/api/order/exchange", true, r -> {
            Map<String, Object> p = product(r.need("action"), "exchange", "vip");
            long price = num(p, "coin");
            if (num(r.user, "coin") < price) throw new Fail("金币不足");
            add(r.user, "coin", -price);
            Map<String, Object> o = newOrder(r.user, p, "0", price);
            settle(o);
            r.msg = "兑换成功";
            return orderView(o);
        });
        on("/api/order/query", true, r -> {
            Map<String, Object> o = order(r.need("action"), r.user);
            if (num(o, "status") == 0 && paid(o)) settle(o);
            return orderView(o);
        });
        on("/api/order/apply", true, r -> {
            unpaid(r);
            r.msg = "请在微信中完成支付";
            return "";
        });
        on("/api/order/confirm", true, r -> {
            Map<String, Object> o = order(r.need("action"), r.user);
            if (num(o, "status") == -1) throw new Fail("订单已取消");
            if (num(o, "status") == 0) {
                if (!paid(o)) throw new Fail("订单未支付");
                settle(o);
            }
            r.msg = "支付成功";
            return "";
        });
        on("/api/order/cancel", true, r -> {
            unpaid(r).put("status", -1L);
            r.msg = "订单已取消";
            return "";
        });
        on("/api/order/list", true, r -> page(reversed(orders.values().stream()
                .filter(o -> r.user.get("uid").equals(o.get("uid"))).collect(Collectors.toList())), r)
                .stream().map(Backend::orderView).collect(Collectors.toList()));
        on("/api/portal/buy", true, r -> {
            Map<String, Object> a = article(r.need("post_id"));
            long price = price(a, r.user) * 100;
            List<Object> bought = list(r.user, "bought");
            if (bought.contains(a.get("id"))) {
                r.msg = "已购买";
            } else if (price == 0) {
                r.msg = "免费资源";
            } else {
                if (num(r.user, "coin") < price) throw new Fail("金币不足");
                add(r.user, "coin", -price);
                bought.add(a.get("id"));
                r.msg = "购买成功";
            }
            return "";
        });

        // articles
        on("/api/portal/categories", false, r -> {
            long parent = r.num("parent", 0);
            if (!cats.containsKey(parent)) throw new Fail("内容不存在");
            return cats.values().stream().filter(c -> num(c, "parent") == parent).map(this::catView).collect(Collectors.toList());
        });
        on("/api/portal/article", false, r -> articleView(article(r.need("id")), null, true));
        on("/api/portal/article/secure", true, r -> articleView(article(r.need("id")), r.user, true));
        on("/api/portal/list", false, r -> articleList(r, null));
        on("/api/portal/list/secure", true, r -> articleList(r, r.user));
        on("/api/portal/hit", false, r -> {
            add(article(r.need("id")), "post_hits", 1);
            return "";
        });
        on("/api/portal/by_type", false, r -> {
            int type = r.num("type", 0);
            Set<Long> in = r.opt("cid").isEmpty() ? null : tree(Long.parseLong(r.opt("cid")));
            return arts.values().stream().filter(a -> num(a, "post_type") == type && (in == null || in.contains(num(a, "category_id"))))
                    .limit(r.num("count", 10)).map(a -> articleView(a, null, false)).collect(Collectors.toList());
        });
        on("/api/portal/detail", false, r -> {
            Map<String, Object> a = article(r.need("id"));
            long cid = r.opt("cid").isEmpty() ? num(a, "category_id") : Long.parseLong(r.opt("cid"));
            List<Object> out = new ArrayList<>(List.of(articleView(a, null, true)));
            arts.values().stream().filter(x -> x != a && num(x, "category_id") == cid).forEach(x -> out.add(articleView(x, null, false)));
            return out;
        });

        // share, menu
        on("/api/share/info", false, r -> {
            Object s = obj(seed, "share").get(r.need("type"));
            if (s == null) throw new Fail("分享类型不存在");
            return s;
        });
        on("/api/share/category", true, r -> {
            Map<String, Object> c = cats.get((long) r.num("cid", 0));
            if (c == null) throw new Fail("内容不存在");
            return map("title", c.get("name"), "link", "/web/download", "content", str(c, "title"), "image_url", str(c, "icon"));
        });
        on("/api/share/article", true, r -> {
            Map<String, Object> a = article(r.need("id"));
            return map("title", a.get("post_title"), "link", webLink(a), "content", a.get("post_excerpt"), "image_url", a.get("image"));
        });
        on("/api/share/mark", true, r -> {
            add(obj(r.user, "shares"), str(article(r.need("id")), "id"), 1);
            return "";
        });
        on("/api/menu/list", false, r -> obj(seed, "menus").getOrDefault(r.opt("id"), List.of()));

        // favourites
        on("/api/collect/add", true, r -> {
            Object id = article(r.need("post_id")).get("id");
            List<Object> c = list(r.user, "collect");
            c.remove(id);
            c.add(0, id);
            r.msg = "收藏成功";
            return "";
        });
        on("/api/collect/remove", true, r -> {
            list(r.user, "collect").remove(r.need("post_id"));
            r.msg = "已取消收藏";
            return "";
        });
        on("/api/collect/list", true, r -> page(list(r.user, "collect"), r).stream().map(arts::get).filter(Objects::nonNull)
                .map(a -> articleView(a, r.user, false)).collect(Collectors.toList()));

        // commission
        on("/api/commission/info", true, r -> {
            Map<String, Object> c = agent(r.user);
            List<Map<String, Object>> cs = maps(c, "customers");
            long l1 = cs.stream().filter(x -> num(x, "level") == 1).count();
            return map("agent_time", str(c, "agent_time"), "balance", money(dbl(c, "balance")),
                    "total_commission", money(dbl(c, "total_commission")), "frozen", money(dbl(c, "frozen")),
                    "customer_count", cs.size(), "qrcode_url", c.get("qrcode_url"), "level1_count", l1, "level2_count", cs.size() - l1);
        });
        on("/api/commission/account", true, r -> {
            Map<String, Object> c = agent(r.user);
            return map("money", money(dbl(c, "balance")), "balance", dbl(c, "balance"), "min_withdraw", c.get("min_withdraw"),
                    // The agent's own link: the placeholders filled as the app fills them (uid, its channel and app id).
                    "link", str(c, "link").replace("{USER_ID}", str(r.user, "uid")).replace("{CHANNEL}", "official").replace("{APP_ID}", "10006"));
        });
        on("/api/commission/products", false, r -> {
            List<?> rates = (List<?>) seed.get("commission_rates");
            return maps(products, "vip").stream().map(p -> map("name", p.get("name"), "price", String.valueOf(num(p, "cost")),
                    "commission1", money(num(p, "cost") * ((Number) rates.get(0)).doubleValue()),
                    "commission2", money(num(p, "cost") * ((Number) rates.get(1)).doubleValue()))).collect(Collectors.toList());
        });
        on("/api/commission/log", true, r -> page(reversed(maps(agent(r.user), "log")), r));
        on("/api/commission/customers", true, r -> {
            int level = r.num("level", 1);
            return page(maps(agent(r.user), "customers").stream().filter(x -> num(x, "level") == level).collect(Collectors.toList()), r);
        });
        on("/api/commission/withdraw", true, r -> {
            Map<String, Object> c = agent(r.user);
            double m;
            try {
                m = Double.parseDouble(r.need("money").trim());
            } catch (NumberFormatException e) {
                throw new Fail("请输入正确的提现金额");
            }
            if (!(m > 0)) throw new Fail("请输入正确的提现金额");
            if (m < dbl(c, "min_withdraw")) throw new Fail("最少提现" + c.get("min_withdraw") + "元");
            if (m > dbl(c, "balance")) throw new Fail("账户余额不足");
            c.put("balance", Math.round((dbl(c, "balance") - m) * 100) / 100.0);
            c.put("frozen", Math.round((dbl(c, "frozen") + m) * 100) / 100.0);
            maps(c, "log").add(map("avatar", r.user.get("avatar"), "nickname", r.user.get("user_nickname"), "time", date(now(), "yyyy-MM-dd HH:mm"),
                    "type", "get_money", "status", 0, "amount", money(m), "description", r.opt("extra")));
            r.msg = "提现申请已提交，请等待处理";
            return "";
        });

        // coins, OCR, usage
        on("/api/coin/spend", true, r -> {
            if (num(r.user, "coin") < 100) throw new Fail("金币不足");
            add(r.user, "coin", -100);
            add(r.user, "ocr_num", 1);
            r.msg = "兑换成功，识别次数+1";
            return "";
        });
        on("/api/ocr/table", true, r -> {
            byte[] img = image(r.need("file"));
            if (img == null) throw new Fail("图片识别失败");
            useOcr(r.user, "ocr_excel");
            return map("id", newDoc(r.user, "识别表格" + (docSeq + 1), "xlsx", ApiServer.placeholder("table.xlsx")).get("id"));
        });
        on("/api/ocr/text", true, r -> {
            byte[] img = image(r.need("file"));
            if (img == null) throw new Fail("图片识别失败");
            useOcr(r.user, "ocr_word");
            int[] d = dims(img);
            String kind = r.need("file").startsWith("data:image/png") ? "PNG" : "JPG";
            return map("content", "识别结果：一张" + kind + "图片，" + (d == null ? "尺寸未知" : d[0] + "×" + d[1] + "像素") + "，共" + img.length + "字节。");
        });
        on("/api/usage/check", true, r -> map("free", isVip(r.user) || num(obj(r.user, "usage"), r.need("key")) < 3));
        on("/api/usage/track", true, r -> {
            add(obj(r.user, "usage"), r.need("key"), 1);
            return "";
        });

        // feedback, cloud documents
        on("/api/feedback/add", false, r -> {
            if (r.opt("content").trim().isEmpty()) throw new Fail("请输入反馈内容");
            feedback.add(map("content", r.opt("content"), "contact", r.opt("contact"), "time", now()));
            r.msg = "感谢您的反馈";
            return "";
        });
        on("/api/doc/list", true, r -> {
            List<Map<String, Object>> docs = new ArrayList<>(maps(r.user, "docs"));
            docs.sort(Comparator.comparing((Map<String, Object> d) -> str(d, "lasttime")).reversed());
            return page(docs, r);
        });
        on("/api/doc/create", true, r -> {
            String type = r.need("type");
            String kind = Map.of("xlsx", "excel", "docx", "word", "pptx", "ppt").get(type);
            if (kind == null) throw new Fail("参数错误");
            String tpl = str(config, "empty_" + kind + "_url").replaceFirst("^/files/", "");
            byte[] bytes = files.containsKey(tpl) ? files.get(tpl) : ApiServer.placeholder(tpl);
            return newDoc(r.user, r.opt("name").isEmpty() ? "未命名文档" : r.opt("name"), type, bytes);
        });
        on("/api/doc/upload", true, r -> {
            String name = r.need("name");
            byte[] bytes;
            try {
                bytes = Base64.getMimeDecoder().decode(r.need("file"));
            } catch (IllegalArgumentException e) {
                throw new Fail("文件上传失败");
            }
            int dot = name.lastIndexOf('.');
            return newDoc(r.user, dot > 0 ? name.substring(0, dot) : name, dot > 0 ? name.substring(dot + 1).toLowerCase() : "xlsx", bytes);
        });
    }

    // ---- users and tokens ----

    private Map<String, Object> account(String key) {
        return key == null || key.isEmpty() ? null : users.values().stream()
                .filter(u -> key.equals(u.get("mobile")) || key.equals(u.get("user_email"))).findFirst().orElse(null);
    }

    private void fillUser(Map<String, Object> u) {
        Map<String, Object> nu = obj(seed, "new_user");
        Object[] d = {"user_nickname", "用户" + str(u, "uid"), "sex", 0, "avatar", "", "mobile", "", "user_email", "", "password", "",
                "vip", false, "nvip", false, "coin", num(nu, "coin"), "vip_datetime", "", "vip_time", 0, "agent", false, "score", 0,
                "ocr_num", num(nu, "ocr_num"), "ai_num", num(nu, "ai_num")};
        for (int i = 0; i < d.length; i += 2) u.putIfAbsent((String) d[i], d[i + 1]);
        for (String k : new String[]{"creations", "docs", "collect", "bought"}) u.putIfAbsent(k, new ArrayList<>());
        for (String k : new String[]{"tasks", "usage", "shares"}) u.putIfAbsent(k, new LinkedHashMap<>());
        if (u.containsKey("vip_days")) {
            u.put("vip_time", now() + num(u, "vip_days") * 86400);
            u.put("vip_datetime", date(num(u, "vip_time"), "yyyy-MM-dd"));
            u.remove("vip_days");
        }
    }

    private Map<String, Object> newUser() {
        Map<String, Object> u = map("uid", String.valueOf(++uidSeq));
        fillUser(u);
        users.put(str(u, "uid"), u);
        return u;
    }

    private Map<String, Object> issue(Map<String, Object> u) {
        byte[] b = new byte[16];
        RND.nextBytes(b);
        StringBuilder hex = new StringBuilder();
        for (byte x : b) hex.append(String.format("%02x", x));
        Token t = new Token(hex.toString(), str(u, "uid"));
        tokens.put(t.token, t);
        return map("userinfo", userView(u), "authinfo", authView(t));
    }

    private static Map<String, Object> authView(Token t) {
        return map("access_token", t.token, "user_id", t.uid, "expires", t.expires, "expires_in", t.expiresIn);
    }

    static boolean isVip(Map<String, Object> u) {
        return u != null && bool(u, "vip") && num(u, "vip_time") > now();
    }

    static Map<String, Object> userView(Map<String, Object> u) {
        Map<String, Object> v = pick(u, USER_KEYS);
        v.put("vip", isVip(u));
        v.put("nvip", isVip(u) && bool(u, "nvip"));
        return v;
    }

    private Map<String, Object> creation(Req r) {
        long id = r.num("id", 0);
        return maps(r.user, "creations").stream().filter(c -> num(c, "id") == id).findFirst().orElseThrow(() -> new Fail("内容不存在"));
    }

    private static Map<String, Object> sampleView(Map<String, Object> c) {
        return pick(c, "id", "name", "content");
    }

    private long done(Map<String, Object> u, Map<String, Object> task) {
        Map<String, Object> rec = m(obj(u, "tasks").get(str(task, "key")));
        if (rec == null || num(task, "grade") == 1 && !date(now(), "yyyy-MM-dd").equals(rec.get("day"))) return 0;
        return num(rec, "count");
    }

    private void useOcr(Map<String, Object> u, String key) {
        if (isVip(u) ? num(u, "ocr_num") <= 0 : num(obj(u, "usage"), key) >= 3) throw new Fail("识别次数不足");
        if (isVip(u)) add(u, "ocr_num", -1);
    }

    private Map<String, Object> agent(Map<String, Object> u) {
        if (!bool(u, "agent")) throw new Fail("您还不是分销商");
        if (u.get("commission") == null) {
            Map<String, Object> c = new LinkedHashMap<>(obj(seed, "new_agent"));
            c.put("agent_time", date(now(), "yyyy-MM-dd"));
            c.put("customers", new ArrayList<>());
            c.put("log", new ArrayList<>());
            u.put("commission", c);
        }
        return obj(u, "commission");
    }

    private Map<String, Object> newDoc(Map<String, Object> u, String name, String type, byte[] bytes) {
        String id = String.valueOf(++docSeq), file = "doc_" + id + "." + type;
        files.put(file, bytes);
        Map<String, Object> d = map("id", id, "name", name, "size", bytes.length, "type", type, "fileurl", "/files/" + file,
                "lasttime", date(now(), "yyyy-MM-dd HH:mm"));
        maps(u, "docs").add(d);
        return d;
    }

    // ---- orders ----

    /** Nothing here pays: an order counts as paid only once a test marks it so (ApiServer.order). */
    static boolean paid(Map<String, Object> o) {
        return bool(o, "paid");
    }

    private List<Map<String, Object>> rewards(String kind) {
        return maps(products, kind).stream().map(p -> pick(p, REWARD_KEYS)).collect(Collectors.toList());
    }

    private Map<String, Object> product(String action, String... kinds) {
        for (String k : kinds) {
            List<Map<String, Object>> l = k.equals("agent") ? List.of(obj(products, k)) : maps(products, k);
            for (Map<String, Object> p : l) if (action.equals(p.get("action"))) return p;
        }
        throw new Fail("商品不存在");
    }

    private Map<String, Object> newOrder(Map<String, Object> u, Map<String, Object> p, String amount, long coin) {
        String id = String.valueOf(100000000000000000L + (RND.nextLong() & Long.MAX_VALUE) % 900000000000000000L);
        Map<String, Object> o = map("order_id", id, "title", p.get("name"), "action", p.get("action"), "amount", amount, "coin", coin,
                "status", 0, "create_time", date(now(), "yyyy-MM-dd HH:mm"), "pay_time", "", "uid", u.get("uid"));
        orders.put(id, o);
        return o;
    }

    private static Map<String, Object> orderView(Map<String, Object> o) {
        Map<String, Object> v = new LinkedHashMap<>(o);
        v.remove("uid");
        return v;
    }

    private Map<String, Object> order(String id, Map<String, Object> u) {
        Map<String, Object> o = orders.get(id);
        if (o == null || u != null && !u.get("uid").equals(o.get("uid"))) throw new Fail("订单不存在");
        return o;
    }

    private Map<String, Object> unpaid(Req r) {
        Map<String, Object> o = order(r.need("action"), r.user);
        if (num(o, "status") != 0) throw new Fail("订单不是待支付状态");
        return o;
    }

    /** Marks the order paid and applies its product to its user. */
    private void settle(Map<String, Object> o) {
        Map<String, Object> u = users.get(str(o, "uid"));
        Map<String, Object> p = product(str(o, "action"), "exchange", "vip", "coin_packs", "agent");
        add(u, "ai_num", num(p, "gain_ai"));
        add(u, "coin", num(p, "gain_coin"));
        if (bool(p, "agent")) u.put("agent", true);
        if (p.containsKey("vip_days")) {
            long cur = isVip(u) ? num(u, "vip_time") : now(), days = num(p, "vip_days");
            long until = days < 0 || cur >= FOREVER ? FOREVER : cur + days * 86400;
            u.put("vip", true);
            u.put("nvip", bool(p, "normal"));
            u.put("vip_time", until);
            u.put("vip_datetime", date(until, "yyyy-MM-dd"));
            buyers.add(0, map("user", userView(u), "title", p.get("name"), "paytime", date(now(), "yyyy-MM-dd HH:mm")));
        }
        o.put("status", 1);
        o.put("pay_time", date(now(), "yyyy-MM-dd HH:mm"));
    }

    // ---- categories and articles ----

    private List<Map<String, Object>> fields(Map<String, Object> c) {
        Object f = c.get("fields");
        return f instanceof String ? maps(obj(seed, "fieldsets"), (String) f) : f == null ? List.of() : maps(c, "fields");
    }

    private Map<String, Object> catView(Map<String, Object> c) {
        Map<String, Object> v = map("id", c.get("id"), "name", str(c, "name"), "title", str(c, "title"), "description", str(c, "description"),
                "seo_title", str(c, "seo_title"), "icon", str(c, "icon"));
        v.put("fields", fields(c));
        return v;
    }

    private Set<Long> tree(long root) {
        if (!cats.containsKey(root)) throw new Fail("内容不存在");
        Set<Long> in = new HashSet<>(Set.of(root));
        for (boolean grew = true; grew; ) {
            grew = false;
            for (Map<String, Object> c : cats.values()) grew |= in.contains(num(c, "parent")) && in.add(num(c, "id"));
        }
        return in;
    }

    private Map<String, Object> fill(Map<String, Object> a) {
        a.putIfAbsent("author", obj(seed, "author"));
        Object[] d = {"share_free", 0, "is_vip", 0, "is_private", 0, "published_time", "2024-01-01", "image", "", "post_excerpt", "",
                "post_hits", 0, "post_like", 0, "post_source", "", "post_keywords", "", "collected", false};
        for (int i = 0; i < d.length; i += 2) a.putIfAbsent((String) d[i], d[i + 1]);
        a.putIfAbsent("update_time", a.get("published_time"));
        a.putIfAbsent("post_content", "<p>" + str(a, "post_excerpt") + "</p>");
        Object ej = a.get("extend_json");
        a.put("extend_json", ej instanceof Map ? Json.write(ej) : str(a, "extend_json"));
        Map<String, Object> ext = map("consume_resource", "0", "vip_consume_resource", "0", "fileurl", "", "filesize", "", "video_image", "");
        if (a.get("extend") != null) ext.putAll(obj(a, "extend"));
        a.put("extend", ext);
        Map<String, Object> more = map("thumbnail", a.get("image"), "thumbnail_width", 300, "thumbnail_height", 200, "photos", List.of());
        if (a.get("more") != null) more.putAll(obj(a, "more"));
        a.put("more", more);
        return a;
    }

    private Map<String, Object> article(String id) {
        Map<String, Object> a = arts.get(id);
        if (a == null) throw new Fail("内容不存在");
        return a;
    }

    /** The requester's final price in units of 100 coins (VIP price for VIP users). */
    private static long price(Map<String, Object> a, Map<String, Object> u) {
        String p = str(obj(a, "extend"), isVip(u) ? "vip_consume_resource" : "consume_resource");
        return p.matches("\\d+") ? Long.parseLong(p) : 0;
    }

    private static String webLink(Map<String, Object> a) {
        long t = num(a, "post_type");
        return (t == 3 ? "/web/file?id=" : t == 2 ? "/web/lesson?id=" : "/web/article?id=") + a.get("id");
    }

    /** An article as this requester (null = guest) may see it; locked parts emptied until bought. */
    private Map<String, Object> articleView(Map<String, Object> a, Map<String, Object> u, boolean full) {
        Map<String, Object> v = new LinkedHashMap<>(a);
        Object id = a.get("id");
        long type = num(a, "post_type");
        boolean locked = price(a, u) > 0 && (u == null || !list(u, "bought").contains(id));
        v.put("collected", u != null && list(u, "collect").contains(id));
        Map<String, Object> ext = new LinkedHashMap<>(obj(a, "extend"));
        if (locked && (type == 1 || type == 3)) ext.put("fileurl", "");
        v.put("extend", ext);
        v.remove("sessions");
        if (type == 2 || type == 7) v.put("is_need_buy", locked);
        if (!full) {
            v.remove("post_content");
            return v;
        }
        if ((type == 2 || type == 7) && a.get("sessions") != null) {
            boolean first = true;
            List<Object> sessions = new ArrayList<>();
            for (Map<String, Object> s : maps(a, "sessions")) {
                List<Object> items = new ArrayList<>();
                for (Map<String, Object> it : maps(s, "items")) {
                    Map<String, Object> c = new LinkedHashMap<>(it);
                    if (locked && !first) c.put("url", "");
                    first = false;
                    items.add(c);
                }
                sessions.add(map("title", s.get("title"), "items", items));
            }
            v.put("sessions", sessions);
        }
        v.put("recommends", arts.values().stream().filter(x -> x != a && num(x, "category_id") == num(a, "category_id")).limit(4)
                .map(x -> articleView(x, u, false)).collect(Collectors.toList()));
        return v;
    }

    private List<Map<String, Object>> articleList(Req r, Map<String, Object> u) {
        int type = r.num("type", -1), cid = r.num("cid", 0);
        Set<Long> in = cid == 0 ? null : tree(cid);
        String kw = r.opt("keyword");
        List<Map<String, Object>> l = arts.values().stream()
                .filter(a -> (in == null || in.contains(num(a, "category_id"))) && (type == -1 || num(a, "post_type") == type))
                .filter(a -> kw.isEmpty() || (str(a, "post_title") + "\n" + str(a, "post_keywords") + "\n" + str(a, "post_excerpt")).contains(kw))
                .sorted(Comparator.comparing((Map<String, Object> a) -> str(a, "published_time")).reversed())
                .collect(Collectors.toList());
        return page(l, r).stream().map(a -> articleView(a, u, false)).collect(Collectors.toList());
    }

    // ---- the AI answer ----

    /** A plain answer built from the request text: it restates it and names the form values it finds. */
    String compose(String content) {
        boolean chat = content.endsWith(CHAT_SUFFIX);
        String q = (chat ? content.substring(0, content.length() - CHAT_SUFFIX.length()) : content).trim();
        StringBuilder t = new StringBuilder("关于「").append(q, 0, Math.min(20, q.length())).append("」：");
        if (chat) {
            t.append("你的问题共").append(q.length()).append("个字。先弄清问题的核心，再分三步处理：一是收集必要的信息，"
                    + "二是列出可行的做法，三是结合实际选择并及时复盘。");
            return t.length() > 200 ? t.substring(0, 200) : t.toString();
        }
        Map<String, String> values = formValues(q);
        t.append('\n');
        values.forEach((k, v) -> t.append(k).append("：").append(v).append('\n'));
        t.append("这份要求共").append(q.length()).append("个字").append(values.isEmpty() ? "" : "，填写了" + values.size() + "项内容").append("。\n");
        String topic = values.getOrDefault("主题", q.substring(0, Math.min(10, q.length())));
        t.append("一、开篇点明「").append(topic).append("」的背景和目的。\n二、分条写出要点，每条一句话说清楚。\n三、结尾总结收获，提出下一步打算。");
        return t.toString();
    }

    /** Field name to value, when the text is some form's description with its {key}s filled in. */
    private Map<String, String> formValues(String q) {
        for (Map<String, Object> c : cats.values()) {
            String d = str(c, "description");
            if (fields(c).isEmpty() || !d.contains("{")) continue;
            Matcher k = Pattern.compile("\\{(\\w+)\\}").matcher(d);
            StringBuilder re = new StringBuilder();
            List<String> keys = new ArrayList<>();
            int last = 0;
            while (k.find()) {
                re.append(Pattern.quote(d.substring(last, k.start()))).append("(.*?)");
                keys.add(k.group(1));
                last = k.end();
            }
            Matcher m = Pattern.compile(re + Pattern.quote(d.substring(last)), Pattern.DOTALL).matcher(q);
            if (!m.matches()) continue;
            Map<String, String> out = new LinkedHashMap<>();
            for (Map<String, Object> f : fields(c)) {
                int i = keys.indexOf(str(f, "key"));
                if (i >= 0) out.put(str(f, "name"), m.group(i + 1));
            }
            return out;
        }
        return Map.of();
    }

    /** 3 to 10 pieces of about 24 characters. */
    static List<String> split(String text) {
        int n = Math.max(3, Math.min(10, (text.length() + 23) / 24)), size = (text.length() + n - 1) / n;
        List<String> out = new ArrayList<>();
        for (int k = 0; k < n; k++) out.add(text.substring(Math.min(k * size, text.length()), Math.min((k + 1) * size, text.length())));
        return out;
    }

    // ---- small helpers ----

    /** Wall-clock epoch seconds, read through java.time so a sandboxed test clock does not reach the server. */
    static long now() {
        return Instant.now().getEpochSecond();
    }

    static String date(long epochSeconds, String pattern) {
        return DateTimeFormatter.ofPattern(pattern).withZone(ZoneId.systemDefault()).format(Instant.ofEpochSecond(epochSeconds));
    }

    static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    /** Bytes of a data:image/png|jpg;base64 URL, or null. */
    static byte[] image(String dataUrl) {
        Matcher m = Pattern.compile("^data:image/(png|jpe?g);base64,(.+)$", Pattern.DOTALL).matcher(dataUrl);
        if (!m.matches()) return null;
        try {
            byte[] b = Base64.getMimeDecoder().decode(m.group(2));
            return b.length == 0 ? null : b;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** Width and height of a PNG or JPEG, or null. */
    static int[] dims(byte[] b) {
        if (b.length > 24 && (b[0] & 0xff) == 0x89 && b[1] == 'P') return new int[]{u16(b, 18), u16(b, 22)};
        if (b.length < 4 || (b[0] & 0xff) != 0xff || (b[1] & 0xff) != 0xd8) return null;
        for (int i = 2; i + 9 < b.length && (b[i] & 0xff) == 0xff; i += 2 + u16(b, i + 2)) {
            int mk = b[i + 1] & 0xff;
            if (mk >= 0xc0 && mk <= 0xcf && mk != 0xc4 && mk != 0xc8 && mk != 0xcc) return new int[]{u16(b, i + 7), u16(b, i + 5)};
        }
        return null;
    }

    private static int u16(byte[] b, int i) {
        return (b[i] & 0xff) << 8 | b[i + 1] & 0xff;
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1] instanceof Integer ? ((Integer) kv[i + 1]).longValue() : kv[i + 1]);
        return m;
    }

    static Map<String, Object> pick(Map<String, Object> src, String... keys) {
        Map<String, Object> v = new LinkedHashMap<>();
        for (String k : keys) v.put(k, src.get(k));
        return v;
    }

    static <T> List<T> page(List<T> all, Req r) {
        long page = r.num("page", 1), size = r.num("size", 10), from = (page - 1) * size;
        if (page < 1 || size < 1) throw new Fail("参数错误");
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList((int) from, (int) Math.min(all.size(), from + size)));
    }

    static <T> List<T> reversed(List<T> l) {
        List<T> c = new ArrayList<>(l);
        Collections.reverse(c);
        return c;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> m(Object o) {
        return (Map<String, Object>) o;
    }

    static Map<String, Object> obj(Map<String, Object> m, String k) {
        return m(m.get(k));
    }

    @SuppressWarnings("unchecked")
    static List<Object> list(Map<String, Object> m, String k) {
        return (List<Object>) m.get(k);
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> maps(Map<String, Object> m, String k) {
        Object v = m.get(k);
        return v == null ? new ArrayList<>() : (List<Map<String, Object>>) v;
    }

    static long num(Map<String, Object> m, String k) {
        Object v = m.get(k);
        return v instanceof Number ? ((Number) v).longValue() : v instanceof String && !((String) v).isEmpty() ? Long.parseLong((String) v) : 0;
    }

    static double dbl(Map<String, Object> m, String k) {
        Object v = m.get(k);
        return v instanceof Number ? ((Number) v).doubleValue() : 0;
    }

    static String str(Map<String, Object> m, String k) {
        Object v = m.get(k);
        return v == null ? "" : v.toString();
    }

    static boolean bool(Map<String, Object> m, String k) {
        return Boolean.TRUE.equals(m.get(k));
    }

    static void add(Map<String, Object> m, String k, long d) {
        m.put(k, num(m, k) + d);
    }
}
