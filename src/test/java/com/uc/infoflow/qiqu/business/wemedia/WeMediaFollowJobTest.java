package com.uc.infoflow.qiqu.business.wemedia;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.uc.application.infoflow.model.bean.json.GeneralData;
import com.uc.application.infoflow.model.record.SubscribeRecordStore;
import com.uc.business.us.UcParamService;
import com.uc.framework.MessageIds;
import com.uc.infoflow.qiqu.business.wemedia.homepage.model.WeMediaInfo;
import com.uc.infoflow.qiqu.business.wemedia.homepage.view.widget.PrivateMessageWindow;
import com.uc.infoflow.qiqu.main.RunningApp;
import com.uc.infoflow.qiqu.webcontent.webwindow.InfoFlowWebWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The wemedia messages that cards and web pages send reach the wemedia controller of the running
 * app: a card's direct follow and a page's follow button follow the account through the wemedia
 * server, a card opens the account's homepage, and a page's "+" entry opens the add-wemedia page.
 */
@RunWith(RobolectricTestRunner.class)
public class WeMediaFollowJobTest {

    @Test
    public void cardAndPageFollowFollowTheAccountOnTheServer() throws Exception {
        RunningApp app = startWithWemediaServer();
        try {
            app.dispatcher().sendMessage(MessageIds.WEMEDIA_DIRECT_FOLLOW, 1, 0, "wm_2");
            // the page's follow button with the account not followed yet follows it
            app.dispatcher().sendMessage(MessageIds.UPDATE_WEMEDIA_FOLLOW, 0, 0, new WeMediaInfo("wm_4", "本地自媒体 4", null, 0));
            app.waitFor(() -> followed("wm_2") && followed("wm_4"));
            assertNull(SubscribeRecordStore.getInstance().getEntry(4, "wm_1"));
        } finally {
            app.stop();
        }
    }

    @Test
    public void cardOpensTheAccountsHomepage() throws Exception {
        RunningApp app = startWithWemediaServer();
        try {
            WeMediaInfo author = new WeMediaInfo("wm_1", "本地自媒体 1", null, true, 0);
            author.authType = 1;
            app.dispatcher().sendMessage(MessageIds.OPEN_WEMEDIA_HOMEPAGE, 0, 0, author);
            app.waitFor(() -> app.core().adManager.getTopWindow() instanceof PrivateMessageWindow);
        } finally {
            app.stop();
        }
    }

    @Test
    public void pagePlusEntryOpensTheAddWemediaPage() throws Exception {
        RunningApp app = startWithWemediaServer();
        try {
            String url = "http://127.0.0.1/wemedia/addmedia.html";
            UcParamService.getInstance().setUcParam("wm_recommend_subscribe_url", url);
            app.dispatcher().sendMessageSync(MessageIds.OPEN_WEMEDIA_ENTRY, -1, -1, "5");
            app.waitFor(() -> app.core().adManager.getTopWindow() instanceof InfoFlowWebWindow);
            InfoFlowWebWindow window = (InfoFlowWebWindow) app.core().adManager.getTopWindow();
            WebView page = (WebView) window.getWebWidget().webCore.getCoreView();
            app.waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);
            assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(url));
        } finally {
            app.stop();
        }
    }

    private static boolean followed(String wmId) {
        GeneralData entry = SubscribeRecordStore.getInstance().getEntry(4, wmId);
        return entry != null && entry.level1 == 1;
    }

    private static RunningApp startWithWemediaServer() throws Exception {
        RunningApp app = RunningApp.start();
        UcParamService.getInstance().setUcParam("wm_server_url_master", app.server.baseUrl());
        return app;
    }
}
