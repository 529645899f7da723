package com.uc.infoflow.qiqu.webcontent;

import android.content.Intent;

import com.uc.framework.MessageIds;
import com.uc.infoflow.qiqu.main.RunningApp;
import com.uc.infoflow.qiqu.webcontent.webwindow.InfoFlowWebWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A page opened by another app names the channel to go back to (btifl). Its own class:
 * a second app start in one test process serves only the cached channels.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelBackLinkJobTest {

    @Test
    public void backToAPageNamingAChannelSwitchesToThatChannel() throws Exception {
        // a page opened by another app names the channel to go back to (btifl); the reader opens a
        // link in it and comes back
        RunningApp app = RunningApp.start(new Intent().putExtra("startupType", "openUrl").putExtra("startupFrom", 8)
                .putExtra("url", "http://127.0.0.1/article/100_3.html?btifl=101"));
        try {
            WebWindowJobTest.settle();
            WebWindowJobTest.openLinkedArticle(app, (InfoFlowWebWindow) app.core().adManager.getTopWindow());
            WebWindowJobTest.pressBack(app);
            app.waitFor(() -> Long.valueOf(101L).equals(app.dispatcher().dispatchEmptySync(MessageIds.GET_CURRENT_CHANNEL_ID)));
        } finally {
            app.stop();
        }
    }
}
