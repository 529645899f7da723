package com.uc.infoflow.qiqu.business.novel.reader;

import com.uc.infoflow.qiqu.business.novel.shelf.NovelShelfJobTest;
import com.uc.infoflow.qiqu.main.RunningApp;
import com.uc.infoflow.qiqu.server.NovelServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Going on reading from the book flow: its "current book" entry (the page's JS-SDK call
 * novel.openCurrentReadingBook) opens the reader on the book of the shelf read last.
 */
@RunWith(RobolectricTestRunner.class)
public class NovelCurrentBookJobTest {

    @Test
    public void currentBookEntryOpensTheShelvedBook() throws Exception {
        NovelServer novels = new NovelServer();
        novels.start();
        RunningApp app = NovelChapterJobTest.startOnTheBookPage(novels, 2, "Two Towers");
        try {
            NovelShelfJobTest.addToTheShelf(app, novels, "book-2", "Two Towers");
            NovelChapterJobTest.invokeJsSdk(app, "novel.openCurrentReadingBook", new JSONObject());
            app.waitFor(() -> app.core().adManager.getTopWindow() instanceof NovelReaderHost);
            app.waitFor(() -> novels.chapterRequests().contains("book-2/c1"));
        } finally {
            app.stop();
            novels.stop();
        }
    }
}
