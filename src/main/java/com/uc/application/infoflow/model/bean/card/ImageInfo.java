/*
 * Holds one image's url, type, width and height and maps it to and from JSON under the same four
 * keys, so parseFrom reads back what serializeTo writes. parseFrom needs a non-null object, and
 * absent keys give an empty string or zero.
 */
package com.uc.application.infoflow.model.bean.card;

import com.uc.application.infoflow.model.articlemodel.parser.IJSONSerializable;
import com.uc.application.infoflow.model.util.InfoFlowJsonConstDef;

import org.json.JSONException;
import org.json.JSONObject;

public final class ImageInfo implements IJSONSerializable, InfoFlowJsonConstDef {
    public int height;
    public String type;
    public String url;
    public int width;

    @Override
    public final JSONObject serializeTo() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("url", this.url);
        json.put("type", this.type);
        json.put("width", this.width);
        json.put("height", this.height);
        return json;
    }

    @Override
    public final void parseFrom(JSONObject json) {
        this.url = json.optString("url");
        this.type = json.optString("type");
        this.width = json.optInt("width");
        this.height = json.optInt("height");
    }
}
