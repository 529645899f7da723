/*
 * Reads an update-count response for WeMediaHandler and marks the handler's data as changed when
 * the count is positive. It builds a Response.UpdateResult from status, message and the first
 * element of the "data" array. Only that element's info.update_cnt decides the outcome.
 */
package com.uc.infoflow.qiqu.channel.controller;

import com.uc.application.infoflow.model.articlemodel.Response;
import com.uc.application.infoflow.model.network.api.ResponseListener;
import com.uc.application.infoflow.model.network.result.NetworkError;
import com.uc.application.infoflow.model.network.data.NetworkResponse;

import org.json.JSONArray;
import org.json.JSONObject;

final class WeMediaUpdateListener implements ResponseListener {
    final WeMediaHandler handler;

    WeMediaUpdateListener(WeMediaHandler weMediaHandler) {
        this.handler = weMediaHandler;
    }

    @Override
    public final void onResponse(NetworkResponse networkResponse) {
        Response.UpdateResult result;
        JSONObject jSONObject = (JSONObject) networkResponse.json;
        // A null json gives a null result, which counts as 0 below.
        if (jSONObject != null) {
            Response.UpdateResult parsed = new Response.UpdateResult();
            int optInt = jSONObject.optInt("status");
            String optString = jSONObject.optString("message");
            parsed.mStatusCode = optInt;
            parsed.message = optString;
            JSONArray optJSONArray = jSONObject.optJSONArray("data");
            // A missing or empty data array leaves item null.
            if (optJSONArray != null && optJSONArray.length() > 0) {
                JSONObject itemObject;
                try {
                    // A first element that cannot be read or is not a JSONObject throws, and the
                    // catch turns that into a null item.
                    itemObject = (JSONObject) optJSONArray.get(0);
                } catch (Exception e) {
                    itemObject = null;
                }
                if (itemObject != null) {
                    parsed.item = new Response.UpdateResult.Item();
                    parsed.item.type = itemObject.optInt("type");
                    JSONObject infoObject = itemObject.optJSONObject("info");
                    if (infoObject != null) {
                        parsed.item.info = new Response.UpdateResult.Item.Info();
                        parsed.item.info.updateCount = infoObject.optInt("update_cnt");
                    }
                }
            }
            result = parsed;
        } else {
            result = null;
        }
        // Any missing level counts as 0. For example, {"data":[{"type":1}]} has no info, gives 0
        // and changes nothing.
        int i = (result == null || result.item == null || result.item.info == null) ? 0 : result.item.info.updateCount;
        if (i > 0) {
            WeMediaHandler weMediaHandler = this.handler;
            // Both the field and setDataChangedFlag are set to true. This listener only ever sets
            // the flag and never clears it.
            weMediaHandler.dataChangedFlag = true;
            weMediaHandler.setDataChangedFlag(true);
        }
    }

    @Override
    public final void onErrorResponse(NetworkError networkError) {
    }
}
