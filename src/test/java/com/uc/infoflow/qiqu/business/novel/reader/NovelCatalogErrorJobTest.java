/*
 * Starts the app on book 9's page with a novel server running, then points the catalog setting at
 * port 1 on the local host, where nothing answers. It then asks the page bridge to open the
 * reader. The test passes once the reader window is on top and its view type reaches 2.
 */
package com.uc.infoflow.qiqu.business.novel.reader;

import com.uc.infoflow.qiqu.main.RunningApp;
import com.uc.infoflow.qiqu.server.NovelServer;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The reader opened from a book page while nothing answers the catalog address
 * ("book_shuqi_catalog"): it shows the network error with its refresh button (view type 2).
 */
@RunWith(RobolectricTestRunner.class)
public class NovelCatalogErrorJobTest {

    @Test
    public void unansweredCatalogShowsTheNetworkError() throws Exception {
        NovelServer novels = new NovelServer();
        novels.start();
        RunningApp app = NovelChapterJobTest.startOnTheBookPage(novels, 9, "Nine Days");
        try {
            // The bridge call takes the book JSON and the string "0" as its two arguments, the
            // same shape as a normal open.
            NovelChapterJobTest.bookPage(app, Collections.singletonMap("book_shuqi_catalog", "http://127.0.0.1:1/novel/catalog"))
                    .startRequest("shell.novelOpenReadingWindow", new String[] {new JSONObject().put("bookName", "Nine Days")
                    .put("author", "A Writer").put("noveltype", "shuqi").put("novelId", "book-9").toString(), "0"});
            app.waitFor(() -> app.core().adManager.getTopWindow() instanceof NovelReaderHost);
            NovelReaderHost reader = (NovelReaderHost) app.core().adManager.getTopWindow();

            // waitFor keeps polling, so the error view can appear after the failed connection
            // attempt without a fixed delay.
            app.waitFor(() -> reader.viewType == 2);
        } finally {
            app.stop();
            novels.stop();
        }
    }
}
