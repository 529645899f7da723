/*
 * Turns the "cities" array under root's "data" object into ChannelBean entries. The returned list
 * is never null: it is empty when root, data or the array is missing.
 */
package com.uc.application.infoflow.model.bean.card;

import com.uc.application.infoflow.model.bean.entry.ChannelBean;
import com.uc.application.infoflow.model.util.InfoFlowJsonConstDef;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ChannelListParser implements InfoFlowJsonConstDef {
    public List cities;

    public static ChannelListParser parseCities(JSONObject root) {
        ChannelListParser cities = new ChannelListParser();
        cities.cities = new ArrayList();
        if (root != null) {
            JSONObject data = root.optJSONObject("data");
            if (data != null) {
                JSONArray array = data.optJSONArray("cities");
                if (array != null) {
                    // An entry that is not an object is skipped and the loop goes on.
                    try {
                        for (int i = 0; i < array.length(); i++) {
                            // opt checks the type first, so getJSONObject is reached only for
                            // objects. Each city's "letter" goes into title, "name" into id and
                            // "code" into url.
                            JSONObject cityJson = array.opt(i) instanceof JSONObject ? array.getJSONObject(i) : null;
                            if (cityJson != null) {
                                ChannelBean bean = new ChannelBean();
                                bean.title = cityJson.optString("letter");
                                bean.id = cityJson.optString("name");
                                bean.url = cityJson.optString("code");
                                cities.cities.add(bean);
                            }
                        }
                    } catch (JSONException e) {
                    }
                }
            }
        }
        return cities;
    }
}
