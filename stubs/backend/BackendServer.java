// Stand-in for the game's backend (the game's own servers behind getinfo.php, config.php, cc.php,
// fsc2_android.php, reg.php and the stat paths): a plain local server that answers the endpoints the
// program calls, in the formats the program's code parses, from the JSON data files beside this
// source, and prints every request it gets. It is not a rebuild of the real backend.
//
// Two listeners, both on the loopback interface:
//  - HTTPS (443 in runs) for the fixed hosts api.puzzles.example, api.backend.example and
//    updates.service.example (the run's JVM maps them to this machine with -Djdk.net.hosts.file and
//    trusts the certificate made by make-cert.sh):
//      POST /getinfo.php  action=gdpr_config       -> {"data": <gdpr-config.json>}
//      POST /getinfo.php  action=ads_config        -> {"data": <ads-config.json>}
//      POST /getinfo.php  action=analytics_config  -> {"data": <analytics-config.json, encoded>}
//      POST /getinfo.php  action=gdpr_consent_notice_shown | gdpr_consent_changed -> {"ok":true}
//      GET  /config.php?&p=..&n=..&v=..            -> <update-config.json>
//  - plain HTTP for the servers the game hands in with AdvtPlugin.setServers:
//      GET  /cc.php?...            -> <cc.json>
//      GET  /fsc2_android.php?...  -> <fs.json>
//      POST /reg.php               -> {"ok":true}
//      /breqsdk /bclksdk /bclks2s /fsreqsdk /fsrespsdk /fsviewsdk /fsclksdk -> {"ok":true}
//  Any other path or action: 404 with {"error":{"code":404,"message":"..."}}.
//
// Data files (read again on every request, so edits take effect at once):
//  - gdpr-config.json:  the "data" object of the gdpr answer: {gdprApplicable, cmpConfig:{id, extra:{apiKey}}}
//                       (cmpConfig id 7 is Didomi for the program).
//  - ads-config.json:   the "data" object of the ads answer: {bannerConfig:{adapterConfig:{adNetworkId, adUnitId}},
//                       interstitialConfig:{adapterConfig:{adNetworkId, adUnitId}, allowedPositions:[raw placement names]}}
//                       (the program only acts on adNetworkId 37).
//  - analytics-config.json: {keyPackageName, adapters:[{serviceId, apiKey, events:[{name, params, token?}], options?}],
//                       uce?:{events:[{title, hoursLimit, criteria:{name:number}}]}}. The events and uce are PLAIN here;
//                       the answer is {"data":{"adapters":[{serviceId, apiKey, events:"<encoded>", options}], "uce":"<encoded>"}}
//                       where events is the text {"events":[...]} encoded the way the program's decryptor
//                       (com.garvolor.decryptor.data.DecryptorManager) reads it: UTF-8 bytes XOR the repeating key made
//                       from keyPackageName (DecryptorKeyGenerator's rule), then Base64.
//  - update-config.json: the whole update answer, {"upd_dialog":1} (1 shows the update alert).
//  - cc.json:            the whole cc.php answer ({p, ads_off, ads_off_period, sdk_networks:[{sdk_id,...}], services:[...], ...}).
//  - fs.json:            the whole fsc2_android.php answer ({p, positions:[{positionId, ...}]}).
//
// Each request is printed as one line: backend: <METHOD> <host><path> action=<action> body=<body>
//
// Start on its own:  java -cp target/classes backend.BackendServer <data-dir> <https-port> <http-port> <keystore.p12> <password>
// (a port of -1 leaves that listener off). In another JVM: BackendServer.start(...) returns the running server; stop() ends it.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class BackendServer implements AutoCloseable {

    private static final Set<String> STAT_PATHS = Set.of(
            "/breqsdk", "/bclksdk", "/bclks2s", "/fsreqsdk", "/fsrespsdk", "/fsviewsdk", "/fsclksdk");
    /** getinfo.php actions that only report something; their answers are not read. */
    private static final Set<String> REPORT_ACTIONS = Set.of("gdpr_consent_notice_shown", "gdpr_consent_changed");
    private static final String ACK = "{\"ok\":true}";

    private final Path dataDir;
    private final HttpsServer https;
    private final HttpServer http;
    private final ExecutorService executor;

    private BackendServer(Path dataDir, HttpsServer https, HttpServer http, ExecutorService executor) {
        this.dataDir = dataDir;
        this.https = https;
        this.http = http;
        this.executor = executor;
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 3) {
            System.err.println("usage: BackendServer <data-dir> <https-port> <http-port> [<keystore.p12> <password>]");
            System.exit(2);
        }
        BackendServer server = start(args[0], Integer.parseInt(args[1]), Integer.parseInt(args[2]),
                args.length > 3 ? args[3] : null, args.length > 4 ? args[4] : "");
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        Thread.currentThread().join();
    }

    /**
     * Starts the listeners on the loopback interface. A port below 0 leaves that listener off (the
     * HTTPS one also when keystore is null); port 0 picks a free port (see httpsPort()/httpPort()).
     */
    public static BackendServer start(String dataDir, int httpsPort, int httpPort, String keystore, String password)
            throws Exception {
        Path dir = Paths.get(dataDir).toAbsolutePath();
        if (!Files.isDirectory(dir)) throw new IOException("backend: no data dir " + dir);
        ExecutorService executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        });
        InetAddress loopback = InetAddress.getLoopbackAddress();
        HttpsServer https = null;
        HttpServer http = null;
        BackendServer server;
        try {
            if (httpsPort >= 0 && keystore != null) {
                https = HttpsServer.create(new InetSocketAddress(loopback, httpsPort), 0);
                https.setHttpsConfigurator(new HttpsConfigurator(sslContext(keystore, password)));
            }
            if (httpPort >= 0) {
                http = HttpServer.create(new InetSocketAddress(loopback, httpPort), 0);
            }
        } catch (Exception e) {
            if (https != null) https.stop(0);
            executor.shutdownNow();
            throw e;
        }
        server = new BackendServer(dir, https, http, executor);
        if (https != null) {
            https.createContext("/", server::handle);
            https.setExecutor(executor);
            https.start();
        }
        if (http != null) {
            http.createContext("/", server::handle);
            http.setExecutor(executor);
            http.start();
        }
        System.out.println("backend: serving " + dir + " https port " + server.httpsPort() + ", http port " + server.httpPort());
        System.out.flush();
        return server;
    }

    public int httpsPort() {
        return https == null ? -1 : https.getAddress().getPort();
    }

    public int httpPort() {
        return http == null ? -1 : http.getAddress().getPort();
    }

    public void stop() {
        if (https != null) https.stop(0);
        if (http != null) http.stop(0);
        executor.shutdownNow();
    }

    @Override
    public void close() {
        stop();
    }

    private static SSLContext sslContext(String keystore, String password) throws Exception {
        char[] pass = password == null ? new char[0] : password.toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    // ---- requests ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();
            String query = ex.getRequestURI().getRawQuery();
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String host = ex.getRequestHeaders().getFirst("Host");
            String action = param(body, "action");
            if (action == null) action = param(query, "action");
            System.out.println("backend: " + method + " " + (host == null ? "" : host) + ex.getRequestURI().getRawPath()
                    + (query == null ? "" : "?" + query) + " action=" + (action == null ? "" : action) + " body=" + body);
            System.out.flush();

            int status = 200;
            String answer;
            if (path.equals("/getinfo.php")) {
                if ("gdpr_config".equals(action)) {
                    answer = "{\"data\":" + readData("gdpr-config.json") + "}";
                } else if ("ads_config".equals(action)) {
                    answer = "{\"data\":" + readData("ads-config.json") + "}";
                } else if ("analytics_config".equals(action)) {
                    answer = analyticsAnswer();
                } else if (action != null && REPORT_ACTIONS.contains(action)) {
                    answer = ACK;
                } else {
                    status = 404;
                    answer = error(404, "unknown action: " + (action == null ? "" : action));
                }
            } else if (path.equals("/config.php")) {
                answer = readData("update-config.json");
            } else if (path.equals("/cc.php")) {
                answer = readData("cc.json");
            } else if (path.equals("/fsc2_android.php")) {
                answer = readData("fs.json");
            } else if (path.equals("/reg.php") || STAT_PATHS.contains(path)) {
                answer = ACK;
            } else {
                status = 404;
                answer = error(404, "unknown path: " + path);
            }
            send(ex, status, answer);
        } catch (Exception e) {
            System.out.println("backend: error " + e);
            System.out.flush();
            send(ex, 500, error(500, String.valueOf(e.getMessage())));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String answer) throws IOException {
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String error(int code, String message) {
        Map<String, Object> err = new LinkedHashMap<>();
        err.put("code", code);
        err.put("message", message);
        return Json.write(Map.of("error", err));
    }

    /** First value of name in a form/query string (pairs joined by '&'); null when absent. */
    private static String param(String form, String name) {
        if (form == null) return null;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            if (key.equals(name)) {
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                try {
                    return URLDecoder.decode(value, StandardCharsets.UTF_8);
                } catch (IllegalArgumentException e) {
                    return value;
                }
            }
        }
        return null;
    }

    /** A data file's JSON, checked and written out compactly. */
    private String readData(String name) throws IOException {
        return Json.write(Json.parse(Files.readString(dataDir.resolve(name), StandardCharsets.UTF_8)));
    }

    // ---- analytics ----

    @SuppressWarnings("unchecked")
    private String analyticsAnswer() throws IOException {
        Map<String, Object> file = (Map<String, Object>) Json.parse(
                Files.readString(dataDir.resolve("analytics-config.json"), StandardCharsets.UTF_8));
        String key = keyFromPackageName((String) file.get("keyPackageName"));
        List<Object> adapters = new ArrayList<>();
        for (Object o : (List<Object>) file.get("adapters")) {
            Map<String, Object> in = (Map<String, Object>) o;
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("serviceId", in.get("serviceId"));
            out.put("apiKey", in.get("apiKey"));
            out.put("events", encode(wrapEvents(in.get("events")), key));
            if (in.containsKey("options")) out.put("options", in.get("options"));
            adapters.add(out);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("adapters", adapters);
        if (file.get("uce") != null) data.put("uce", encode(wrapEvents(file.get("uce")), key));
        return Json.write(Map.of("data", data));
    }

    /** The plain text the program decrypts: {"events":[...]} (a list is wrapped, an object kept). */
    private static String wrapEvents(Object events) {
        if (events == null) return "";
        if (events instanceof String) return (String) events;
        if (events instanceof List) return Json.write(Map.of("events", events));
        return Json.write(events);
    }

    /** UTF-8 bytes XOR the repeating key bytes, then Base64; empty stays empty. */
    static String encode(String plain, String key) {
        if (plain.isEmpty()) return "";
        byte[] in = plain.getBytes(StandardCharsets.UTF_8);
        byte[] k = key.getBytes(StandardCharsets.UTF_8);
        byte[] out = new byte[in.length];
        for (int i = 0; i < in.length; i++) out[i] = (byte) (in[i] ^ k[i % k.length]);
        return Base64.getEncoder().encodeToString(out);
    }

    /**
     * The key rule of the program's decryptor: reverse the name, drop every character found in
     * "garvolor", and write each remaining non-letter as the first digit of its running count.
     */
    static String keyFromPackageName(String name) {
        String filter = "garvolor";
        StringBuilder key = new StringBuilder();
        int nonLetters = 0;
        for (int i = name.length() - 1; i >= 0; i--) {
            char c = name.charAt(i);
            if (filter.indexOf(c) >= 0) continue;
            key.append(Character.isLetter(c) ? c : String.valueOf(++nonLetters).charAt(0));
        }
        return key.toString();
    }

    // ---- a small JSON reader/writer (objects keep their key order) ----

    static final class Json {
        private final String s;
        private int i;

        private Json(String s) {
            this.s = s;
        }

        static Object parse(String text) {
            Json p = new Json(text);
            Object v = p.value();
            p.ws();
            if (p.i != p.s.length()) throw p.fail("trailing text");
            return v;
        }

        private IllegalArgumentException fail(String what) {
            return new IllegalArgumentException("JSON: " + what + " at " + i);
        }

        private void ws() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        }

        private Object value() {
            ws();
            if (i >= s.length()) throw fail("unexpected end");
            char c = s.charAt(i);
            if (c == '{') {
                i++;
                Map<String, Object> m = new LinkedHashMap<>();
                ws();
                if (s.charAt(i) == '}') { i++; return m; }
                while (true) {
                    ws();
                    if (s.charAt(i) != '"') throw fail("expected name");
                    String k = string();
                    ws();
                    if (s.charAt(i++) != ':') throw fail("expected ':'");
                    m.put(k, value());
                    ws();
                    char d = s.charAt(i++);
                    if (d == '}') return m;
                    if (d != ',') throw fail("expected ',' or '}'");
                }
            }
            if (c == '[') {
                i++;
                List<Object> l = new ArrayList<>();
                ws();
                if (s.charAt(i) == ']') { i++; return l; }
                while (true) {
                    l.add(value());
                    ws();
                    char d = s.charAt(i++);
                    if (d == ']') return l;
                    if (d != ',') throw fail("expected ',' or ']'");
                }
            }
            if (c == '"') return string();
            if (s.startsWith("true", i)) { i += 4; return Boolean.TRUE; }
            if (s.startsWith("false", i)) { i += 5; return Boolean.FALSE; }
            if (s.startsWith("null", i)) { i += 4; return null; }
            int start = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
            if (start == i) throw fail("unexpected '" + c + "'");
            return new BigDecimal(s.substring(start, i));
        }

        private String string() {
            i++; // opening quote
            StringBuilder b = new StringBuilder();
            while (true) {
                char c = s.charAt(i++);
                if (c == '"') return b.toString();
                if (c != '\\') { b.append(c); continue; }
                char e = s.charAt(i++);
                switch (e) {
                    case 'n': b.append('\n'); break;
                    case 't': b.append('\t'); break;
                    case 'r': b.append('\r'); break;
                    case 'b': b.append('\b'); break;
                    case 'f': b.append('\f'); break;
                    case 'u': b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
                    default: b.append(e);
                }
            }
        }

        static String write(Object v) {
            StringBuilder b = new StringBuilder();
            write(b, v);
            return b.toString();
        }

        private static void write(StringBuilder b, Object v) {
            if (v == null) {
                b.append("null");
            } else if (v instanceof String) {
                quote(b, (String) v);
            } else if (v instanceof Number || v instanceof Boolean) {
                b.append(v);
            } else if (v instanceof Map) {
                b.append('{');
                boolean first = true;
                for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                    if (!first) b.append(',');
                    first = false;
                    quote(b, String.valueOf(e.getKey()));
                    b.append(':');
                    write(b, e.getValue());
                }
                b.append('}');
            } else if (v instanceof List) {
                b.append('[');
                boolean first = true;
                for (Object o : (List<?>) v) {
                    if (!first) b.append(',');
                    first = false;
                    write(b, o);
                }
                b.append(']');
            } else {
                quote(b, v.toString());
            }
        }

        private static void quote(StringBuilder b, String s) {
            b.append('"');
            for (int i = 0; i < s.length(); i++) {
                char c = s.charAt(i);
                switch (c) {
                    case '"': b.append("\\\""); break;
                    case '\\': b.append("\\\\"); break;
                    case '\n': b.append("\\n"); break;
                    case '\r': b.append("\\r"); break;
                    case '\t': b.append("\\t"); break;
                    default:
                        if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                        else b.append(c);
                }
            }
            b.append('"');
        }
    }
}
