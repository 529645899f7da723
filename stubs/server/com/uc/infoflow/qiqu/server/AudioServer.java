// Stand-in for the app's audio (album and track) server, the "album_item_master_host" setting:
// answers the track lookup GET /1/obj/tracks/<track id>?app=...&uc_param_str=... from the tracks it
// holds, as ItemResponse reads it. Served on 127.0.0.1 for runs and tests.
package com.uc.infoflow.qiqu.server;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Local audio server. A held track answers {"data":{"track_id":...,"track_title":...,"album_id":...,
 * "album_title":...,"duration":...,"page_url":...}}; an unknown id answers
 * {"error":{"code":40401,"message":"track not found"}}.
 */
public final class AudioServer extends LocalServer {
    private static final String TRACKS = "/1/obj/tracks/";
    private final Map<String, JSONObject> mTracks = new LinkedHashMap<>();
    private final List<String> mLookups = new ArrayList<>();

    public AudioServer() throws IOException {
    }

    /** Starts serving; returns the host address ("http://127.0.0.1:port"), as the setting holds it. */
    public String start() {
        startServing();
        return address();
    }

    /** Holds a track of this album; its page is served under /pages/<track id>. */
    public synchronized void putTrack(String trackId, String title, String albumId, String albumTitle, long durationSecs) {
        try {
            JSONObject track = new JSONObject();
            track.put("track_id", trackId);
            track.put("track_title", title);
            track.put("album_id", albumId);
            track.put("album_title", albumTitle);
            track.put("duration", durationSecs);
            track.put("page_url", address() + "/pages/" + trackId);
            mTracks.put(trackId, track);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The track ids looked up so far, oldest first. */
    public synchronized List<String> lookups() {
        return new ArrayList<>(mLookups);
    }

    @Override
    void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (!path.startsWith(TRACKS)) {
            send(exchange, 404, null, new byte[0]);
            return;
        }
        String id = path.substring(TRACKS.length());
        JSONObject answer = new JSONObject();
        try {
            synchronized (this) {
                mLookups.add(id);
                JSONObject track = mTracks.get(id);
                if (track != null) {
                    answer.put("data", track);
                } else {
                    answer.put("error", new JSONObject().put("code", 40401).put("message", "track not found"));
                }
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        send(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }
}
