/*
 * Holds a link card's url, title, icon url and description, mapped to and from JSON with the icon
 * under "icon", and checks whether the card has what is needed to show it.
 */
package com.uc.application.infoflow.model.bean.card;

import android.text.TextUtils;

import com.uc.application.infoflow.model.articlemodel.parser.IJSONSerializable;
import com.uc.application.infoflow.model.util.InfoFlowJsonConstDef;

import org.json.JSONException;
import org.json.JSONObject;

public class LinkCard implements IJSONSerializable, InfoFlowJsonConstDef {
    public String desc;
    public String iconUrl;
    public String title;
    public String url;

    /**
     * A card always needs a url and a title; showIcon and showDesc also require a non-empty icon
     * or description. For example, with url and title set but no icon, isValid(true, false) is
     * false while isValid(false, false) is true.
     */
    public final boolean isValid(boolean showIcon, boolean showDesc) {
        boolean valid = true;
        if (TextUtils.isEmpty(this.url) || TextUtils.isEmpty(this.title)) {
            valid = false;
        }
        if (showIcon) {
            valid &= !TextUtils.isEmpty(this.iconUrl);
        }
        if (showDesc) {
            return valid & !TextUtils.isEmpty(this.desc);
        }
        return valid;
    }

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
        // A null object leaves every field as it was.
        if (json != null) {
            this.url = json.optString("url");
            this.title = json.optString("title");
            this.iconUrl = json.optString("icon");
            this.desc = json.optString("desc");
        }
    }
}
