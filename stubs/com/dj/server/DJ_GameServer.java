/*
 * Stand-in for the game SDK's server (a game's sign-in and billing server, not rebuilt): a small
 * HTTP server on 127.0.0.1 with the login, login-check, order and pay-check endpoints that
 * DJ_Constants names. Replies are computed from the requests. Tests start it in-process; alone:
 * see the README.
 */
package com.dj.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;

public class DJ_GameServer {

    private final HttpServer server;
    private final String appId;

    /** channel user id -> user id */
    private final Map<String, String> users = new HashMap<String, String>();
    /** user id -> token, and when it was issued */
    private final Map<String, String> tokens = new HashMap<String, String>();
    private final Map<String, Long> issued = new HashMap<String, Long>();
    /** user id -> balance, in game currency */
    private final Map<String, Integer> balances = new HashMap<String, Integer>();
    /** server order id -> the game's order id */
    private final Map<String, String> orders = new HashMap<String, String>();
    /** order ids, the server's or the game's, that were paid */
    private final Set<String> paid = new HashSet<String>();
    /** path -> parameters of its last request */
    private final Map<String, Map<String, String>> lastRequests = new HashMap<String, Map<String, String>>();
    private long tokenLifetime = 2 * 60 * 60 * 1000L;
    private String notice = "";
    private int nextId = 1;

    private DJ_GameServer(String serverUrl, String appId) throws IOException {
        this.appId = appId;
        URI uri = URI.create(serverUrl);
        server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        route("/user/login", new Route() {
            public JSONObject answer(Map<String, String> p) throws JSONException {
                return login(p);
            }
        });
        route("/user/check", new Route() {
            public JSONObject answer(Map<String, String> p) throws JSONException {
                boolean valid = tokenValid(p.get("UserId"), p.get("Token"));
                return new JSONObject().put("code", valid ? 0 : 1).put("msg", valid ? "ok" : "登录已失效");
            }
        });
        route("/pay/order", new Route() {
            public JSONObject answer(Map<String, String> p) throws JSONException {
                return order(p);
            }
        });
        route("/pay/check", new Route() {
            public JSONObject answer(Map<String, String> p) throws JSONException {
                return new JSONObject().put("result", isPaid(new JSONObject(p.get("data")).optString("billno")) ? "success" : "fail");
            }
        });
    }

    /**
     * Starts the server at the address of serverUrl, for the given app id.
     */
    public static DJ_GameServer start(String serverUrl, String appId) throws IOException {
        DJ_GameServer gameServer = new DJ_GameServer(serverUrl, appId);
        gameServer.server.start();
        return gameServer;
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized JSONObject login(Map<String, String> p) throws JSONException {
        JSONObject reply = new JSONObject().put("transType", "CREATE_USER");
        if (!appId.equals(p.get("AppId"))) {
            return reply.put("code", 1).put("msg", "应用不存在");
        }
        String channelUserId = p.get("ChannelUserId");
        if (isEmpty(channelUserId) || isEmpty(p.get("ChannelToken"))) {
            return reply.put("code", 2).put("msg", "渠道用户信息缺失");
        }
        String userId = users.get(channelUserId);
        if (userId == null) {
            userId = String.valueOf(10000 + nextId++);
            users.put(channelUserId, userId);
        }
        String token = UUID.randomUUID().toString();
        tokens.put(userId, token);
        issued.put(userId, System.currentTimeMillis());
        return reply.put("code", 0).put("msg", "登录成功").put("userId", userId).put("token", token)
                .put("notice", notice).put("isCertiifed", "1").put("isControl", "0").put("isAdult", "1");
    }

    private synchronized boolean tokenValid(String userId, String token) {
        return token != null && token.equals(tokens.get(userId))
                && System.currentTimeMillis() - issued.get(userId) < tokenLifetime;
    }

    private synchronized JSONObject order(Map<String, String> p) throws JSONException {
        JSONObject reply = new JSONObject().put("transType", "CREATE_ORDER");
        String userId = p.get("UserId");
        if (!tokenValid(userId, p.get("Token"))) {
            return reply.put("code", 1).put("msg", "用户未登录");
        }
        int amount;
        try {
            amount = Integer.parseInt(p.get("Amount"));
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (amount <= 0) {
            return reply.put("code", 2).put("msg", "金额错误");
        }
        String orderId = "DJ" + System.currentTimeMillis() + nextId++;
        orders.put(orderId, p.get("OrderId"));
        int balance = balances.containsKey(userId) ? balances.get(userId) : 0;
        return reply.put("code", 0).put("msg", "下单成功").put("orderId", orderId)
                .put("ext", new JSONObject().put("balance", balance).toString());
    }

    // ---- test controls ----

    /** the user id the server gave this channel user, or null */
    public synchronized String userIdOf(String channelUserId) {
        return users.get(channelUserId);
    }

    public synchronized void setBalance(String userId, int balance) {
        balances.put(userId, balance);
    }

    /** the player paid the order: the server's order id, or the game's from which it was made */
    public synchronized void markPaid(String orderId) {
        paid.add(orderId);
    }

    private synchronized boolean isPaid(String orderId) {
        return orders.containsKey(orderId) && (paid.contains(orderId) || paid.contains(orders.get(orderId)));
    }

    /** the notice url sent with each login, empty for none */
    public synchronized void setNotice(String url) {
        notice = url;
    }

    public synchronized void setTokenLifetime(long millis) {
        tokenLifetime = millis;
    }

    /** the parameters of the last request to path, or null */
    public synchronized Map<String, String> lastRequest(String path) {
        return lastRequests.get(path);
    }

    private interface Route {
        JSONObject answer(Map<String, String> params) throws JSONException;
    }

    private void route(final String path, final Route route) {
        server.createContext(path, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                int status = 200;
                String body;
                try {
                    Map<String, String> params = form(exchange.getRequestBody());
                    synchronized (DJ_GameServer.this) {
                        lastRequests.put(path, params);
                    }
                    body = route.answer(params).toString();
                } catch (Exception e) {
                    status = 400;
                    body = "{\"code\":400,\"msg\":\"bad request\"}";
                }
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
                exchange.sendResponseHeaders(status, bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            }
        });
    }

    private static Map<String, String> form(InputStream in) throws IOException {
        Map<String, String> params = new HashMap<String, String>();
        for (String pair : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    /**
     * Starts the server at the address and for the app id of a config file like the shipped one.
     */
    public static DJ_GameServer startFromConfig(String configFile) throws IOException {
        Properties config = new Properties();
        try (InputStream in = new FileInputStream(configFile)) {
            config.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
        return start(config.getProperty("server_url"), config.getProperty("app_id"));
    }

    /**
     * Runs the server alone, for the shipped config or the config file given.
     */
    public static void main(String[] args) throws IOException {
        startFromConfig(args.length > 0 ? args[0] : "src/main/assets/dj_config.properties");
        System.out.println("DJ_GameServer listening");
    }
}
