/*
 * Handles the answer to the first city query started by CityInitRunnable. For a supported city it
 * stores the name, sets it as the location city and sends action 208.
 */
package com.uc.infoflow.qiqu.channel.controller;

import com.uc.application.infoflow.model.channelmodel.IInfoFlowCityQueryCallback;
import com.uc.infoflow.qiqu.model.InfoFlowConfig;
import com.uc.model.DeviceStore;

final class InitCityQueryCallback implements IInfoFlowCityQueryCallback {
    final CityChannelController cityController;
    final boolean resetPrompt;
    final String cityName;

    InitCityQueryCallback(CityChannelController cityController, boolean resetPrompt, String cityName) {
        this.cityController = cityController;
        this.resetPrompt = resetPrompt;
        this.cityName = cityName;
    }

    @Override
    public final void isSupportCity(boolean isSupport) {
        // An unsupported city changes nothing, so no city stays stored and a later run of
        // CityInitRunnable queries again.
        if (isSupport) {
            if (this.resetPrompt) {
                // Set only when the name came from the cached-city fallback, as CityInitRunnable
                // chose.
                CityChannelController.markPromptShown();
            }
            DeviceStore.setStringValue("abfeba5562a7547b5a4e35c962c07eec", this.cityName);
            InfoFlowConfig.ConfigHolder.getInstance().setLocationCity(this.cityName);
            // The action goes to the city controller's outer observer after the city is stored and
            // configured, so it sees the new value.
            cityController.uiObserver.handleAction(208, null, null);
        }
    }
}
