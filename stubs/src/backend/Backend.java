/*
 * Stand-in for the app's backend (app., auth., img. and thumb.freight.example in AppContants), a
 * server that can't be had here. It answers only the endpoints the app calls, from an in-memory
 * store; seed.json holds what only other parties create. Served over HTTPS on 127.0.0.1:443 with
 * the self-signed certificate in backend.jks; the JVM's hosts file (stubs/hosts) points the four
 * names here.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class Backend {

    /** One endpoint: the request in, the flat JSON answer out. */
    public interface Endpoint {
        Object handle(Request request);
    }

    /** Thrown by an endpoint to answer {"exp": message}. */
    public static class Refusal extends RuntimeException {
        public Refusal(String exp) {
            super(exp);
        }
    }

    private static Backend instance;
    public static final SecureRandom RANDOM = new SecureRandom();

    private final Map<String, Endpoint> endpoints = new HashMap<>();
    /** Rows by table name; a row is the JSON object the app reads. */
    public final Map<String, List<JSONObject>> tables = new ConcurrentHashMap<>();
    /** Accounts by login. */
    public final Map<String, JSONObject> accounts = new ConcurrentHashMap<>();
    /** Login by token. */
    public final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** The last SMS code sent, by mobile number. */
    public final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** The captcha text shown, by session cookie value. */
    public final Map<String, String> captchas = new ConcurrentHashMap<>();
    /** Uploaded pictures by file name, served back from img. and thumb. */
    public final Map<String, byte[]> pictures = new ConcurrentHashMap<>();
    public final JSONObject seed;
    private int nextId = 1000;

    /** Starts the stand-in once per JVM and returns it. */
    public static synchronized Backend start() {
        if (instance == null) {
            try {
                instance = new Backend();
            } catch (Exception e) {
                throw new IllegalStateException("backend stand-in did not start", e);
            }
        }
        return instance;
    }

    private Backend() throws Exception {
        seed = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/seed.json")), StandardCharsets.UTF_8));
        for (String table : seed.keySet()) {
            List<JSONObject> rows = table(table);
            for (Object row : seed.getJSONArray(table)) {
                rows.add((JSONObject) row);
            }
        }
        AccountApi.register(this);
        CompanyApi.register(this);
        ShippingApi.register(this);
        ReceivingApi.register(this);
        DriverApi.register(this);
        ClaimApi.register(this);
        FundApi.register(this);

        KeyStore keyStore = KeyStore.getInstance("JKS");
        char[] password = "changeit".toCharArray();
        try (InputStream in = new FileInputStream("stubs/backend.jks")) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress(hostsAddress(), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    /** The address that the JVM's hosts file (stubs/hosts, or another one given) gives the hosts. */
    private static String hostsAddress() throws IOException {
        for (String line : Files.readAllLines(Paths.get(System.getProperty("jdk.net.hosts.file", "stubs/hosts")))) {
            if (!line.startsWith("#") && !line.trim().isEmpty()) {
                return line.trim().split("\\s+")[0];
            }
        }
        return "127.0.0.1";
    }

    public void register(String f, Endpoint endpoint) {
        endpoints.put(f, endpoint);
    }

    public synchronized List<JSONObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    public synchronized String newId() {
        return String.valueOf(nextId++);
    }

    /** A random code of the given number of digits, as an SMS or a captcha carries. */
    public static String randomDigits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(RANDOM.nextInt(10));
        }
        return sb.toString();
    }

    /** Issues a new SMS code for the mobile number. */
    public String sendSms(String mobile) {
        String code = randomDigits(6);
        smsCodes.put(mobile, code);
        return code;
    }

    /** True, and the code used up, when code is the one last sent to mobile. */
    public boolean checkSms(String mobile, String code) {
        return code != null && !code.isEmpty() && smsCodes.remove(mobile, code);
    }

    /** The date and time, the date, and an amount, in the forms the app shows. */
    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    public static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
    }

    public static String money(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }

    public static JSONObject active() {
        JSONObject o = new JSONObject();
        o.put("exp", "active");
        return o;
    }

    /**
     * Rows matching the filter, cut to page p (from 1) of size rows; the list and its paging, the
     * page count also in result.pw_page_total, where the app's lists read it.
     */
    public static JSONObject page(List<JSONObject> rows, Predicate<JSONObject> filter, String p, int size) {
        List<JSONObject> hits = new ArrayList<>();
        for (JSONObject row : rows) {
            if (filter.test(row)) {
                hits.add(row);
            }
        }
        int page = p == null || p.isEmpty() ? 1 : Integer.parseInt(p);
        JSONObject o = active();
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(hits.size(), page * size); i++) {
            list.add(hits.get(i));
        }
        o.put("list", list);
        o.put("total", hits.size());
        o.put("pages", (hits.size() + size - 1) / size);
        JSONObject result = new JSONObject();
        result.put("pw_page_total", o.get("pages"));
        o.put("result", result);
        o.put("p", page);
        return o;
    }

    /** True when the search key is empty or one of the row's fields contains it. */
    public static boolean matches(JSONObject row, String key, String... fields) {
        if (key == null || key.isEmpty()) {
            return true;
        }
        for (String field : fields) {
            String v = row.getString(field);
            if (v != null && v.contains(key)) {
                return true;
            }
        }
        return false;
    }

    /** The image as PNG bytes. */
    public static byte[] png(BufferedImage image) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    /** Stores a base64 picture and returns its file name. */
    public String savePicture(String base64) {
        String name = "p" + newId() + ".jpg";
        pictures.put(name, Base64.getMimeDecoder().decode(base64));
        return name;
    }

    private void serve(HttpExchange exchange) throws IOException {
        byte[] body;
        String type = "application/json; charset=utf-8";
        try {
            String host = exchange.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host.replaceAll(":.*", "");
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/show/")) {
                byte[] picture = pictures.get(path.substring("/show/".length()));
                if (picture == null) {
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                    return;
                }
                exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
                exchange.sendResponseHeaders(200, picture.length);
                exchange.getResponseBody().write(picture);
                exchange.close();
                return;
            }
            Request request = new Request(this, host, exchange);
            parse(exchange.getRequestURI().getRawQuery(), request.params);
            parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), request.params);
            String f = request.param("f");
            if (f.isEmpty() && host.startsWith("auth.")) {
                f = "login";
            }
            if ("apk".equals(request.param("_a"))) {
                f = "apk";
            }
            // An endpoint registered as "_a.f" is taken before one registered by f alone.
            Endpoint endpoint = endpoints.getOrDefault(request.param("_a") + "." + f, endpoints.get(f));
            Object answer;
            try {
                answer = endpoint == null ? refusal("unknown request " + f) : endpoint.handle(request);
            } catch (Refusal r) {
                answer = refusal(r.getMessage());
            }
            if (answer instanceof byte[]) {
                body = (byte[]) answer;
                type = "image/png";
            } else if (answer instanceof String) {
                body = ((String) answer).getBytes(StandardCharsets.UTF_8);
                type = "text/html; charset=utf-8";
            } else {
                body = JSON.toJSONString(answer).getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            body = JSON.toJSONString(refusal(String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static JSONObject refusal(String exp) {
        JSONObject o = new JSONObject();
        o.put("exp", exp);
        return o;
    }

    private static void parse(String encoded, Map<String, String> into) {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (IllegalArgumentException | IOException e) {
                // A value the app sent unencoded (a bare % or +) is kept as it came.
                into.put(key, value);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
