/*
 * Turns a keyword-suggestion reply into a list of HotwordItem, one for each element of the "data"
 * array, built from that element's "keyword" string. Null or empty input gives null.
 */
package com.uc.infoflow.qiqu.business.audios.model.network.bean.response;

import com.uc.application.infoflow.model.util.JsonUtils;
import com.uc.base.util.string.StringUtils;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.AudioNetConstDef;
import com.uc.infoflow.qiqu.business.search.hotword.HotwordItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public final class SearchKeywordsResponse implements AudioNetConstDef {
    public List<HotwordItem> keywords;

    public static SearchKeywordsResponse parse(String str) {
        if (StringUtils.isEmpty(str)) {
            return null;
        }
        SearchKeywordsResponse searchKeywordsResponse = new SearchKeywordsResponse();
        try {
            // getJSONArray throws when "data" is missing or is not an array, which leaves keywords
            // null.
            JSONArray jSONArray = JsonUtils.createJSONObject(str).getJSONArray("data");
            if (jSONArray != null) {
                List arrayList = new ArrayList();
                for (int i = 0; i < jSONArray.length(); i++) {
                    // An element without "keyword" gives a HotwordItem built from an empty string.
                    // An element that is not an object throws, and because the list is assigned
                    // only after the loop, keywords then stays null.
                    HotwordItem hotwordItem = new HotwordItem(jSONArray.getJSONObject(i).optString("keyword"));
                    arrayList.add(hotwordItem);
                }
                searchKeywordsResponse.keywords = arrayList;
            }
        } catch (JSONException e) {
        }
        return searchKeywordsResponse;
    }
}
