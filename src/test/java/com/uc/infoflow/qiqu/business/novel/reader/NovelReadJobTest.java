package com.uc.infoflow.qiqu.business.novel.reader;

import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.uc.base.util.system.StorageUtils;
import com.uc.business.us.UcParamService;
import com.uc.framework.AbstractWindow;
import com.uc.framework.MessageIds;
import com.uc.infoflow.qiqu.main.RunningApp;
import com.uc.infoflow.qiqu.server.NovelServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/**
 * Novel reading: a book-flow card (commandId398 to the novel controller) opens the reader, which
 * loads the book's catalog from the novel server ("book_shuqi_catalog"), fetches the first
 * chapter's text and shows it as pages (view type 0: the content, no overlay).
 */
@RunWith(RobolectricTestRunner.class)
public class NovelReadJobTest {

    @Test
    public void bookFlowCardOpensTheReaderOnTheFirstChapter() throws Exception {
        NovelServer novels = new NovelServer();
        String catalogUrl = novels.start();
        novels.putBook("book-7", "Seven Days", "A Writer");
        novels.putChapter("book-7", "c1", "Chapter One", "It was a bright cold day in April.");
        novels.putChapter("book-7", "c2", "Chapter Two", "The clocks were striking thirteen.");
        RunningApp app = RunningApp.start();
        try {
            // The device's storage, where the reader keeps the catalog, is mounted and has room.
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            ShadowStatFs.registerStats(StorageUtils.getAvailableStorage(), 100000, 100000, 100000);
            UcParamService.getInstance().setUcParam("book_shuqi_catalog", catalogUrl);
            JSONObject card = new JSONObject().put("book_id", "book-7").put("book_name", "Seven Days")
                    .put("author_name", "A Writer");
            app.dispatcher().sendMessage(MessageIds.commandId398, 0, 0, card);
            app.idle();
            AbstractWindow top = app.core().adManager.getTopWindow();
            assertTrue("reader window on top", top instanceof NovelReaderHost);
            NovelReaderHost reader = (NovelReaderHost) top;

            app.waitFor(() -> novels.chapterRequests().contains("book-7/c1") && reader.viewType == 0);
        } finally {
            app.stop();
            novels.stop();
        }
    }
}
