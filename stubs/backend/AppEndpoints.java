/*
 * Part of the backend stand-in (see BackendServer): the app side's endpoints. Accounts with
 * balance, points and payment password; orders paid from balance, points and an online part
 * (Alipay/WeChat, confirmed by pay/verify); recharges; module lists; short links.
 * Answers are {"code":"1"|"0","msg":...} plus the data each caller reads. Released app
 * packages are served as files at app/souyue-<version>.apk.
 */
package backend;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds accounts, orders and short links in memory behind the routes that register maps, with each
 * handler taking the request parameters. Callers are found by the token that login hands out, or
 * else by user_name. Orders are numbered T100001 upward. submit takes balance and points at once,
 * and pay/order/cancel gives them back only while the order is still pending. Amounts are
 * BigDecimal yuan, and both point conversion and the WeChat route's cents divide to two places
 * rounding down, so 53 cents become 0.53.
 */
final class AppEndpoints {

    static final int POINTS_PER_YUAN = 100;

    static final class Account {
        long userId;
        String name, userName, password, payPassword, token, userType = "1";
        BigDecimal balance;
        int points;
    }

    static final class Order {
        String outTradeNo, subject;
        Account account;
        BigDecimal balanceUsed = BigDecimal.ZERO, online = BigDecimal.ZERO;
        int pointsUsed;
        boolean recharge;
        String state = "pending";
    }

    private final Map<String, Account> accounts = new HashMap<String, Account>();
    private final Map<String, Order> orders = new HashMap<String, Order>();
    private final Map<String, String> shortLinks = new LinkedHashMap<String, String>();
    private int trades;

    static AppEndpoints register(BackendServer server) {
        AppEndpoints app = new AppEndpoints();
        app.account(10001, "Demo", "demo", "123456", "666666", "100.00", 500);
        app.account(10002, "Lin", "lin", "abcdef", "888888", "0.00", 0);
        app.account(10003, "Tao", "tao", "tao123", "777777", "20.00", 0);
        app.account(10004, "Yun", "yun", "yun123", "999999", "0.00", 0);
        server.on("user/login", app::login);
        server.on("user/info", app::info);
        server.on("pay/check", app::payCheck);
        server.on("pay/prepay", app::prePay);
        server.on("pay/order/submit", app::submit);
        server.on("pay/order/cancel", app::cancel);
        server.on("pay/verify", app::verify);
        server.on("pay/ali/order", p -> app.onlineOrder(p, false));
        server.on("pay/wx/order", p -> app.onlineOrder(p, true));
        server.on("mcp/info/module.data.groovy", app::moduleData);
        server.on("short/url", app::shortUrl);
        for (String version : new String[] {"1.0", "2.0"}) {
            String apk = "released package " + version;
            server.on("app/souyue-" + version + ".apk", p -> apk);
        }
        DetailEndpoints.register(server, app);
        return app;
    }

    private void account(long id, String name, String userName, String password, String payPassword, String balance, int points) {
        Account a = new Account();
        a.userId = id;
        a.name = name;
        a.userName = userName;
        a.password = password;
        a.payPassword = payPassword;
        a.balance = new BigDecimal(balance);
        a.points = points;
        accounts.put(userName, a);
    }

    private static Map<String, Object> answer(boolean ok, String msg) {
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        answer.put("code", ok ? "1" : "0");
        answer.put("msg", msg);
        return answer;
    }

    /** The account of a user id, or null. */
    Account byId(String userId) {
        for (Account a : accounts.values()) {
            if (String.valueOf(a.userId).equals(userId)) {
                return a;
            }
        }
        return null;
    }

    /** The account a sign-in handed this token to, or null. */
    Account byToken(String token) {
        for (Account a : accounts.values()) {
            if (a.token != null && a.token.equals(token)) {
                return a;
            }
        }
        return null;
    }

    /** The caller's account, by "token" or else by "user_name". */
    private Account caller(Map<String, String> p) {
        Account a = byToken(p.get("token"));
        return a != null ? a : accounts.get(p.get("user_name"));
    }

    private Object login(Map<String, String> p) {
        Account a = accounts.get(p.get("user_name"));
        if (a == null || !a.password.equals(p.get("password"))) {
            return answer(false, "wrong user name or password");
        }
        a.token = UUID.randomUUID().toString();
        Map<String, Object> user = new LinkedHashMap<String, Object>();
        user.put("userId", a.userId);
        user.put("name", a.name);
        user.put("userName", a.userName);
        user.put("token", a.token);
        user.put("userType", a.userType);
        user.put("image", LiveEndpoints.image(String.valueOf(a.userId)));
        user.put("opid", "op" + a.userId);
        user.put("openid", "open" + a.userId);
        Map<String, Object> answer = answer(true, "");
        answer.put("user", user);
        return answer;
    }

