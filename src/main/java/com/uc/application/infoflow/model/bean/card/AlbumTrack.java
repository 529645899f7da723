/*
 * Audio track bean with its album and announcer, converted to and from JSON through
 * IJSONSerializable. parseFrom writes into the album and announcer objects the constructor
 * creates, so those must exist before parsing; parseList builds one track per object in an
 * "audios" array. Brand icon and name are kept at track level and copied onto the album after each
 * parse.
 */
package com.uc.application.infoflow.model.bean.card;

import com.uc.application.infoflow.model.articlemodel.parser.IJSONSerializable;
import com.uc.application.infoflow.model.util.InfoFlowJsonConstDef;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlbumTrack implements IJSONSerializable, InfoFlowJsonConstDef
{
    public String url;
    public int duration;
    public int viewCount;
    public ImageInfo poster;
    public ArticleAlbum album;
    public int size;
    private String playText;
    public String title;
    public String columnName;
    public String albumId;
    public String umsId;
    public String cutPoints;
    public String id;
    public String brandIcon;
    public String brandName;
    public AnnouncerInfo announcer;

    /**
     * Creates album and announcer up front because parseFrom assigns into them without null
     * checks.
     */
    public AlbumTrack()
    {
        album = new ArticleAlbum();
        announcer = new AnnouncerInfo();
    }

    /**
     * Inner, non-static class, so each album belongs to an enclosing AlbumTrack instance and is
     * created through it.
     */
    public final class ArticleAlbum
    {
        public String id;
        public String title;
        public String cover;
        public String lastTrack;
        public int playCount;
        public String category;
        String tags;
        public String brandIcon;
        public String brandName;
        public String subTitle;
        /** Album length in seconds. */
        public int duration;

        public ArticleAlbum()
        {
        }
    }

    public final class AnnouncerInfo
    {
        public String id;
        public String avatar;
        public String name;

        public AnnouncerInfo()
        {
        }
    }

    /**
     * Mirrors parseFrom's keys: duration is written as "length" and id as "audio_id". The album's
     * brand fields are not nested under "album"; parseFrom restores them from the top-level
     * "brand_icon" and "brand_name".
     */
    @Override
    public JSONObject serializeTo() throws JSONException
    {
        JSONObject json = new JSONObject();
        json.put("url", url);
        json.put("length", duration);
        json.put("view_cnt", viewCount);
        json.put("size", size);
        json.put("play_text", playText);
        json.put("title", title);
        json.put("column_name", columnName);
        // After any parseFrom the poster is never null, so a parsed track always writes a poster
        // object, even one built when "poster" was missing.
        if (poster != null)
        {
            json.put("poster", poster.serializeTo());
        }
        if (album != null)
        {
            JSONObject albumObj = new JSONObject();
            albumObj.put("id", album.id);
            albumObj.put("title", album.title);
            albumObj.put("cover", album.cover);
            albumObj.put("last_track", album.lastTrack);
            albumObj.put("play_count", album.playCount);
            albumObj.put("category", album.category);
            albumObj.put("tags", album.tags);
            albumObj.put("sub_title", album.subTitle);
            albumObj.put("duration", album.duration);
            json.put("album", albumObj);
        }
        if (announcer != null)
        {
            JSONObject annonObj = new JSONObject();
            annonObj.put("id", announcer.id);
            annonObj.put("avatar", announcer.avatar);
            annonObj.put("name", announcer.name);
            json.put("announcer", annonObj);
        }
        json.put("album_id", albumId);
        json.put("audio_id", id);
        json.put("ums_id", umsId);
        json.put("cut_points", cutPoints);
        json.put("brand_icon", brandIcon);
        json.put("brand_name", brandName);
        return json;
    }

    /**
     * json must be non-null. Album and announcer fields are overwritten only when their sub-object
     * is present, so parsing a second JSON without "album" into the same track keeps the first
     * album's values.
     */
    @Override
    public void parseFrom(JSONObject json)
    {
        url = json.optString("url");
        duration = json.optInt("length");
        viewCount = json.optInt("view_cnt");
        // A fresh ImageInfo replaces any previous poster on every call and is parsed only if
        // "poster" is an object.
        poster = new ImageInfo();
        JSONObject posterObj = json.optJSONObject("poster");
        if (posterObj != null)
        {
            poster.parseFrom(posterObj);
        }
        JSONObject albumObj = json.optJSONObject("album");
        if (albumObj != null)
        {
            album.id = albumObj.optString("id");
            album.title = albumObj.optString("title");
            album.cover = albumObj.optString("cover");
            album.lastTrack = albumObj.optString("last_track");
            album.playCount = albumObj.optInt("play_count");
            album.category = albumObj.optString("category");
            album.tags = albumObj.optString("tags");
            album.subTitle = albumObj.optString("sub_title");
            album.duration = albumObj.optInt("duration");
        }
        JSONObject annonObj = json.optJSONObject("announcer");
        if (annonObj != null)
        {
            announcer.id = annonObj.optString("id");
            announcer.avatar = annonObj.optString("avatar");
            announcer.name = annonObj.optString("name");
        }
        size = json.optInt("size");
        playText = json.optString("play_text");
        title = json.optString("title");
        columnName = json.optString("column_name");
        albumId = json.optString("album_id");
        id = json.optString("audio_id");
        umsId = json.optString("ums_id");
        cutPoints = json.optString("cut_points");
        brandIcon = json.optString("brand_icon");
        brandName = json.optString("brand_name");
        // Runs after the brand fields are read, so the album copies this call's values; brand_name
        // "X" ends up in both brandName and album.brandName.
        album.brandIcon = brandIcon;
        album.brandName = brandName;
    }

    /**
     * Returns null when "audios" is missing or empty, otherwise a list that skips non-object
     * entries: an array of object, number, object yields two tracks.
     */
    public static List parseList(JSONObject json)
    {
        List audios = null;
        JSONArray audioArray = json.optJSONArray("audios");
        if (audioArray != null && audioArray.length() > 0)
        {
            audios = new ArrayList();
            for (int i = 0; i < audioArray.length(); i++)
            {
                JSONObject audioObj = audioArray.optJSONObject(i);
                if (audioObj != null)
                {
                    AlbumTrack track = new AlbumTrack();
                    track.parseFrom(audioObj);
                    audios.add(track);
                }
            }
        }
        return audios;
    }
}
