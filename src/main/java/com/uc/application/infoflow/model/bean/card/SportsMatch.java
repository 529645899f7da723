/*
 * Holds one match between a left side and a right side (ids, names, English names, logos and
 * scores) along with its status, date, time, highlight, quarter, type and match link, and maps it
 * to and from JSON with snake_case keys. serializeTo writes all nineteen fields, including the
 * private ones, and parseFrom reads the same nineteen keys, so a parsed match writes back the keys
 * it was read from.
 */
package com.uc.application.infoflow.model.bean.card;

import com.uc.application.infoflow.model.articlemodel.parser.IJSONSerializable;
import com.uc.application.infoflow.model.util.InfoFlowJsonConstDef;

import org.json.JSONException;
import org.json.JSONObject;

public class SportsMatch implements IJSONSerializable, InfoFlowJsonConstDef {
    public String date;
    public String highlight;
    /**
     * Private fields are set only by parseFrom and read only by serializeTo here.
     */
    private String id;
    private String leftId;
    public String leftLogo;
    public String leftName;
    private String leftNameEn;
    /**
     * Scores stay strings exactly as sent, so they are not checked as numbers here.
     */
    public String leftScore;
    public String matchUrl;
    private String quarter;
    private String rightId;
    public String rightLogo;
    public String rightName;
    private String rightNameEn;
    public String rightScore;
    public int status;
    public String time;
    public String type;
    /**
     * Unlike the other int field, vsType defaults to 1 instead of 0 when its key is missing.
     */
    public int vsType;

    @Override
    public JSONObject serializeTo() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("id", this.id);
        json.put("status", this.status);
        json.put("date", this.date);
        json.put("highlight", this.highlight);
        json.put("left_id", this.leftId);
        json.put("left_logo", this.leftLogo);
        json.put("left_name", this.leftName);
        json.put("left_name_en", this.leftNameEn);
        json.put("left_score", this.leftScore);
        json.put("match_url", this.matchUrl);
        json.put("quarter", this.quarter);
        json.put("right_id", this.rightId);
        json.put("right_logo", this.rightLogo);
        json.put("right_name", this.rightName);
        json.put("right_name_en", this.rightNameEn);
        json.put("right_score", this.rightScore);
        json.put("time", this.time);
        json.put("type", this.type);
        json.put("vs_type", this.vsType);
        return json;
    }

    @Override
    public void parseFrom(JSONObject json) {
        // Needs a non-null object. A missing string key gives an empty string, and a missing
        // status gives 0.
        this.id = json.optString("id");
        this.status = json.optInt("status");
        this.date = json.optString("date");
        this.highlight = json.optString("highlight");
        this.leftId = json.optString("left_id");
        this.leftLogo = json.optString("left_logo");
        this.leftName = json.optString("left_name");
        this.leftNameEn = json.optString("left_name_en");
        this.leftScore = json.optString("left_score");
        this.matchUrl = json.optString("match_url");
        this.quarter = json.optString("quarter");
        this.rightId = json.optString("right_id");
        this.rightLogo = json.optString("right_logo");
        this.rightName = json.optString("right_name");
        this.rightNameEn = json.optString("right_name_en");
        this.rightScore = json.optString("right_score");
        this.time = json.optString("time");
        this.type = json.optString("type");
        // For example, an object without "vs_type" gives vsType 1, and serializeTo then writes 1,
        // so the default is carried into the output.
        this.vsType = json.optInt("vs_type", 1);
    }
}
