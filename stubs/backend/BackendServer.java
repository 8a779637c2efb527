/*
 * Each request is read whole by handle, parsed as a JSON object (an empty body counts as {}), and
 * routed by answer on method plus path. answer holds the object's lock, as the test hooks do, so
 * requests and test calls never interleave. Open calls are answered first. The calls in
 * TOKEN_CALLS then need a token that get-token issued, else error 401. get-token reuses one user
 * and token per device_code. An unknown route gives HTTP 404, and a RuntimeException while parsing
 * or answering gives HTTP 400, each still in the {error, msg} shape.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;


/**
 * Stand-in for the app's backend server, which can't be had: it serves the endpoints of
 * app.net.api.ApiService (and /api/callback-func2, reached through UrlNameInterceptor's "baidu"
 * address) on 127.0.0.1, answering JSON from its own in-memory state. Goods, notices, the service
 * contacts and the payment account names come from data.json beside this file (a classpath
 * resource). It is a billing stand-in too: an order it records stays unpaid, and nothing a client
 * can send marks an order paid or a user VIP; only markPaid, called in-process by a test, does.
 * Verification codes are not sent by SMS but printed on this server's console.
 * Requests are JSON bodies (the VO classes written by Gson); answers are {error, msg, data} with
 * error "200" for success.
 */
public class BackendServer {

    public static final int DEFAULT_PORT = 8088;

    /** The calls answered for the user of the request's token. */
    private static final Set<String> TOKEN_CALLS = Set.of("POST /v10/user/get-user-info", "POST /v10/pay/pay",
            "POST /v10/api/get-order-list", "POST /v10/api/get-mobile-code", "POST /v10/api/bind-mobile",
            "POST /v10/api/add-worker-order", "POST /v10/api/get-worker-list");

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final JsonObject data;

    private final Map<String, User> usersByToken = new HashMap<>();
    private final Map<String, User> usersByDevice = new HashMap<>();
    private final List<Order> orders = new ArrayList<>();
    private final List<Feedback> feedbacks = new ArrayList<>();
    private final Map<String, String> mobileCodes = new HashMap<>();
    private final List<JsonObject> deviceReports = new ArrayList<>();
    private int starts;
    private int nextUid = 10001;
    private int nextOrder = 1;

    private HttpServer server;

    static class User {
        int uid;
        String token;
        String device_code;
        String imei = "";
        String oaid = "";
        String mobile = "";
        int is_vip;
        List<String> feature = new ArrayList<>();
    }

    static class Order {
        String order_sn;
        int uid;
        int goods_id;
        int pay_type;
        String money;
        String status = "0";
        String status_txt = "未支付";
        String create_time;
    }

    static class Feedback {
        int uid;
        String create_time;
        String user_content;
        int status;
        int admin_id;
        String reply_content = "";
    }

    public BackendServer() {
        try (InputStream in = BackendServer.class.getResourceAsStream("data.json")) {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("backend/data.json not readable", e);
        }
    }

