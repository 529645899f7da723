package com.uc.application.infoflow.model.bean.card;

import android.text.TextUtils;

import com.uc.application.infoflow.model.articlemodel.parser.IJSONSerializable;
import com.uc.application.infoflow.model.util.InfoFlowJsonConstDef;

import org.json.JSONException;
import org.json.JSONObject;

public final class GifPoster implements IJSONSerializable, InfoFlowJsonConstDef {
    private String daoliuTitle;
    private String daoliuUrl;
    private int height;
    private int preload;
    private int simhash;
    private String type;
    public String url;
    private int width;

    /**
     * Without a url the result is an empty object, so the other fields are dropped even when they
     * are set.
     */
    @Override
    public final JSONObject serializeTo() throws JSONException {
        JSONObject json = new JSONObject();
        if (!TextUtils.isEmpty(this.url)) {
            json.put("url", this.url);
            json.put("type", this.type);
            json.put("width", this.width);
            json.put("height", this.height);
            json.put("preload", this.preload);
            json.put("simhash", this.simhash);
            json.put("daoliu_url", this.daoliuUrl);
            json.put("daoliu_title", this.daoliuTitle);
        }
        return json;
    }

    /**
     * Fields change only when the "url" key is present; otherwise (or with no gif_poster at all)
     * the earlier values stay. A present but empty url still loads the rest, which serializeTo
     * would then leave out.
     */
    @Override
    public final void parseFrom(JSONObject json) {
        if (json != null && json.has("url")) {
            this.url = json.optString("url");
            this.type = json.optString("type");
            this.width = json.optInt("width");
            this.height = json.optInt("height");
            this.preload = json.optInt("preload");
            this.simhash = json.optInt("simhash");
            this.daoliuUrl = json.optString("daoliu_url");
            this.daoliuTitle = json.optString("daoliu_title");
        }
    }
}
