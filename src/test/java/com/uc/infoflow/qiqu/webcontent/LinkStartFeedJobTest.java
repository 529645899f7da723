/*
 * Starts the app through an openUrl intent so the article window lies over the feed, goes back,
 * and waits for the feed's rows to be drawn: first the default channel's, then the 娱乐 channel's
 * after a tap on its tab.
 */
package com.uc.infoflow.qiqu.webcontent;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.uc.infoflow.qiqu.channel.ChannelTabsJobTest;
import com.uc.infoflow.qiqu.channel.widget.channel.ChannelController;
import com.uc.infoflow.qiqu.main.RunningApp;
import com.uc.infoflow.qiqu.webcontent.webwindow.InfoFlowWebWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A link start (openUrl): back from the launched page, the feed under it draws its channels' rows,
 * the first channel's and, after a tap on its tab, 娱乐's.
 */
@RunWith(RobolectricTestRunner.class)
public class LinkStartFeedJobTest {

    @Test
    public void backFromALinkStartShowsTheFeedsRows() throws Exception {
        RunningApp app = RunningApp.start(new Intent().putExtra("startupType", "openUrl").putExtra("startupFrom", 8)
                .putExtra("url", "http://127.0.0.1/article/100_1.html"));
        try {
            WebWindowJobTest.settle();
            assertTrue(app.core().adManager.getTopWindow() instanceof InfoFlowWebWindow);
            WebWindowJobTest.pressBack(app);
            ChannelController home = app.find(ChannelController.class);
            ChannelTabsJobTest.waitAnimated(app, () -> shown(home, "推荐新闻 1"));

            app.tap(home, "娱乐");
            // Both the channel id 101 and its first row are waited on, so the switch the tap
            // causes and the list's drawing have both happened.
            ChannelTabsJobTest.waitAnimated(app, () -> home.getCurrentChannelId() == 101L && shown(home, "娱乐新闻 1"));
        } finally {
            app.stop();
        }
    }

    private static boolean shown(ChannelController home, String title) {
        View list = home.getCurrentListView();
        View row = list == null ? null : RunningApp.findText(list, title);
        // isShown alone can hold for a row that is attached but not laid out; a height above zero
        // shows it was measured. A null list, before the channel's list exists, counts as not
        // shown.
        return row != null && row.isShown() && row.getHeight() > 0;
    }
}
