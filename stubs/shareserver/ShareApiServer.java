/*
 * Stand-in for the StarMaker share API with its media host, and for the tmx28.app short-link service:
 * a small HTTP server (JDK com.sun.net.httpserver) on 127.0.0.1 that answers from the recordings in
 * data/recordings.json (beside this file, read from stubs/shareserver/data under the working directory)
 * and serves the files in data/media.
 *   GET /web/sm/share/detail?sm_id=ID      -> {"sm":{"videos":[..],"user":{..},"raw_text":..}}
 *   GET /web/sm/share/detail?recording_id=ID -> {"sm":{"record":{"song":..,"recording":..,"user":..}}}
 *       an unknown id: 404 with an error object
 *   GET|HEAD /media/PATH                   -> the file (single "bytes=" ranges answered with 206);
 *       hls/playlist.m3u8 is a playlist of two segments
 *   GET /tmx28.app/CODE                    -> 302 to the share page of the recording whose "short" is CODE
 * Media URLs in the answers point at this server. Tests and the start class call start(port) (0 = any
 * free port), baseUrl() and stop(), and set the share API base URL setting to baseUrl().
 */
package shareserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A local HTTP server whose three handlers share one static server and its thread pool, with
 * start() first stopping any server still running. Each lookup rereads recordings.json through
 * find, so edits to the data file show up on the next request without a restart. The detail
 * answers build their media and avatar URLs from baseUrl(), so they name the running server's own
 * port, and baseUrl() needs start() to have run. All replies go out through send, which gives HEAD
 * requests the headers and length but no body.
 */
public class ShareApiServer {
    public static final File DATA = new File("stubs/shareserver/data");
    /** The share page a short link redirects to (ShareLinkParser reads only its query). */
    public static final String SHARE_PAGE = "https://m.starmakerstudios.com/d/playrecording?app=sm&recordingId=";

    private static HttpServer server;
    private static ExecutorService executor;

    /** Starts the server on 127.0.0.1:port (0 picks a free port) and returns its base URL. */
    public static synchronized String start(int port) throws IOException {
        stop();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/web/sm/share/detail", ShareApiServer::detail);
        server.createContext("/media/", ShareApiServer::media);
        server.createContext("/tmx28.app/", ShareApiServer::shortLink);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "share-api-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.start();
        return baseUrl();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    /** http://127.0.0.1:PORT of the running server. */
    public static synchronized String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private static JSONObject find(String key, String value) throws IOException {
        JSONArray all = JSON.parseArray(new String(Files.readAllBytes(new File(DATA, "recordings.json").toPath()), StandardCharsets.UTF_8));
        for (int i = 0; i < all.size(); i++) {
            JSONObject r = all.getJSONObject(i);
            if (value != null && value.equals(r.getString(key))) return r;
        }
        return null;
    }

    private static Map<String, String> query(HttpExchange ex) throws IOException {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return q;
    }

    private static void detail(HttpExchange ex) throws IOException {
        Map<String, String> q = query(ex);
        boolean bySm = q.containsKey("sm_id") && !q.get("sm_id").isEmpty();
        JSONObject r = bySm ? find("sm_id", q.get("sm_id")) : find("recording_id", q.get("recording_id"));
        if (r == null) {
            send(ex, 404, "application/json", "{\"code\":404,\"error\":\"recording not found\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String media = baseUrl() + "/media/";
        JSONObject user = new JSONObject();
        user.put("name", r.getString("user"));
        user.put("profile_image", media + r.getString("avatar"));
        boolean video = r.getString("media_type").contains("video");
        JSONObject sm = new JSONObject();
        if (bySm) {
            // a post: its first video carries the recording's media, audio-only ones in audio_url
            JSONObject v = new JSONObject();
            v.put("media_url", video ? media + r.getString("media") : "");
            v.put("audio_url", video ? "" : media + r.getString("media"));
            v.put("cover_url", media + r.getString("cover"));
            JSONArray videos = new JSONArray();
            videos.add(v);
            sm.put("videos", videos);
            sm.put("user", user);
            sm.put("raw_text", r.getString("desc"));
        } else {
            JSONObject song = new JSONObject();
            song.put("title", r.getString("title"));
            JSONObject recording = new JSONObject();
            recording.put("media_type", r.getString("media_type"));
            recording.put("recording_desc", r.getString("desc"));
            recording.put("media_url", media + r.getString("media"));
            recording.put("cover_image", media + r.getString("cover"));
            JSONObject record = new JSONObject();
            record.put("song", song);
            record.put("recording", recording);
            record.put("user", user);
            sm.put("record", record);
        }
        JSONObject answer = new JSONObject();
        answer.put("sm", sm);
        send(ex, 200, "application/json", answer.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    private static void media(HttpExchange ex) throws IOException {
        File dir = new File(DATA, "media").getCanonicalFile();
        File f = new File(dir, ex.getRequestURI().getPath().substring("/media/".length())).getCanonicalFile();
        if (!f.getPath().startsWith(dir.getPath() + File.separator) || !f.isFile()) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String name = f.getName();
        String type = name.endsWith(".mp4") ? "video/mp4" : name.endsWith(".m4a") ? "audio/mp4"
                : name.endsWith(".png") ? "image/png" : name.endsWith(".m3u8") ? "application/vnd.apple.mpegurl"
                : name.endsWith(".ts") ? "video/mp2t" : "application/octet-stream";
        long length = f.length();
        long from = 0;
        long to = length - 1;
        int code = 200;
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=") && !range.contains(",")) {
            String[] fromTo = range.substring(6).split("-", -1);
            from = Long.parseLong(fromTo[0].trim());
            if (!fromTo[1].trim().isEmpty()) to = Math.min(to, Long.parseLong(fromTo[1].trim()));
            if (from > to) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + length);
                send(ex, 416, "text/plain", new byte[0]);
                return;
            }
            code = 206;
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + length);
        }
        byte[] body = new byte[(int) (to - from + 1)];
        try (RandomAccessFile in = new RandomAccessFile(f, "r")) {
            in.seek(from);
            in.readFully(body);
        }
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        send(ex, code, type, body);
    }

    private static void shortLink(HttpExchange ex) throws IOException {
        JSONObject r = find("short", ex.getRequestURI().getPath().substring("/tmx28.app/".length()));
        if (r == null) {
            send(ex, 404, "text/plain", "unknown link".getBytes(StandardCharsets.UTF_8));
            return;
        }
        ex.getResponseHeaders().set("Location", SHARE_PAGE + r.getString("recording_id"));
        send(ex, 302, "text/plain", new byte[0]);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        if (head) ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
        ex.sendResponseHeaders(code, head || body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            if (!head) out.write(body);
        }
    }
}
