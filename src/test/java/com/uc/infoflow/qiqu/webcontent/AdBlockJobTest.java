/*
 * Checks the web window's request interception against a rule served by a local settings server.
 * The server address is set before the start, the test waits for the start's settings update,
 * opens an article through an openUrl intent, then calls the page's WebViewClient directly, as the
 * engine would, for an ad and for a picture.
 */
package com.uc.infoflow.qiqu.webcontent;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.uc.infoflow.qiqu.main.RunningApp;
import com.uc.infoflow.qiqu.server.SettingsServer;
import com.uc.infoflow.qiqu.webcontent.webwindow.InfoFlowWebWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Map;

/**
 * Ad block rules from the settings server: the start's settings update brings the server's rule,
 * and a page then opened gets an empty answer for its ad that the rule names, while its other
 * resources load.
 */
@RunWith(RobolectricTestRunner.class)
public class AdBlockJobTest {

    @Test
    public void settingsServersRuleBlocksAPagesAd() throws Exception {
        // The rule names the /ads/ path on the loopback host, with its dots escaped.
        SettingsServer settings = new SettingsServer().start().addAdBlockRule("127\\.0\\.0\\.1/ads/");
        // Set before start() so the start's settings update goes to this server's dispatcher
        // address.
        RunningApp.serverAddresses("MainDispAddr=" + settings.dispatcherUrl());
        RunningApp app = RunningApp.start();
        try {
            // Until the server has seen the init update, the rule may not have reached the app
            // yet.
            app.waitFor(() -> settings.updates().contains("init"));
            WebWindowJobTest.settle();
            app.newIntent(new Intent().putExtra("startupType", "openUrl").putExtra("startupFrom", 8)
                    .putExtra("url", "http://127.0.0.1/article/100_3.html"));
            app.waitFor(() -> app.core().adManager.getTopWindow() instanceof InfoFlowWebWindow);
            InfoFlowWebWindow window = (InfoFlowWebWindow) app.core().adManager.getTopWindow();
            WebView page = (WebView) window.getWebWidget().webCore.getCoreView();

            // the web engine asks the app for each resource the page loads
            WebResourceResponse ad = shadowOf(page).getWebViewClient().shouldInterceptRequest(page,
                    resource("http://127.0.0.1/ads/banner.js"));
            // A non-null response means the app answers the request itself; its null data makes
            // the ad an empty answer.
            assertNotNull("the ad is answered here", ad);
            assertNull("with nothing", ad.getData());
            // Null leaves the request to the engine, which loads the picture as usual.
            assertTrue("the page's own picture loads", shadowOf(page).getWebViewClient()
                    .shouldInterceptRequest(page, resource("http://127.0.0.1/img/1.jpg")) == null);
        } finally {
            app.stop();
            settings.stop();
        }
    }

    /** A request of the page's, not of its main frame. */
    private static WebResourceRequest resource(String url) {
        // Hand-built request for a sub-resource: isForMainFrame is false and the other getters
        // describe a plain GET with no headers.
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return false;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return false;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        };
    }
}
