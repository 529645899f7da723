package com.uc.infoflow.qiqu.business.novel.reader;

import com.uc.base.util.string.StringUtils;
import com.uc.infoflow.qiqu.business.novel.model.NovelModel;
import com.uc.infoflow.qiqu.business.novel.util.NovelUtils;
import com.uc.infoflow.qiqu.main.RunningApp;
import com.uc.infoflow.qiqu.server.NovelServer;
import com.uc.infoflow.qiqu.webcontent.webwindow.SystemJsCallBackInterface;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Downloading a whole book from its page (shell.novelDownloadBook) whose package the novel server
 * gives damaged: the download ends unfinished, and the book is not taken as offline.
 */
@RunWith(RobolectricTestRunner.class)
public class NovelDownloadFailureJobTest {

    @Test
    public void downloadOfADamagedPackageEnds() throws Exception {
        NovelServer novels = new NovelServer();
        novels.start();
        RunningApp app = NovelChapterJobTest.startOnTheBookPage(novels, 6, "Six Doors");
        novels.offerPackage("book-6");
        novels.damagePackage("book-6");
        try {
            SystemJsCallBackInterface bridge = NovelChapterJobTest.bookPage(app, novels.settings());
            String book = new JSONObject().put("bookName", "Six Doors").put("author", "A Writer").put("noveltype", "shuqi")
                    .put("novelId", "book-6").toString();
            bridge.startRequest("shell.novelAddToBookshelf", new String[] {book});
            app.waitFor(() -> !StringUtils.isEmpty(NovelUtils.loadStoredCode()));
            bridge.startRequest("shell.novelDownloadBook", new String[] {book});
            app.waitFor(() -> novels.packageRequests().contains("book-6"));
            app.waitFor(() -> !NovelModel.getInstance().getNovelInfo("book-6").isOfflineReady());
        } finally {
            app.stop();
            novels.stop();
        }
    }
}
