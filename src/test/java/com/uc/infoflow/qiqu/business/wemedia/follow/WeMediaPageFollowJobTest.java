/*
 * Checks that a follow sent through a page's bridge is answered back to the page. LoadedUrls
 * shadows WebView's loadUrl with headers: it records each URL in a static list and then hands the
 * load on to the normal shadow. The test scans that list for the javascript: URL that calls
 * sdkCallback with its callback id. It then cuts out the single-quoted argument, URL-decodes it
 * and reads the follow state from the resulting JSON.
 */
package com.uc.infoflow.qiqu.business.wemedia.follow;

import static org.junit.Assert.assertEquals;

import android.webkit.WebView;

import com.uc.business.us.UcParamService;
import com.uc.infoflow.qiqu.base.jsinject.PageBridgeJobTest;
import com.uc.infoflow.qiqu.main.RunningApp;

import java.net.URLDecoder;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/**
 * A wemedia page's own follow button (wemedia.followWemedia) follows the author and is answered
 * on the page's callback with the new follow state.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WeMediaPageFollowJobTest.LoadedUrls.class)
public class WeMediaPageFollowJobTest {

    /** Keeps every URL loaded into a page: the follow's wemedia.onFollow event may come after the callback. */
    @Implements(WebView.class)
    public static class LoadedUrls extends ShadowWebView {
        /**
         * The load path adds to this list while the test's waits stream over it; a copy-on-write
         * list lets a read and an add happen at the same time.
         */
        static final List<String> urls = new CopyOnWriteArrayList<>();

        @Implementation
        @Override
        protected void loadUrl(String url, Map<String, String> headers) {
            urls.add(url);
            // Handing on to ShadowWebView keeps its own record, such as the last loaded URL, which
            // other tests read.
            super.loadUrl(url, headers);
        }
    }

    @Test
    public void pageFollowIsAnsweredOnItsCallback() throws Exception {
        RunningApp app = PageBridgeJobTest.openPage();
        try {
            // Set after the page opens but before the invoke, so the follow goes to the running
            // app's server.
            UcParamService.getInstance().setUcParam("wm_server_url_master", app.server.baseUrl());
            PageBridgeJobTest.bridge(app).sdkInvoke("wemedia.followWemedia", "{\"action\":\"follow\",\"wm_id\":\"wm_2\"}", "cbFollow", "0");
            // The answer arrives as a javascript: URL; this prefix fixes the callback id
            // "cbFollow" and status 0, and the payload follows as a single-quoted string.
            String prefix = "javascript:UCShellJava.sdkCallback(\"cbFollow\",0,'";
            app.waitFor(() -> LoadedUrls.urls.stream().anyMatch(u -> u.startsWith(prefix)));
            String url = LoadedUrls.urls.stream().filter(u -> u.startsWith(prefix)).findFirst().get();
            // The substring runs from the end of the prefix to the next single quote, which drops
            // everything after the closing quote; that part is URL-decoded as UTF-8 before it is
            // parsed.
            JSONObject answer = new JSONObject(URLDecoder.decode(url.substring(prefix.length(), url.indexOf('\'', prefix.length())), "UTF-8"));
            // After a follow, is_followed comes back as the string "1", not as a number or
            // boolean.
            assertEquals("1", answer.getString("is_followed"));
            assertEquals("wm_2", answer.getString("wm_id"));
        } finally {
            app.stop();
        }
    }
}
