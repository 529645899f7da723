/*
 * Drives the running app from the personal window's offline entry to the offline list and checks
 * which seeded rows it lists and how it draws them. Each test starts a fresh app and stores rows
 * through seed, which retries until the offline model's database accepts them. It then taps the
 * user icon and the entry found by its resource string. The first test checks that the download
 * state filters the list and that a tapped row opens the web window and is marked read. The second
 * checks that a row with only an icon URL is drawn as an article card rather than a text card.
 */
package com.uc.infoflow.qiqu.business.offline;

import com.uc.infoflow.qiqu.R;
import com.uc.base.util.temp.ResTools;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.uc.framework.AbstractWindow;
import com.uc.infoflow.qiqu.business.account.personal.AccountPersonalWindow;
import com.uc.infoflow.qiqu.business.offline.model.OfflineArticle;
import com.uc.infoflow.qiqu.business.offline.model.OfflineListModel;
import com.uc.infoflow.qiqu.business.offline.view.OfflineListView;
import com.uc.infoflow.qiqu.business.offline.view.OfflineWindow;
import com.uc.infoflow.qiqu.channel.widget.base.AbstractInfoFlowCard;
import com.uc.infoflow.qiqu.channel.widget.channel.BrandTitleView;
import com.uc.infoflow.qiqu.channel.widget.generalcard.ArticleCard;
import com.uc.infoflow.qiqu.channel.widget.generalcard.TextCard;
import com.uc.infoflow.qiqu.main.RunningApp;
import com.uc.infoflow.qiqu.webcontent.webwindow.InfoFlowWebWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Offline reading: the personal window's offline entry (action 376, commandId382) opens the
 * offline window, which lists the downloaded articles (download state 1) and opens a tapped one in
 * the web window, marking it read.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineWindowJobTest {

    @Test
    public void personalOfflineEntryListsDownloadedArticlesAndOpensOne() throws Exception {
        RunningApp app = RunningApp.start();
        try {
            // Of the two rows, only "done" has download state 1, so a list of exactly one item
            // shows that the state-0 row is left out.
            seed(article("done", 1, "http://127.0.0.1/article/offline_1.html"));
            seed(article("pending", 0, "http://127.0.0.1/article/offline_2.html"));

            app.find(BrandTitleView.class).userIcon.performClick();
            app.idle();
            AbstractWindow personal = app.core().adManager.getCurrentWindow();
            assertTrue(personal instanceof AccountPersonalWindow);
            app.tap(personal, ResTools.getUCString(R.string.offline_content));
            assertTrue(app.core().adManager.getTopWindow() instanceof OfflineWindow);

            OfflineListView list = app.find(OfflineListView.class);
            // The adapter is polled because it may not be set, or may still be empty, when the
            // window first shows.
            app.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
            assertEquals("done", ((OfflineArticle) list.getAdapter().getItem(0)).fileName);

            // A null view and an id of 0 are enough to select the adapter's first position.
            list.performItemClick(null, 0, 0);
            app.idle();
            assertTrue(app.core().adManager.getTopWindow() instanceof InfoFlowWebWindow);
            // The read state is written after the web window opens, so the stored rows are
            // rescanned until "done" reads 1; a missing row keeps the wait going.
            app.waitFor(() -> {
                for (Object row : OfflineListModel.getInstance().database.queryAll()) {
                    if ("done".equals(((OfflineArticle) row).fileName)) {
                        return ((OfflineArticle) row).readState == 1;
                    }
                }
                return false;
            });
        } finally {
            app.stop();
        }
    }

    @Test
    public void articleWithOnlyAnIconIsListedAsAnImageCard() throws Exception {
        RunningApp app = RunningApp.start();
        try {
            OfflineArticle iconOnly = article("icon", 1, "http://127.0.0.1/article/offline_3.html");
            // The icon URL is set while no other image is, which is the case the image card must
            // handle.
            iconOnly.iconUrl = "http://127.0.0.1/image/offline_3.png";
            seed(iconOnly);

            app.find(BrandTitleView.class).userIcon.performClick();
            app.idle();
            app.tap(app.core().adManager.getCurrentWindow(), ResTools.getUCString(R.string.offline_content));
            OfflineListView list = app.find(OfflineListView.class);
            app.waitFor(() -> RunningApp.find(list, AbstractInfoFlowCard.class) != null);
            // the icon stands in for the missing images on the first showing already (rows of the
            // class's other case may be listed too)
            int row = 0;
            // Rows other than the seeded one can be listed, so the adapter position is found by
            // file name instead of being assumed to be 0.
            while (!"icon".equals(((OfflineArticle) list.getAdapter().getItem(row)).fileName)) {
                row++;
            }
            // List children are numbered from the first visible row: adapter row 3 with first
            // visible position 2 is child 1.
            android.view.View card = list.getChildAt(row - list.getFirstVisiblePosition());
            assertNotNull(RunningApp.find(card, ArticleCard.class));
            assertNull(RunningApp.find(card, TextCard.class));
        } finally {
            app.stop();
        }
    }

    /** Stores a row once the business database (opened on a worker thread) is open. */
    private static void seed(OfflineArticle article) throws Exception {
        // The retry deadline is the shared wait limit from now.
        long end = System.currentTimeMillis() + RunningApp.WAIT_MILLIS;
        // The insert fails until the database has been opened on its worker thread, so a false
        // result means "try again".
        while (!OfflineListModel.getInstance().database.insert(article)) {
            // Once the deadline passes, this assertion fails the test instead of letting it loop.
            assertTrue("database opened", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }

    /**
     * Fills only the fields the list and the web window read, with the title derived from the file
     * name and the current time as the add time.
     */
    private static OfflineArticle article(String fileName, int downloadState, String url) {
        OfflineArticle article = new OfflineArticle();
        article.fileName = fileName;
        article.downloadState = downloadState;
        article.mUrl = url;
        article.mTitle = "offline " + fileName;
        article.addTime = System.currentTimeMillis();
        return article;
    }
}
