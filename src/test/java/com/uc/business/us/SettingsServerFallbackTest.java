package com.uc.business.us;

import com.uc.infoflow.qiqu.main.RunningApp;
import com.uc.infoflow.qiqu.server.SettingsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The settings update's fallback (its job is SettingsUpdateJobTest's): when no dispatcher answers,
 * the update goes to the settings server that the setting us_server_url names.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsServerFallbackTest {

    @Test
    public void withoutADispatcherTheSettingsServerOfTheSettingsIsAsked() throws Exception {
        SettingsServer server = new SettingsServer().start().setValue("search_hotword_url", "http://127.0.0.1/hot2");
        String closed = "http://127.0.0.1:1/dispatch";
        RunningApp.serverAddresses("MainDispAddr=" + closed, "SubDispAddr1=" + closed, "SubDispAddr2=" + closed);
        UcParamService settings = UcParamService.getInstance();
        settings.setUcParam("us_server_url", server.settingsUrl());
        settings.save();
        RunningApp app = RunningApp.start();
        try {
            app.waitFor(() -> "http://127.0.0.1/hot2".equals(UcParamService.getInstance().getUcParam("search_hotword_url")));
        } finally {
            app.stop();
            server.stop();
        }
    }
}
