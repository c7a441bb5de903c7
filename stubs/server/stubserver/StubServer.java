// Stand-in for the app's video-list, play-address, click, error, update and file servers.
// Every answer is computed from a data folder that is read again on each request.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {
    static final String SALT = "SIGN_SALT_PLACEHOLDER";
    static final Set<String> SIGNED_HOSTS = Set.of("list.video-service.example",
            "url.video-service.example", "click.video-service.example", "error.video-service.example");
    static final Pattern PID = Pattern.compile("\"pid\"\\s*:\\s*\"?(-?\\d+)");

    private final File dataDir;
    private final HttpServer server;
    private final ExecutorService executor;
    private final List<String> requests = new ArrayList<>();
    private final List<Map<String, String>> clicks = new ArrayList<>();
    private final List<Map<String, String>> errors = new ArrayList<>();

    private StubServer(File dataDir, int port) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    public static StubServer start(File dataDir) throws IOException {
        return start(dataDir, 80);
    }

    public static StubServer start(File dataDir, int port) throws IOException {
        return new StubServer(dataDir, port);
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    public synchronized List<Map<String, String>> clicks() {
        return new ArrayList<>(clicks);
    }

    public synchronized List<Map<String, String>> errors() {
        return new ArrayList<>(errors);
    }

    /** Usage: StubServer [dataDir [port]]; runs until the process is stopped. */
    public static void main(String[] args) throws IOException {
        File dir = new File(args.length > 0 ? args[0] : "stubs/data");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 80;
        start(dir, port);
        System.out.println("Stub server on 127.0.0.1:" + port + " serving " + dir.getAbsolutePath());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            String host = host(ex.getRequestHeaders().getFirst("Host"));
            String path = ex.getRequestURI().getPath();
            String rawQuery = ex.getRequestURI().getRawQuery();
            synchronized (this) {
                requests.add(host + " " + ex.getRequestURI().getRawPath()
                        + (rawQuery == null ? "" : "?" + rawQuery));
            }
            if (SIGNED_HOSTS.contains(host) && !signed(rawQuery)) {
                send(ex, 403, "text/plain", "bad signature");
                return;
            }
            Map<String, String> q = params(rawQuery);
            switch (host) {
                case "list.video-service.example" -> list(ex, path, q);
                case "url.video-service.example" -> {
                    File f = new File(dataDir, "urls/" + q.getOrDefault("sid", "") + ".json");
                    if (path.equals("/url") && safe(q.getOrDefault("sid", "")) && f.isFile()) {
                        send(ex, 200, "application/json", Files.readAllBytes(f.toPath()));
                    } else {
                        send(ex, 404, "text/plain", "no such video");
                    }
                }
                case "click.video-service.example" -> {
                    if (!path.equals("/item")) {
                        send(ex, 404, "text/plain", "not found");
                        return;
                    }
                    synchronized (this) {
                        clicks.add(q);
                    }
                    send(ex, 200, "application/json", "{\"status\":0}");
                }
                case "error.video-service.example" -> {
                    if (!path.startsWith("/video")) {
                        send(ex, 404, "text/plain", "not found");
                        return;
                    }
                    q.put("body", new String(body, StandardCharsets.UTF_8));
                    synchronized (this) {
                        errors.add(q);
                    }
                    send(ex, 200, "application/json", "{\"status\":0}");
                }
                case "update-info.appvendor.example" -> {
                    String action = path.substring(1);
                    File f = new File(dataDir, "update/" + action + ".json");
                    if (safe(action) && f.isFile()) {
                        send(ex, 200, "application/json", Files.readAllBytes(f.toPath()));
                    } else {
                        send(ex, 404, "text/plain", "not found");
                    }
                }
                default -> file(ex, host, path);
            }
        } catch (Exception e) {
            try {
                send(ex, 500, "text/plain", String.valueOf(e));
            } catch (IOException | RuntimeException ignored) {
                // The answer had already begun; closing the exchange is all that is left.
            }
        } finally {
            ex.close();
        }
    }

    private void list(HttpExchange ex, String path, Map<String, String> q) throws IOException {
        if (path.equals("/cate") || path.equals("/cate/albums")) {
            File f = new File(dataDir, path.equals("/cate") ? "cate.json" : "albums.json");
            if (f.isFile()) {
                send(ex, 200, "application/json", Files.readAllBytes(f.toPath()));
            } else {
                send(ex, 200, "application/json", "[]");
            }
            return;
        }
        if (!path.equals("/item/next") && !path.equals("/item/new")) {
            send(ex, 404, "text/plain", "not found");
            return;
        }
        String cate = q.getOrDefault("cate", "");
        File f = new File(dataDir, "items/" + cate + ".json");
        List<String> items = safe(cate) && f.isFile()
                ? splitArray(Files.readString(f.toPath(), StandardCharsets.UTF_8)) : new ArrayList<>();
        items.sort((a, b) -> Long.compare(pid(b), pid(a)));
        String pidText = q.getOrDefault("pid", "");
        long pid = pidText.isEmpty() ? 0 : Long.parseLong(pidText.trim());
        List<String> out = new ArrayList<>();
        if (path.equals("/item/new")) {
            for (String item : items) {
                if (pidText.isEmpty() || pid(item) > pid) {
                    out.add(item);
                }
            }
        } else {
            int count = Integer.parseInt(q.getOrDefault("count", "10").trim());
            boolean self = "1".equals(q.get("self"));
            for (String item : items) {
                boolean take = pidText.isEmpty() || (self ? pid(item) <= pid : pid(item) < pid);
                if (take && out.size() < count) {
                    out.add(item);
                }
            }
        }
        send(ex, 200, "application/json", "{\"items\":[" + String.join(",", out) + "]}");
    }

    private void file(HttpExchange ex, String host, String path) throws IOException {
        if (path.endsWith("/")) {
            path += "index.html";
        }
        File root = new File(dataDir, "files");
        File f = new File(root, host + path);
        boolean inside = f.getCanonicalPath().startsWith(root.getCanonicalPath() + File.separator);
        if (path.contains("..") || host.contains("..") || host.isEmpty() || !inside || !f.isFile()) {
            send(ex, 404, "text/plain", "not found");
            return;
        }
        String name = f.getName();
        String type = name.endsWith(".png") ? "image/png"
                : name.endsWith(".apk") ? "application/vnd.android.package-archive"
                : name.endsWith(".html") ? "text/html"
                : "application/octet-stream";
        send(ex, 200, type, Files.readAllBytes(f.toPath()));
    }

    /** True when the raw query ends with "&rand=" and the MD5-based 8 characters of the rest. */
    static boolean signed(String rawQuery) {
        if (rawQuery == null) {
            return false;
        }
        int i = rawQuery.lastIndexOf("&rand=");
        if (i < 0) {
            return false;
        }
        String rand = rawQuery.substring(i + "&rand=".length());
        return rand.equals(sign(rawQuery.substring(0, i)));
    }

    /** The rand value for a raw query q (without "&rand=..."). */
    public static String sign(String q) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] d = md.digest((q + "&" + SALT).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : d) {
                hex.append(String.format("%02x", b));
            }
            return hex.substring(4, 12);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static Map<String, String> params(String rawQuery) {
        Map<String, String> map = new LinkedHashMap<>();
        if (rawQuery == null || rawQuery.isEmpty()) {
            return map;
        }
        for (String part : rawQuery.split("&")) {
            if (part.isEmpty()) {
                continue;
            }
            int eq = part.indexOf('=');
            String key = eq < 0 ? part : part.substring(0, eq);
            String value = eq < 0 ? "" : part.substring(eq + 1);
            map.put(decode(key), decode(value));
        }
        return map;
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    /** The text of each element of a top-level JSON array. */
    static List<String> splitArray(String json) {
        List<String> out = new ArrayList<>();
        int depth = 0;
        int start = -1;
        boolean inString = false;
        for (int i = 0; i < json.length(); i++) {
            char c = json.charAt(i);
            if (inString) {
                if (c == '\\') {
                    i++;
                } else if (c == '"') {
                    inString = false;
                }
            } else if (c == '"') {
                inString = true;
            } else if (c == '{' || c == '[') {
                depth++;
                if (depth == 2 && c == '{') {
                    start = i;
                }
            } else if (c == '}' || c == ']') {
                if (depth == 2 && c == '}') {
                    out.add(json.substring(start, i + 1));
                }
                depth--;
            }
        }
        return out;
    }

    static long pid(String item) {
        Matcher m = PID.matcher(item);
        return m.find() ? Long.parseLong(m.group(1)) : 0;
    }

    static boolean safe(String name) {
        return !name.isEmpty() && !name.contains("..") && !name.contains("/") && !name.contains("\\");
    }

    static String host(String header) {
        if (header == null) {
            return "";
        }
        String h = header.trim().toLowerCase();
        int colon = h.lastIndexOf(':');
        if (colon >= 0 && h.indexOf(']') < colon) {
            h = h.substring(0, colon);
        }
        return h;
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        send(ex, status, type + "; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        if (type.startsWith("application/json") && !type.contains("charset")) {
            type += "; charset=utf-8";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        if (ex.getRequestMethod().equalsIgnoreCase("HEAD")) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
            ex.sendResponseHeaders(status, -1);
            return;
        }
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
