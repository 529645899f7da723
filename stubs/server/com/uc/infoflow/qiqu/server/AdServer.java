// Stand-in for the splash ad servers: the AFP ad server (the "afp_server_url" setting; GET
// ?unit_id=<unit> answers the unit's creatives as AdResponse JSON), the news splash server (the
// "news_splash_url" setting; answers {"errorCode":0,"creative":[...]}), the ad image host
// (/img/<name>) and the creatives' report URLs (/imp/<cid>, /click/<cid>), whose calls it counts.
// Served on 127.0.0.1 for runs and tests.
package com.uc.infoflow.qiqu.server;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Local ad server: holds the creatives of each ad unit, the news splash creatives and the images
 * they show, and counts the impression and click reports it receives per creative.
 */
public final class AdServer extends LocalServer {
    private final Map<String, List<JSONObject>> mUnits = new LinkedHashMap<>();
    private final List<JSONObject> mNewsSplashes = new ArrayList<>();
    private final Map<String, byte[]> mImages = new HashMap<>();
    private final Map<String, Integer> mReports = new HashMap<>();
    private int mAdRequests;

    public AdServer() throws IOException {
    }

    /** Starts serving; returns the base address ("http://127.0.0.1:port/"). */
    public String start() {
        startServing();
        return baseUrl();
    }

    public String baseUrl() {
        return address() + "/";
    }

    /** The address to put in the "afp_server_url" setting. */
    public String afpUrl() {
        return baseUrl() + "afp";
    }

    /** The address to put in the "news_splash_url" setting. */
    public String newsSplashUrl() {
        return baseUrl() + "splash";
    }

    /** Holds an image under /img/name; returns its address. */
    public synchronized String putImage(String name, byte[] body) {
        mImages.put(name, body);
        return baseUrl() + "img/" + name;
    }

    /** Adds a full-screen static image creative shown for displaySeconds to an AFP ad unit. */
    public void addAd(String unit, String creativeId, String imageUrl, int displaySeconds) throws JSONException {
        addAd(unit, creativeId, imageUrl, displaySeconds, "");
    }

    /** The same, with the page a click on the ad opens (sent URL-encoded, as the app decodes it). */
    public synchronized void addAd(String unit, String creativeId, String imageUrl, int displaySeconds,
            String clickUrl) throws JSONException {
        JSONObject creative = new JSONObject().put("cid", creativeId)
                .put("media", media(imageUrl, displaySeconds).put("click_url",
                        java.net.URLEncoder.encode(clickUrl, StandardCharsets.UTF_8)))
                .put("impression", new JSONArray().put(baseUrl() + "imp/" + creativeId))
                .put("click", new JSONArray().put(baseUrl() + "click/" + creativeId));
        List<JSONObject> creatives = mUnits.get(unit);
        if (creatives == null) {
            creatives = new ArrayList<>();
            mUnits.put(unit, creatives);
        }
        creatives.add(creative);
    }

    /** Adds a full-screen static image news splash shown for displaySeconds. */
    public synchronized void addNewsSplash(String creativeId, String imageUrl, int displaySeconds)
            throws JSONException {
        mNewsSplashes.add(new JSONObject().put("cid", creativeId).put("media", media(imageUrl, displaySeconds)));
    }

    /** How many impression reports the creative got. */
    public synchronized int impressions(String creativeId) {
        Integer count = mReports.get("imp/" + creativeId);
        return count == null ? 0 : count;
    }

    /** How many click reports the creative got. */
    public synchronized int clicks(String creativeId) {
        Integer count = mReports.get("click/" + creativeId);
        return count == null ? 0 : count;
    }

    /** How many AFP ad requests came in. */
    public synchronized int adRequests() {
        return mAdRequests;
    }

    private static JSONObject media(String imageUrl, int displaySeconds) throws JSONException {
        return new JSONObject().put("display_type", "full").put("display_time", String.valueOf(displaySeconds))
                .put("creative_type", "static_image").put("static_img_url", imageUrl).put("click_url", "")
                .put("animation", "");
    }

    @Override
    void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.startsWith("/img/")) {
                byte[] body;
                synchronized (this) {
                    body = mImages.get(path.substring("/img/".length()));
                }
                if (body == null) {
                    send(exchange, 404, "image/png", new byte[0]);
                } else {
                    send(exchange, 200, "image/png", body);
                }
            } else if (path.startsWith("/imp/") || path.startsWith("/click/")) {
                synchronized (this) {
                    String key = path.substring(1);
                    Integer count = mReports.get(key);
                    mReports.put(key, count == null ? 1 : count + 1);
                }
                send(exchange, 200, "text/plain", new byte[0]);
            } else if (path.equals("/afp")) {
                synchronized (this) {
                    mAdRequests++;
                }
                String unit = unitOf(exchange.getRequestURI().getRawQuery());
                send(exchange, 200, "application/json", adsOf(unit).toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/splash")) {
                JSONObject answer;
                synchronized (this) {
                    answer = new JSONObject().put("errorCode", 0).put("creative", new JSONArray(mNewsSplashes));
                }
                send(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 404, "text/plain", new byte[0]);
            }
        } catch (JSONException e) {
            send(exchange, 500, "text/plain", new byte[0]);
        }
    }

    /** {"status":"ok","ad":[{"creative":[...]}]}; a unit without creatives has an empty list. */
    private synchronized JSONObject adsOf(String unit) throws JSONException {
        List<JSONObject> creatives = mUnits.get(unit);
        JSONObject ad = new JSONObject().put("creative",
                new JSONArray(creatives == null ? new ArrayList<JSONObject>() : creatives));
        return new JSONObject().put("status", "ok").put("ad", new JSONArray().put(ad));
    }

    private static String unitOf(String rawQuery) {
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                if (pair.startsWith("unit_id=")) {
                    return java.net.URLDecoder.decode(pair.substring("unit_id=".length()), StandardCharsets.UTF_8);
                }
            }
        }
        return null;
    }
}
