/*
 * Starts the app on mobile data through VideoCardPlayJobTest.start and waits for the home feed to
 * show an article. It then switches no-image mode on in the settings window and sends a new intent
 * that opens an article URL. The test checks that the WebView of the web window this opens blocks
 * network images, so the setting has to reach a page created after it was changed.
 */
package com.uc.infoflow.qiqu.business.settings;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.WebView;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.AbstractWindow;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.channel.VideoCardPlayJobTest;
import com.uc.infoflow.qiqu.channel.widget.channel.BrandTitleView;
import com.uc.infoflow.qiqu.channel.widget.channel.ChannelController;
import com.uc.infoflow.qiqu.main.RunningApp;
import com.uc.infoflow.qiqu.webcontent.webwindow.InfoFlowWebWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * No-image mode from the settings, on mobile data: switched on in the settings window, the next
 * page (an article link opened from outside) loads without network images.
 */
@RunWith(RobolectricTestRunner.class)
public class NoImageModeJobTest {

    @Test
    public void noImageSwitchReachesTheNextPage() throws Exception {
        // The connection type is set at start, so the whole run, including the page opened later,
        // sees a mobile connection.
        RunningApp app = VideoCardPlayJobTest.start(ConnectivityManager.TYPE_MOBILE);
        try {
            ChannelController home = app.find(ChannelController.class);
            // Waiting for the home list to show an article means the feed has loaded before the
            // settings are opened.
            app.waitFor(() -> RunningApp.findText(home.getCurrentListView(), "推荐新闻 2") != null);
            app.find(BrandTitleView.class).userIcon.performClick();
            app.idle();
            app.tap(app.core().adManager.getCurrentWindow(), ResTools.getUCString(R.string.setting));
            AbstractWindow settings = app.core().adManager.getTopWindow();
            assertTrue(settings instanceof SettingsWindow2);
            // The no-image row is found by its resource text and tapped, which switches the mode
            // on, since it starts off.
            app.tap(settings, ResTools.getUCString(R.string.no_image_setting_item));

            // the next page: an article link opened from outside
            app.newIntent(new Intent().putExtra("startupType", "openUrl").putExtra("startupFrom", 8)
                    .putExtra("url", "http://127.0.0.1/article/100_5.html"));
            // newIntent hands the open-url intent to the running activity. The web window is
            // pushed after that, so the top window is polled before it is cast.
            app.waitFor(() -> app.core().adManager.getTopWindow() instanceof InfoFlowWebWindow);
            InfoFlowWebWindow page = (InfoFlowWebWindow) app.core().adManager.getTopWindow();
            // getBlockNetworkImage on the new page's own WebView settings is what the switch must
            // have changed.
            assertTrue(((WebView) page.getWebWidget().webCore.getCoreView()).getSettings().getBlockNetworkImage());
        } finally {
            app.stop();
        }
    }
}
