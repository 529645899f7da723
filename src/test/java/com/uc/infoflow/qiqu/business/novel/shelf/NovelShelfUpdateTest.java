package com.uc.infoflow.qiqu.business.novel.shelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.uc.base.util.system.StorageUtils;
import com.uc.business.us.UcParamService;
import com.uc.framework.MessageIds;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.business.novel.catalog.cache.CatalogDatabase;
import com.uc.infoflow.qiqu.business.novel.model.NovelModel;
import com.uc.infoflow.qiqu.main.RunningApp;
import com.uc.infoflow.qiqu.server.NovelServer;
import com.uc.infoflow.qiqu.webcontent.webwindow.InfoFlowWebWindow;
import com.uc.infoflow.qiqu.webcontent.webwindow.SystemJsCallBackInterface;

import java.time.Duration;
import java.util.Collections;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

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
        novels.putBook("book-3", "Three Rivers", "A Writer");
        novels.putChapter("book-3", "c1", "Chapter One", "It was a bright cold day in April.");
        RunningApp app = RunningApp.start(new Intent().putExtra("startupType", "openUrl").putExtra("startupFrom", 8)
                .putExtra("url", "http://127.0.0.1/book/3.html"));
        try {
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            ShadowStatFs.registerStats(StorageUtils.getAvailableStorage(), 100000, 100000, 100000);
            for (Map.Entry<String, String> setting : novels.settings().entrySet()) {
                UcParamService.getInstance().setUcParam(setting.getKey(), setting.getValue());
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            InfoFlowWebWindow page = (InfoFlowWebWindow) app.core().adManager.getTopWindow();
            SystemJsCallBackInterface bridge = (SystemJsCallBackInterface) shadowOf(
                    (WebView) page.getWebWidget().webCore.getCoreView()).getJavascriptInterface("ucweb");
            bridge.startRequest("shell.novelAddToBookshelf", new String[] {new JSONObject().put("bookName", "Three Rivers")
                    .put("author", "A Writer").put("noveltype", "shuqi").put("novelId", "book-3").toString()});
            app.waitFor(() -> novels.catalogRequests().contains("book-3"));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            novels.putChapter("book-3", "c2", "Chapter Two", "The clocks were striking thirteen.");
            // the daily book-info check's mark (it runs when the novel part starts, before a book is shelved here)
            NovelModel.getInstance().getNovelInfo("book-3").isShowNew = true;

            // the book flow's shelf entry (no view of this app sends it)
            app.dispatcher().sendMessage(MessageIds.commandId399);
            app.idle();
            View badge = app.find(NovelShelfWindow.class).findViewById(R.id.novel_update);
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
