package com.mivotec.purpods.stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the vendor's cloud (the hosts utils/Constants names: the service under /boot/ and
 * the app-version check under /home/) as an HTTP server on 127.0.0.1. It sets the system property
 * purpods.cloud.url to its own address, which Constants reads for those hosts. It answers from its
 * own tables: the firmware offer of utils/NetWorkUtil's signed oat-info query and the image behind
 * its link, the app-version answer, stored feedback and stored log uploads.
 */
public class FakeCloud {
    public static final String PROPERTY = "purpods.cloud.url";
    /** The secret the app signs OTA queries with (NetWorkUtil.DEFAULT_TOKEN). */
    public static final String TOKEN = "YOUR_DEFAULT_TOKEN";

    /** One feedback item as app/feedback/add received it. */
    public static class Feedback {
        public final String content, email, logUrl, language;

        Feedback(String content, String email, String logUrl, String language) {
            this.content = content;
            this.email = email;
            this.logUrl = logUrl;
            this.language = language;
        }
    }

    private static class Firmware {
        final String version, description;
        final byte[] image;

        Firmware(String version, String description, byte[] image) {
            this.version = version;
            this.description = description;
            this.image = image;
        }
    }

    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final Map<String, Firmware> firmware = Collections.synchronizedMap(new HashMap<>());
    private final List<Feedback> feedback = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, byte[]> uploads = Collections.synchronizedMap(new LinkedHashMap<>());
    private volatile String appVersion, appRemark;
    private volatile byte[] appApk;
    private HttpServer server;

