/*
 * Holds one image link (url, type, width and height) and maps it to and from JSON under those same
 * four keys, so parseFrom reads back what serializeTo writes. parseList builds links from a card's
 * "thumbnails" array through parseFrom. parseOne fills a single link from one object by reading
 * the same keys directly.
 */
package com.uc.application.infoflow.model.bean.card;

import com.uc.application.infoflow.model.articlemodel.parser.IJSONSerializable;
import com.uc.application.infoflow.model.util.InfoFlowJsonConstDef;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArticleLink implements IJSONSerializable, InfoFlowJsonConstDef {
    public int height;
    public String type;
    public String url;
    public int width;

    @Override
    public JSONObject serializeTo() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("url", this.url);
        json.put("type", this.type);
        json.put("width", this.width);
        json.put("height", this.height);
        return json;
    }

    @Override
    public void parseFrom(JSONObject json) {
        this.url = json.optString("url");
        this.type = json.optString("type");
        this.width = json.optInt("width");
        this.height = json.optInt("height");
    }

    /**
     * Returns null rather than an empty list when "thumbnails" is absent or empty. Entries that
     * are not objects are skipped, so an array of three entries with one string in it yields a
     * list of two links.
     */
    public static List parseList(JSONObject object) {
        JSONArray jsonArray = object.optJSONArray("thumbnails");
        if (jsonArray == null || jsonArray.length() <= 0) {
            return null;
        }
        List list = new ArrayList();
        for (int i = 0; i < jsonArray.length(); i++) {
            ArticleLink link = new ArticleLink();
            JSONObject linkObject = jsonArray.optJSONObject(i);
            if (linkObject != null) {
                link.parseFrom(linkObject);
                list.add(link);
            }
        }
        return list;
    }

    /**
     * A null object returns null. Absent keys give optString's empty string and optInt's zero, so
     * a non-null object always yields a link even when it is empty.
     */
    public static ArticleLink parseOne(JSONObject object) {
        if (object == null) {
            return null;
        }
        ArticleLink link = new ArticleLink();
        link.url = object.optString("url");
        link.width = object.optInt("width");
        link.height = object.optInt("height");
        link.type = object.optString("type");
        return link;
    }
}
