/*
 * Site source bean with id, logo image, style, description and link, mapped to and from JSON with
 * siteId stored under "id". fromJson wraps parseFrom and never returns null.
 */
package com.uc.application.infoflow.model.bean.card;

import com.uc.application.infoflow.model.articlemodel.parser.IJSONSerializable;
import com.uc.application.infoflow.model.util.InfoFlowJsonConstDef;

import org.json.JSONException;
import org.json.JSONObject;

public final class SourceInfo implements IJSONSerializable,
        InfoFlowJsonConstDef
{
    public long siteId;
    public ArticleLink img;
    public int style;
    public String desc;
    public String link;

    @Override
    public final JSONObject serializeTo() throws JSONException
    {
        JSONObject result = new JSONObject();
        result.put("id", this.siteId);
        if (this.img != null)
            result.put("img", this.img.serializeTo());
        result.put("style", this.style);
        result.put("desc", this.desc);
        result.put("link", this.link);
        return result;
    }

    /**
     * A null json leaves all fields unchanged. Otherwise img is replaced by a new ArticleLink even
     * when "img" is absent, so a parsed instance always writes an "img" object from serializeTo.
     */
    @Override
    public final void parseFrom(JSONObject json)
    {
        if (json != null)
        {
            this.siteId = json.optLong("id");
            this.img = new ArticleLink();
            JSONObject imgJson = json
                    .optJSONObject("img");
            if (imgJson != null)
                this.img.parseFrom(imgJson);
            this.style = json.optInt("style");
            this.desc = json.optString("desc");
            this.link = json.optString("link");
        }
    }

    public static SourceInfo fromJson(JSONObject json)
    {
        SourceInfo info = new SourceInfo();
        info.parseFrom(json);
        return info;
    }
}