    private Object info(Map<String, String> p) {
        Account a = caller(p);
        if (a == null) {
            return answer(false, "not logged in");
        }
        Map<String, Object> info = new LinkedHashMap<String, Object>();
        info.put("balance", a.balance.toPlainString());
        info.put("integral", String.valueOf(a.points));
        Map<String, Object> answer = answer(true, "");
        answer.put("userInfo", info);
        return answer;
    }

    /** Which recharge modes are on, in "body". */
    private Object payCheck(Map<String, String> p) {
        Map<String, Object> body = answer(caller(p) != null, caller(p) != null ? "" : "not logged in");
        body.put("aliPayInfo", true);
        body.put("wxPayInfo", true);
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        answer.put("body", body);
        return answer;
    }

    /** What the caller may use on an order of total_fee yuan, points capped by max_integrate. */
    private Object prePay(Map<String, String> p) {
        Account a = caller(p);
        if (a == null) {
            return answer(false, "no such user");
        }
        int usable = Math.min(a.points, new BigDecimal(p.get("total_fee")).multiply(BigDecimal.valueOf(POINTS_PER_YUAN)).intValue());
        String max = p.get("max_integrate");
        if (max != null && !max.isEmpty()) {
            usable = Math.min(usable, Integer.parseInt(max));
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("ali_status", true);
        data.put("wx_status", true);
        data.put("usable_balance", a.balance.toPlainString());
        data.put("left_integrate", String.valueOf(a.points));
        data.put("banance_status", a.balance.signum() > 0);
        data.put("integral_status", a.points > 0);
        data.put("integral_convert", POINTS_PER_YUAN);
        data.put("usable_integrate", usable);
        Map<String, Object> answer = answer(true, "");
        answer.put("data", data);
        return answer;
    }

    /** A mixed order: balance and points are taken now; pay_mode 1 Alipay, 2 WeChat pays the rest. */
    private Object submit(Map<String, String> p) {
        Account a = caller(p);
        if (a == null) {
            return answer(false, "no such user");
        }
        BigDecimal total = new BigDecimal(p.get("total_fee"));
        BigDecimal balance = new BigDecimal(orEmpty(p.get("balance"), "0"));
        int points = Integer.parseInt(orEmpty(p.get("integral"), "0"));
        if ((balance.signum() > 0 || points > 0) && !a.payPassword.equals(p.get("password"))) {
            return answer(false, "wrong payment password");
        }
        if (balance.signum() < 0 || points < 0 || balance.compareTo(a.balance) > 0 || points > a.points) {
            return answer(false, "not enough balance or points");
        }
        BigDecimal online = total.subtract(balance)
                .subtract(BigDecimal.valueOf(points).divide(BigDecimal.valueOf(POINTS_PER_YUAN), 2, RoundingMode.DOWN));
        String mode = p.get("pay_mode");
        if (online.signum() < 0 || (online.signum() > 0 && !"1".equals(mode) && !"2".equals(mode))) {
            return answer(false, "amounts do not add up");
        }
        a.balance = a.balance.subtract(balance);
        a.points -= points;
        Order order = order(a, p.get("subject"), online, false);
        order.balanceUsed = balance;
        order.pointsUsed = points;
        if (online.signum() == 0) {
            order.state = "paid";
        }
        return online.signum() == 0 ? withTrade(order, null) : withTrade(order, payBody(order, "2".equals(mode)));
    }

    private Object cancel(Map<String, String> p) {
        Order order = orders.get(p.get("out_trade_no"));
        if (order == null || !"pending".equals(order.state)) {
            return answer(false, order == null ? "no such order" : "order is " + order.state);
        }
        order.state = "cancelled";
        order.account.balance = order.account.balance.add(order.balanceUsed);
        order.account.points += order.pointsUsed;
        return answer(true, "");
    }

    /** Checks an Alipay result string and marks its order paid; a recharge adds to the balance. */
    private Object verify(Map<String, String> p) {
        String result = orEmpty(p.get("result"), "");
        Matcher m = Pattern.compile("out_trade_no=\"([^\"]*)\"").matcher(result);
        Order order = m.find() ? orders.get(m.group(1)) : null;
        if (order == null || !result.contains("success=\"true\"") || !"pending".equals(order.state)) {
            return answer(false, "payment not confirmed");
        }
        order.state = "paid";
        if (order.recharge) {
            order.account.balance = order.account.balance.add(order.online);
        }
        return withTrade(order, null);
    }

    /** An order paid online in full; WeChat's total_fee is in cents. is_recharge "1" tops up the balance. */
    private Object onlineOrder(Map<String, String> p, boolean wx) {
        Account a = caller(p);
        if (a == null) {
            return answer(false, "not logged in");
        }
        BigDecimal fee = new BigDecimal(p.get("total_fee"));
        if (wx) {
            fee = fee.divide(BigDecimal.valueOf(100), 2, RoundingMode.DOWN);
        }
        if (fee.signum() <= 0) {
            return answer(false, "amount must be positive");
        }
        Order order = order(a, orEmpty(p.get("subject"), ""), fee, "1".equals(p.get("is_recharge")));
        return withTrade(order, payBody(order, wx));
    }

    private Order order(Account a, String subject, BigDecimal online, boolean recharge) {
        Order order = new Order();
        order.outTradeNo = "T" + (100000 + ++trades);
        order.account = a;
        order.subject = subject;
        order.online = online;
        order.recharge = recharge;
        orders.put(order.outTradeNo, order);
        return order;
    }

    private static Map<String, Object> withTrade(Order order, Object body) {
        Map<String, Object> answer = answer(true, "");
        answer.put("out_trade_no", order.outTradeNo);
        if (body != null) {
            answer.put("body", body);
        }
        return answer;
    }

    /** What the pay SDK needs: WeChat's prepay fields, or Alipay's order string. */
    private static Object payBody(Order order, boolean wx) {
        if (!wx) {
            return "partner=\"2088000000000000\"&out_trade_no=\"" + order.outTradeNo + "\"&subject=\"" + order.subject
                    + "\"&total_fee=\"" + order.online.toPlainString() + "\"&notify_url=\""
                    + System.getProperty("souyue.server", "") + "pay/notify\"&service=\"mobile.securitypay.pay\"";
        }
        Map<String, Object> body = new java.util.TreeMap<String, Object>();
        body.put("appid", "wx0000000000000000");
        body.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
        body.put("partnerid", "1900000000");
        body.put("prepayid", "wx" + order.outTradeNo);
        body.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder plain = new StringBuilder();
        for (Map.Entry<String, Object> e : body.entrySet()) {
            plain.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        body.put("sign", md5(plain.toString()));
        return body;
    }

    /** A module's lists; newsList pages by lastId (the last id seen) and psize. */
    private Object moduleData(Map<String, String> p) {
        String module = orEmpty(p.get("module_uuid"), "");
        long lastId = Long.parseLong(orEmpty(p.get("lastId"), "0"));
        int size = Integer.parseInt(orEmpty(p.get("psize"), "8"));
        List<Map<String, Object>> news = new ArrayList<Map<String, Object>>();
        for (long id = lastId + 1; id <= 20 && news.size() < size; id++) {
            news.add(item(module, id));
        }
        List<Map<String, Object>> focus = new ArrayList<Map<String, Object>>();
        List<Map<String, Object>> top = new ArrayList<Map<String, Object>>();
        if (lastId == 0) {
            focus.add(item(module, 100));
            top.add(item(module, 200));
        }
        Map<String, Object> foot = new LinkedHashMap<String, Object>();
        foot.put("title", "More in " + module);
        foot.put("hasMore", lastId + size < 20);
        Map<String, Object> body = new LinkedHashMap<String, Object>();
        body.put("focusList", focus);
        body.put("newsList", news);
        body.put("topList", top);
        body.put("footView", foot);
        Map<String, Object> answer = answer(true, "");
        answer.put("body", body);
        return answer;
    }

    private static Map<String, Object> item(String module, long id) {
        Map<String, Object> item = new LinkedHashMap<String, Object>();
        item.put("id", id);
        item.put("title", module + " video " + id);
        item.put("desc", "Clip " + id + " of " + module);
        item.put("bigImgUrl", System.getProperty("souyue.server", "") + "img/" + id + ".png");
        item.put("phoneImageUrl", System.getProperty("souyue.server", "") + "video/" + id + ".mp4");
        item.put("duration", 30 + id % 60);
        return item;
    }

    /** One short link per long URL, kept. */
    private Object shortUrl(Map<String, String> p) {
        String url = p.get("url");
        if (url == null || url.isEmpty()) {
            return answer(false, "no url");
        }
        String code = shortLinks.get(url);
        if (code == null) {
            code = Integer.toString(1000 + shortLinks.size(), 36);
            shortLinks.put(url, code);
        }
        Map<String, Object> answer = answer(true, "");
        answer.put("shortUrl", System.getProperty("souyue.server", "") + "s/" + code);
        return answer;
    }

    private static String orEmpty(String value, String otherwise) {
        return value == null || value.isEmpty() ? otherwise : value;
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString().toUpperCase();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
