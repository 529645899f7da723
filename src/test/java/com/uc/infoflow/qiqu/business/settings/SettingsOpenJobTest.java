package com.uc.infoflow.qiqu.business.settings;

import com.uc.infoflow.qiqu.channel.widget.channel.BrandTitleView;
import com.uc.infoflow.qiqu.R;
import com.uc.base.util.temp.ResTools;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.uc.framework.AbstractWindow;
import com.uc.infoflow.qiqu.main.RunningApp;
import com.uc.model.DeviceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The settings: the personal center's settings row (commandId262) opens the settings window in
 * the running app, and its rows act through the settings controller (the no-image row flips the
 * stored flag).
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsOpenJobTest {

    private static final String NO_IMAGE = "17cfbff7ecf256c18a4e1827d2f2dc57";

    @Test
    public void settingsEntryOpensTheSettingsWindow() throws Exception {
        RunningApp app = RunningApp.start();
        try {
            AbstractWindow top = open(app);
            assertTrue(top instanceof SettingsWindow2);

            assertFalse(DeviceStore.getBoolean(NO_IMAGE, false));
            // the first switch row is the no-image one
            RunningApp.find(top, SwitchSettingItem2.class).performClick();
            assertTrue(DeviceStore.getBoolean(NO_IMAGE, false));
        } finally {
            app.stop();
        }
    }

    /** Opens the settings as a user does: the avatar, then the personal centre's settings row. */
    public static AbstractWindow open(RunningApp app) {
        app.find(BrandTitleView.class).userIcon.performClick();
        app.idle();
        app.tap(app.core().adManager.getCurrentWindow(), ResTools.getUCString(R.string.setting));
        return app.core().adManager.getTopWindow();
    }
}
