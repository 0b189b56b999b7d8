/*
 * A stand-in for the mediation server, which lies outside the project and cannot be reached here.
 * It serves the four endpoints the library calls (AdServerApi) on 127.0.0.1: the placement configs
 * of an app and of one placement, read from a JSON data file (app key -> placement id ->
 * AdInfoBean) on every request; event posts and reward reports, which it records and prints. Each
 * recorded "adnetwork_show" event raises the showTimes it sends for that app and placement.
 * Answers use the library's envelope: {"code": "1000", "data": ...} for success, another code
 * with "message" for an error.
 */
package mediationserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MediationServer {

    private static final Pattern LOAD_APP = Pattern.compile("/ad-server/adnetwork/load/([^/]+)\\.gson");
    private static final Pattern LOAD_PLACEMENT = Pattern.compile("/ad-server/adnetwork/load/([^/]+)/([^/]+)\\.gson");
    private static final Pattern EVENT = Pattern.compile("/ad-server/event/([^/]+)/([^/]+)\\.gson");
    private static final Pattern REWARD = Pattern.compile("/ad-server/adnetwork/reward/([^/]+)\\.gson");

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final File dataFile;
    private int port;
    private HttpServer server;

    // Guarded by "this".
    private final List<Map<String, String>> records = new ArrayList<>();
    // Key: app key + "\n" + placement id. Guarded by "this".
    private final Map<String, Integer> shows = new HashMap<>();

    public MediationServer(File dataFile, int port) {
        this.dataFile = dataFile;
        this.port = port;
    }

    /** Binds 127.0.0.1 on the port (a free one for 0, the same one again after stop) and serves. */
    public synchronized void start() {
        if (server != null) {
            return;
        }
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        port = server.getAddress().getPort();
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (Exception e) {
                e.printStackTrace();
                exchange.sendResponseHeaders(500, -1);
            } finally {
                exchange.close();
            }
        });
        server.start();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public synchronized int getPort() {
        return port;
    }

    public String getAddress() {
        return "http://127.0.0.1:" + getPort();
    }

    /** A snapshot of the recorded events and rewards, oldest first. */
    public synchronized List<Map<String, String>> records() {
        List<Map<String, String>> copy = new ArrayList<>();
        for (Map<String, String> record : records) {
            copy.add(Collections.unmodifiableMap(new LinkedHashMap<>(record)));
        }
        return copy;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        Matcher m;
        if (method.equals("GET") && (m = LOAD_APP.matcher(path)).matches()) {
            JsonObject app = readApp(m.group(1));
            if (app == null) {
                sendError(exchange, "2001", "unknown app key: " + m.group(1));
                return;
            }
            for (Map.Entry<String, JsonElement> placement : app.entrySet()) {
                addShows(m.group(1), placement.getKey(), placement.getValue().getAsJsonObject());
            }
            sendOk(exchange, app);
        } else if (method.equals("GET") && (m = LOAD_PLACEMENT.matcher(path)).matches()) {
            JsonObject app = readApp(m.group(1));
            if (app == null) {
                sendError(exchange, "2001", "unknown app key: " + m.group(1));
                return;
            }
            JsonElement bean = app.get(m.group(2));
            if (bean == null || !bean.isJsonObject()) {
                sendError(exchange, "2002", "unknown placement: " + m.group(2));
                return;
            }
            addShows(m.group(1), m.group(2), bean.getAsJsonObject());
            sendOk(exchange, bean);
        } else if (method.equals("POST") && (m = EVENT.matcher(path)).matches()) {
            record(exchange, "event", m.group(1), m.group(2));
        } else if (method.equals("POST") && (m = REWARD.matcher(path)).matches()) {
            record(exchange, "reward", m.group(1), "reward");
        } else {
            exchange.sendResponseHeaders(404, -1);
        }
    }

    /** The app's placements from the data file, read now; null for an unknown app key. */
    private JsonObject readApp(String appKey) throws IOException {
        String text = new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8);
        JsonElement app = JsonParser.parseString(text).getAsJsonObject().get(appKey);
        return app != null && app.isJsonObject() ? app.getAsJsonObject() : null;
    }

    private void addShows(String appKey, String placementId, JsonObject bean) {
        int shown;
        synchronized (this) {
            Integer count = shows.get(appKey + "\n" + placementId);
            shown = count == null ? 0 : count;
        }
        JsonElement showTimes = bean.get("showTimes");
        int base = showTimes != null && showTimes.isJsonPrimitive() ? showTimes.getAsInt() : 0;
        bean.addProperty("showTimes", base + shown);
    }

    private void record(HttpExchange exchange, String kind, String appKey, String name) throws IOException {
        Map<String, String> fields = parseForm(readBody(exchange));
        if (readApp(appKey) == null) {
            sendError(exchange, "2001", "unknown app key: " + appKey);
            return;
        }
        Map<String, String> record = new LinkedHashMap<>();
        record.put("kind", kind);
        record.put("appKey", appKey);
        record.put("name", name);
        for (Map.Entry<String, String> field : fields.entrySet()) {
            record.putIfAbsent(field.getKey(), field.getValue());
        }
        String groupId = name.equals("adnetwork_show")
                ? JsonParser.parseString(fields.get("data")).getAsJsonObject().get("groupId").getAsString() : null;
        synchronized (this) {
            records.add(record);
            if (groupId != null) {
                String key = appKey + "\n" + groupId;
                Integer count = shows.get(key);
                shows.put(key, count == null ? 1 : count + 1);
            }
        }
        System.out.println("[server] " + kind + " " + name + " " + appKey + " " + gson.toJson(fields));
        send(exchange, "{\"code\":\"1000\"}");
    }

    private static String readBody(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = exchange.getRequestBody();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Decodes an application/x-www-form-urlencoded body; a later field replaces an earlier one. */
    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> fields = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return fields;
    }

    private void sendOk(HttpExchange exchange, JsonElement data) throws IOException {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", "1000");
        answer.add("data", data);
        send(exchange, gson.toJson(answer));
    }

    private void sendError(HttpExchange exchange, String code, String message) throws IOException {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("message", message);
        send(exchange, gson.toJson(answer));
    }

    private static void send(HttpExchange exchange, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) {
        File dataFile = new File(args.length > 0 ? args[0] : "stubs/mediationserver/apps.json");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8080;
        MediationServer server = new MediationServer(dataFile, port);
        server.start();
        System.out.println(server.getAddress());
    }
}
