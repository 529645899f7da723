package com.uc.infoflow.qiqu.business.novel.reader;

import static org.junit.Assert.assertEquals;

import com.uc.base.util.string.StringUtils;
import com.uc.infoflow.qiqu.business.novel.model.NovelModel;
import com.uc.infoflow.qiqu.business.novel.model.data.NovelInfo;
import com.uc.infoflow.qiqu.business.novel.util.NovelUtils;
import com.uc.infoflow.qiqu.main.RunningApp;
import com.uc.infoflow.qiqu.server.NovelServer;
import com.uc.infoflow.qiqu.webcontent.webwindow.SystemJsCallBackInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Downloading a whole book from its page (shell.novelDownloadBook) whose package the novel server
 * gives damaged, or no longer has (404): the download ends unfinished, and the book is not taken as
 * offline.
 */
@RunWith(RobolectricTestRunner.class)
public class NovelDownloadFailureJobTest {

    @Test
    public void downloadOfADamagedOrLostPackageEnds() throws Exception {
        NovelServer novels = new NovelServer();
        novels.start();
        RunningApp app = NovelChapterJobTest.startOnTheBookPage(novels, 6, "Six Doors");
        novels.offerPackage("book-6");
        novels.damagePackage("book-6");
        novels.putBook("book-7", "Seven Seas", "A Writer");
        novels.putChapter("book-7", "c1", "Chapter One", "It was a bright cold day in April.");
        novels.offerPackage("book-7");
        novels.losePackage("book-7");
        try {
            SystemJsCallBackInterface bridge = NovelChapterJobTest.bookPage(app, novels.settings());
            bridge.startRequest("shell.novelAddToBookshelf", new String[] {NovelDownloadJobTest.book("book-6", "Six Doors")});
            app.waitFor(() -> !StringUtils.isEmpty(NovelUtils.loadStoredCode()));
            bridge.startRequest("shell.novelDownloadBook", new String[] {NovelDownloadJobTest.book("book-6", "Six Doors")});
            app.waitFor(() -> novels.packageRequests().contains("book-6"));
            app.waitFor(() -> !NovelModel.getInstance().getNovelInfo("book-6").isOfflineReady());

            bridge.startRequest("shell.novelAddToBookshelf", new String[] {NovelDownloadJobTest.book("book-7", "Seven Seas")});
            bridge.startRequest("shell.novelDownloadBook", new String[] {NovelDownloadJobTest.book("book-7", "Seven Seas")});
            app.waitFor(() -> novels.packageRequests().contains("book-7"));
            // the downloader tries the package again three times, 10 s apart, then gives up; the main
            // looper runs its messages at once, as on a device
            NovelInfo lost = NovelModel.getInstance().getNovelInfo("book-7");
            for (long end = System.currentTimeMillis() + RunningApp.WAIT_MILLIS; lost.isOfflineReady() && System.currentTimeMillis() < end; app.idle()) {
                Thread.sleep(1);
            }
            assertEquals(0, lost.offlineStatus);
            assertEquals(1006, lost.downloadStatus);
        } finally {
            app.stop();
            novels.stop();
        }
    }
}
