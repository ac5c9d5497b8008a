// Stand-in server for tests and the start command: answers the app's http:// requests (sent through the JVM HTTP proxy) by host and path.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Start with {@code StubServer.start(0)} (tests) or {@code java -cp <classes>:gson.jar stubs.server.StubServer [port]};
 * then point the app at it with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT. The catalogue is read from
 * stubs/server/data.json (found from the working directory upward) or the file named by -Dstubs.data.
 * Test hooks: GET /_stub/sms?phone=TEL (the last SMS code sent), /_stub/state (user state), /_stub/pingbacks,
 * /_stub/offline?on=1|0 (every other request answers 503 while on, as if the network were down),
 * /_stub/update?versionCode=N (publishes N as the newest app version). An .apk path answers a small generated archive;
 * an uploaded file is served at the address its upload answered.
 */
public final class StubServer {
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final byte[] PNG = placeholderPng();

    private final HttpServer http;
    private volatile boolean offline;
    private final Catalog catalog;
    private final List<Map<String, String>> pingbacks = new ArrayList<>();

    private StubServer(HttpServer http, Catalog catalog) {
        this.http = http;
        this.catalog = catalog;
    }

    public static StubServer start(int port) throws IOException {
        Catalog catalog = new Catalog(new String(Files.readAllBytes(dataFile().toPath()), StandardCharsets.UTF_8));
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        StubServer server = new StubServer(http, catalog);
        http.createContext("/", server::serve);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws Exception {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.port());
        System.out.flush();
        Thread.currentThread().join();
    }

    private static File dataFile() throws IOException {
        String named = System.getProperty("stubs.data");
        if (named != null) return new File(named);
        for (File dir = new File(System.getProperty("user.dir")).getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
            File f = new File(dir, "stubs/server/data.json");
            if (f.isFile()) return f;
        }
        throw new IOException("stubs/server/data.json not found above " + System.getProperty("user.dir") + " (set -Dstubs.data)");
    }

    // ---- routing ----

