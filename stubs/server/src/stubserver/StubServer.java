// Stand-in back-end (not part of the app): a small replacement of the school back-end the app calls,
// answering every host name of stubs/hosts on HTTP (80) and HTTPS (443) from an in-memory store.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Start: {@code java -cp gson.jar:classes stubserver.StubServer [data.json]} with the system properties
 * stub.data, stub.http.port (80), stub.https.port (443; -1 = off), stub.keystore, stub.keystore.password
 * (changeit), stub.upload.base, stub.verbose. Tests: {@link #start()}, {@link #stop()}, {@link #rows},
 * {@link #addRow}, {@link #lastOtp}, {@link #reload()}.
 */
public final class StubServer {
    private static StubServer current;
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    final Store store = new Store();
    final Map<String, String> otps = new HashMap<>();   // last OTP sent, by number (as registered and as sent)
    final Map<String, String> unused = new HashMap<>(); // OTPs not yet verified, by registered number
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Path dataFile;
    private final String uploadBase;
    private final boolean verbose = Boolean.getBoolean("stub.verbose");
    private final Map<String, Engine.Handler> routes;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private HttpServer http;
    private HttpsServer https;
    private int uploadSeq;

    private StubServer(Path dataFile, int httpPort) throws IOException {
        this.dataFile = dataFile;
        this.uploadBase = System.getProperty("stub.upload.base",
                "http://dev.portal.example" + (httpPort == 80 ? "" : ":" + httpPort) + "/Upload/");
        store.load(dataFile);
        routes = new Routes(this).table;
    }

    // ------------------------------------------------------------------ start / stop / test API

    /** Starts with the system properties (see the class comment); stops a running instance first. */
    public static synchronized StubServer start() throws IOException {
        String data = System.getProperty("stub.data");
        if (data == null) data = new File("stubs/server/data.json").exists() ? "stubs/server/data.json" : "data.json";
        return start(data, Integer.getInteger("stub.http.port", 80), Integer.getInteger("stub.https.port", 443));
    }

    public static synchronized StubServer start(String data, int httpPort, int httpsPort) throws IOException {
        if (current != null) current.stop();
        StubServer s = new StubServer(Paths.get(data), httpPort);
        s.http = HttpServer.create(new InetSocketAddress(httpPort), 50);
        s.http.createContext("/", s::handle);
        s.http.setExecutor(s.pool);
        s.http.start();
        String ks = System.getProperty("stub.keystore", "");
        if (httpsPort >= 0 && !ks.isEmpty() && new File(ks).isFile()) {
            try {
                char[] pw = System.getProperty("stub.keystore.password", "changeit").toCharArray();
                KeyStore store = KeyStore.getInstance(new File(ks), pw);
                KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                kmf.init(store, pw);
                SSLContext ssl = SSLContext.getInstance("TLS");
                ssl.init(kmf.getKeyManagers(), null, null);
                s.https = HttpsServer.create(new InetSocketAddress(httpsPort), 50);
                s.https.setHttpsConfigurator(new HttpsConfigurator(ssl));
                s.https.createContext("/", s::handle);
                s.https.setExecutor(s.pool);
                s.https.start();
            } catch (Exception e) {
                log("HTTPS not started: " + e);
            }
        } else {
            log("no keystore at '" + ks + "': serving HTTP only");
        }
        log("listening: http " + s.http.getAddress().getPort() + (s.https != null ? ", https " + s.https.getAddress().getPort() : "")
                + "; data " + data);
        current = s;
        return s;
    }

    public static synchronized StubServer current() { return current; }

    public synchronized void stop() {
        if (http != null) http.stop(0);
        if (https != null) https.stop(0);
        pool.shutdownNow();
        if (current == this) current = null;
    }

    public int httpPort() { return http.getAddress().getPort(); }

    public int httpsPort() { return https == null ? -1 : https.getAddress().getPort(); }

    /** Copies of the rows of a table (e.g. "homework", "submissions", "payments", "reads"). */
    public List<JsonObject> rows(String table) {
        synchronized (store) {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject r : store.t(table)) out.add(r.deepCopy());
            return out;
        }
    }

    /** Adds a row as a test sets it up (an "id" is given when it has none); returns a copy. */
    public JsonObject addRow(String table, JsonObject row) {
        synchronized (store) { return store.insert(table, row.deepCopy()).deepCopy(); }
    }

    /** The last OTP sent to a mobile number (as registered, e.g. "5550001", or as sent with its country code). */
    public String lastOtp(String mobile) {
        synchronized (store) { return otps.get(Store.digits(mobile)); }
    }

    /** Reloads the data file and forgets OTPs, uploads and everything the app added. */
    public void reload() throws IOException {
        synchronized (store) {
            store.load(dataFile);
            otps.clear();
            unused.clear();
            uploads.clear();
        }
    }

    public static void main(String[] args) throws IOException {
        if (args.length > 0) System.setProperty("stub.data", args[0]);
        start();
    }

    static void log(String msg) {
        System.out.println("[stub-server] " + msg);
        System.out.flush();
    }

    // ------------------------------------------------------------------ HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            if (verbose) log(ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Host") + ex.getRequestURI());
            List<String> seg = new ArrayList<>();
            for (String s : path.split("/")) if (!s.isEmpty()) seg.add(decode(s));
            if (path.contains("/Upload/") || path.contains("/uploaded/")) {
                serveFile(ex, seg.get(seg.size() - 1));
                return;
            }
            Engine.Req r = new Engine.Req();
            r.method = ex.getRequestMethod();
            parse(ex.getRequestURI().getRawQuery(), r);
            readBody(ex, r);
            Object out;
            synchronized (store) {
                Engine.Handler h = null;
                if (!seg.isEmpty()) {
                    r.key = seg.get(seg.size() - 1);
                    h = route(r);
                    if (h == null && seg.size() > 1) {
                        r.arg = r.key;
                        r.key = seg.get(seg.size() - 2);
                        h = route(r);
                    }
                }
                if (h == null) {
                    JsonObject page = null;
                    for (JsonObject p : store.t("pages")) if (Store.s(p, "path").equals(path.isEmpty() ? "/" : path)) page = p;
                    if (page != null) {
                        send(ex, 200, "text/html; charset=utf-8", Store.s(page, "html"));
                        return;
                    }
                    send(ex, 404, "application/json; charset=utf-8", GSON.toJson(Engine.reply("B", 0, "Unknown path " + path)));
                    return;
                }
                out = h.handle(r);
            }
            int code = 200;
            if (out instanceof Engine.Coded) {
                code = ((Engine.Coded) out).code;
                out = ((Engine.Coded) out).body;
            }
            send(ex, code, "application/json; charset=utf-8", out instanceof JsonElement ? GSON.toJson((JsonElement) out) : GSON.toJson(out));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8", GSON.toJson(Engine.reply("B", 0, "Server error: " + e)));
        }
    }

    private Engine.Handler route(Engine.Req r) {
        Engine.Handler h = routes.get(r.method + " " + r.key);
        return h != null ? h : routes.get(r.key);
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        send(ex, code, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(body); }
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        byte[] data;
        synchronized (store) { data = uploads.get(name); }
        Path seed = dataFile.toAbsolutePath().getParent().resolve("files").resolve(name);
        if (data == null && !name.contains("..") && Files.isRegularFile(seed)) data = Files.readAllBytes(seed);
        if (data == null) {
            send(ex, 404, "text/plain", "not found");
            return;
        }
        String type = URLConnection.guessContentTypeFromName(name);
        send(ex, 200, type == null ? (name.endsWith(".pdf") ? "application/pdf" : "application/octet-stream") : type, data);
    }

    /** Keeps an uploaded part and returns the URL it is served under. */
    private String keep(String filename, byte[] data) {
        synchronized (store) {
            String safe = filename == null || filename.isEmpty() ? "file" : filename.replaceAll("[^A-Za-z0-9._-]", "_");
            String name = (++uploadSeq) + "_" + safe;
            uploads.put(name, data);
            return uploadBase + name;
        }
    }

    // ------------------------------------------------------------------ parameters

    /**
     * key=value pairs joined by & (or &&); values decoded leniently (stray % and UTF-8 kept). Note: the JDK server
     * itself ends the URI at a raw space in the request line and refuses raw non-ASCII, so clients must encode those.
     */
    static void parse(String q, Engine.Req r) {
        if (q == null || q.isEmpty()) return;
        boolean latin = q.chars().anyMatch(c -> c > 127) && q.chars().allMatch(c -> c < 256);
        if (latin) q = new String(q.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
        for (String pair : q.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            r.put(decode(eq < 0 ? pair : pair.substring(0, eq)).trim(), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    static String decode(String s) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '+') out.write(' ');
            else if (c == '%' && i + 2 < s.length() && isHex(s.charAt(i + 1)) && isHex(s.charAt(i + 2))) {
                out.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
                i += 2;
            } else {
                byte[] b = String.valueOf(c).getBytes(StandardCharsets.UTF_8);
                out.write(b, 0, b.length);
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static boolean isHex(char c) { return Character.digit(c, 16) >= 0; }

    private void readBody(HttpExchange ex, Engine.Req r) throws IOException {
        byte[] body;
        try (InputStream in = ex.getRequestBody()) { body = in.readAllBytes(); }
        if (body.length == 0) return;
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.toLowerCase().startsWith("multipart/")) {
            int b = type.indexOf("boundary=");
            if (b >= 0) multipart(body, type.substring(b + 9).replace("\"", "").split(";")[0].trim(), r);
        } else if (!type.toLowerCase().contains("json")) {
            parse(new String(body, StandardCharsets.UTF_8), r);
        }
    }

    /** Text parts become parameters; parts with a file name (or named image/pdf) are kept as uploads. */
    private void multipart(byte[] body, String boundary, Engine.Req r) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd > 0 && headEnd < next) {
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                int dataEnd = next - 2 >= headEnd + 4 ? next - 2 : next; // drop the CRLF before the delimiter
                byte[] data = java.util.Arrays.copyOfRange(body, headEnd + 4, dataEnd);
                String name = attr(head, "name"), filename = attr(head, "filename");
                if (filename != null || "image".equals(name) || "pdf".equals(name)) r.files.add(keep(filename, data));
                else if (name != null) r.put(name, new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }
}
