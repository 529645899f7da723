/*
 * Click listener that saves the settings of the given ServerSettingWindow by calling
 * ServerSettingWindow.saveSettings on it.
 */
package com.uc.infoflow.qiqu.business.test;

import android.view.View;

final class PluginInfo implements View.OnClickListener {
    final ServerSettingWindow window;

    PluginInfo(ServerSettingWindow serverSettingWindow) {
        this.window = serverSettingWindow;
    }

    @Override
    public final void onClick(View v) {
        ServerSettingWindow.saveSettings(this.window);
    }
}
