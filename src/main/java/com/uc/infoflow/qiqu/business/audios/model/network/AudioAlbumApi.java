/*
 * Issues album-related HTTP calls to the album master host and serialises album lists to JSON.
 * Each request method creates a fresh AlbumMasterRequest, appends a path, and sets the HTTP method
 * and one of this instance's parser fields as the bytes converter. It then adds paging parameters
 * and builds and executes the request with the caller's Observer. The parsers are created once per
 * AudioAlbumApi and shared by all its requests. The two search fields point at existing parser
 * instances rather than new ones.
 */
package com.uc.infoflow.qiqu.business.audios.model.network;

import com.uc.framework.netapiwrapper.Observer;
import com.uc.framework.netapiwrapper.RequestBuilder;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.AudioBase;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.ResponseParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AudioAlbumApi {
    public ResponseParser followAlbumsParser = new FollowAlbumsParser(this);
    public ResponseParser unfollowParser = new UnfollowResultParser(this);
    public ResponseParser historyParser = new PlayHistoryParser(this);
    private ResponseParser albumListParser = new AlbumListParser(this);
    public ResponseParser recordParser = new AlbumRecordParser(this);
    public ResponseParser audioPageParser = new AudioPageParser(this);
    public ResponseParser albumInfoParser = new AlbumInfoParser(this);
    public ResponseParser audioListParser = new AudioListParser(this);
    public ResponseParser albumDetailParser = new AlbumDetailParser(this);
    public ResponseParser subscriptionParser = new AlbumSubscriptionParser(this);
    /**
     * Same instance as followAlbumsParser, so album search responses are parsed as ListResponse.
     */
    public ResponseParser albumSearchParser = followAlbumsParser;
    /**
     * Same instance as historyParser, so audio search responses are parsed as TrackPageResponse.
     */
    public ResponseParser audioSearchParser = historyParser;

    /**
     * When ascending is true the albums are fetched in ascending order after position pos;
     * otherwise they are fetched in descending order up to pos. A pos of 0 or less sends no
     * position and starts from the end that matches the order.
     */
    public final void requestAlbumsBySize(String albumId, long pos, boolean ascending, int size, Observer observer) {
        AlbumMasterRequest request = new AlbumMasterRequest();
        // Each parameter is added after "?" so the base query from AlbumMasterRequest is kept. For
        // example, albumId "abc" with size 20 gives "/1/obj/albums/abc?size=20".
        RequestBuilder fullURL = request.appendToUrl("/1/obj/albums/").appendToUrl(albumId).appendToUrl("?").addIntParam("size", size);
        // The overridden addIntParam returns the request itself, so fullURL and request are the
        // same object and the calls below change this one request.
        fullURL.mMethod = "GET";
        fullURL.mBytesConverter = albumListParser;
        if (ascending) {
        	request.addStringParam("order", "asc");
            if (pos > 0) {
            	request.addLongParam2("since_pos", pos);
            }
        } else {
        	request.addStringParam("order", "desc");
            if (pos > 0) {
            	request.addLongParam2("max_pos", pos);
            }
        }
        request.addIntParam2("ack_feedback", 1);
        request.build().execute(observer);
    }

    /**
     * The page size is fixed at 15. Here pageBack true pages back with max_pos, and false pages
     * forward with since_pos.
     */
    public final void requestFollowedAlbums(long pos, boolean pageBack, Observer observer) {
        AlbumMasterRequest request = new AlbumMasterRequest();
        RequestBuilder fullURL = request.appendToUrl("/1/sub/follow_albums").appendToUrl("?").addIntParam("size", 15);
        fullURL.mMethod = "GET";
        fullURL.mBytesConverter = followAlbumsParser;
        // The flag works the other way round from requestAlbumsBySize: here true means descending
        // order with max_pos.
        if (pageBack) {
        	request.addStringParam("order", "desc");
            if (pos > 0) {
            	request.addLongParam2("max_pos", pos);
            }
        } else {
        	request.addStringParam("order", "asc");
            if (pos > 0) {
            	request.addLongParam2("since_pos", pos);
            }
        }
        request.build().execute(observer);
    }

    /**
     * Sends DELETE to /1/sub/follow/{albumId} with the body "{}" encoded in the platform default
     * charset; unfollowParser turns the reply into a TimestampResponse.
     */
    public final void unfollowAlbum(String albumId, Observer observer) {
        byte[] bytes = new String("{}").getBytes();
        AlbumMasterRequest request = new AlbumMasterRequest();
        RequestBuilder fullURL = request.appendToUrl("/1/sub/follow/").appendToUrl(albumId).appendToUrl("?");
        fullURL.mMethod = "DELETE";
        fullURL.mBody = bytes;
        fullURL.mBytesConverter = unfollowParser;
        request.build().execute(observer);
    }

    /**
     * Writes each album's id as a string and its title, in list order. For example, one album with
     * id 7 and title "A" gives {"album_list":[{"album_id":"7","album_title":"A"}]}, and an empty
     * list gives {"album_list":[]}. Any JSONException yields an empty string, and a non-AudioBase
     * element throws ClassCastException.
     */
    public static String buildAlbumListJson(ArrayList albums) {
        String json = "";
        try {
            JSONArray albumArray = new JSONArray();
            for (int i = 0; i < albums.size(); i++) {
                JSONObject albumJson = new JSONObject();
                albumJson.put("album_id", String.valueOf(((AudioBase) albums.get(i)).getId()));
                albumJson.put("album_title", ((AudioBase) albums.get(i)).getTitle());
                albumArray.put(i, albumJson);
            }
            JSONObject root = new JSONObject();
            root.put("album_list", albumArray);
            json = root.toString();
        } catch (JSONException e) {
        }
        return json;
    }
}
