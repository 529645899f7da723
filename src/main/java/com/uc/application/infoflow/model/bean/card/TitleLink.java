/*
 * Holds a title link's url, title, description and icon url, and maps it to and from JSON with the
 * icon stored under "icon".
 */
package com.uc.application.infoflow.model.bean.card;

import com.uc.application.infoflow.model.articlemodel.parser.IJSONSerializable;
import com.uc.application.infoflow.model.util.InfoFlowJsonConstDef;

import org.json.JSONException;
import org.json.JSONObject;

public class TitleLink implements IJSONSerializable, InfoFlowJsonConstDef {
    public String desc;
    public String iconUrl;
    public String title;
    public String url;

    @Override
    public JSONObject serializeTo() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("url", this.url);
        json.put("title", this.title);
        json.put("icon", this.iconUrl);
        json.put("desc", this.desc);
        return json;
    }

    @Override
    public void parseFrom(JSONObject json) {
        this.url = json.optString("url");
        this.title = json.optString("title");
        this.desc = json.optString("desc");
        this.iconUrl = json.optString("icon");
    }

    /**
     * Needs a non-null card. Reads the object under "title_img_hyperlink" and returns null when it
     * is absent or not an object. Otherwise it returns a link filled by parseFrom, which needs a
     * non-null object.
     */
    public static TitleLink fromJson(JSONObject card) {
        JSONObject titleLinkObj = card.optJSONObject("title_img_hyperlink");
        if (titleLinkObj != null) {
            TitleLink titleLink = new TitleLink();
            titleLink.parseFrom(titleLinkObj);
            return titleLink;
        }
        return null;
    }
}
