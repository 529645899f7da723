package com.uc.infoflow.qiqu.business.novel.reader;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;

import com.uc.base.util.string.StringUtils;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.business.novel.model.NovelModel;
import com.uc.infoflow.qiqu.business.novel.shelf.NovelShelfJobTest;
import com.uc.infoflow.qiqu.business.novel.util.NovelUtils;
import com.uc.infoflow.qiqu.main.RunningApp;
import com.uc.infoflow.qiqu.server.NovelServer;
import com.uc.infoflow.qiqu.webcontent.webwindow.SystemJsCallBackInterface;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Downloading a whole book from its page (shell.novelDownloadBook): the novel server's package is
 * fetched and merged into the book's offline file, so the book is offline ready; a book the server
 * offers no package for is not. The reader's title bar download button fetches the package too.
 */
@RunWith(RobolectricTestRunner.class)
public class NovelDownloadJobTest {

    @Test
    public void downloadCompletesOnlyWithThePackage() throws Exception {
        NovelServer novels = new NovelServer();
        novels.start();
        RunningApp app = NovelChapterJobTest.startOnTheBookPage(novels, 5, "Five Keys");
        novels.putChapter("book-5", "c2", "Chapter Two", "The clocks were striking thirteen.");
        novels.offerPackage("book-5");
        novels.putBook("book-4", "Four Walls", "A Writer");
        novels.putChapter("book-4", "c1", "Chapter One", "Winston Smith slipped quickly through the doors.");
        try {
            SystemJsCallBackInterface bridge = NovelChapterJobTest.bookPage(app, novels.settings());

            // the page adds the book; the novel part signs the reader in to the novel server
            bridge.startRequest("shell.novelAddToBookshelf", new String[] {book("book-5", "Five Keys")});
            app.waitFor(() -> !StringUtils.isEmpty(NovelUtils.loadStoredCode()));
            bridge.startRequest("shell.novelDownloadBook", new String[] {book("book-5", "Five Keys")});
            app.waitFor(() -> novels.packageRequests().contains("book-5"));
            app.waitFor(() -> NovelModel.getInstance().getNovelInfo("book-5").isOfflineContentReady());

            bridge.startRequest("shell.novelDownloadBook", new String[] {book("book-4", "Four Walls")});
            app.waitFor(() -> novels.downloadRequests().contains("book-4"));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertFalse(NovelModel.getInstance().getNovelInfo("book-4").isOfflineReady());
        } finally {
            app.stop();
            novels.stop();
        }
    }

    @Test
    public void readerTitleBarDownloadButtonDownloadsTheBook() throws Exception {
        NovelServer novels = new NovelServer();
        String catalogUrl = novels.start();
        RunningApp app = NovelChapterJobTest.startOnTheBookPage(novels, 3, "Three Bridges");
        novels.offerPackage("book-3");
        try {
            // the novel part of the other case's start is let go, as each start is a new process's
            NovelShelfJobTest.novelPartOfANewProcess(app);
            SystemJsCallBackInterface bridge = NovelChapterJobTest.bookPage(app, novels.settings());
            bridge.startRequest("shell.novelAddToBookshelf", new String[] {book("book-3", "Three Bridges")});
            app.waitFor(() -> !StringUtils.isEmpty(NovelUtils.loadStoredCode()));
            NovelReaderHost reader = NovelChapterJobTest.openFromTheBookPage(app, novels, catalogUrl, "book-3", "Three Bridges");

            // the menu key shows the tool layer; its title bar's download button downloads the book
            app.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
            app.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
            app.idle();
            RunningApp.find(reader, ReaderToolLayer.class).findViewById(R.id.novelreader_titlebar_download).performClick();
            app.waitFor(() -> novels.packageRequests().contains("book-3"));
        } finally {
            app.stop();
            novels.stop();
        }
        NovelShelfJobTest.novelPartOfANewProcess(app);
    }

    /** The book as the page hands it to the bridge. */
    static String book(String bookId, String name) throws Exception {
        return new JSONObject().put("bookName", name).put("author", "A Writer").put("noveltype", "shuqi")
                .put("novelId", bookId).toString();
    }
}
