package com.uc.infoflow.qiqu.channel;

import android.view.View;

import com.uc.infoflow.qiqu.channel.widget.channel.ChannelController;
import com.uc.infoflow.qiqu.main.RunningApp;
import com.uc.infoflow.qiqu.server.SettingsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The city channel from a first start: the settings server names the install's city, the feed
 * server's city list holds it, so the city channel's tab takes the city's name and shows its
 * articles.
 */
@RunWith(RobolectricTestRunner.class)
public class CityChannelJobTest {

    @Test
    public void firstStartShowsTheInstallsCityChannel() throws Exception {
        SettingsServer settings = new SettingsServer().start().setBaseValue("city", "广州市");
        RunningApp.serverAddresses("MainDispAddr=" + settings.dispatcherUrl());
        RunningApp app = RunningApp.start();
        try {
            ChannelController home = app.find(ChannelController.class);
            app.waitFor(() -> RunningApp.findText(home, "广州") != null);
            ChannelTabsJobTest.tab(home, "广州").performClick();
            app.waitFor(() -> home.getCurrentChannelId() == 200L && shown(home.getCurrentListView(), "广州新闻 1"));
        } finally {
            app.stop();
            settings.stop();
        }
    }

    private static boolean shown(View list, String title) {
        View text = list == null ? null : RunningApp.findText(list, title);
        return text != null && text.isShown();
    }
}
