package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.messages.InterceptConnectionLostMessage;
import io.moquette.interception.messages.InterceptDisconnectMessage;
import io.moquette.interception.messages.InterceptSubscribeMessage;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttQoS;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the platform's server (every /platform/... path the app calls). The real server (sign-in,
 * billing and the business services) can't be had here and is not rebuilt: this is a small JDK HTTP server
 * on 127.0.0.1 that answers {"code":200,"msg":...,"data":...} in the shapes the app's beans read, from the
 * seed records in backend/*.json beside it. It keeps what the app posts, checks the token of paths that
 * need a signed-in user (code 401 without one) and answers unknown paths with 404.
 * Routes are registered by CommonRoutes, UserRoutes, ShopRoutes, PropertyRoutes and AgentRoutes.
 */
public class BackendServer {

    /** One request as the stand-in received it. */
    public static class Req {
        public String method;
        public String path;
        public Map<String, String> query = new HashMap<>();
        public JsonObject body = new JsonObject();
        public String rawBody = "";
        public byte[] raw = new byte[0];
        public String token;
        /** What follows a prefix route's path (a path ending in '/'), e.g. the code of a region list. */
        public String rest = "";
        /** The signed-in user record (null for a visitor). */
        public JsonObject user;
        /** When it arrived (ms). */
        public final long at = System.currentTimeMillis();

        public String param(String name) {
            if (query.containsKey(name)) return query.get(name);
            JsonElement e = body.get(name);
            return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        public int intParam(String name, int def) {
            try {
                return Integer.parseInt(param(name));
            } catch (Exception e) {
                return def;
            }
        }
    }

    /** A route: returns the "data" of a 200 answer, or a {@link Reply} for another code. */
    public interface Route {
        Object handle(Req req);
    }

    /** An answer with a code other than 200 (a refused login, a wrong SMS code...). */
    public static class Reply {
        final int code;
        final String msg;
        final Object data;

        public Reply(int code, String msg, Object data) {
            this.code = code;
            this.msg = msg;
            this.data = data;
        }
    }

    public static final Gson GSON = new Gson();

    private final Map<String, Route> routes = new HashMap<>();
    private final Set<String> open = new HashSet<>();
    /** Seed records, then what the app changed: collection name to its records. */
    public final JsonObject db = new JsonObject();
    /** token to user record */
    public final Map<String, JsonObject> sessions = new ConcurrentHashMap<>();
    /** phone to the last SMS code "sent" */
    public final Map<String, String> smsCodes = new ConcurrentHashMap<>();

    /** "Sends" an SMS code to the phone: the setting stub.sms.code, else a random one; keeps and prints it, as the phone would show it. */
    public String sendSms(String phone) {
        String code = System.getProperty("stub.sms.code", String.format("%06d", (int) (Math.random() * 1000000)));
        smsCodes.put(phone, code);
        System.out.println("[backend] SMS code for " + phone + ": " + code);
        return code;
    }
    public final List<Req> received = Collections.synchronizedList(new ArrayList<>());
    /** Files the app uploaded, by the name their download URL hands out (/platform/common/file/download/NAME). */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();

    /** Keeps the file part of the request's multipart body under the name; returns its download URL. */
    public String keepFile(Req req, String name) {
        String text = new String(req.raw, StandardCharsets.ISO_8859_1);
        int start = text.indexOf("\r\n\r\n", Math.max(0, text.indexOf("filename="))) + 4;
        int end = text.indexOf("\r\n--", start);
        if (start > 3 && end > start) files.put(name, Arrays.copyOfRange(req.raw, start, end));
        return url() + "/platform/common/file/download/" + name;
    }
    private HttpServer server;
    /** The MQTT broker of the merchant's wait-order push, once {@link #mqttBroker()} started it. */
    Server mqtt;
    /** MQTT client id to the topic it subscribed, while it is connected. */
    public final Map<String, String> mqttSubscribers = new ConcurrentHashMap<>();
    /** Whether the text of the setting stub.push was pushed already (once, on the first subscription). */
    private volatile boolean pushed;
    /** The topic the merchant's MQTT config names (confirmReciveTopic). */
    public static final String MQTT_TOPIC = "merchant/wait_order";

