/*
 * Turns the result of a city lookup in ChannelDatabase into a yes or no answer. Any non-empty list
 * means the city is supported, and a null or empty list means it is not. With no callback the
 * result is discarded.
 */
package com.uc.application.infoflow.model.channelmodel;

import java.util.List;

import com.uc.application.infoflow.model.database.DatabaseQueryTask;

final class CityQueryDbCallback extends DatabaseQueryTask {
    final IInfoFlowCityQueryCallback callback;
    final CityQueryManager manager;

    CityQueryDbCallback(CityQueryManager cityQueryManager, IInfoFlowCityQueryCallback iInfoFlowCityQueryCallback) {
        this.manager = cityQueryManager;
        this.callback = iInfoFlowCityQueryCallback;
    }

    @Override
    public final void onSubscriptionsLoaded(List list) {
        if (this.callback == null) {
            return;
        }
        if (list == null || list.size() <= 0) {
            this.callback.isSupportCity(false);
        } else {
            this.callback.isSupportCity(true);
        }
    }
}
