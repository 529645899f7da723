package com.uc.infoflow.qiqu.business.qiqu.network;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the qiqu post server's answers: an envelope {"status":0,"message":...,"data":...} where
 * status 0 means success and data holds the posts ("mpost") as a list, an uploaded image's url or
 * the emoji albums.
 */
public final class QiquParser {
    private QiquParser() {
    }

    /** True when the envelope's status is 0; a body that is not such an envelope is false. */
    public static Boolean parseStatus(String body) {
        try {
            return Boolean.valueOf(new JSONObject(body).optInt("status", -1) == 0);
        } catch (JSONException e) {
            return Boolean.FALSE;
        }
    }

    /**
     * The user's posts in data (an array, or an object with an "items" array), each with its
     * text, image, review status (ck_status, ck_msg), counters (_incrs), media data and the page it
     * is shown on (qiqu_index_url). A failed or malformed answer gives null.
     */
    public static ListResult parsePostList(String body) {
        try {
            JSONObject root = new JSONObject(body);
            if (root.optInt("status", -1) != 0) {
                return null;
            }
            JSONArray items = root.optJSONArray("data");
            if (items == null && root.optJSONObject("data") != null) {
                items = root.optJSONObject("data").optJSONArray("items");
            }
            ListResult result = new ListResult();
            result.items = new ArrayList();
            for (int i = 0; items != null && i < items.length(); i++) {
                JSONObject item = items.optJSONObject(i);
                if (item == null) {
                    continue;
                }
                PostItem post = new PostItem();
                post.title = item.optString("title");
                post.content = item.optString("content");
                post.imgUrl = item.optString("imgUrl");
                post.commentTotal = item.optString("comment_total");
                post.checkStatus = item.optString("ck_status");
                post.checkMsg = item.optString("ck_msg");
                post.xssId = item.optString("xss_id");
                post.indexUrl = item.optString("qiqu_index_url");
                JSONObject listInfo = item.optJSONObject("list_info");
                if (listInfo == null && item.optString("list_info").startsWith("{")) {
                    listInfo = new JSONObject(item.optString("list_info"));
                }
                post.pos = listInfo != null ? listInfo.optString("pos") : "";
                JSONObject counters = item.optJSONObject("_incrs");
                if (counters != null) {
                    post.counters = new PostItem.Counters();
                    post.counters.firstCount = counters.optString("first");
                    post.counters.secondCount = counters.optString("second");
                }
                JSONObject media = item.optJSONObject("media_data");
                if (media != null) {
                    post.media = new PostItem.Media();
                    post.media.shareUrl = media.optString("share_url");
                }
                result.items.add(post);
            }
            return result;
        } catch (JSONException e) {
            return null;
        }
    }

    /** The url of an uploaded image (data.url); null when the upload failed. */
    public static String parseUrl(String body) {
        try {
            JSONObject root = new JSONObject(body);
            return root.optInt("status", -1) == 0 ? root.getJSONObject("data").optString("url", null) : null;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * The emoji albums in data: the url template (url) and the albums, each with its tag and its
     * emojis (id, w, h). A failed or malformed answer gives null.
     */
    public static ResponseData parseEmojiAlbums(String body) {
        try {
            JSONObject data = new JSONObject(body).getJSONObject("data");
            ResponseData result = new ResponseData();
            result.urlTemplate = data.optString("url");
            result.albums = new ArrayList();
            JSONArray albums = data.optJSONArray("albums");
            for (int i = 0; albums != null && i < albums.length(); i++) {
                JSONObject album = albums.getJSONObject(i);
                JSONArray emojis = album.optJSONArray("emojis");
                ArrayList items = new ArrayList();
                for (int j = 0; emojis != null && j < emojis.length(); j++) {
                    JSONObject emoji = emojis.getJSONObject(j);
                    EmojiItem item = new EmojiItem();
                    item.tagName = album.optString("tag");
                    item.emojiId = emoji.optString("id");
                    item.url = result.urlTemplate.replace("${ID}", item.emojiId);
                    item.width = emoji.optInt("w");
                    item.height = emoji.optInt("h");
                    items.add(item);
                }
                result.albums.add(items);
            }
            return result;
        } catch (JSONException e) {
            return null;
        }
    }

    /** The albums' emoji lists; empty without an answer. */
    public static List buildGroups(ResponseData data) {
        return data == null ? new ArrayList() : new ArrayList(data.albums);
    }

    /** Each album's first emoji id, the album's tab icon; an empty album gives an empty id. */
    public static List buildIdGroups(ResponseData data) {
        ArrayList ids = new ArrayList();
        for (int i = 0; data != null && i < data.albums.size(); i++) {
            List album = (List) data.albums.get(i);
            ids.add(album.isEmpty() ? "" : ((EmojiItem) album.get(0)).emojiId);
        }
        return ids;
    }
}