    /**
     * Listens on the port that purpods.cloud.url names, if it names one on 127.0.0.1 (the build sets
     * it before the app's classes load), otherwise on an ephemeral port; then sets the property to
     * its address.
     */
    public synchronized void start() throws IOException {
        int port = 0;
        Matcher m = Pattern.compile("^http://127\\.0\\.0\\.1:(\\d+)$").matcher(System.getProperty(PROPERTY, ""));
        if (m.matches()) {
            port = Integer.parseInt(m.group(1));
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        System.setProperty(PROPERTY, url());
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The address the app's cloud URLs now start with, e.g. "http://127.0.0.1:40123". */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Offers image as version of model (the "projectname" of the query); null image withdraws it. */
    public void setFirmware(String model, String version, String description, byte[] image) {
        if (image == null) {
            firmware.remove(model);
        } else {
            firmware.put(model, new Firmware(version, description, image.clone()));
        }
    }

    /** Publishes app version with its release notes and APK; null version: nothing published. */
    public void setAppVersion(String version, String remark, byte[] apk) {
        appVersion = version;
        appRemark = remark;
        appApk = apk;
    }

    /** The feedback received so far, oldest first. */
    public List<Feedback> feedback() {
        synchronized (feedback) {
            return new ArrayList<>(feedback);
        }
    }

    /** The uploaded files by the URL given back for each. */
    public Map<String, byte[]> uploads() {
        synchronized (uploads) {
            return new LinkedHashMap<>(uploads);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            byte[] body = readAll(ex.getRequestBody());
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            if (path.equals("/boot/app/device/oat-info") && method.equals("GET")) {
                json(ex, otaInfo(ex.getRequestURI()));
            } else if (path.startsWith("/boot/ota/") && method.equals("GET")) {
                // the link names model and version: /boot/ota/<model>/<version>.bin
                String rest = path.substring("/boot/ota/".length());
                Firmware f = rest.indexOf('/') < 0 ? null : firmware.get(rest.substring(0, rest.lastIndexOf('/')));
                send(ex, f != null && rest.endsWith("/" + f.version + ".bin") ? f.image : null);
            } else if (path.equals("/boot/app/feedback/add") && method.equals("POST")) {
                json(ex, addFeedback(body, ex.getRequestHeaders().getFirst("language")));
            } else if (path.equals("/boot/common/upload") && method.equals("POST")) {
                json(ex, upload(body, ex.getRequestHeaders().getFirst("Content-Type")));
            } else if (path.startsWith("/boot/common/files/") && method.equals("GET")) {
                send(ex, uploads.get(url() + path));
            } else if (path.equals("/home/earapp_info.xml") && method.equals("GET")) {
                json(ex, appVersion(query(ex.getRequestURI()).get("version")));
            } else if (path.startsWith("/home/app/") && method.equals("GET")) {
                send(ex, appVersion != null && path.equals(apkPath()) ? appApk : null);
            } else {
                send(ex, null);
            }
        } finally {
            ex.close();
        }
    }

    /**
     * The query is NetWorkUtil's params followed by "&s=" and MD5(Base64(params + "&" + TOKEN)).
     * A bad or missing signature gets state 401; data is null when nothing newer is offered.
     */
    private Map<String, Object> otaInfo(URI uri) {
        String q = uri.getQuery() == null ? "" : uri.getQuery();
        int at = q.lastIndexOf("&s=");
        if (at < 0 || !md5Hex(Base64.getEncoder().encodeToString(
                (q.substring(0, at) + "&" + TOKEN).getBytes(StandardCharsets.UTF_8))).equals(q.substring(at + 3))) {
            return answer("state", 401, "msg", "signature mismatch", "data", null);
        }
        Map<String, String> p = query(uri);
        String model = p.get("projectname"), version = p.get("version");
        if (model == null || version == null || p.get("time") == null || p.get("channel") == null) {
            return answer("state", 400, "msg", "missing parameter", "data", null);
        }
        Firmware f = firmware.get(model);
        if (f == null || compare(f.version, version) <= 0) {
            return answer("state", 200, "msg", "no update", "data", null);
        }
        return answer("state", 200, "msg", "ok", "data", answer("toVersion", f.version,
                "descriptionStr", f.description, "link", link("/boot/ota/" + model + "/" + f.version + ".bin")));
    }

    /** A URL of this server for path, percent-encoded (a model name may hold spaces). */
    private String link(String path) {
        try {
            return new URI("http", null, "127.0.0.1", server.getAddress().getPort(), path, null, null).toASCIIString();
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private Map<String, Object> addFeedback(byte[] body, String language) {
        String content, email, logUrl;
        try {
            JsonObject o = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
            content = o.has("content") ? o.get("content").getAsString().trim() : "";
            email = o.has("email") ? o.get("email").getAsString().trim() : "";
            logUrl = o.has("logUrl") ? o.get("logUrl").getAsString() : "";
        } catch (RuntimeException e) {
            return answer("state", 400, "msg", "not a feedback object");
        }
        if (content.isEmpty() || content.length() > 500) {
            return answer("state", 400, "msg", "content must be 1 to 500 characters");
        }
        if (!EMAIL.matcher(email).matches()) {
            return answer("state", 400, "msg", "malformed e-mail");
        }
        feedback.add(new Feedback(content, email, logUrl, language));
        return answer("state", 200, "msg", "ok");
    }

    /** Keeps the multipart part named "file" and gives back {code: 200, url} where it is served. */
    private Map<String, Object> upload(byte[] body, String contentType) {
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType == null ? "" : contentType);
        byte[] file = m.find() ? part(body, m.group(1), "file") : null;
        if (file == null) {
            return answer("code", 400, "msg", "no file");
        }
        String url;
        synchronized (uploads) {
            url = url() + "/boot/common/files/upload-" + (uploads.size() + 1);
            uploads.put(url, file);
        }
        return answer("code", 200, "url", url);
    }

    private Map<String, Object> appVersion(String asked) {
        if (appVersion == null || asked == null) {
            return answer("state", 200, "data", answer("hasNewVersion", false));
        }
        boolean newer = compare(appVersion, asked) > 0;
        return answer("state", 200, "data", answer("hasNewVersion", newer, "version", appVersion,
                "remark", appRemark, "url", link(apkPath())));
    }

    private String apkPath() {
        return "/home/app/purpods-" + appVersion + ".apk";
    }

    /** The content of the part whose Content-Disposition has name="name", or null. */
    private static byte[] part(byte[] body, String boundary, String name) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delimiter, start + delimiter.length);
            if (headersEnd < 0 || next < 0) {
                return null;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.ISO_8859_1);
            if (headers.contains("name=\"" + name + "\"")) {
                // the content ends with the CRLF that precedes the next delimiter
                int from = headersEnd + 4;
                byte[] content = new byte[Math.max(0, next - 2 - from)];
                System.arraycopy(body, from, content, 0, content.length);
                return content;
            }
            start = next;
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** Parameters of the (percent-decoded) query; '+' stays as it is, as the app sends it raw. */
    private static Map<String, String> query(URI uri) {
        Map<String, String> p = new HashMap<>();
        if (uri.getQuery() != null) {
            for (String pair : uri.getQuery().split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    p.put(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
        }
        return p;
    }

    /** Dot-separated versions compared part by part as numbers. */
    private static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(number(x, i), number(y, i));
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int number(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String md5Hex(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, Object> answer(Object... keyValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            m.put((String) keyValues[i], keyValues[i + 1]);
        }
        return m;
    }

    private void json(HttpExchange ex, Map<String, Object> answer) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        byte[] out = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** Sends bytes with their length (the app's download divides by it), or 404 for null. */
    private static void send(HttpExchange ex, byte[] bytes) throws IOException {
        if (bytes == null) {
            ex.sendResponseHeaders(404, -1);
            return;
        }
        ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
        ex.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
