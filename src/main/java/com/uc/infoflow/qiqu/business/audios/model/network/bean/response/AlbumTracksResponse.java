/*
 * Turns an album-tracks JSON reply into an album header, a list of tracks and a completeness flag,
 * plus a notFound flag for error code 40401 or 40402. The static parse is the only entry point. It
 * returns null for null or empty input and otherwise always returns an object, with fields left at
 * their defaults when parsing stops early.
 */
package com.uc.infoflow.qiqu.business.audios.model.network.bean.response;

import com.uc.application.infoflow.model.util.JsonUtils;
import com.uc.base.util.string.StringUtils;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.AudioBase;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.AudioItem2;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.AudioNetConstDef;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AlbumTracksResponse implements AudioNetConstDef {
    public AudioBase album;
    public boolean notFound;
    public ArrayList<AudioItem2> tracks;
    public boolean whole;

    public static AlbumTracksResponse parse(String str) {
        if (StringUtils.isEmpty(str)) {
            return null;
        }
        AlbumTracksResponse albumTracksResponse = new AlbumTracksResponse();
        try {
            JSONObject root = JsonUtils.createJSONObject(str);
            // The error check sits in its own try, so a reply without an "error" object still goes
            // on to parse "data".
            try {
                long optLong = root.getJSONObject("error").optLong("code");
                if (optLong == 40401 || optLong == 40402) {
                    albumTracksResponse.notFound = true;
                }
            } catch (JSONException e) {
            }

            JSONObject jSONObject = root.getJSONObject("data");
            albumTracksResponse.album = AudioBase.parseAlbum(jSONObject);
            JSONArray optJSONArray = jSONObject.optJSONArray("track_list");
            if (optJSONArray != null) {
                ArrayList arrayList = new ArrayList();
                // A non-object element throws here, so tracks stays null instead of holding a
                // partial list, and whole is not read.
                for (int i = 0; i < optJSONArray.length(); i++) {
                    arrayList.add(AudioItem2.parseTrack(optJSONArray.getJSONObject(i)));
                }
                albumTracksResponse.tracks = arrayList;
            }
            // Read with optBoolean, whereas ListResponse and TrackPageResponse compare an int to
            // 1.
            albumTracksResponse.whole = root.getJSONObject("metadata").optBoolean("is_whole");
        } catch (JSONException e2) {
        }
        return albumTracksResponse;
    }
}
