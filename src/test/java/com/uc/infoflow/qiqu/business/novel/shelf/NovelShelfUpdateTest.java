package com.uc.infoflow.qiqu.business.novel.shelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.business.novel.catalog.cache.CatalogDatabase;
import com.uc.infoflow.qiqu.business.novel.model.NovelModel;
import com.uc.infoflow.qiqu.business.novel.reader.NovelChapterJobTest;
import com.uc.infoflow.qiqu.main.RunningApp;
import com.uc.infoflow.qiqu.server.NovelServer;
import com.uc.infoflow.qiqu.webcontent.webwindow.SystemJsCallBackInterface;

import java.time.Duration;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The shelf and its update check: a book marked as having new chapters is drawn with the badge
 * beside its title, and the check on opening the shelf fetches the grown catalog of a shelved book
 * and stores its new chapters.
 */
@RunWith(RobolectricTestRunner.class)
public class NovelShelfUpdateTest {

    @Test
    public void grownBookGetsItsNewCatalogAndTheBadge() throws Exception {
        NovelServer novels = new NovelServer();
        novels.start();
        RunningApp app = NovelChapterJobTest.startOnTheBookPage(novels, 3, "Three Rivers");
        try {
            SystemJsCallBackInterface bridge = NovelChapterJobTest.bookPage(app, novels.settings());
            bridge.startRequest("shell.novelAddToBookshelf", new String[] {new JSONObject().put("bookName", "Three Rivers")
                    .put("author", "A Writer").put("noveltype", "shuqi").put("novelId", "book-3").toString()});
            app.waitFor(() -> novels.catalogRequests().contains("book-3"));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            novels.putChapter("book-3", "c2", "Chapter Two", "The clocks were striking thirteen.");
            // the daily book-info check's mark (it runs when the novel part starts, before a book is shelved here)
            NovelModel.getInstance().getNovelInfo("book-3").isShowNew = true;

            View badge = NovelShelfJobTest.openTheShelf(app).findViewById(R.id.novel_update);
            assertEquals(View.VISIBLE, badge.getVisibility());
            assertTrue("the badge is laid out beside the title", badge.getWidth() > 0);
            app.waitFor(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                return CatalogDatabase.countItems("book-3") == 2;
            });
            assertEquals(2, Collections.frequency(novels.catalogRequests(), "book-3"));
        } finally {
            app.stop();
            novels.stop();
        }
    }
}
