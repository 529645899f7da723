package com.uc.application.infoflow.model.channelmodel;

import android.os.Message;

import com.uc.application.infoflow.model.adapter.client.ClientConfigHolder;
import com.uc.application.infoflow.model.bean.card.ChannelListParser;
import com.uc.application.infoflow.model.database.ChannelDatabase;
import com.uc.application.infoflow.model.network.result.NetworkError;
import com.uc.application.infoflow.model.network.api.ResponseListener;
import com.uc.application.infoflow.model.network.data.NetworkResponse;
import com.uc.application.infoflow.model.util.TimeUtils;
import com.uc.framework.NotificationIds;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;

import java.util.List;

import org.json.JSONObject;

/**
 * Stores the parsed cities in the database, stamps the fetch time and tells INTEREST_UPDATE only when
 * the response holds at least one city.
 */
final class ChannelListResponseListener2 implements ResponseListener {

    final CityQueryManager owner;

    ChannelListResponseListener2(CityQueryManager cityQueryManager) {
        this.owner = cityQueryManager;
    }

    @Override
    public final void onResponse(NetworkResponse response) {
        List headers = ChannelListParser.parseCities((JSONObject) response.json).cities;
        if (headers != null && headers.size() > 0) {
            ChannelDatabase instance = ChannelDatabase.getInstance();
            Message msg = Message.obtain();
            msg.what = 14;
            msg.obj = headers;
            instance.handler.sendMessage(msg);
            long now = TimeUtils.currentTimeSeconds();
            ClientConfigHolder.getInstance().getModelCallback().setLongValue("8ee9debedfdd3a31f83421bfe6f9ca95", now);
            // The city check made before the list was stored found no city: the feed controller checks again.
            NotificationCenter.getInstance().notify(NotificationEvent.ofId(NotificationIds.INTEREST_UPDATE));
        }
    }

    /**
     * Errors are ignored, so the timestamp stays unchanged and a later request can retry.
     */
    @Override
    public final void onErrorResponse(NetworkError error) {
    }
}
