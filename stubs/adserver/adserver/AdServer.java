package adserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's ad server and ad priority server, which can't be had here: a small local
 * HTTP server on 127.0.0.1 (the app's ad host setting, R.string.ad_host_en, points at port 18391).
 * It keeps an inventory: the ad sources of each place (queryAdInfo) and the S2S ads of each
 * resource id (the "ad" request), given to it by the test or start that runs it. It serves each
 * ad's images, and counts the tracking hits (show_track, click, the ads' tracking urls) it gets.
 */
public final class AdServer {
    public static final int PORT = 18391;

    private final HttpServer server;
    private final Gson gson = new Gson();
    private final Map<String, List<String[]>> sources = new ConcurrentHashMap<>();
    private final Map<String, List<JsonObject>> ads = new ConcurrentHashMap<>();
    private final List<String> hits = new CopyOnWriteArrayList<>();
    private volatile long delayMillis;
    private int nextId = 1;

    private AdServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
    }

    public static AdServer start() throws IOException {
        AdServer adServer = new AdServer(PORT);
        adServer.server.start();
        return adServer;
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * The place's ad sources in priority order: pairs of loader name ("s2s", "ab", "fb", "mopub")
     * and placement id.
     */
    public void setSources(String placeId, String... loaderAndPlacement) {
        List<String[]> list = new ArrayList<>();
        for (int i = 0; i + 1 < loaderAndPlacement.length; i += 2) {
            list.add(new String[]{loaderAndPlacement[i], loaderAndPlacement[i + 1]});
        }
        sources.put(placeId, list);
    }

    /**
     * Adds an S2S ad for the resource id and returns its id. Its images and tracking urls are
     * this server's.
     */
    public synchronized int addAd(String resId, String title, String desc, float ecpm) {
        int id = nextId++;
        String base = "http://127.0.0.1:" + PORT + "/";
        JsonObject ad = new JsonObject();
        ad.addProperty("id", id);
        ad.addProperty("adfrom", "s2s");
        ad.addProperty("res_id", resId);
        ad.addProperty("title", title);
        ad.addProperty("desc", desc);
        ad.addProperty("button", "Open");
        ad.addProperty("ecpm", ecpm);
        ad.addProperty("icon", base + "img/" + id + ".png");
        ad.addProperty("background", base + "img/" + id + ".png");
        ad.addProperty("click_url", base + "landing/" + id);
        JsonObject video = new JsonObject();
        video.addProperty("video_url", "");
        ad.add("video", video);
        JsonArray impressions = new JsonArray();
        impressions.add(base + "imp/" + id);
        ad.add("impr_tracking_url", impressions);
        JsonArray clicks = new JsonArray();
        clicks.add(base + "clk/" + id);
        ad.add("click_tracking_url", clicks);
        ads.computeIfAbsent(resId, k -> new CopyOnWriteArrayList<>()).add(ad);
        return id;
    }

    /**
     * Answers every request after this many milliseconds (a slow server).
     */
    public void setDelayMillis(long delayMillis) {
        this.delayMillis = delayMillis;
    }

    /**
     * The paths of the requests received so far, e.g. "/ad", "/imp/1".
     */
    public List<String> getHits() {
        return new ArrayList<>(hits);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        hits.add(path);
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        if (delayMillis > 0) {
            try {
                Thread.sleep(delayMillis);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        if (path.endsWith("/v1/adv/queryAdInfo")) {
            JsonObject data = new JsonObject();
            for (Map.Entry<String, List<String[]>> place : sources.entrySet()) {
                JsonArray list = new JsonArray();
                for (String[] source : place.getValue()) {
                    JsonObject item = new JsonObject();
                    item.addProperty("loader", source[0]);
                    item.addProperty("placement_id", source[1]);
                    list.add(item);
                }
                data.add(place.getKey(), list);
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("code", 0);
            reply.add("data", data);
            send(exchange, 200, "application/json", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/ad")) {
            List<JsonObject> found = ads.get(query.getOrDefault("res_id", ""));
            JsonObject reply = new JsonObject();
            reply.add("limit_wps_ids", new JsonArray());
            JsonArray list = new JsonArray();
            if (found == null || found.isEmpty()) {
                reply.addProperty("err", "no ad");
            } else {
                reply.addProperty("err", "");
                for (JsonObject ad : found) {
                    list.add(ad);
                }
            }
            reply.add("ads", list);
            send(exchange, 200, "application/json", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/img/")) {
            send(exchange, 200, "image/png", PNG);
        } else {
            send(exchange, 200, "text/plain", new byte[0]);
        }
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A 2x2 orange PNG, the ads' placeholder image. */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAIAAAD91JpzAAAAEElEQVR4nGP4ukwZiBggFAA0Hgb5HqaNzQAAAABJRU5ErkJggg==");
}
