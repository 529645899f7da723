package com.uc.infoflow.qiqu.business.novel.reader;

import com.uc.infoflow.qiqu.main.RunningApp;
import com.uc.infoflow.qiqu.server.NovelServer;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Novel reading from the book flow: a card's "read" (the page's JS-SDK call novel.open, type openReader,
 * with the card's book) opens the reader, which loads the book's catalog from the novel server
 * ("book_shuqi_catalog"), fetches the first chapter's text and shows it as pages (view type 0: the
 * content, no overlay).
 */
@RunWith(RobolectricTestRunner.class)
public class NovelReadJobTest {

    @Test
    public void bookFlowCardOpensTheReaderOnTheFirstChapter() throws Exception {
        NovelServer novels = new NovelServer();
        String catalogUrl = novels.start();
        RunningApp app = NovelChapterJobTest.startOnTheBookPage(novels, 7, "Seven Days");
        novels.putChapter("book-7", "c2", "Chapter Two", "The clocks were striking thirteen.");
        try {
            NovelChapterJobTest.bookPage(app, Collections.singletonMap("book_shuqi_catalog", catalogUrl));
            JSONObject card = new JSONObject().put("book_id", "book-7").put("book_name", "Seven Days")
                    .put("author_name", "A Writer");
            NovelChapterJobTest.invokeJsSdk(app, "novel.open", new JSONObject().put("type", "openReader").put("data", card));
            app.waitFor(() -> app.core().adManager.getTopWindow() instanceof NovelReaderHost);
            NovelReaderHost reader = (NovelReaderHost) app.core().adManager.getTopWindow();

            app.waitFor(() -> novels.chapterRequests().contains("book-7/c1") && reader.viewType == 0);
        } finally {
            app.stop();
            novels.stop();
        }
    }
}
