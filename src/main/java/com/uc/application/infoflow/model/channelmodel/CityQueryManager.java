/*
 * Singleton for city data. needsUpdate submits a city list request to NetworkRequestQueue when the
 * stored last-request time is old enough, and saveCityData writes a string under a config key.
 * queryCity posts a lookup by name to ChannelDatabase's handler, and CityQueryDbCallback turns the
 * returned rows into a supported or unsupported answer.
 */
package com.uc.application.infoflow.model.channelmodel;

import android.os.Bundle;
import android.os.Message;

import com.uc.application.infoflow.model.adapter.client.ClientConfigHolder;
import com.uc.application.infoflow.model.database.ChannelDatabase;
import com.uc.application.infoflow.model.database.ChannelDbRequest;
import com.uc.application.infoflow.model.network.NetworkRequestBuilder;
import com.uc.application.infoflow.model.network.NetworkRequestQueue;
import com.uc.application.infoflow.model.network.api.ApiRequest;
import com.uc.application.infoflow.model.network.request.CityListRequest;
import com.uc.application.infoflow.model.util.TimeUtils;

public final class CityQueryManager {
    private static CityQueryManager instance;

    public static CityQueryManager getInstance() {
        if (instance == null) {
            instance = new CityQueryManager();
        }
        return instance;
    }

    public final boolean needsUpdate() {
        // Requests at most once a week (604800 seconds)
        if (TimeUtils.currentTimeSeconds() - ClientConfigHolder.getInstance().getModelCallback().getLongValue("8ee9debedfdd3a31f83421bfe6f9ca95", -1) < 604800) {
            return false;
        }
        ApiRequest request = ApiRequest.newDefault();
        // Returns whether the queue accepted the request; the stored time is not written in this
        // method.
        return NetworkRequestQueue.getInstance().submit(CityListRequest.create(request, new ChannelListResponseListener2(this)));
    }

    public static void saveCityData(String cityData) {
        ClientConfigHolder.getInstance().getModelCallback().setStringValue("e107a781e5a9c7f4abfb87399bfc5f5f", cityData);
    }

    public final void queryCity(String cityName, IInfoFlowCityQueryCallback iInfoFlowCityQueryCallback) {
        ChannelDatabase database = ChannelDatabase.getInstance();
        CityQueryDbCallback cityQueryDbCallback = new CityQueryDbCallback(this, iInfoFlowCityQueryCallback);
        ChannelDbRequest channelDbRequest = new ChannelDbRequest();
        channelDbRequest.callback = cityQueryDbCallback;
        Message message = Message.obtain();
        // The lookup travels as a Message: what is 13, the city name sits under the bundle key
        // "name", and the callback rides inside a ChannelDbRequest as obj.
        message.what = 13;
        Bundle bundle = new Bundle();
        bundle.putString("name", cityName);
        message.setData(bundle);
        message.obj = channelDbRequest;
        database.handler.sendMessage(message);
    }
}