    /**
     * Starts listening on 127.0.0.1; port 0 picks a free one. Returns the port in use.
     */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    /**
     * Stops listening, as when the phone is offline; start listens again, with the same state.
     */
    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = new BackendServer().start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("backend stand-in listening on http://127.0.0.1:" + port + "/");
    }

    /**
     * For tests' own in-process calls only (no HTTP path reaches it): marks the user's unpaid
     * orders paid and unlocks what their goods unlock.
     */
    public synchronized void markPaid(String uid) {
        for (Order order : orders) {
            if (String.valueOf(order.uid).equals(uid) && "0".equals(order.status)) {
                order.status = "1";
                order.status_txt = "已支付";
                User user = userByUid(order.uid);
                user.is_vip = 1;
                for (JsonElement f : findGoods(order.goods_id).getAsJsonArray("feature")) {
                    if (!user.feature.contains(f.getAsString())) {
                        user.feature.add(f.getAsString());
                    }
                }
            }
        }
    }

    /**
     * For tests' own in-process calls only: answers the user's latest feedback as the service
     * staff would.
     */
    public synchronized void reply(String uid, String text) {
        for (int i = feedbacks.size() - 1; i >= 0; i--) {
            Feedback feedback = feedbacks.get(i);
            if (String.valueOf(feedback.uid).equals(uid)) {
                feedback.status = 1;
                feedback.admin_id = 1;
                feedback.reply_content = text;
                return;
            }
        }
    }

    /**
     * For tests: how many starts v10/api/statisticsstart has counted.
     */
    public synchronized int starts() {
        return starts;
    }

    /**
     * For tests: the verification code last sent to the mobile number, as the user reads it by SMS.
     */
    public synchronized String code(String mobile) {
        return mobileCodes.get(mobile);
    }

    /**
     * For tests: the device reports /api/callback-func2 has received.
     */
    public synchronized List<JsonObject> deviceReports() {
        return new ArrayList<>(deviceReports);
    }

    private void handle(HttpExchange exchange) throws IOException {
        JsonObject answer;
        int status = 200;
        try (InputStream in = exchange.getRequestBody()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            JsonObject req = body.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
            answer = answer(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath(), req);
            if (answer == null) {
                status = 404;
                answer = result("404", "no such endpoint", null);
            }
        } catch (RuntimeException e) {
            status = 400;
            answer = result("400", "bad request: " + e.getMessage(), null);
        }
        byte[] bytes = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized JsonObject answer(String call, JsonObject req) {
        switch (call) {
            case "POST /v10/user/get-token":
                return getToken(req);
            case "GET /v10/api/statisticsstart":
                starts++;
                return result("200", "ok", null);
            case "POST /api/callback-func2":
                return deviceReport(req);
            case "POST /v10/goods/get-goods-list": {
                JsonObject list = new JsonObject();
                list.add("goods", data.getAsJsonArray("goods"));
                return result("200", "ok", list);
            }
            case "POST /v10/api/get-notice-list":
                return result("200", "ok", data.getAsJsonArray("notices"));
            default:
                break;
        }
        if (!TOKEN_CALLS.contains(call)) {
            return null;
        }
        User user = usersByToken.get(str(req, "token"));
        if (user == null) {
            return result("401", "登录已失效，请重新进入", null);
        }
        switch (call) {
            case "POST /v10/user/get-user-info":
                return result("200", "ok", userJson(user));
            case "POST /v10/pay/pay":
                return pay(user, req);
            case "POST /v10/api/get-order-list": {
                JsonArray list = new JsonArray();
                for (Order order : orders) {
                    if (order.uid == user.uid) {
                        list.add(gson.toJsonTree(order));
                    }
                }
                return result("200", "ok", list);
            }
            case "POST /v10/api/get-mobile-code": {
                String mobile = str(req, "mobile");
                if (mobile.isEmpty()) {
                    return result("400", "请输入手机号", null);
                }
                String code = String.format("%06d", random.nextInt(1000000));
                mobileCodes.put(mobile, code);
                System.out.println("[sms] verification code for " + mobile + ": " + code);
                return result("200", "验证码已发送", null);
            }
            case "POST /v10/api/bind-mobile": {
                String mobile = str(req, "mobile");
                String code = mobileCodes.get(mobile);
                if (mobile.isEmpty() || code == null || !code.equals(str(req, "ver_code"))) {
                    return result("400", "验证码错误", null);
                }
                mobileCodes.remove(mobile);
                user.mobile = mobile;
                return result("200", "绑定成功", userJson(user));
            }
            case "POST /v10/api/add-worker-order": {
                String content = str(req, "content");
                if (content.trim().isEmpty()) {
                    return result("400", "请输入反馈内容", null);
                }
                Feedback feedback = new Feedback();
                feedback.uid = user.uid;
                feedback.create_time = now("yyyy-MM-dd HH:mm:ss");
                feedback.user_content = content;
                feedbacks.add(feedback);
                return result("200", "提交成功", null);
            }
            case "POST /v10/api/get-worker-list": {
                JsonArray list = new JsonArray();
                for (Feedback feedback : feedbacks) {
                    if (feedback.uid == user.uid) {
                        list.add(gson.toJsonTree(feedback));
                    }
                }
                return result("200", "ok", list);
            }
            default:
                return null;
        }
    }

    private JsonObject getToken(JsonObject req) {
        String device = str(req, "device_code");
        if (device.isEmpty()) {
            return result("400", "缺少设备标识", null);
        }
        User user = usersByDevice.get(device);
        if (user == null) {
            user = new User();
            user.uid = nextUid++;
            user.device_code = device;
            byte[] token = new byte[16];
            random.nextBytes(token);
            user.token = hex(token);
            usersByDevice.put(device, user);
            usersByToken.put(user.token, user);
        }
        if (!str(req, "imei").isEmpty()) {
            user.imei = str(req, "imei");
        }
        if (!str(req, "oaid").isEmpty()) {
            user.oaid = str(req, "oaid");
        }
        return result("200", "ok", userJson(user));
    }

    /**
     * Keeps the report and answers the user whose device it names (android id as device code,
     * or a known imei / oaid). The report carries no token, so an unknown device gets an error.
     */
    private JsonObject deviceReport(JsonObject req) {
        deviceReports.add(req);
        for (User user : usersByDevice.values()) {
            if (user.device_code.equals(str(req, "androidid"))
                    || (!user.imei.isEmpty() && user.imei.equals(str(req, "imei")))
                    || (!user.oaid.isEmpty() && user.oaid.equals(str(req, "oaid")))) {
                return result("200", "ok", userJson(user));
            }
        }
        return result("401", "未知设备", null);
    }

    private JsonObject pay(User user, JsonObject req) {
        int goodsId = req.has("goods_id") ? req.get("goods_id").getAsInt() : 0;
        JsonObject goods = findGoods(goodsId);
        if (goods == null) {
            return result("400", "商品不存在", null);
        }
        Order order = new Order();
        order.order_sn = now("yyyyMMddHHmmss") + user.uid + (nextOrder++);
        order.uid = user.uid;
        order.goods_id = goodsId;
        order.pay_type = req.has("pay_type") ? req.get("pay_type").getAsInt() : 0;
        boolean ticket = "1".equals(str(req, "use_ticket")) && goods.has("ticket_price");
        order.money = goods.get(ticket ? "ticket_price" : "price").getAsString();
        order.create_time = now("yyyy-MM-dd HH:mm:ss");
        orders.add(order);

        JsonObject account = data.getAsJsonObject("pay");
        byte[] nonce = new byte[16];
        random.nextBytes(nonce);
        JsonObject pay = new JsonObject();
        pay.addProperty("order_sn", order.order_sn);
        pay.addProperty("goods_id", goodsId);
        pay.addProperty("pay_type", order.pay_type);
        pay.addProperty("money", order.money);
        pay.addProperty("paystring", "out_trade_no=" + order.order_sn + "&total_amount=" + order.money
                + "&subject=" + URLEncoder.encode(goods.get("name").getAsString(), StandardCharsets.UTF_8));
        pay.addProperty("appid", account.get("appid").getAsString());
        pay.addProperty("partnerId", account.get("partnerid").getAsString());
        pay.addProperty("prepay_id", "wx" + order.order_sn);
        pay.addProperty("nonce_str", hex(nonce));
        pay.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        pay.addProperty("packageValue", "Sign=WXPay");
        pay.addProperty("pay_url", "data:text/html;charset=utf-8,"
                + URLEncoder.encode("<p>" + order.order_sn + " ￥" + order.money + " " + order.status_txt + "</p>",
                StandardCharsets.UTF_8).replace("+", "%20"));
        return result("200", "ok", pay);
    }

    private JsonObject userJson(User user) {
        JsonObject json = data.getAsJsonObject("service").deepCopy();
        for (Map.Entry<String, JsonElement> e : gson.toJsonTree(user).getAsJsonObject().entrySet()) {
            json.add(e.getKey(), e.getValue());
        }
        return json;
    }

    private JsonObject findGoods(int id) {
        for (JsonElement goods : data.getAsJsonArray("goods")) {
            if (goods.getAsJsonObject().get("id").getAsInt() == id) {
                return goods.getAsJsonObject();
            }
        }
        return null;
    }

    private User userByUid(int uid) {
        for (User user : usersByDevice.values()) {
            if (user.uid == uid) {
                return user;
            }
        }
        return null;
    }

    private JsonObject result(String error, String msg, JsonElement payload) {
        JsonObject json = new JsonObject();
        json.addProperty("error", error);
        json.addProperty("msg", msg);
        if (payload != null) {
            json.add("data", payload);
        }
        return json;
    }

    private static String str(JsonObject req, String key) {
        JsonElement value = req.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
