/*
 * Seeds a cookie for an article page and one offline article row, then opens the settings through
 * the avatar and the personal centre's settings row. It clicks the clear-cache row and expects the
 * cookie gone and the offline table empty. The cookie is checked right after the main looper
 * idles, while the offline rows are polled because they are removed later.
 */
package com.uc.infoflow.qiqu.business.settings;

import com.uc.infoflow.qiqu.channel.widget.channel.BrandTitleView;
import com.uc.infoflow.qiqu.R;
import com.uc.base.util.temp.ResTools;
import static org.junit.Assert.assertTrue;

import com.uc.framework.AbstractWindow;
import com.uc.infoflow.qiqu.business.offline.model.OfflineArticle;
import com.uc.infoflow.qiqu.business.offline.model.OfflineListModel;
import com.uc.infoflow.qiqu.main.RunningApp;
import com.uc.webview.export.CookieManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Clear cache: the settings window's clear-cache row clears the pages' cookies and goes on to the
 * rest of the clearing, down to the offline articles.
 */
@RunWith(RobolectricTestRunner.class)
public class ClearCacheJobTest {

    @Test
    public void clearCacheRowClearsCookiesAndOfflineArticles() throws Exception {
        RunningApp app = RunningApp.start();
        try {
            String page = "http://127.0.0.1/article/100_1.html";
            // The cookie is set through the same CookieManager that is read after the click.
            CookieManager.getInstance().setCookie(page, "seen=1");
            OfflineArticle offline = new OfflineArticle();
            offline.fileName = "kept";
            offline.downloadState = 1;
            offline.mUrl = page;
            offline.addTime = System.currentTimeMillis();
            // waitFor retries the insert until it returns true, so the row is stored before any
            // clearing starts.
            app.waitFor(() -> OfflineListModel.getInstance().database.insert(offline));

            app.find(BrandTitleView.class).userIcon.performClick();
            app.idle();
            app.tap(app.core().adManager.getCurrentWindow(), ResTools.getUCString(R.string.setting));
            AbstractWindow settings = app.core().adManager.getTopWindow();
            assertTrue(settings instanceof SettingsWindow2);
            RunningApp.find(settings, ClearCacheItem.class).performClick();
            app.idle();

            // A null and an empty cookie string both count as cleared.
            assertTrue(CookieManager.getInstance().getCookie(page) == null
                    || CookieManager.getInstance().getCookie(page).isEmpty());
            // queryAll returning null or an empty list both mean no offline rows remain.
            app.waitFor(() -> {
                java.util.List rows = OfflineListModel.getInstance().database.queryAll();
                return rows == null || rows.isEmpty();
            });
        } finally {
            app.stop();
        }
    }
}
