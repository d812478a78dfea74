/* Stand-in for the app's API server: a small local HTTP server (127.0.0.1 only) answering the
 * requests of remote.ApiService and remote.ErrorReportApi from the JSON files in stubs/data
 * (system property "stubs.data" names another folder). Activation codes are a licence check, so
 * every code is refused; pro checks always answer unpaid. */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Paths (under /api/, prefix = App.apiPrefix, "ss-" for the second protocol):
 * GET prefix-settings, prefix-[ss-]servers, prefix-[ss-]server?key=ip:appId (config text),
 * prefix/faq/country, activate?email=code, check_pro; POST get_pro (JSON),
 * prefix/connection_error (form: message, type). Errors carry {"error": code}: 1001 unknown path
 * or server (404), 1005 activation refused (500, every code), 1007 licence ended (500, then
 * forgotten), 1008 PRO server without a licence (403). Nothing here grants a licence.
 */
public final class ApiServer {
    private static final Pattern SERVERS = Pattern.compile("[a-z]+-(ss-)?servers");
    private static final Pattern SERVER = Pattern.compile("[a-z]+-(ss-)?server");
    private static final Pattern SETTINGS = Pattern.compile("[a-z]+-settings");
    private static final Pattern FAQ = Pattern.compile("[a-z]+/faq/([^/]+)");
    private static final Pattern REPORT = Pattern.compile("[a-z]+/connection_error");

    public final HttpServer server;
    public final Path dataDir = Paths.get(System.getProperty("stubs.data", "stubs/data"));
    /** Connection-error reports received, one map of form fields each. */
    public final List<Map<String, String>> reports = new CopyOnWriteArrayList<>();
    /** App ids with a licence and when it ends (ms); no activation adds one. */
    public final Map<String, Long> licences = new ConcurrentHashMap<>();

    private ApiServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/api/", this::handle);
        server.start();
    }

    /** Starts the server on the port (0 = any free one). */
    public static ApiServer start(int port) throws IOException {
        return new ApiServer(port);
    }

    public final String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
    }

    public final void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring("/api/".length());
        boolean get = ex.getRequestMethod().equals("GET");
        Map<String, String> query = form(ex.getRequestURI().getRawQuery());
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Matcher m;
        if (get && (m = SERVERS.matcher(path)).matches()) {
            send(ex, 200, servers(m.group(1)).toString());
        } else if (get && (m = SERVER.matcher(path)).matches()) {
            config(ex, m.group(1), query.getOrDefault("key", ""));
        } else if (get && SETTINGS.matcher(path).matches()) {
            send(ex, 200, settings().toString());
        } else if (get && (m = FAQ.matcher(path)).matches()) {
            JsonObject faq = read("faq.json").getAsJsonObject();
            JsonElement list = faq.get(m.group(1).toLowerCase());
            send(ex, 200, (list != null ? list : faq.get("en")).toString());
        } else if (get && path.equals("activate")) {
            // A licence server's stand-in: every activation code is refused.
            send(ex, 500, "{\"error\":1005}");
        } else if ((get && path.equals("check_pro")) || (!get && path.equals("get_pro"))) {
            send(ex, 200, "{\"status\":0}");
        } else if (!get && REPORT.matcher(path).matches()) {
            reports.add(form(body));
            ex.sendResponseHeaders(200, -1);
            ex.close();
        } else {
            send(ex, 404, "{\"error\":1001}");
        }
    }

    /** The config of the server named by key ("ip:appId"); a PRO server needs a live licence. */
    private void config(HttpExchange ex, String ss, String key) throws IOException {
        int colon = key.indexOf(':');
        String ip = colon < 0 ? key : key.substring(0, colon);
        String appId = colon < 0 ? "" : key.substring(colon + 1);
        for (JsonElement e : servers(ss)) {
            JsonObject s = e.getAsJsonObject();
            if (!s.get("ip").getAsString().equals(ip)) continue;
            if (s.get("status").getAsString().equals("PRO")) {
                Long until = licences.get(appId);
                if (until == null) {
                    send(ex, 403, "{\"error\":1008}");
                    return;
                }
                if (until <= System.currentTimeMillis()) {
                    licences.remove(appId);
                    send(ex, 500, "{\"error\":1007}");
                    return;
                }
            }
            String text = read("configs.json").getAsJsonObject().get(ss == null ? "openvpn" : "ss").getAsString();
            send(ex, 200, text.replace("{ip}", ip).replace("{name}", s.get("name").getAsString()));
            return;
        }
        send(ex, 404, "{\"error\":1001}");
    }

    /** settings.json with the start and local server IPs taken from the server lists. */
    private JsonObject settings() throws IOException {
        JsonObject settings = read("settings.json").getAsJsonObject();
        for (String ss : new String[]{null, "ss-"}) {
            String p = ss == null ? "" : "ss";
            JsonArray list = servers(ss);
            settings.addProperty(name(p, "startFreeServer"), first(list, "FREE", false));
            settings.addProperty(name(p, "startProServer"), first(list, "PRO", false));
            settings.addProperty(name(p, "localIp"), first(list, "FREE", true));
            settings.addProperty(name(p, "localProIp"), first(list, "PRO", true));
        }
        return settings;
    }

    private static String name(String prefix, String field) {
        return prefix.isEmpty() ? field : prefix + Character.toUpperCase(field.charAt(0)) + field.substring(1);
    }

    private static String first(JsonArray list, String status, boolean local) {
        for (JsonElement e : list) {
            JsonObject s = e.getAsJsonObject();
            if (s.get("status").getAsString().equals(status) && (!local || s.get("local").getAsInt() == 1)) {
                return s.get("ip").getAsString();
            }
        }
        return null;
    }

    private JsonArray servers(String ss) throws IOException {
        return read("servers.json").getAsJsonObject().getAsJsonArray(ss == null ? "openvpn" : "ss");
    }

    private JsonElement read(String name) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(dataDir.resolve(name)), StandardCharsets.UTF_8));
    }

    private static Map<String, String> form(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            map.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    private static void send(HttpExchange ex, int code, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        boolean json = text.startsWith("{") || text.startsWith("[");
        ex.getResponseHeaders().set("Content-Type", (json ? "application/json" : "text/plain") + "; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
