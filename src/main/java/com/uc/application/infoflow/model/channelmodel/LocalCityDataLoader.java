/*
 * Database query task that forwards the loaded list to the city data callback's onReadLocalData
 * and does nothing when no callback was given.
 */
package com.uc.application.infoflow.model.channelmodel;

import com.uc.application.infoflow.model.database.DatabaseQueryTask;

import java.util.List;

public final class LocalCityDataLoader extends DatabaseQueryTask {

    final CityQueryManager owner;
    final IInfoFlowCityDataCallback cityCallback;

    public LocalCityDataLoader(CityQueryManager cityQueryManager, IInfoFlowCityDataCallback iInfoFlowCityDataCallback) {
        this.owner = cityQueryManager;
        this.cityCallback = iInfoFlowCityDataCallback;
    }

    @Override
    public final void onSubscriptionsLoaded(List list) {
        if (this.cityCallback != null) {
            this.cityCallback.onReadLocalData(list);
        }
    }
}
