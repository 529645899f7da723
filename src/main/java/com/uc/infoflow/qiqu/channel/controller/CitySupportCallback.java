/*
 * Receives the answer to a support query for cityName. A supported city is stored in DeviceStore,
 * set as the location city in InfoFlowConfig and announced to the owner's UI observer with action
 * 208.
 */
package com.uc.infoflow.qiqu.channel.controller;

import com.uc.application.infoflow.model.channelmodel.IInfoFlowCityQueryCallback;
import com.uc.infoflow.qiqu.model.InfoFlowConfig;
import com.uc.model.DeviceStore;

final class CitySupportCallback implements IInfoFlowCityQueryCallback {
    final String cityName;
    final CityChannelController owner;

    CitySupportCallback(CityChannelController cityChannelController, String str) {
        this.owner = cityChannelController;
        this.cityName = str;
    }

    @Override
    public final void isSupportCity(boolean isSupport) {
        // An unsupported city changes no stored value and sends no action.
        if (isSupport) {
            DeviceStore.setStringValue("abfeba5562a7547b5a4e35c962c07eec", this.cityName);
            InfoFlowConfig.ConfigHolder.getInstance().setLocationCity(this.cityName);
            this.owner.uiObserver.handleAction(208, null, null);
        }
    }
}
