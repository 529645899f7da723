package com.uc.application.infoflow.model.channelmodel;

import com.uc.application.infoflow.model.adapter.client.ClientConfigHolder;
import com.uc.application.infoflow.model.network.api.ResponseListener;
import com.uc.application.infoflow.model.network.data.NetworkResponse;
import com.uc.application.infoflow.model.network.result.NetworkError;
import com.uc.application.infoflow.model.util.TimeUtils;

import org.json.JSONObject;

/** Stores the city list answer (its data object as text) and the time of the update; errors keep the old list. */
final class CityResponseListener implements ResponseListener {
    /** Key of the time (seconds) of the last city list update, read by CityQueryManager.needsUpdate. */
    static final String UPDATE_TIME_KEY = "8ee9debedfdd3a31f83421bfe6f9ca95";

    final CityQueryManager manager;

    CityResponseListener(CityQueryManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResponse(NetworkResponse response) {
        Object json = response == null ? null : response.json;
        if (json instanceof JSONObject) {
            JSONObject data = ((JSONObject) json).optJSONObject("data");
            CityQueryManager.saveCityData((data != null ? data : (JSONObject) json).toString());
            ClientConfigHolder.getInstance().getModelCallback().setLongValue(UPDATE_TIME_KEY, TimeUtils.currentTimeSeconds());
        }
    }

    @Override
    public void onErrorResponse(NetworkError error) {
    }
}
