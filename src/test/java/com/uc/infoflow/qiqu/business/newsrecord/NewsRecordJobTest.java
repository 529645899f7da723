package com.uc.infoflow.qiqu.business.newsrecord;

import com.uc.infoflow.qiqu.R;
import com.uc.base.util.temp.ResTools;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.ConnectivityManager;

import com.uc.framework.AbstractWindow;
import com.uc.infoflow.qiqu.business.account.personal.AccountPersonalWindow;
import com.uc.infoflow.qiqu.business.newsrecord.db.NewsItem;
import com.uc.infoflow.qiqu.channel.FeedVideoCardPlayJobTest;
import com.uc.infoflow.qiqu.channel.VideoCardPlayJobTest;
import com.uc.infoflow.qiqu.channel.widget.channel.BrandTitleView;
import com.uc.infoflow.qiqu.main.RunningApp;
import com.uc.infoflow.qiqu.webcontent.webwindow.InfoFlowWebWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Read history: a video the reader plays from its feed card (the player sends commandId378 with
 * its article) is recorded; the personal window's history entry (action 380, commandId377) opens
 * the read-history window listing it under today, and a tap opens it in the web window.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsRecordJobTest {

    @Test
    public void readArticleIsListedInTheHistoryAndOpensFromIt() throws Exception {
        RunningApp app = VideoCardPlayJobTest.start(ConnectivityManager.TYPE_WIFI);
        try {
            VideoCardPlayJobTest.assertPlaysIn(app, FeedVideoCardPlayJobTest.playVideoCard(app));
            openHistory(app);

            NewsRecordListView list = app.find(NewsRecordListView.class);
            // the "today" header row, then the record
            app.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
            assertEquals("101_4", ((NewsItem) list.getAdapter().getItem(1)).article.getId());

            list.performItemClick(null, 1, 0);
            app.idle();
            assertTrue(app.core().adManager.getTopWindow() instanceof InfoFlowWebWindow);
        } finally {
            app.stop();
        }
    }

    private static NewsRecordWindow openHistory(RunningApp app) {
        app.find(BrandTitleView.class).userIcon.performClick();
        app.idle();
        AbstractWindow personal = app.core().adManager.getCurrentWindow();
        assertTrue(personal instanceof AccountPersonalWindow);
        app.tap(personal, ResTools.getUCString(R.string.news_record));
        AbstractWindow top = app.core().adManager.getTopWindow();
        assertTrue(top instanceof NewsRecordWindow);
        return (NewsRecordWindow) top;
    }
}
