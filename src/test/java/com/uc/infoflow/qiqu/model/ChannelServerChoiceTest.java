package com.uc.infoflow.qiqu.model;

import static org.junit.Assert.assertEquals;

import com.uc.application.infoflow.model.adapter.client.IInfoFlowModelCallback;
import com.uc.application.infoflow.model.adapter.client.ClientConfigHolder;
import com.uc.business.us.UcParamService;
import com.uc.infoflow.qiqu.main.RunningApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A channel's articles: the running app asks a channel's articles from the feed
 * server named by the settings, also when the server sends no article_request_type setting; a
 * channel that setting lists under "guangzhou" goes to the qiqu server once that is enabled.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelServerChoiceTest {

    @Test
    public void channelAsksTheServerTheSettingsName() throws Exception {
        RunningApp app = RunningApp.start();
        try {
            UcParamService settings = UcParamService.getInstance();
            IInfoFlowModelCallback model = ClientConfigHolder.getInstance().getModelCallback();
            String master = model.getServerUrlMaster();
            assertEquals(master, model.getServerUrlMaster(100L));

            settings.setUcParam("article_request_type", "{\"guangzhou\":[100],\"both\":[]}");
            settings.setUcParam("enable_qiqu_server", "1");
            settings.setUcParam("qiqu_server_url", "http://127.0.0.1:1/qiqu/");
            assertEquals("http://127.0.0.1:1/qiqu/", model.getServerUrlMaster(100L));
            assertEquals(master, model.getServerUrlMaster(101L));
        } finally {
            app.stop();
        }
    }
}
