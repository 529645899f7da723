/*
 * Runnable that picks a first city when none is stored. It tries the location city, falls back to
 * the cached city, and asks CityQueryManager whether that name is supported, leaving the result to
 * InitCityQueryCallback.
 */
package com.uc.infoflow.qiqu.channel.controller;

import com.uc.application.infoflow.model.channelmodel.CityQueryManager;
import com.uc.base.util.string.StringUtils;
import com.uc.infoflow.qiqu.model.InfoFlowConfig;
import com.uc.model.DeviceStore;

final class CityInitRunnable implements Runnable {
    final InfoFlowController controller;

    CityInitRunnable(InfoFlowController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        final CityChannelController cityChannelController = controller.interestController;
        // Runs only while no city is stored, so a city the user already chose is never replaced.
        if (StringUtils.isEmpty(DeviceStore.getStringValue("abfeba5562a7547b5a4e35c962c07eec", ""))) {
            InfoFlowConfig.ConfigHolder.getInstance();
            final String cityName = InfoFlowConfig.getLocationCity();
            boolean resetPrompt = false;
            String cityToCheck = cityName;
            // When the location city is empty, the cached city is used and resetPrompt is set, so
            // a supported answer also sets the prompt flag.
            if (StringUtils.isEmpty(cityName)) {
                InfoFlowConfig.ConfigHolder.getInstance();
                cityToCheck = InfoFlowConfig.getCachedCity();
                resetPrompt = true;
            }
            // If both names are empty, no query is made and nothing changes.
            if (!StringUtils.isEmpty(cityToCheck)) {
                CityQueryManager.getInstance().queryCity(cityToCheck, new InitCityQueryCallback(cityChannelController, resetPrompt, cityToCheck));
            }
        }
    }
}
