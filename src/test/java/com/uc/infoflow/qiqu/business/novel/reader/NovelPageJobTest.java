package com.uc.infoflow.qiqu.business.novel.reader;

import com.uc.infoflow.qiqu.business.novel.model.NovelModel;
import com.uc.infoflow.qiqu.main.RunningApp;
import com.uc.infoflow.qiqu.server.NovelServer;
import com.uc.infoflow.qiqu.webcontent.webwindow.SystemJsCallBackInterface;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Adding a book from a web page: the book page's bridge call (shell.novelAddToBookshelf) puts the
 * book on the shelf and fetches its catalog from the novel server, and its "read" call
 * (shell.novelOpenReadingWindow) opens the reader on the first chapter; for a book the server does
 * not know, the reader shows its error view.
 */
@RunWith(RobolectricTestRunner.class)
public class NovelPageJobTest {

    @Test
    public void bookPageAddsTheBookAndOpensItForReading() throws Exception {
        NovelServer novels = new NovelServer();
        String catalogUrl = novels.start();
        RunningApp app = NovelChapterJobTest.startOnTheBookPage(novels, 9, "Nine Lives");
        try {
            SystemJsCallBackInterface bridge = NovelChapterJobTest.bookPage(app, Collections.singletonMap("book_shuqi_catalog", catalogUrl));
            String book = new JSONObject().put("bookName", "Nine Lives").put("author", "A Writer")
                    .put("noveltype", "shuqi").put("novelId", "book-9").toString();

            bridge.startRequest("shell.novelAddToBookshelf", new String[] {book});
            app.waitFor(() -> NovelModel.getInstance().isNovelInBookshelf("book-9"));
            app.waitFor(() -> novels.catalogRequests().contains("book-9"));

            bridge.startRequest("shell.novelOpenReadingWindow", new String[] {book, "0"});
            app.waitFor(() -> app.core().adManager.getTopWindow() instanceof NovelReaderHost);
            app.waitFor(() -> novels.chapterRequests().contains("book-9/c1"));
            app.waitFor(() -> ((NovelReaderHost) app.core().adManager.getTopWindow()).viewType == 0);

            // a book the novel server does not know shows the error view, not the loading text
            app.core().adManager.popWindow(false);
            app.idle();
            bridge.startRequest("shell.novelOpenReadingWindow", new String[] {new JSONObject().put("bookName", "No Such Book")
                    .put("author", "Nobody").put("noveltype", "shuqi").put("novelId", "book-x").toString(), "0"});
            app.waitFor(() -> novels.catalogRequests().contains("book-x"));
            app.waitFor(() -> app.core().adManager.getTopWindow() instanceof NovelReaderHost
                    && ((NovelReaderHost) app.core().adManager.getTopWindow()).viewType == 2);
        } finally {
            app.stop();
            novels.stop();
        }
    }
}
