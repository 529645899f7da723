/*
 * Switches between the night and default theme folders when a toggle message arrives, announces
 * THEME_CHANGED, and stores in DeviceStore whether the result is day mode. applyStoredTheme reads
 * that flag back and loads the night theme only when it is false.
 */
package com.uc.infoflow.qiqu.base.skinmgmt;

import android.os.Message;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.BaseWindow;
import com.uc.framework.MessageIds;
import com.uc.framework.NotificationIds;
import com.uc.framework.core.ControllerContext;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;
import com.uc.framework.resources.ThemeManager;
import com.uc.model.DeviceStore;

public final class ThemeHandler extends BaseWindow {
    public ThemeHandler(ControllerContext controllerContext) {
        super(controllerContext);
    }

    @Override
    public final void handleMessage(Message message) {
        String themePath;
        // Any message other than the toggle, including the skin-ignored one, leaves the theme
        // unchanged.
        if (message.what == MessageIds.MSG_SKIN_IGNORED) {
            return;
        }
        if (message.what == MessageIds.MSG_TOGGLE_NIGHT_MODE) {
            if (ResTools.isDefaultMode()) {
                themePath = "theme/night/";
            } else {
                themePath = "theme/default/";
            }
            ThemeManager themeManager = ThemeManager.getInstance();
            themeManager.themeLoader.loadTheme(themePath);
            NotificationCenter.getInstance().notify(new NotificationEvent(NotificationIds.THEME_CHANGED));
            // The mode is read after the new theme has loaded, so the stored flag matches the
            // theme in use. applyStoredTheme treats a missing key as true, meaning day mode.
            DeviceStore.setBoolean("444b85a2dbb0ac083615e0fafe454a31", ResTools.isDayMode());
        }
    }

    public static void applyStoredTheme() {
        if (!DeviceStore.getBoolean("444b85a2dbb0ac083615e0fafe454a31", true)) {
            ThemeManager.getInstance().themeLoader.loadTheme("theme/night/");
        }
    }
}