    private void serve(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String host = uri.getHost() != null ? uri.getHost() : ex.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase();
            String path = uri.getRawPath() == null ? "/" : uri.getPath();
            Map<String, String> q = query(uri.getRawQuery());
            Map<String, Catalog.Upload> files = new LinkedHashMap<>();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if ("POST".equals(ex.getRequestMethod()) && type.startsWith("multipart/")) multipart(readAll(ex), type, q, files);
            else if ("POST".equals(ex.getRequestMethod())) q.putAll(query(new String(readAll(ex), StandardCharsets.UTF_8)));
            route(ex, host, path, q, files);
        } catch (RuntimeException e) {
            send(ex, 500, "application/json", GSON.toJson(Catalog.dataInfo(50000, null, String.valueOf(e))).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void route(HttpExchange ex, String host, String path, Map<String, String> q, Map<String, Catalog.Upload> files) throws IOException {
        String p = path.replaceFirst("^/+", ""), lower = p.toLowerCase();
        Catalog.Upload upload = catalog.uploaded("http://" + host + path), clip;
        if (offline && !p.startsWith("_stub/")) {
            send(ex, 503, "text/plain", new byte[0]);
        } else if (p.startsWith("_stub/")) {
            testHook(ex, p.substring(6), q);
        } else if (upload != null) {
            send(ex, 200, upload.type, upload.bytes);
        } else if (host.equals("api.example") && p.matches("app/upload(Image|Video)")) {
            Object answer = catalog.upload(p, q, files);
            if (answer == null) json(ex, 400, Catalog.obj("rtn", false, "status", 400, "code", 40000, "msg", "no file in the request"));
            else json(ex, 200, answer);
        } else if (host.startsWith("pingback.") || host.startsWith("pb.")) {
            synchronized (pingbacks) {
                pingbacks.add(q);
            }
            json(ex, 200, new JsonObject());
        } else if (host.startsWith("img.") || lower.matches(".*\\.(png|jpe?g|gif|webp)$")) {
            send(ex, 200, "image/png", PNG);
        } else if (lower.endsWith(".apk")) {
            send(ex, 200, "application/vnd.android.package-archive", apk(p));
        } else if (lower.matches("offline/.*\\.(mp4|m3u8|ts)$")) {
            offlineVideo(ex, p);
        } else if (lower.matches(".*\\.(mp4|m3u8|flv)$")) {
            send(ex, 404, "text/plain", "no media in the stand-in server".getBytes(StandardCharsets.UTF_8));
        } else if (host.matches("api\\.example|127\\.0\\.0\\.1|localhost") || (host.equals("games.example") && lower.endsWith(".json"))) {
            Object answer = catalog.handle(p, q);
            if (answer == null) json(ex, 404, Catalog.dataInfo(40400, null, "unknown path /" + p));
            else json(ex, 200, answer);
        } else if (host.equals("api.weixin.qq.com")) {
            // Every request to this host gets errcode 40029, whatever code it carries. The real
            // WeChat API instead returns an access token for a valid code, so WeChat sign-in
            // always fails against this server.
            json(ex, 200, Catalog.obj("errcode", 40029, "errmsg", "invalid code: stand-in server signs nobody in"));
        } else if (host.equals("api.weibo.com")) {
            // Every request to this host is refused with error_code 21327, and the request path is
            // echoed back. The real Weibo API instead grants a token for a valid request, so Weibo
            // sign-in always fails here.
            json(ex, 200, Catalog.obj("error", "stand-in server: sign-in refused", "error_code", 21327, "request", path));
        } else if (host.equals("share.example") && (clip = catalog.clip(Catalog.sp(q).getOrDefault("videoid", ""))) != null) {
            page(ex, clip.title, "<video src=\"" + clip.address + "\"></video>");
        } else {
            String videos = "";
            for (String stream : catalog.pageStreams(p)) videos += "<video src=\"" + stream + "\"></video>";
            page(ex, host + path, videos);
        }
    }

    private static void page(HttpExchange ex, String title, String videos) throws IOException {
        send(ex, 200, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body><h1>" + title + "</h1>" + videos
                + "<p>Stand-in page.</p></body></html>").getBytes(StandardCharsets.UTF_8));
    }

    private void testHook(HttpExchange ex, String hook, Map<String, String> q) throws IOException {
        switch (hook) {
            case "sms":
                String phone = q.getOrDefault("phone", q.getOrDefault("tel", ""));
                json(ex, 200, Catalog.obj("phone", phone, "code", catalog.smsCode(phone)));
                break;
            case "state":
                json(ex, 200, catalog.state());
                break;
            case "offline":
                offline = "1".equals(q.get("on"));
                json(ex, 200, Catalog.obj("offline", offline));
                break;
            case "update":
                json(ex, 200, catalog.publishUpdate(q.getOrDefault("versionCode", "")));
                break;
            case "pingbacks":
                synchronized (pingbacks) {
                    json(ex, 200, new ArrayList<>(pingbacks));
                }
                break;
            default:
                json(ex, 404, Catalog.obj("error", "unknown hook " + hook));
        }
    }

    // ---- plumbing ----

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                q.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (IllegalArgumentException | IOException e) {
                q.put(k, v);
            }
        }
        return q;
    }

    /** A multipart body's parts: text fields into q, parts with a file name into files by field name. */
    private static void multipart(byte[] body, String type, Map<String, String> q, Map<String, Catalog.Upload> files) {
        String boundary = type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1");
        // one char a byte, so the parts keep their bytes
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split("--" + Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String headers = new String(part.substring(0, head).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            byte[] value = part.substring(head + 4, Math.max(head + 4, part.length() - 2)).getBytes(StandardCharsets.ISO_8859_1);
            Matcher name = Pattern.compile("\\bname=\"([^\"]*)\"").matcher(headers), file = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers),
                    mime = Pattern.compile("(?i)content-type:\\s*(\\S+)").matcher(headers);
            if (!name.find()) continue;
            if (file.find()) files.put(name.group(1), new Catalog.Upload(file.group(1), mime.find() ? mime.group(1) : "application/octet-stream", value));
            else q.put(name.group(1), new String(value, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(HttpExchange ex) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int r; (r = ex.getRequestBody().read(buf)) > 0; ) out.write(buf, 0, r);
        return out.toByteArray();
    }

    private static void json(HttpExchange ex, int status, Object body) throws IOException {
        send(ex, status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head ? -1 : body.length);
        if (!head) try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * Videos to download offline (/offline/NAME.mp4, /offline/NAME.m3u8 with its segments NAME-0.ts to NAME-2.ts):
     * a small mp4 signature, and the three thirds (cut at transport packets) of clip.ts beside data.json, a one-second
     * 64x64 H.264 clip in MPEG-TS; sent in pieces over about a second, so a download shows progress.
     */
    private static void offlineVideo(HttpExchange ex, String p) throws IOException {
        String name = p.substring(p.lastIndexOf('/') + 1);
        if (name.endsWith(".m3u8")) {
            String base = name.substring(0, name.length() - 5);
            StringBuilder list = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n");
            for (int i = 0; i < 3; i++) list.append("#EXTINF:10.0,\n").append(base).append('-').append(i).append(".ts\n");
            send(ex, 200, "application/vnd.apple.mpegurl", list.append("#EXT-X-ENDLIST\n").toString().getBytes(StandardCharsets.UTF_8));
            return;
        }
        boolean ts = name.endsWith(".ts");
        byte[] body;
        if (ts) {
            byte[] clip = Files.readAllBytes(new File(dataFile().getParentFile(), "clip.ts").toPath());
            int packets = clip.length / 188, i = name.charAt(name.length() - 4) - '0';
            body = Arrays.copyOfRange(clip, packets * i / 3 * 188, packets * (i + 1) / 3 * 188);
        } else {
            body = new byte[200 * 1024];
            byte[] ftyp = {0, 0, 0, 0x18, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1'};
            System.arraycopy(ftyp, 0, body, 0, ftyp.length);
            ByteBuffer.wrap(body, ftyp.length, 8).putInt(body.length - ftyp.length).put("mdat".getBytes(StandardCharsets.US_ASCII));
        }
        ex.getResponseHeaders().set("Content-Type", ts ? "video/mp2t" : "video/mp4");
        ex.sendResponseHeaders(200, "HEAD".equals(ex.getRequestMethod()) ? -1 : body.length);
        if ("HEAD".equals(ex.getRequestMethod())) return;
        try (OutputStream out = ex.getResponseBody()) {
            int piece = body.length / 8;
            for (int at = 0; at < body.length; at += piece) {
                out.write(body, at, Math.min(piece, body.length - at));
                out.flush();
                try {
                    Thread.sleep(ts ? 20 : 60);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }

    /** A zip archive of some 40 KB that names the requested path, so a download has a body and progress. */
    private static byte[] apk(String path) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.setLevel(Deflater.NO_COMPRESSION);
            zip.putNextEntry(new ZipEntry("assets/source.txt"));
            byte[] line = (path + "\n").getBytes(StandardCharsets.UTF_8);
            for (int i = 0; i < 40 * 1024 / line.length + 1; i++) zip.write(line);
            zip.closeEntry();
        }
        return out.toByteArray();
    }

    /** A 64x64 plain light-grey PNG, written by hand (no AWT). */
    private static byte[] placeholderPng() {
        int size = 64;
        byte[] raw = new byte[size * (1 + size * 3)];
        for (int i = 0; i < raw.length; i++) raw[i] = (byte) (i % (1 + size * 3) == 0 ? 0 : 0xDD);
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        byte[] buf = new byte[raw.length + 64];
        byte[] idat = Arrays.copyOf(buf, deflater.deflate(buf));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", idat);
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] body) {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(body);
        byte[] head = ByteBuffer.allocate(8).putInt(body.length).put(type.getBytes(StandardCharsets.US_ASCII)).array();
        out.write(head, 0, 8);
        out.write(body, 0, body.length);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array(), 0, 4);
    }
}
