/*
 * Parses a list reply whose "data" array holds album records. Each record becomes an AlbumBean
 * that merges the parsed album fields with extra values from the same entry. The not-found codes
 * and the is_whole flag are also read. Null or empty input yields null, and a JSON error leaves
 * the remaining fields at their defaults.
 */
package com.uc.infoflow.qiqu.business.audios.model.network.bean.response;

import com.uc.base.util.string.StringUtils;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.AlbumBean;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.AudioBase;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.AudioNetConstDef;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ListResponse implements AudioNetConstDef {
    public boolean notFound;
    public boolean whole;
    public ArrayList<AlbumBean> tracks;

    public static ListResponse parse(String str) {
        if (StringUtils.isEmpty(str)) {
            return null;
        }
        ListResponse response = new ListResponse();
        try {
            JSONObject jSONObject = new JSONObject(str);
            // Fetched with optJSONArray before the error check, so a missing array just leaves
            // tracks null instead of ending the parse.
            JSONArray optJSONArray = jSONObject.optJSONArray("data");
            try {
                long optLong = jSONObject.getJSONObject("error").optLong("code");
                if (optLong == 40401 || optLong == 40402) {
                    response.notFound = true;
                }
            } catch (JSONException e) {
            }

            if (optJSONArray != null) {
                ArrayList arrayList = new ArrayList();
                for (int i = 0; i < optJSONArray.length(); i++) {
                    JSONObject optJSONObject = optJSONArray.optJSONObject(i);
                    AlbumBean albumBean = new AlbumBean();
                    AudioBase album = AudioBase.parseAlbum(optJSONArray.optJSONObject(i));
                    // The cover set by parseAlbum is replaced with album_cover_url before the
                    // album is copied into the bean.
                    album.setCoverUrl(optJSONObject.optString("album_cover_url"));
                    albumBean.copyFrom(album);
                    // The following lines map reply keys onto bean fields as written: track_id to
                    // parentId, track_title to parentCoverUrl, update_time to ackFeedback, status
                    // to followAlbum, pos to setPos, and unread_count to lastPercent.
                    albumBean.parentId = optJSONObject.optString("track_id");
                    albumBean.parentCoverUrl = optJSONObject.optString("track_title");
                    albumBean.ackFeedback = optJSONObject.optString("update_time");
                    albumBean.followAlbum = optJSONObject.optBoolean("status");
                    albumBean.setPos(optJSONObject.optLong("pos"));
                    albumBean.lastPercent = optJSONObject.optInt("unread_count");
                    arrayList.add(albumBean);
                }
                // tracks is stored before metadata is read, so a missing "metadata" still keeps
                // the list.
                response.tracks = arrayList;
            }
            // Only an is_whole of exactly 1 counts; 0, 2 or a missing value all give false.
            response.whole = jSONObject.getJSONObject("metadata").optInt("is_whole") == 1;
        } catch (JSONException e) {
        }
        return response;
    }
}
