/*
 * Checks that a page asking, through the JS bridge, for the home page of an author the local
 * server does not know ends in the waiting window showing its EmptyView; the server address must
 * be set before the bridge call.
 */
package com.uc.infoflow.qiqu.business.wemedia.homepage.view;

import com.uc.business.us.UcParamService;
import com.uc.infoflow.qiqu.base.jsinject.PageBridgeJobTest;
import com.uc.infoflow.qiqu.business.wemedia.homepage.view.widget.HomepageSubscriberWindow;
import com.uc.infoflow.qiqu.main.RunningApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A page's link to an author the wemedia server does not know (wemedia.openHomePage; its front
 * page answers 404) opens the waiting window, which shows its error view.
 */
@RunWith(RobolectricTestRunner.class)
public class WeMediaUnknownAuthorJobTest {

    @Test
    public void unknownAuthorShowsTheErrorView() throws Exception {
        RunningApp app = PageBridgeJobTest.openPage();
        try {
            // Points the wemedia server parameter at the local test server, so the home page
            // request made by the bridge call below reaches it.
            UcParamService.getInstance().setUcParam("wm_server_url_master", app.server.baseUrl());
            PageBridgeJobTest.bridge(app).sdkInvoke("wemedia.openHomePage", "{\"id\":\"wm_404\",\"name\":\"无名作者\"}", "cbAuthor", "0");
            app.waitFor(() -> app.core().adManager.getTopWindow() instanceof HomepageSubscriberWindow);
            HomepageSubscriberWindow window = (HomepageSubscriberWindow) app.core().adManager.getTopWindow();
            // RunningApp.find returns null until the window builds its EmptyView, so the null
            // check guards isShown while waitFor polls.
            app.waitFor(() -> RunningApp.find(window, EmptyView.class) != null && RunningApp.find(window, EmptyView.class).isShown());
        } finally {
            // Runs even when a wait fails, so no running app is left for the next test.
            app.stop();
        }
    }
}
