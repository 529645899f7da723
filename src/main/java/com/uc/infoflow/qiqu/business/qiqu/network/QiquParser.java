package com.uc.infoflow.qiqu.business.qiqu.network;

import com.uc.infoflow.qiqu.business.qiqu.bean.QiquArticle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reads the qiqu post server's answers: an envelope {"status":0,"message":...,"data":...} where
 * status 0 means success and data holds the posts ("mpost") as a list.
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
     * xss_id, title, tag, review status (ck_status) and the page it is shown on (qiqu_index_url).
     * A failed or malformed answer gives null.
     */
    public static ArrayList parsePostList(String body) {
        try {
            JSONObject root = new JSONObject(body);
            if (root.optInt("status", -1) != 0) {
                return null;
            }
            JSONArray items = root.optJSONArray("data");
            if (items == null && root.optJSONObject("data") != null) {
                items = root.optJSONObject("data").optJSONArray("items");
            }
            ArrayList posts = new ArrayList();
            for (int i = 0; items != null && i < items.length(); i++) {
                JSONObject item = items.optJSONObject(i);
                if (item == null) {
                    continue;
                }
                QiquArticle post = new QiquArticle();
                post.setId(item.optString("xss_id"));
                post.setTitle(item.optString("title"));
                post.setUrl(item.optString("qiqu_index_url"));
                post.category = item.optString("tag");
                post.status = item.optString("ck_status");
                posts.add(post);
            }
            return posts;
        } catch (JSONException e) {
            return null;
        }
    }
}
