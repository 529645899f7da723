package com.uc.channelsdk.activation;

import static org.junit.Assert.assertEquals;

import com.uc.business.us.UcParamService;
import com.uc.infoflow.qiqu.main.RunningApp;
import com.uc.infoflow.qiqu.server.ActivationServer;
import com.uc.infoflow.qiqu.server.StatsServer;
import com.wa.base.wa.WaEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Channel activation from the app's start: with the activation server set in the settings, the
 * first start of an install sends its new-install activation (the app's key, this device's id),
 * and the channel match the server answers reaches the app's stats.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelActivationJobTest {

    @Test
    public void firstStartActivatesTheInstallAndReportsItsChannelMatch() throws Exception {
        ActivationServer server = new ActivationServer().start().allowAppKey("YOUR_ACTIVATION_KEY_QIQU");
        StatsServer stats = new StatsServer().start();
        RunningApp.serverAddresses("StatAddr1=" + stats.url());
        UcParamService settings = UcParamService.getInstance();
        settings.init();
        settings.setUcParam("channel_activation_server", server.root());
        settings.setUcParam("channel_stat_url", server.root() + "/v1/collect");
        settings.save();
        RunningApp app = RunningApp.start();
        try {
            String utdid = com.ut.device.a.eG(app.activity);
            app.waitFor(() -> !server.activations(utdid).isEmpty());
            assertEquals("[sdkActive]", server.activations(utdid).toString());

            app.waitFor(() -> {
                WaEntry.flushAll();
                WaEntry.handleEvent(1, 1, (Object[]) null);
                for (String line : stats.lines()) {
                    if (line.contains("ev_ac=channel_sdk_match_result")) {
                        return true;
                    }
                }
                return false;
            });
        } finally {
            app.stop();
            server.stop();
            stats.stop();
        }
    }
}
