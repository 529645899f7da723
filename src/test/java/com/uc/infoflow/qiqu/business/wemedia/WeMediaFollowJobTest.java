/*
 * Drives the running app through following and unfollowing a wemedia account and checks both the
 * server's record and the tab's rank row. The first test taps the follow label on the row naming
 * "本地自媒体 2" and waits for the server to record the follow and for the row to show its followed
 * label. It then opens an article page through a launch intent, unfollows through that page's
 * JavaScript bridge, presses back and waits for the row to offer the follow again. The second test
 * sets the add-subscription URL parameter, clicks the add row as a list item and checks that the
 * opened page loads that URL. startOnTheWemediaTab must come first, since it points the wemedia
 * server parameter at the test server before the tab loads; it and openPageBridge are also called
 * from other tests in this package.
 */
package com.uc.infoflow.qiqu.business.wemedia;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.uc.base.util.temp.ResTools;
import com.uc.business.us.UcParamService;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.business.wemedia.subscription.rank.view.HotTipsHeaderView;
import com.uc.infoflow.qiqu.business.wemedia.subscription.rank.view.SubscriptionListView;
import com.uc.infoflow.qiqu.main.RunningApp;
import com.uc.infoflow.qiqu.webcontent.webwindow.InfoFlowWebWindow;
import com.uc.infoflow.qiqu.webcontent.webwindow.ShellJsInterface;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Following wemedia accounts from the wemedia tab: a rank row's follow button follows the account
 * on the wemedia server and the row then shows it followed; a web page's wemedia.followWemedia
 * unfollows it again, and the row offers the follow once more; the tab's "add subscription" row
 * opens the add-wemedia page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WeMediaFollowJobTest {

    @Test
    public void rankRowFollowsAndAPageUnfollowsOnTheServer() throws Exception {
        RunningApp app = startOnTheWemediaTab();
        try {
            String follow = ResTools.getUCString(R.string.infoflow_wemida_rank_list_follow);
            String followed = ResTools.getUCString(R.string.infoflow_wemida_rank_list_followed);
            app.tap(row(app, "本地自媒体 2"), follow);
            // The follow reaches the server off the main thread, so the test waits on the server's
            // record before it looks at the row; row(...) is called afresh on each check rather
            // than reusing one view.
            app.waitFor(() -> app.server.followsWemedia(null, "wm_2"));
            app.waitFor(() -> RunningApp.findText(row(app, "本地自媒体 2"), followed) != null);

            // a page the reader opens from outside the app unfollows it through the bridge
            ShellJsInterface bridge = openPageBridge(app);
            // The arguments are the bridge method name, a JSON payload with the action and wm_id,
            // a callback id and a final "0"; the next wait checks that the unfollow took effect on
            // the server.
            bridge.sdkInvoke("wemedia.followWemedia", "{\"action\":\"unfollow\",\"wm_id\":\"wm_2\"}", "cb1", "0");
            app.waitFor(() -> !app.server.followsWemedia(null, "wm_2"));

            // back on the tab, the row offers the follow again
            app.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            // Together with the down event above, this makes one whole back press meant to take
            // the web window off the top.
            app.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            // Both conditions are polled together: the web window is no longer on top, and the row
            // shows the follow label again instead of the followed one.
            app.waitFor(() -> !(app.core().adManager.getTopWindow() instanceof InfoFlowWebWindow)
                    && RunningApp.findText(row(app, "本地自媒体 2"), follow) != null);
            assertTrue(row(app, "本地自媒体 2").isShown());
        } finally {
            app.stop();
        }
    }

    @Test
    public void addSubscriptionRowOpensTheAddWemediaPage() throws Exception {
        RunningApp app = startOnTheWemediaTab();
        try {
            // Only the start of the loaded URL is compared below, so anything the app appends
            // after this URL still passes.
            String url = "http://127.0.0.1/wemedia/addmedia.html";
            // Set before the click, because the assertion below expects the opened page to load
            // exactly this URL.
            UcParamService.getInstance().setUcParam("wm_recommend_subscribe_url", url);
            SubscriptionListView list = app.find(SubscriptionListView.class);
            View add = RunningApp.findText(list, ResTools.getUCString(R.string.infoflow_titlebar_subscribtion_plus));
            assertNotNull(add);
            // findText returns the text view inside the row; climbing parents until the direct
            // child of listView gives the row view itself, which getPositionForView needs.
            while (add.getParent() != list.listView) {
                add = (View) add.getParent();
            }
            int position = list.listView.getPositionForView(add);
            // Passing the row's own position and adapter id runs the list's item-click listener
            // the way a tap would.
            list.listView.performItemClick(add, position, list.listView.getItemIdAtPosition(position));
            app.waitFor(() -> app.core().adManager.getTopWindow() instanceof InfoFlowWebWindow);
            // The core view is cast to WebView so that Robolectric's shadow can report what it
            // loaded.
            WebView page = (WebView) ((InfoFlowWebWindow) app.core().adManager.getTopWindow()).getWebWidget().webCore.getCoreView();
            // The page may load after its window is already on top, so the test waits for a URL
            // before checking its prefix.
            app.waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);
            assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(url));
        } finally {
            app.stop();
        }
    }

    /** The tab's rank row that shows this account's name. */
    public static View row(RunningApp app, String name) {
        List<HotTipsHeaderView> rows = new ArrayList<>();
        // collect gathers every HotTipsHeaderView under the rank list; the first one whose subtree
        // draws the name is returned.
        RunningApp.collect(app.find(SubscriptionListView.class), HotTipsHeaderView.class, rows);
        for (HotTipsHeaderView row : rows) {
            if (RunningApp.findText(row, name) != null) {
                return row;
            }
        }
        // When no row draws the name, the test fails with an AssertionError naming the account.
        throw new AssertionError(name + " is not drawn");
    }

    /** Opens an article page from outside the app, as a link does; returns the bridge its follow buttons call. */
    static ShellJsInterface openPageBridge(RunningApp app) throws Exception {
        // Uses the same openUrl launch extras as the ext:open_wemedia_home test, but with an
        // article URL on the loopback host.
        Intent launch = new Intent().putExtra("startupType", "openUrl").putExtra("startupFrom", 8)
                .putExtra("url", "http://127.0.0.1/article/100_1.html");
        // Activity.onNewIntent is protected, so it is called through reflection.
        ReflectionHelpers.callInstanceMethod(app.activity, "onNewIntent", ClassParameter.from(Intent.class, launch));
        app.waitFor(() -> app.core().adManager.getTopWindow() instanceof InfoFlowWebWindow);
        InfoFlowWebWindow page = (InfoFlowWebWindow) app.core().adManager.getTopWindow();
        // The bridge is the object the page's web view registered under "UCShellJava", read back
        // through Robolectric's shadow.
        return (ShellJsInterface) shadowOf((WebView) page.getWebWidget().webCore.getCoreView())
                .getJavascriptInterface("UCShellJava");
    }

    static RunningApp startOnTheWemediaTab() throws Exception {
        RunningApp app = RunningApp.start();
        // Set before the tab opens, so that the rank list is fetched from the running app's
        // server.
        UcParamService.getInstance().setUcParam("wm_server_url_master", app.server.baseUrl());
        WeMediaTabJobTest.openTab(app);
        // Waiting only for the view would race the fetch, so the test goes on only once the list
        // holds more than four items.
        app.waitFor(() -> app.find(SubscriptionListView.class) != null && app.find(SubscriptionListView.class).items.size() > 4);
        return app;
    }
}
