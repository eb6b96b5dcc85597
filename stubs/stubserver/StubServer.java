/*
 * Every answer is computed from one catalogue file read at start, so results do not change while
 * the server runs; the key, quota and auth checks of the real YouTube Data API are absent, and no
 * request is refused for them.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * Stand-in for every server the app names: the API server (playlists), the web server (update
 * check and its download), the YouTube Data API (playlistItems, videos, search) and the
 * thumbnails. One HTTP server on 127.0.0.1 that computes each answer from its catalogue file.
 */
public class StubServer {
    public static final String DEFAULT_DATA = "stubs/stubserver/catalogue.json";

    private final HttpServer server;
    private final JsonObject catalogue;
    private final File dataDir;

    private StubServer(int port, File dataFile) throws IOException {
        try (Reader reader = new FileReader(dataFile)) {
            catalogue = new Gson().fromJson(reader, JsonObject.class);
        }
        dataDir = dataFile.getAbsoluteFile().getParentFile();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    answer(exchange);
                } catch (RuntimeException e) {
                    send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
                }
            }
        });
        server.start();
    }

    public static StubServer start(int port, String dataFile) throws IOException {
        return new StubServer(port, new File(dataFile));
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
        Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
        if (path.equals("/iwawavideo/v0/playlists")) {
            sendJson(exchange, playlists(query, base));
        } else if (path.equals("/iwawavideo/update/update.php")) {
            sendJson(exchange, release(base));
        } else if (path.startsWith("/files/")) {
            File file = new File(dataDir, path.substring("/files/".length()));
            if (file.isFile()) {
                send(exchange, 200, "application/vnd.android.package-archive", Files.readAllBytes(file.toPath()));
            } else {
                send(exchange, 404, "text/plain", new byte[0]);
            }
        } else if (path.startsWith("/thumbnails/")) {
            send(exchange, 200, "image/png", thumbnail(path));
        } else if (path.equals("/youtube/v3/playlistItems")) {
            JsonObject playlist = findPlaylist(query.get("playlistId"));
            if (playlist == null) {
                send(exchange, 404, "application/json", "{\"error\":{\"code\":404,\"message\":\"playlistNotFound\"}}".getBytes(StandardCharsets.UTF_8));
            } else {
                sendJson(exchange, page(playlist.getAsJsonArray("videos"), query, base, false));
            }
        } else if (path.equals("/youtube/v3/videos")) {
            sendJson(exchange, videos(query.get("id")));
        } else if (path.equals("/youtube/v3/search")) {
            sendJson(exchange, page(search(query.get("q")), query, base, true));
        } else {
            send(exchange, 404, "text/plain", new byte[0]);
        }
    }

    /**
     * The playlists of a category in the language of lang ("en" or "en-US"), and of the age where
     * one is asked for.
     */
    private JsonObject playlists(Map<String, String> query, String base) {
        String language = query.get("lang").split("-")[0];
        String age = query.get("age");
        JsonArray items = new JsonArray();
        for (JsonElement element : catalogue.getAsJsonArray("playlists")) {
            JsonObject playlist = element.getAsJsonObject();
            if (!playlist.get("category").getAsString().equals(query.get("category"))
                    || !playlist.get("lang").getAsString().equals(language)
                    || (age != null && !playlist.get("age").getAsString().equals(age))) {
                continue;
            }
            String id = playlist.get("id").getAsString();
            JsonObject item = new JsonObject();
            item.addProperty("id", id);
            item.add("snippet", snippet(playlist.get("title").getAsString(), base, id));
            JsonObject details = new JsonObject();
            details.addProperty("itemCount", playlist.getAsJsonArray("videos").size());
            item.add("contentDetails", details);
            items.add(item);
        }
        JsonObject response = new JsonObject();
        response.add("items", items);
        return response;
    }

    /**
     * The latest release, with the real size of the file that it names.
     */
    private JsonObject release(String base) {
        JsonObject release = catalogue.getAsJsonObject("release");
        String file = release.get("file").getAsString();
        JsonObject response = new JsonObject();
        response.add("versionCode", release.get("versionCode"));
        response.add("versionName", release.get("versionName"));
        response.addProperty("fileSize", new File(dataDir, file).length());
        response.addProperty("downloadURL", base + "files/" + file);
        return response;
    }

    /**
     * maxResults videos from the offset that pageToken holds, and the next offset while more
     * remain.
     */
    private JsonObject page(JsonArray videos, Map<String, String> query, String base, boolean searchResult) {
        // pageToken is a plain decimal offset here, whereas YouTube's page tokens are opaque
        // strings; maxResults defaults to 5. Example: 24 videos with pageToken 20 and maxResults
        // 20 give end = min(24, 40) = 24, so items 20 to 23 are returned and no nextPageToken is
        // sent.
        int start = query.containsKey("pageToken") ? Integer.parseInt(query.get("pageToken")) : 0;
        int end = Math.min(videos.size(), start + (query.containsKey("maxResults") ? Integer.parseInt(query.get("maxResults")) : 5));
        JsonArray items = new JsonArray();
        for (int i = start; i < end; i++) {
            JsonObject video = videos.get(i).getAsJsonObject();
            String id = video.get("id").getAsString();
            JsonObject snippet = snippet(video.get("title").getAsString(), base, id);
            JsonObject videoId = new JsonObject();
            videoId.addProperty("videoId", id);
            JsonObject item = new JsonObject();
            if (searchResult) {
                videoId.addProperty("kind", "youtube#video");
                item.add("id", videoId);
            } else {
                snippet.add("resourceId", videoId);
            }
            item.add("snippet", snippet);
            items.add(item);
        }
        JsonObject response = new JsonObject();
        response.add("items", items);
        if (end < videos.size()) {
            response.addProperty("nextPageToken", String.valueOf(end));
        }
        return response;
    }

    private JsonObject videos(String ids) {
        Map<String, JsonObject> all = allVideos();
        JsonArray items = new JsonArray();
        for (String id : ids.split(",")) {
            if (all.containsKey(id)) {
                JsonObject details = new JsonObject();
                details.add("duration", all.get(id).get("duration"));
                JsonObject item = new JsonObject();
                item.addProperty("id", id);
                item.add("contentDetails", details);
                items.add(item);
            }
        }
        JsonObject response = new JsonObject();
        response.add("items", items);
        return response;
    }

    /**
     * The videos whose titles hold every word of q.
     */
    private JsonArray search(String q) {
        JsonArray found = new JsonArray();
        for (JsonObject video : allVideos().values()) {
            String title = video.get("title").getAsString().toLowerCase(Locale.ROOT);
            boolean match = true;
            // Unlike YouTube's ranked search, a video matches only when its lower-cased title
            // contains every whitespace-separated word of q as a substring; "with owl" matches
            // both Owl counting titles. Results follow catalogue order, and only videos are
            // returned.
            for (String word : q.toLowerCase(Locale.ROOT).split("\\s+")) {
                match &= title.contains(word);
            }
            if (match) {
                found.add(video);
            }
        }
        return found;
    }

    private Map<String, JsonObject> allVideos() {
        Map<String, JsonObject> videos = new LinkedHashMap<>();
        for (JsonElement playlist : catalogue.getAsJsonArray("playlists")) {
            for (JsonElement video : playlist.getAsJsonObject().getAsJsonArray("videos")) {
                videos.put(video.getAsJsonObject().get("id").getAsString(), video.getAsJsonObject());
            }
        }
        return videos;
    }

    private JsonObject findPlaylist(String id) {
        for (JsonElement playlist : catalogue.getAsJsonArray("playlists")) {
            if (playlist.getAsJsonObject().get("id").getAsString().equals(id)) {
                return playlist.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject snippet(String title, String base, String id) {
        JsonObject medium = new JsonObject();
        medium.addProperty("url", base + "thumbnails/" + id + ".png");
        JsonObject thumbnails = new JsonObject();
        thumbnails.add("medium", medium);
        JsonObject snippet = new JsonObject();
        snippet.addProperty("title", title);
        snippet.add("thumbnails", thumbnails);
        return snippet;
    }

    /**
     * A plain 160x90 image in a colour of its own for each id.
     */
    private static byte[] thumbnail(String path) throws IOException {
        BufferedImage image = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
        // Real thumbnails are pictures. Here the hue comes from the low 8 bits of the path's hash,
        // so a given id always gets the same flat colour.
        int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.5f, 0.9f);
        for (int x = 0; x < 160; x++) {
            for (int y = 0; y < 90; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /**
     * The query string's values.
     */
    private static Map<String, String> parse(String raw) throws IOException {
        Map<String, String> values = new HashMap<>();
        if (raw == null) {
            return values;
        }
        for (String pair : raw.split("&")) {
            String[] parts = pair.split("=", 2);
            values.put(URLDecoder.decode(parts[0], "UTF-8"), parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "");
        }
        return values;
    }

    private static void sendJson(HttpExchange exchange, JsonObject body) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
