/*
 * Turns on low-quality images only when a stored device flag is set and the network isn't Wi-Fi,
 * then applies that choice to whichever web core is active and to InfoFlowImageLoader.
 */
package com.uc.infoflow.qiqu.channel.util;

import com.uc.base.system.NetworkUtil;
import com.uc.infoflow.qiqu.webcontent.webwindow.WebCoreController;
import com.uc.infoflow.qiqu.webcontent.webwindow.WebViewSettingHelper;
import com.uc.infoflow.qiqu.webcontent.webwindow.WebViewSettings;
import com.uc.model.DeviceStore;
import com.uc.webview.export.extension.UCSettings;

public final class ImageQualityHelper {

    public static void applyImageQuality() {
        boolean lowQuality = DeviceStore.getBoolean("17cfbff7ecf256c18a4e1827d2f2dc57", false) && !NetworkUtil.isWifiNetwork();
        // Core type 2 blocks network images outright; other cores get UC image quality 0 when low,
        // 2 otherwise.
        if (WebCoreController.getCoreType() == 2) {
            WebViewSettingHelper.getInstance();
            WebViewSettings settings = WebViewSettingHelper.getWebSettings();
            settings.blockNetworkImage = lowQuality;
            WebViewSettingHelper.getInstance().updateConfig(settings);
        } else {
            UCSettings.setImageQuality(lowQuality ? 0 : 2);
        }
        InfoFlowImageLoader.getInstance().lowQualityEnabled = lowQuality;
    }
}