    public static BackendServer start() {
        BackendServer s = new BackendServer();
        for (String part : new String[]{"common", "user", "shop", "property", "agent"}) {
            s.loadSeed("backend/" + part + ".json");
        }
        CommonRoutes.register(s);
        UserRoutes.register(s);
        ShopRoutes.register(s);
        PropertyRoutes.register(s);
        AgentRoutes.register(s);
        try {
            s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        s.server.createContext("/", s::serve);
        s.server.start();
        return s;
    }

    /** Starts the stand-in and points the app at it (the setting ApiServiceHelper reads). */
    public static BackendServer startForApp() {
        BackendServer s = start();
        System.setProperty("api.server", s.url());
        return s;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        if (mqtt != null) mqtt.stopServer();
    }

    /**
     * Starts an MQTT broker (moquette, anonymous, in memory) on 127.0.0.1 at a free port: the merchant's MQTT
     * config then names it (unstarted, the config is empty and the app opens no MQTT connection). The port is
     * picked here: moquette records a port 0 bind's real port on its own thread after startServer returns.
     */
    public int mqttBroker() {
        int port;
        try (ServerSocket free = new ServerSocket(0, 0, InetAddress.getLoopbackAddress())) {
            port = free.getLocalPort();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        Properties p = new Properties();
        p.setProperty("host", "127.0.0.1");
        p.setProperty("port", String.valueOf(port));
        p.setProperty("websocket_port", "disabled");
        p.setProperty("allow_anonymous", "true");
        p.setProperty("persistence_enabled", "false");
        p.setProperty("telemetry_enabled", "false");
        p.setProperty("netty.epoll", "false");
        mqtt = new Server();
        try {
            mqtt.startServer(new MemoryConfig(p), List.of(new AbstractInterceptHandler() {
                @Override
                public String getID() {
                    return "backend";
                }

                @Override
                public void onSessionLoopError(Throwable error) {
                    error.printStackTrace();
                }

                @Override
                public void onSubscribe(InterceptSubscribeMessage msg) {
                    mqttSubscribers.put(msg.getClientID(), msg.getTopicFilter());
                    // 设置 stub.push 时，商家订阅排队主题后推送一次该文本（如平台推送一条排队订单）
                    String push = System.getProperty("stub.push");
                    if (push != null && MQTT_TOPIC.equals(msg.getTopicFilter()) && !pushed) {
                        pushed = true;
                        mqttPublish(MQTT_TOPIC, push);
                    }
                }

                @Override
                public void onDisconnect(InterceptDisconnectMessage msg) {
                    mqttSubscribers.remove(msg.getClientID());
                }

                @Override
                public void onConnectionLost(InterceptConnectionLostMessage msg) {
                    mqttSubscribers.remove(msg.getClientID());
                }
            }));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return port;
    }

    /** Publishes the text on the topic, as the platform's server pushes a message. */
    public void mqttPublish(String topic, String text) {
        mqtt.internalPublish(MqttMessageBuilders.publish().topicName(topic).qos(MqttQoS.AT_MOST_ONCE).retained(false)
                .payload(Unpooled.copiedBuffer(text, StandardCharsets.UTF_8)).build(), "backend");
    }

    /** A path anyone may call. */
    public void open(String path, Route route) {
        open.add(path);
        routes.put(path, route);
    }

    /** A path that needs a signed-in user. */
    public void route(String path, Route route) {
        routes.put(path, route);
    }

    public JsonArray table(String name) {
        if (!db.has(name)) db.add(name, new JsonArray());
        return db.getAsJsonArray(name);
    }

    /** The first record of a collection whose field equals the value, or null. */
    public JsonObject find(String table, String field, String value) {
        for (JsonElement e : table(table)) {
            JsonElement f = e.getAsJsonObject().get(field);
            if (f != null && !f.isJsonNull() && f.getAsString().equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    /** Records of the collection that belong to the signed-in user (field "owner" = the user's id), or all. */
    public JsonArray mine(String table, Req req) {
        JsonArray out = new JsonArray();
        for (JsonElement e : table(table)) {
            JsonElement owner = e.getAsJsonObject().get("owner");
            if (owner == null || req.user == null || owner.getAsString().equals(req.user.get("id").getAsString())) {
                out.add(e);
            }
        }
        return out;
    }

    /** One page of the records, by the page and size the app sends (first page is 1). */
    public static JsonArray page(JsonArray all, Req req) {
        int page = Math.max(1, req.intParam("page", req.intParam("pageNum", req.intParam("current", 1))));
        int size = req.intParam("size", req.intParam("pageSize", req.intParam("limit", 10)));
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) out.add(all.get(i));
        return out;
    }

    private void loadSeed(String resource) {
        InputStream in = BackendServer.class.getClassLoader().getResourceAsStream(resource);
        if (in == null) return;
        JsonObject seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) db.add(e.getKey(), e.getValue());
    }

    private void serve(HttpExchange ex) throws IOException {
        Req req = new Req();
        req.method = ex.getRequestMethod();
        req.path = ex.getRequestURI().getPath();
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) {
            for (String kv : q.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) req.query.put(decode(kv.substring(0, i)), decode(kv.substring(i + 1)));
            }
        }
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        ex.getRequestBody().transferTo(buf);
        req.rawBody = buf.toString(StandardCharsets.UTF_8);
        req.raw = buf.toByteArray();
        if (req.rawBody.trim().startsWith("{")) {
            try {
                req.body = JsonParser.parseString(req.rawBody).getAsJsonObject();
            } catch (RuntimeException ignored) {
                // not JSON after all: kept raw
            }
        }
        req.token = ex.getRequestHeaders().getFirst("Authorization");
        req.user = req.token == null ? null : sessions.get(req.token);
        received.add(req);

        Route route = routes.get(req.path);
        String key = req.path;
        if (route == null) {
            for (String k : routes.keySet()) {
                if (k.endsWith("/") && req.path.startsWith(k) && (route == null || k.length() > key.length())) {
                    route = routes.get(k);
                    key = k;
                }
            }
            if (route != null) req.rest = req.path.substring(key.length());
        }
        JsonObject answer = new JsonObject();
        int status = 200;
        if (route == null) {
            status = 404;
            answer.addProperty("code", 404);
            answer.addProperty("msg", "no such path: " + req.path);
        } else if (req.user == null && !open.contains(key)) {
            answer.addProperty("code", 401);
            answer.addProperty("msg", "无效的token");
        } else {
            Object data;
            try {
                data = route.handle(req);
            } catch (RuntimeException e) {
                e.printStackTrace();
                data = new Reply(500, "stand-in error: " + e, null);
            }
            if (data instanceof byte[]) {
                ex.sendResponseHeaders(200, ((byte[]) data).length);
                try (OutputStream out = ex.getResponseBody()) {
                    out.write((byte[]) data);
                }
                return;
            }
            Reply reply = data instanceof Reply ? (Reply) data : new Reply(200, "操作成功", data);
            answer.addProperty("code", reply.code);
            answer.addProperty("msg", reply.msg);
            if (reply.data != null) answer.add("data", GSON.toJsonTree(reply.data));
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    /** The requests received on a path (for tests). */
    public List<Req> received(String path) {
        List<Req> out = new ArrayList<>();
        synchronized (received) {
            for (Req r : received) if (r.path.equals(path)) out.add(r);
        }
        return out;
    }
}
