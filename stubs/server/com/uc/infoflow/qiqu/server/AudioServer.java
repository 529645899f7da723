// Stand-in for the app's audio (album and track) server, the "album_item_master_host" setting:
// answers the track lookup GET /1/obj/tracks/<track id>?app=...&uc_param_str=... as ItemResponse
// reads it, and an album's track pages GET /1/obj/albums/<album id>?size=&order=asc|desc
// &since_pos=|max_pos= as AlbumTracksResponse reads them, and the album search
// GET /1/obj/albums/actions/search?keyword=&size=&page=&type=1|2 as ListResponse reads it, the hot
// keywords GET /1/obj/keywords, and the reader's album subscriptions (/1/sub/*: follow and unfollow,
// the followed albums, the follow check, the sign-in notice and the old list's upload) and the
// recommended albums (/1/reco/sub_reco), and a track's page GET /pages/<track id>, from the tracks
// it holds and the follows it keeps. Served on 127.0.0.1 for runs and tests.
package com.uc.infoflow.qiqu.server;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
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
    private static final String PAGES = "/pages/";
    private static final String ALBUMS = "/1/obj/albums/";
    private static final String SEARCH = "/1/obj/albums/actions/search";
    private static final String FOLLOW = "/1/sub/follow/";
    private static final String CHECK_FOLLOW = "/1/sub/check_follow/";
    private final Map<String, JSONObject> mTracks = new LinkedHashMap<>();
    private final List<String> mLookups = new ArrayList<>();
    private final List<String> mAlbumRequests = new ArrayList<>();
    private final List<String> mSearches = new ArrayList<>();
    /** The followed album ids, oldest follow first, with the time of the follow. */
    private final Map<String, Long> mFollows = new LinkedHashMap<>();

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
            track.put("page_url", address() + PAGES + trackId);
            // Position inside the album: 1 for its first track, then counting up.
            int pos = 1;
            for (JSONObject held : mTracks.values()) {
                if (albumId.equals(held.optString("album_id"))) {
                    pos++;
                }
            }
            track.put("pos", pos);
            mTracks.put(trackId, track);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The searches so far as "type:keyword" (1 albums, 2 tracks), oldest first. */
    public synchronized List<String> searches() {
        return new ArrayList<>(mSearches);
    }

    /** The albums whose track pages were asked for so far, oldest first. */
    public synchronized List<String> albumRequests() {
        return new ArrayList<>(mAlbumRequests);
    }

    /** The track ids looked up so far, oldest first. */
    public synchronized List<String> lookups() {
        return new ArrayList<>(mLookups);
    }

    /** The album ids the reader follows, oldest follow first. */
    public synchronized List<String> follows() {
        return new ArrayList<>(mFollows.keySet());
    }

    @Override
    void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/1/sub/") || path.equals("/1/reco/sub_reco") || path.equals("/1/obj/keywords")) {
            JSONObject answer;
            try {
                answer = answerSubscriptions(exchange.getRequestMethod(), path, readAll(exchange.getRequestBody()));
            } catch (JSONException e) {
                throw new IOException(e);
            }
            send(exchange, answer == null ? 404 : 200, "application/json; charset=utf-8",
                    (answer == null ? "{}" : answer.toString()).getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (path.equals(SEARCH)) {
            answerSearch(exchange, query(exchange.getRequestURI().getRawQuery()));
            return;
        }
        if (path.startsWith(ALBUMS)) {
            answerAlbum(exchange, path.substring(ALBUMS.length()), exchange.getRequestURI().getRawQuery());
            return;
        }
        if (path.startsWith(PAGES)) {
            JSONObject track;
            synchronized (this) {
                track = mTracks.get(path.substring(PAGES.length()));
            }
            // a held track's page: its audio, here the bytes of its title
            send(exchange, track == null ? 404 : 200, "audio/mpeg",
                    track == null ? new byte[0] : track.optString("track_title").getBytes(StandardCharsets.UTF_8));
            return;
        }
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

    /**
     * One page of an album's tracks: {"data":{"album_id","album_title","track_count","track_list":[…]},
     * "metadata":{"is_whole":…}}, ordered by pos (order=asc, from since_pos on) or from the newest
     * (order=desc, from max_pos down), at most size tracks; an album without tracks answers
     * {"error":{"code":40402,…}}.
     */
    private void answerAlbum(HttpExchange exchange, String albumId, String rawQuery) throws IOException {
        Map<String, String> query = query(rawQuery);
        boolean ascending = !"desc".equals(query.get("order"));
        int size = query.containsKey("size") ? Integer.parseInt(query.get("size")) : 15;
        long since = query.containsKey("since_pos") ? Long.parseLong(query.get("since_pos")) : 0;
        long max = query.containsKey("max_pos") ? Long.parseLong(query.get("max_pos")) : Long.MAX_VALUE;
        JSONObject answer = new JSONObject();
        try {
            synchronized (this) {
                mAlbumRequests.add(albumId);
                List<JSONObject> tracks = new ArrayList<>();
                for (JSONObject track : mTracks.values()) {
                    if (albumId.equals(track.optString("album_id"))) {
                        tracks.add(track);
                    }
                }
                if (tracks.isEmpty()) {
                    answer.put("error", new JSONObject().put("code", 40402).put("message", "album not found"));
                } else {
                    if (!ascending) {
                        java.util.Collections.reverse(tracks);
                    }
                    JSONArray page = new JSONArray();
                    int left = 0;
                    for (JSONObject track : tracks) {
                        long pos = track.optLong("pos");
                        // both bounds answered: the app's pager drops the repeated track, and the
                        // offline download asks from position 1
                        if (ascending ? pos < since : pos > max) {
                            continue;
                        }
                        if (page.length() < size) {
                            page.put(track);
                        } else {
                            left++;
                        }
                    }
                    JSONObject data = new JSONObject();
                    data.put("album_id", albumId);
                    data.put("album_title", tracks.get(0).optString("album_title"));
                    data.put("track_count", tracks.size());
                    data.put("track_list", page);
                    answer.put("data", data);
                    answer.put("metadata", new JSONObject().put("is_whole", left == 0));
                }
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        send(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The query's parameters, decoded. */
    private static Map<String, String> query(String rawQuery) throws IOException {
        Map<String, String> query = new LinkedHashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), java.net.URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return query;
    }

    /**
     * Album search (type 1): the held albums whose title holds the keyword, one page of size
     * ({"data":[{"album_id","album_title","track_count"}…],"metadata":{"is_whole":0|1}}); a track
     * search (type 2) finds the held tracks whose title holds the keyword, as track rows.
     */
    private void answerSearch(HttpExchange exchange, Map<String, String> query) throws IOException {
        String keyword = query.containsKey("keyword") ? query.get("keyword") : "";
        int size = query.containsKey("size") ? Integer.parseInt(query.get("size")) : 15;
        int page = query.containsKey("page") ? Integer.parseInt(query.get("page")) : 1;
        JSONObject answer = new JSONObject();
        try {
            synchronized (this) {
                mSearches.add(query.get("type") + ":" + keyword);
                Map<String, JSONObject> albums = new LinkedHashMap<>();
                if ("1".equals(query.get("type"))) {
                    for (JSONObject track : mTracks.values()) {
                        String title = track.optString("album_title");
                        if (!keyword.isEmpty() && title.contains(keyword)) {
                            JSONObject album = albums.get(track.optString("album_id"));
                            if (album == null) {
                                album = new JSONObject().put("album_id", track.optString("album_id"))
                                        .put("album_title", title).put("track_count", 0).put("pos", albums.size() + 1);
                                albums.put(track.optString("album_id"), album);
                            }
                            album.put("track_count", album.optInt("track_count") + 1);
                        }
                    }
                }
                List<JSONObject> found = new ArrayList<>(albums.values());
                if ("2".equals(query.get("type"))) {
                    for (JSONObject track : mTracks.values()) {
                        if (!keyword.isEmpty() && track.optString("track_title").contains(keyword)) {
                            found.add(track);
                        }
                    }
                }
                JSONArray data = new JSONArray();
                int from = Math.max(page - 1, 0) * size;
                for (int i = from; i < found.size() && i < from + size; i++) {
                    data.put(found.get(i));
                }
                answer.put("data", data);
                answer.put("metadata", new JSONObject().put("is_whole", from + size >= found.size() ? 1 : 0));
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        send(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The subscription routes: follow (POST) and unfollow (DELETE) /1/sub/follow/<album> answer
     * {"data":{"created_at","updated_at"}}; /1/sub/follow_albums lists the followed albums newest
     * follow first and /1/reco/sub_reco the others, as album rows; /1/sub/check_follow/<album>
     * answers {"data":{"follow_album":<album if followed>,"last_follow_time"}}; /1/sub/change_follow
     * follows each album of {"album_list":[{"album_id"}]}; /1/sub/login_notify answers {"data":{}};
     * /1/obj/keywords answers the held album titles, most tracks first, as {"data":[{"keyword"}]}.
     * An album the server does not hold answers {"error":{"code":40402}}.
     */
    private synchronized JSONObject answerSubscriptions(String method, String path, byte[] body) throws JSONException {
        Map<String, JSONObject> albums = albums();
        long now = System.currentTimeMillis();
        if (path.startsWith(FOLLOW) || path.startsWith(CHECK_FOLLOW)) {
            String albumId = path.substring(path.lastIndexOf('/') + 1);
            if (!albums.containsKey(albumId)) {
                return new JSONObject().put("error", new JSONObject().put("code", 40402).put("message", "album not found"));
            }
            if (path.startsWith(CHECK_FOLLOW)) {
                boolean followed = mFollows.containsKey(albumId);
                return new JSONObject().put("data", new JSONObject().put("follow_album", followed ? albumId : "")
                        .put("last_follow_time", followed ? String.valueOf(mFollows.get(albumId)) : ""));
            }
            if ("DELETE".equals(method)) {
                mFollows.remove(albumId);
            } else if (!mFollows.containsKey(albumId)) {
                mFollows.put(albumId, now);
            }
            return new JSONObject().put("data", new JSONObject().put("created_at", String.valueOf(now))
                    .put("updated_at", String.valueOf(now)));
        }
        if (path.equals("/1/sub/change_follow")) {
            JSONArray list = new JSONObject(new String(body, StandardCharsets.UTF_8)).optJSONArray("album_list");
            for (int i = 0; list != null && i < list.length(); i++) {
                String albumId = list.getJSONObject(i).optString("album_id");
                if (albums.containsKey(albumId) && !mFollows.containsKey(albumId)) {
                    mFollows.put(albumId, now);
                }
            }
            return new JSONObject().put("data", new JSONObject().put("follow_album", "").put("last_follow_time", ""));
        }
        if (path.equals("/1/sub/login_notify")) {
            return new JSONObject().put("data", new JSONObject());
        }
        JSONArray data = new JSONArray();
        if (path.equals("/1/obj/keywords")) {
            List<JSONObject> byTracks = new ArrayList<>(albums.values());
            byTracks.sort((a, b) -> b.optInt("track_count") - a.optInt("track_count"));
            for (JSONObject album : byTracks) {
                data.put(new JSONObject().put("keyword", album.getString("album_title")));
            }
            return new JSONObject().put("data", data);
        }
        List<String> ids = new ArrayList<>();
        if (path.equals("/1/sub/follow_albums")) {
            ids.addAll(mFollows.keySet());
            java.util.Collections.reverse(ids);
        } else if (path.equals("/1/reco/sub_reco")) {
            for (String albumId : albums.keySet()) {
                if (!mFollows.containsKey(albumId)) {
                    ids.add(albumId);
                }
            }
        } else {
            return null;
        }
        long pos = ids.size();
        for (String albumId : ids) {
            JSONObject album = albums.get(albumId);
            data.put(new JSONObject(album.toString()).put("status", mFollows.containsKey(albumId)).put("pos", pos--)
                    .put("update_time", String.valueOf(mFollows.getOrDefault(albumId, now))).put("unread_count", 0));
        }
        return new JSONObject().put("data", data).put("metadata", new JSONObject().put("is_whole", 1));
    }

    /** The held albums by id, each as an album row with its newest track, in the order first held. */
    private Map<String, JSONObject> albums() throws JSONException {
        Map<String, JSONObject> albums = new LinkedHashMap<>();
        for (JSONObject track : mTracks.values()) {
            String albumId = track.optString("album_id");
            JSONObject album = albums.get(albumId);
            if (album == null) {
                album = new JSONObject().put("album_id", albumId).put("album_title", track.optString("album_title"))
                        .put("album_cover_url", address() + "/covers/" + albumId + ".png").put("track_count", 0);
                albums.put(albumId, album);
            }
            album.put("track_count", album.optInt("track_count") + 1).put("track_id", track.optString("track_id"))
                    .put("track_title", track.optString("track_title"));
        }
        return albums;
    }
}
