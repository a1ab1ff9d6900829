package com.talvavia.snake.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the game's server (not the real one): a small HTTP server on 127.0.0.1 and a free
 * port, answering the client's API from the request and a small in-memory state. Every class of
 * this package whose name ends in "Routes" and that implements Routes adds its own paths when the
 * server starts. Answers are JSON {"code":200,"msg":"ok","data":..}; a route throws ApiException
 * for any other code; "img/<name>" answers a placeholder PNG, "anim/<name>" a placeholder Lottie
 * animation. The TCP match server and the UDP relay of the online game start beside it (their
 * routes set matchPort / relayPort).
 */
public class StubServer {
    /** One API call: the path and the form fields (query and body). */
    public interface Route {
        JsonElement handle(StubServer server, Map<String, String> params) throws ApiException;
    }

    /** A group of routes of one area (e.g. FriendRoutes). */
    public interface Routes {
        void register(StubServer server);
    }

    public static class ApiException extends Exception {
        public final int code;
        /** optional "data" of the refusal (e.g. which refusal it is) */
        public JsonElement data;

        public ApiException(int code, String msg) {
            super(msg);
            this.code = code;
        }

        public ApiException(int code, String msg, JsonElement data) {
            this(code, msg);
            this.data = data;
        }
    }

    public static final int CODE_SID_ERROR = 401;

    public final Gson gson = new Gson();
    /** uid -> user (the fields of entity.UserInfo) */
    public final Map<String, JsonObject> users = new ConcurrentHashMap<>();
    /** sid -> uid */
    public final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** any area's own state, by name */
    public final Map<String, Object> state = new ConcurrentHashMap<>();
    /** the online game's TCP match server and UDP relay, once started (0: none) */
    public volatile int matchPort;
    public volatile int relayPort;

    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final java.util.Set<String> topLevel = ConcurrentHashMap.newKeySet();
    private final AtomicInteger nextUid = new AtomicInteger(10001);
    private HttpServer http;

