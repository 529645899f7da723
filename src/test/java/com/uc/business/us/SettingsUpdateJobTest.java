/*
 * Starts a local SettingsServer and names it as the main dispatcher in ServerAddr.ini. A
 * search_hotword_url listener is registered before RunningApp.start, so the update made during
 * start is heard. The test waits until the setting holds the served value, then checks that the
 * listener heard it exactly once and that the server logged an "init" update.
 */
package com.uc.business.us;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.uc.infoflow.qiqu.main.RunningApp;
import com.uc.infoflow.qiqu.server.SettingsServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The settings update from the app's start: the dispatcher of ServerAddr.ini assigns the settings
 * server, whose "sl_uc_param" values reach the settings and their listeners.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsUpdateJobTest {

    @Test
    public void startFetchesTheServersSettingsThroughTheDispatcher() throws Exception {
        SettingsServer server = new SettingsServer().start().setValue("search_hotword_url", "http://127.0.0.1/hot");
        RunningApp.serverAddresses("MainDispAddr=" + server.dispatcherUrl());
        final List<String> heard = new ArrayList<>();
        UcParamService.getInstance().addUcParamListener("search_hotword_url", (type, name, value) -> {
            heard.add(value);
            return false;
        });
        RunningApp app = RunningApp.start();
        try {
            app.waitFor(() -> "http://127.0.0.1/hot".equals(UcParamService.getInstance().getUcParam("search_hotword_url")));
            // Comparing the list's text checks both the value and the count, since a second
            // notification would add a second entry.
            assertEquals("[http://127.0.0.1/hot]", heard.toString());
            assertTrue(server.updates().toString(), server.updates().contains("init"));
        } finally {
            app.stop();
            server.stop();
        }
    }
}
