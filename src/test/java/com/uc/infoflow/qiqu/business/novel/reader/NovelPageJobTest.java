package com.uc.infoflow.qiqu.business.novel.reader;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebView;

import com.uc.base.util.system.StorageUtils;
import com.uc.business.us.UcParamService;
import com.uc.infoflow.qiqu.business.novel.model.NovelModel;
import com.uc.infoflow.qiqu.main.RunningApp;
import com.uc.infoflow.qiqu.server.NovelServer;
import com.uc.infoflow.qiqu.webcontent.webwindow.InfoFlowWebWindow;
import com.uc.infoflow.qiqu.webcontent.webwindow.SystemJsCallBackInterface;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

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
        novels.putBook("book-9", "Nine Lives", "A Writer");
        novels.putChapter("book-9", "c1", "Chapter One", "It was a bright cold day in April.");
        RunningApp app = RunningApp.start(new Intent().putExtra("startupType", "openUrl").putExtra("startupFrom", 8)
                .putExtra("url", "http://127.0.0.1/book/9.html"));
        try {
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            ShadowStatFs.registerStats(StorageUtils.getAvailableStorage(), 100000, 100000, 100000);
            UcParamService.getInstance().setUcParam("book_shuqi_catalog", catalogUrl);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            InfoFlowWebWindow page = (InfoFlowWebWindow) app.core().adManager.getTopWindow();
            SystemJsCallBackInterface bridge = (SystemJsCallBackInterface) shadowOf(
                    (WebView) page.getWebWidget().webCore.getCoreView()).getJavascriptInterface("ucweb");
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