    public static StubServer start() throws Exception {
        StubServer server = new StubServer();
        server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) {
                server.serve(exchange);
            }
        });
        server.loadRoutes();
        server.http.start();
        return server;
    }

    public void stop() {
        if (http != null) http.stop(0);
        for (Object o : state.values()) {
            if (o instanceof AutoCloseable) {
                try {
                    ((AutoCloseable) o).close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** What the client's "base_url" setting takes: http://127.0.0.1:port/ */
    public String baseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    /** path without the leading slash, e.g. "user/selfInfo" */
    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** A route whose answer's fields go at the top level beside code and msg, not under "data". */
    public void routeTop(String path, Route route) {
        topLevel.add(path);
        routes.put(path, route);
    }

    /** A new user with a fresh uid; the fields the client's UserInfo reads. */
    public JsonObject newUser(String deviceId) {
        String uid = String.valueOf(nextUid.getAndIncrement());
        JsonObject user = new JsonObject();
        user.addProperty("uid", uid);
        user.addProperty("nickname", "游客" + uid);
        user.addProperty("avatar", "");
        user.addProperty("register_device_id", deviceId);
        user.addProperty("register_time", System.currentTimeMillis() / 1000);
        user.addProperty("login_type", 1);
        user.addProperty("coin", 100);
        user.addProperty("diamond", 0);
        user.addProperty("happycoin", "0");
        // the follow-WeChat reward not yet claimed (1: claimed)
        user.addProperty("wechat_reward_state", 0);
        JsonObject grade = new JsonObject();
        grade.addProperty("level", 1);
        grade.addProperty("star", 0);
        user.add("grade_info", grade);
        users.put(uid, user);
        return user;
    }

    /** Opens a session for the user; the sid goes into the user's "sid". */
    public String newSession(JsonObject user) {
        String sid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sid, user.get("uid").getAsString());
        user.addProperty("sid", sid);
        return sid;
    }

    /** The caller, by the "sid" field; a missing or unknown sid answers code 401. */
    public JsonObject caller(Map<String, String> params) throws ApiException {
        String uid = sessions.get(params.get("sid") == null ? "" : params.get("sid"));
        JsonObject user = uid == null ? null : users.get(uid);
        if (user == null) throw new ApiException(CODE_SID_ERROR, "登录已过期");
        return user;
    }

    public static String require(Map<String, String> params, String key) throws ApiException {
        String v = params.get(key);
        if (v == null || v.isEmpty()) throw new ApiException(400, "缺少参数 " + key);
        return v;
    }

    private void loadRoutes() throws Exception {
        String pkg = StubServer.class.getPackage().getName();
        File dir = new File(StubServer.class.getResource("StubServer.class").toURI()).getParentFile();
        String[] names = dir.list();
        if (names == null) return;
        java.util.Arrays.sort(names);
        for (String name : names) {
            if (!name.endsWith("Routes.class") || name.contains("$")) continue;
            Class<?> c = Class.forName(pkg + "." + name.substring(0, name.length() - 6));
            if (Routes.class.isAssignableFrom(c) && !c.isInterface()) {
                ((Routes) c.getDeclaredConstructor().newInstance()).register(this);
            }
        }
    }

    private void serve(HttpExchange exchange) {
        try {
            String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
            Map<String, String> params = new HashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            parseForm(new String(readAll(exchange.getRequestBody()), "UTF-8"), params);
            if (path.startsWith("img/")) {
                sendImage(exchange, path);
                return;
            }
            if (path.startsWith("anim/")) {
                send(exchange, 200, lottie(path));
                return;
            }
            Route route = routes.get(path);
            if (route == null) {
                send(exchange, 404, "{\"code\":404,\"msg\":\"no route " + path + "\"}");
                return;
            }
            JsonObject answer = new JsonObject();
            try {
                JsonElement data = route.handle(this, params);
                answer.addProperty("code", 200);
                answer.addProperty("msg", "ok");
                if (data != null && topLevel.contains(path)) {
                    for (Map.Entry<String, JsonElement> e : data.getAsJsonObject().entrySet()) answer.add(e.getKey(), e.getValue());
                } else if (data != null) answer.add("data", data);
            } catch (ApiException e) {
                answer.addProperty("code", e.code);
                answer.addProperty("msg", e.getMessage());
                if (e.data != null) answer.add("data", e.data);
            }
            send(exchange, 200, answer.toString());
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(exchange, 500, "{\"code\":500,\"msg\":\"" + e + "\"}");
            } catch (Exception ignored) {
            }
        }
    }

    /** Any "img/<name>" the config names: a 32x32 PNG in a colour of its own, from the name. */
    private static void sendImage(HttpExchange exchange, String path) throws Exception {
        System.setProperty("java.awt.headless", "true");
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(32, 32, java.awt.image.BufferedImage.TYPE_INT_ARGB);
        int rgb = 0xff000000 | (path.hashCode() & 0x00ffffff) | 0x404040;
        for (int y = 0; y < 32; y++) {
            for (int x = 0; x < 32; x++) img.setRGB(x, y, rgb);
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", bos);
        byte[] bytes = bos.toByteArray();
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** Any "anim/<name>" the config names: a Lottie animation of one square in a colour of its own, 1.5 s. */
    private static String lottie(String path) {
        String colour = String.format("#%06x", (path.hashCode() & 0x00ffffff) | 0x404040);
        return "{\"v\":\"5.5.2\",\"fr\":30,\"ip\":0,\"op\":45,\"w\":200,\"h\":200,\"layers\":[{\"ty\":1,\"ind\":1,"
                + "\"sw\":200,\"sh\":200,\"sc\":\"" + colour + "\",\"ip\":0,\"op\":45,\"st\":0,\"ks\":{\"o\":{\"a\":0,\"k\":100},"
                + "\"r\":{\"a\":0,\"k\":0},\"p\":{\"a\":0,\"k\":[100,100,0]},\"a\":{\"a\":0,\"k\":[100,100,0]},"
                + "\"s\":{\"a\":0,\"k\":[100,100,100]}}}]}";
    }

    private static void parseForm(String form, Map<String, String> out) throws Exception {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int i = pair.indexOf('=');
            if (i <= 0) continue;
            out.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) bos.write(buf, 0, n);
        return bos.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String body) throws Exception {
        byte[] bytes = body.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
