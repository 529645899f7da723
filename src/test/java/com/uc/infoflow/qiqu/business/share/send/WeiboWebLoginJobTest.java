/*
 * Runs a local AccountServer next to an app opened on an article page and points the Weibo OAuth
 * setting at it. The test then calls the page's "ucweb" bridge for a Weibo token. The first call
 * must return null and bring up ShareLoginWindow, whose WebView has loaded the server's authorize
 * URL. The test fetches that URL itself without following redirects and hands the Location to the
 * window's WebViewClient, as the web engine would. The token stored in SharePlatformDataModel must
 * then come back, encoded, from the same bridge call.
 */
package com.uc.infoflow.qiqu.business.share.send;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.uc.base.util.temp.Utilities;
import com.uc.business.us.UcParamService;
import com.uc.infoflow.qiqu.main.RunningApp;
import com.uc.infoflow.qiqu.server.AccountServer;
import com.uc.infoflow.qiqu.webcontent.webwindow.InfoFlowWebWindow;
import com.uc.infoflow.qiqu.webcontent.webwindow.SystemJsCallBackInterface;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/**
 * A page's Weibo token call without a Weibo token opens the
 * Weibo web sign-in window; once the user has signed in there, the same call gets the token.
 */
@RunWith(RobolectricTestRunner.class)
public class WeiboWebLoginJobTest {

    @Test
    public void pageGetsWeiboTokenAfterWebSignIn() throws Exception {
        // The server starts first so that its address exists for the OAuth setting.
        AccountServer server = new AccountServer().start();
        RunningApp app = RunningApp.start(new Intent().putExtra("startupType", "openUrl").putExtra("startupFrom", 8)
                .putExtra("url", "http://127.0.0.1/article/100_3.html"));
        try {
            // The setting is set and saved before the first token call, so the sign-in window's
            // authorize URL is built on this server's address, as the prefix check below requires.
            UcParamService.getInstance().setUcParam("weibo_oauth_url", server.weiboOAuthUrl());
            UcParamService.getInstance().save();
            // The web window for the openUrl start may appear only after start returns, so the
            // test waits for it.
            app.waitFor(() -> app.core().adManager.getTopWindow() instanceof InfoFlowWebWindow);
            InfoFlowWebWindow page = (InfoFlowWebWindow) app.core().adManager.getTopWindow();
            SystemJsCallBackInterface bridge = (SystemJsCallBackInterface) shadowOf(
                    (WebView) page.getWebWidget().webCore.getCoreView()).getJavascriptInterface("ucweb");

            // startRequest returns its result synchronously. Without a token it returns null and
            // also opens the sign-in window awaited next.
            assertNull("no token before the sign-in", bridge.startRequest("shell.comments.getToken", new String[]{"weibo"}));
            app.waitFor(() -> app.core().adManager.getTopWindow() instanceof ShareLoginWindow);
            ShadowWebView signIn = shadowOf(RunningApp.find(app.core().adManager.getTopWindow(), WebView.class));
            String authorize = signIn.getLastLoadedUrl();
            assertTrue(authorize, authorize.startsWith(server.weiboOAuthUrl() + "/authorize?"));

            // The user signs in on the page; the web engine hands the page's redirect to the window.
            HttpURLConnection connection = (HttpURLConnection) new URL(authorize).openConnection();
            // With redirects off, reading a header sends the request and leaves the server's
            // redirect in Location instead of following it.
            connection.setInstanceFollowRedirects(false);
            String redirect = connection.getHeaderField("Location");
            connection.disconnect();
            // Handing the redirect to the window's own client makes it process the sign-in result
            // just as it would during navigation in a real engine.
            signIn.getWebViewClient().shouldOverrideUrlLoading(null, redirect);

            // The sign-in window leaves the top once it has handled the redirect.
            app.waitFor(() -> !(app.core().adManager.getTopWindow() instanceof ShareLoginWindow));
            String token = SharePlatformDataModel.getInstance().getPlatformData(0).getAccessToken();
            assertTrue(token, token.startsWith("wb-"));
            // The bridge returns the token's bytes passed through Utilities.encodeAccountInfo, so
            // the expected value is built the same way from the stored token.
            assertEquals(new String(Utilities.encodeAccountInfo(token.getBytes())),
                    bridge.startRequest("shell.comments.getToken", new String[]{"weibo"}));
        } finally {
            // The app stops before the server, so it makes no requests to a server that is already
            // shut down.
            app.stop();
            server.stop();
        }
    }
}
