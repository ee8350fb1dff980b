// Stand-in for the cloud API behind http://service.example/api and the file host http://files.storage.example:
// the cloud commands the cold-storage devices; this is a plain server answering from a JSON store, not a rebuilt platform.
package apiserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class ApiServer {

    public static final String FILE_HOST = "files.storage.example";
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static ApiServer instance;

    /** One received request, as the tests see it. */
    public static class Request {
        public final String method, host, path, query, body, contentType;

        Request(String method, String host, String path, String query, String body, String contentType) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.query = query;
            this.body = body;
            this.contentType = contentType;
        }

        @Override
        public String toString() {
            return method + " " + host + path + (query == null ? "" : "?" + query) + " " + body;
        }
    }

    /** Request keys: query first, then a JSON body. */
    static class Params {
        final Map<String, String> query;
        JsonObject json;

        Params(String rawQuery, String body) {
            query = parseForm(rawQuery);
            if (body.trim().startsWith("{")) {
                try {
                    json = JsonParser.parseString(body).getAsJsonObject();
                } catch (RuntimeException ignored) {
                }
            }
        }

        String get(String key) {
            if (query.containsKey(key)) return query.get(key);
            JsonElement e = json(key);
            return e != null && e.isJsonPrimitive() ? e.getAsString() : null;
        }

        JsonElement json(String key) {
            return json == null ? null : json.get(key);
        }
    }

    private final HttpServer server;
    private final String dataFile;
    private final List<Request> requests = new ArrayList<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private int uploads;
    private JsonObject store;
    private final Answers answers = new Answers(this);

    public static synchronized ApiServer start() {
        if (instance == null) {
            try {
                instance = new ApiServer(Integer.getInteger("api.port", 0), System.getProperty("api.data", "stubs/server/data.json"));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return instance;
    }

    public static ApiServer get() {
        return start();
    }

    private ApiServer(int port, String dataFile) throws IOException {
        this.dataFile = dataFile;
        load();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "api-server");
            t.setDaemon(true);
            return t;
        }));
        // started from a daemon thread, so the server's own thread is a daemon too and never keeps the JVM alive
        Thread starter = new Thread(server::start);
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
        System.setProperty("http.nonProxyHosts", "");
    }

    private void load() throws IOException {
        store = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public synchronized List<Request> requests() {
        return new ArrayList<>(requests);
    }

    /** The live store (changes made by the app's calls show here). */
    public synchronized JsonObject store() {
        return store;
    }

    public synchronized void setSessionExpired(boolean expired) {
        store.addProperty("sessionExpired", expired);
    }

    /** Reloads the data file and forgets requests and uploaded files. */
    public synchronized void reset() {
        try {
            load();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        requests.clear();
        files.clear();
        uploads = 0;
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String type = "application/json;charset=UTF-8";
        byte[] out;
        try {
            URI uri = ex.getRequestURI();
            String host = uri.getHost() != null ? uri.getHost() : String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
            byte[] body = ex.getRequestBody().readAllBytes();
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            Request r = new Request(ex.getRequestMethod(), host, uri.getRawPath(), uri.getRawQuery(), new String(body, StandardCharsets.UTF_8), ct);
            synchronized (this) {
                requests.add(r);
                String path = uri.getPath();
                if (FILE_HOST.equals(host)) {
                    out = file(path);
                    if (out == null) {
                        status = 404;
                        out = new byte[0];
                    } else {
                        type = path.toLowerCase().matches(".*\\.jpe?g") && files.containsKey(path) ? "image/jpeg" : "image/png";
                    }
                } else if (!path.startsWith("/api/")) {
                    status = 404;
                    out = new byte[0];
                } else if (store.has("sessionExpired") && store.get("sessionExpired").getAsBoolean()) {
                    status = 401;
                    out = GSON.toJson(Answers.fail(401, "登录已失效，请重新登录")).getBytes(StandardCharsets.UTF_8);
                } else {
                    JsonObject answer = answers.answer(r, path.substring(4), new Params(r.query, r.body), body);
                    out = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** Kept upload bytes, or a generated PNG for an image path the store lists. */
    private byte[] file(String path) throws IOException {
        if (files.containsKey(path)) return files.get(path);
        if (path.length() > 1 && GSON.toJson(store).contains(path)) return png(path.hashCode() & 0xffffff);
        return null;
    }

    /** Keeps the multipart file part; returns its path on the file host, or null without a file. */
    String keepUpload(byte[] body, String contentType) {
        if (contentType == null || !contentType.contains("boundary=")) return null;
        String boundary = contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "").split(";")[0];
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(Pattern.quote("--" + boundary))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            Matcher m = Pattern.compile("filename=\"([^\"]*)\"").matcher(part.substring(0, h));
            if (!m.find()) continue;
            String name = new String(m.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8).replaceAll("[/\\\\\\s?#%]", "_");
            int end = part.endsWith("\r\n") ? part.length() - 2 : part.length();
            String path = "/upload/" + (++uploads) + "_" + name;
            files.put(path, part.substring(h + 4, end).getBytes(StandardCharsets.ISO_8859_1));
            return path;
        }
        return null;
    }

    static Map<String, String> parseForm(String s) {
        Map<String, String> map = new LinkedHashMap<>();
        if (s == null) return map;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }

    /** A 64x48 PNG of one colour. */
    static byte[] png(int rgb) throws IOException {
        int w = 64, h = 48;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                raw.write(rgb >> 16);
                raw.write(rgb >> 8);
                raw.write(rgb);
            }
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
            d.write(raw.toByteArray());
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        DataOutputStream hd = new DataOutputStream(ihdr);
        hd.writeInt(w);
        hd.writeInt(h);
        hd.write(new byte[]{8, 2, 0, 0, 0});
        chunk(out, "IHDR", ihdr.toByteArray());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }
}
