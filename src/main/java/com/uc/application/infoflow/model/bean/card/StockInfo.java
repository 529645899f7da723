/*
 * Holds one stock quote (name, index, change index, change percent, link and update time) and maps
 * it to and from JSON under snake_case keys. The private id is set by parseFrom and read only by
 * serializeTo.
 */
package com.uc.application.infoflow.model.bean.card;

import com.uc.application.infoflow.model.articlemodel.parser.IJSONSerializable;
import com.uc.application.infoflow.model.util.InfoFlowJsonConstDef;

import org.json.JSONException;
import org.json.JSONObject;

public class StockInfo implements IJSONSerializable, InfoFlowJsonConstDef {
    private String id;
    public String changeIndex;
    public String changePercent;
    public String index;
    public String name;
    public String stockUrl;
    /**
     * Read with optLong, so a missing or non-numeric key gives 0.
     */
    public long updateTime;

    @Override
    public JSONObject serializeTo() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("id", this.id);
        json.put("name", this.name);
        json.put("index", this.index);
        json.put("change_percent", this.changePercent);
        json.put("change_index", this.changeIndex);
        json.put("update_time", this.updateTime);
        json.put("stock_url", this.stockUrl);
        return json;
    }

    @Override
    public void parseFrom(JSONObject json) {
        // Needs a non-null object. The index and both change values stay strings as sent, with an
        // empty string for any missing key.
        this.changeIndex = json.optString("change_index");
        this.changePercent = json.optString("change_percent");
        this.id = json.optString("id");
        this.index = json.optString("index");
        this.name = json.optString("name");
        this.updateTime = json.optLong("update_time");
        this.stockUrl = json.optString("stock_url");
    }
}
