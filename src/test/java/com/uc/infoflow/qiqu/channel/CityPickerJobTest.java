package com.uc.infoflow.qiqu.channel;

import static org.junit.Assert.assertNotNull;

import android.view.View;

import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.channel.widget.channel.ChannelController;
import com.uc.infoflow.qiqu.channel.widget.city.CitySelectWindow;
import com.uc.infoflow.qiqu.main.RunningApp;
import com.uc.infoflow.qiqu.server.SettingsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The city choice from the city channel: the header of 广州's page opens the city picker, which
 * lists every city of the feed server's city list under its letter.
 */
@RunWith(RobolectricTestRunner.class)
public class CityPickerJobTest {

    @Test
    public void cityChannelsHeaderListsTheCities() throws Exception {
        SettingsServer settings = new SettingsServer().start().setBaseValue("city", "广州市");
        RunningApp.serverAddresses("MainDispAddr=" + settings.dispatcherUrl());
        RunningApp app = RunningApp.start();
        try {
            ChannelController home = VideoCardPlayJobTest.channel(app, "广州", 200L);
            app.tap(home.getCurrentListView(), ResTools.getUCString(R.string.infoflow_local_city_select_text));
            app.waitFor(() -> {
                CitySelectWindow picker = app.find(CitySelectWindow.class);
                return picker != null && picker.isShown() && RunningApp.findText(picker, "深圳") != null;
            });
            CitySelectWindow picker = app.find(CitySelectWindow.class);
            for (String city : new String[] {"北京", "上海", "深圳", "B", "S"}) {
                assertNotNull(city + " is listed", RunningApp.findText(picker, city));
            }
        } finally {
            app.stop();
            settings.stop();
        }
    }
}
