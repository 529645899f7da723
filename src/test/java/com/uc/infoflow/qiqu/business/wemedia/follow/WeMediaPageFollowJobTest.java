package com.uc.infoflow.qiqu.business.wemedia.follow;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.uc.business.us.UcParamService;
import com.uc.infoflow.qiqu.base.jsinject.PageBridgeJobTest;
import com.uc.infoflow.qiqu.main.RunningApp;
import com.uc.infoflow.qiqu.webcontent.webwindow.InfoFlowWebWindow;

import java.net.URLDecoder;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A wemedia page's own follow button (wemedia.followWemedia) follows the author and is answered
 * on the page's callback with the new follow state.
 */
@RunWith(RobolectricTestRunner.class)
public class WeMediaPageFollowJobTest {

    @Test
    public void pageFollowIsAnsweredOnItsCallback() throws Exception {
        RunningApp app = PageBridgeJobTest.openPage();
        try {
            UcParamService.getInstance().setUcParam("wm_server_url_master", app.server.baseUrl());
            WebView page = (WebView) ((InfoFlowWebWindow) app.core().adManager.getTopWindow()).getWebWidget().webCore.getCoreView();
            PageBridgeJobTest.bridge(app).sdkInvoke("wemedia.followWemedia", "{\"action\":\"follow\",\"wm_id\":\"wm_2\"}", "cbFollow", "0");
            String prefix = "javascript:UCShellJava.sdkCallback(\"cbFollow\",0,'";
            app.waitFor(() -> String.valueOf(shadowOf(page).getLastLoadedUrl()).startsWith(prefix));
            String url = shadowOf(page).getLastLoadedUrl();
            JSONObject answer = new JSONObject(URLDecoder.decode(url.substring(prefix.length(), url.indexOf('\'', prefix.length())), "UTF-8"));
            assertEquals("1", answer.getString("is_followed"));
            assertEquals("wm_2", answer.getString("wm_id"));
        } finally {
            app.stop();
        }
    }
}
