package com.uc.infoflow.qiqu.business.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.uc.business.us.UcParamService;
import com.uc.framework.resources.Theme;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.main.RunningApp;
import com.uc.infoflow.qiqu.webcontent.webwindow.InfoFlowWebWindow;
import com.uc.infoflow.qiqu.webcontent.webwindow.MenuPanel;
import com.uc.infoflow.qiqu.webcontent.webwindow.ShellJsInterface;
import com.uc.infoflow.qiqu.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Share from a web page's title-bar menu (a page that gives no share icon): a platform tapped in
 * the menu gets the page, and with the short-link service set the link is made short, leading
 * back to the page.
 */
@RunWith(RobolectricTestRunner.class)
public class TitleBarShareJobTest {
    private static final String PAGE = "http://127.0.0.1/article/100_2.html?uc_biz_str=S:custom|C:iflow";

    @Test
    public void titleBarMenuSharesThePageToWeChat() throws Exception {
        RunningApp app = openPage();
        try {
            // WeChat is offered while this switch is on
            UcParamService.getInstance().setUcParam("enable_change_pkgname_login", "1");
            tapInTitleBarMenu(app, Theme.getString(R.string.infoflow_menu_wechat));
            Intent wechat = startedActivity(app);
            assertNotNull("WeChat gets the page", wechat);
            assertEquals(WXEntryActivity.class.getName(), wechat.getComponent().getClassName());
        } finally {
            app.stop();
        }
    }

    @Test
    public void aSharedLinkGoesOutShortAndLeadsToThePage() throws Exception {
        RunningApp app = openPage();
        try {
            UcParamService.getInstance().setUcParam("share_short_url_server", app.server.baseUrl() + "short");
            UcParamService.getInstance().setUcParam("enable_change_pkgname_login", "1");
            tapInTitleBarMenu(app, Theme.getString(R.string.infoflow_menu_wechat));
            assertNotNull("WeChat gets the page", startedActivity(app));
            // the app asked the short-link service for the page's link, and the short one leads there
            Map<String, String> links = app.server.shortLinks();
            assertEquals(1, links.size());
            String code = links.keySet().iterator().next();
            HttpURLConnection follow = (HttpURLConnection) new URL(app.server.baseUrl() + "s/" + code).openConnection();
            follow.setInstanceFollowRedirects(false);
            assertEquals(302, follow.getResponseCode());
            assertTrue(follow.getHeaderField("Location"), follow.getHeaderField("Location").startsWith(PAGE));
        } finally {
            app.stop();
        }
    }

    /** Starts the app on the article page, whose script reports its article: the title bar shows. */
    private static RunningApp openPage() throws Exception {
        RunningApp app = RunningApp.start(new Intent().putExtra("startupType", "openUrl").putExtra("startupFrom", 8)
                .putExtra("url", PAGE));
        WebShareJobTest.settle();
        InfoFlowWebWindow window = (InfoFlowWebWindow) app.core().adManager.getTopWindow();
        WebView page = (WebView) window.getWebWidget().webCore.getCoreView();
        ((ShellJsInterface) shadowOf(page).getJavascriptInterface("UCShellJava"))
                .sdkInvoke("infoflow.notifyFlushWebItemInfo", "{\"id\":\"100_2\",\"title\":\"文章\"}", "cb1", "0");
        app.waitFor(() -> window.barContainer.titleBar != null && window.barContainer.titleBar.isShown());
        return app;
    }

    /** Taps the title bar's menu button, then the platform with this name in the menu it opens. */
    private static void tapInTitleBarMenu(RunningApp app, String platform) {
        InfoFlowWebWindow window = (InfoFlowWebWindow) app.core().adManager.getTopWindow();
        window.barContainer.titleBar.findViewById(1002).performClick();
        WebShareJobTest.settle();
        app.tap(app.find(MenuPanel.class), platform);
        WebShareJobTest.settle();
    }

    private static Intent startedActivity(RunningApp app) throws Exception {
        Intent started = null;
        for (long end = System.currentTimeMillis() + RunningApp.WAIT_MILLIS; started == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            WebShareJobTest.settle();
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return started;
    }
}
