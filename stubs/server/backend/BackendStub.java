/*
 * Stand-in for the app's backend (the http://*.example/yg-api/... services): a small HTTP server on
 * loopback for runs and tests. Answers are computed from stubs/server/backend/data.json (read from the
 * working directory, the project root) and from the request. Every answer is
 * {"code":..,"msg":"..","data":..}; a request it cannot serve gets code 400, 401 or 404 and data null.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackendStub {
    private static final String PREFIX = "/yg-api/";
    private static final String[] LEVEL_BANKS = {"type_11", "type_12", "type_13", "type_14", "type_7", "type_9"};
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final JsonObject data;
    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Set<String> paidTokens = ConcurrentHashMap.newKeySet();
    private final Map<Long, Integer> members = new ConcurrentHashMap<>();
    private volatile int version;
    private volatile int levelCount = LEVEL_BANKS.length;

    private BackendStub(int port) throws IOException {
        data = JsonParser.parseString(Files.readString(Paths.get("stubs/server/backend/data.json"))).getAsJsonObject();
        version = data.getAsJsonObject("promote").get("version").getAsInt();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        server.start();
    }

    public static BackendStub start(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        return new BackendStub(port);
    }

    public String host() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public void setPaid(String token) {
        paidTokens.add(token);
    }

    public int memberCount(long userId) {
        return members.getOrDefault(userId, 0);
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setLevels(int levels) {
        levelCount = levels;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String path = ex.getRequestURI().getPath();
            String route = ex.getRequestMethod() + " " + (path.startsWith(PREFIX) ? path.substring(PREFIX.length()) : path);
            Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
            if (route.matches("GET pic/[A-Za-z0-9_-]+\\.png")) {
                sendPng(ex, route.substring("GET pic/".length()));
                return;
            }
            switch (route) {
                case "GET app/newDriving/getQuestions": {
                    int pageNum = Integer.parseInt(query.get("pageNum"));
                    int pageSize = Integer.parseInt(query.get("pageSize"));
                    String type = query.get("type");
                    if (pageNum < 1 || pageSize < 1 || type == null || type.isEmpty()) {
                        throw new IllegalArgumentException();
                    }
                    JsonArray bank = bank(type), page = new JsonArray();
                    for (int i = (pageNum - 1) * pageSize; i < bank.size() && i < pageNum * pageSize; i++) {
                        page.add(bank.get(i));
                    }
                    send(ex, 200, "查询成功", page);
                    break;
                }
                case "GET app/promote/getPromote": {
                    int appVersion = Integer.parseInt(query.get("appVersion"));
                    if (version > appVersion) {
                        JsonObject promote = data.getAsJsonObject("promote").deepCopy();
                        promote.addProperty("version", version);
                        send(ex, 200, "有新版本", promote);
                    } else {
                        send(ex, 200, "已是最新版本", JsonNull.INSTANCE);
                    }
                    break;
                }
                case "POST pay/getProductList": {
                    JsonElement packageName = JsonParser.parseString(body).getAsJsonObject().get("packageName");
                    if (packageName == null || packageName.getAsString().isEmpty()) {
                        throw new IllegalArgumentException();
                    }
                    send(ex, 200, "查询成功", data.getAsJsonArray("products").deepCopy());
                    break;
                }
                case "POST pay/getUserVipStatus": {
                    String token = ex.getRequestHeaders().getFirst("token");
                    if (token == null || token.isEmpty()) {
                        send(ex, 401, "请先登录", JsonNull.INSTANCE);
                    } else if (paidTokens.contains(token)) {
                        JsonObject vip = new JsonObject();
                        vip.addProperty("endTime", LocalDateTime.now().plusYears(1).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
                        vip.addProperty("status", 1);
                        send(ex, 200, "会员有效", vip);
                    } else {
                        send(ex, 200, "未开通会员", JsonNull.INSTANCE);
                    }
                    break;
                }
                case "POST validate/team/member": {
                    JsonObject post = JsonParser.parseString(body).getAsJsonObject();
                    long userId = post.get("userId").getAsLong();
                    int count = post.get("count").getAsInt();
                    if (userId <= 0 || count < 0) {
                        throw new IllegalArgumentException();
                    }
                    send(ex, 200, "提交成功", new JsonPrimitive(members.merge(userId, count, Integer::sum)));
                    break;
                }
                case "GET validate/level/list": {
                    JsonArray levels = new JsonArray();
                    for (int i = 0; i < levelCount; i++) {
                        JsonObject level = new JsonObject();
                        level.addProperty("level", i + 1);
                        level.addProperty("num", bank(LEVEL_BANKS[i]).size());
                        levels.add(level);
                    }
                    send(ex, 200, "查询成功", levels);
                    break;
                }
                default:
                    send(ex, 404, "接口不存在", JsonNull.INSTANCE);
            }
        } catch (RuntimeException e) {
            // Missing or malformed parameters or body (NumberFormatException, JSON errors, NPE on absent fields).
            send(ex, 400, "参数错误", JsonNull.INSTANCE);
        }
    }

    /** The questions whose "banks" hold type, in file order, without "banks". */
    private JsonArray bank(String type) {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("questions")) {
            JsonObject q = e.getAsJsonObject().deepCopy();
            JsonElement banks = q.remove("banks");
            if (banks != null && banks.getAsJsonArray().contains(new JsonPrimitive(type))) {
                out.add(q);
            }
        }
        return out;
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> map = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            map.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return map;
    }

    private void send(HttpExchange ex, int code, String msg, JsonElement payload) throws IOException {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("msg", msg);
        reply.add("data", payload);
        // HTTP 200 always: the app reads the outcome from "code" (ConvertUtil shows msg when it is not 200).
        write(ex, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    /** A 96x64 PNG of one colour taken from the picture's name. */
    private void sendPng(HttpExchange ex, String name) throws IOException {
        BufferedImage image = new BufferedImage(96, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(name.hashCode() & 0xFFFFFF));
        g.fillRect(0, 0, 96, 64);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        write(ex, "image/png", png.toByteArray());
    }

    private static void write(HttpExchange ex, String contentType, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
