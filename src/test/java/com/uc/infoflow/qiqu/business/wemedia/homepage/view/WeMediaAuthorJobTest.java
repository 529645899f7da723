/*
 * Opens an author's page from the wemedia tab's rank list and checks what that page loads from the
 * server. Each test first has the server record a follow, and one also publishes an article. It
 * then finds the author's HotRankItem by wmId, clicks its list position, waits for a
 * PrivateMessageWindow on top and polls that window's tab adapter. tabItems turns a tab id into
 * that tab's data list and yields an empty list while the adapter or the tab does not exist yet,
 * so every wait condition can be polled before the page has loaded.
 */
package com.uc.infoflow.qiqu.business.wemedia.homepage.view;

import static org.junit.Assert.assertEquals;

import com.uc.business.us.UcParamService;
import com.uc.infoflow.qiqu.business.wemedia.homepage.model.HomepageImageTitleData;
import com.uc.infoflow.qiqu.business.wemedia.homepage.model.HomepageTextData;
import com.uc.infoflow.qiqu.business.wemedia.homepage.view.widget.PrivateMessageWindow;
import com.uc.infoflow.qiqu.business.wemedia.subscription.rank.item.HotRankItem;
import com.uc.infoflow.qiqu.business.wemedia.subscription.rank.view.SubscriptionListView;
import com.uc.infoflow.qiqu.main.RunningApp;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * An author's pages from the wemedia tab: tapping a followed author opens its home page, built
 * from the author's front page on the wemedia server (name, columns) with a column's articles, and
 * listing the author's group messages.
 */
@RunWith(RobolectricTestRunner.class)
public class WeMediaAuthorJobTest {

    @Test
    public void tappingAnAuthorOpensItsHomePageWithItsColumn() throws Exception {
        RunningApp app = startOnTheWemediaTab();
        try {
            app.server.followWemedia(null, "wm_3");
            tapAuthor(app, "wm_3");
            app.waitFor(() -> app.core().adManager.getTopWindow() instanceof PrivateMessageWindow);
            PrivateMessageWindow page = (PrivateMessageWindow) app.core().adManager.getTopWindow();
            // selectTab is called only after the title shows the author's name and the adapter has
            // a "latest" tab, so the selection has a tab to act on.
            app.waitFor(() -> "本地自媒体 3".contentEquals(page.getTargetTitleText().getText()) && page.contentView.contentAdapter != null
                    && page.contentView.contentAdapter.indexOfTab("latest") >= 0);
            // the reader opens the front page's "latest" column tab
            page.contentView.contentAdapter.selectTab("latest");
            // The wait ends once the column's text items include the article text the server gives
            // for this author.
            app.waitFor(() -> tabTexts(page, "latest").contains("本地自媒体 3的文章"));
        } finally {
            app.stop();
        }
    }

    @Test
    public void aFollowedAuthorsPageListsItsGroupMessages() throws Exception {
        RunningApp app = startOnTheWemediaTab();
        try {
            app.server.followWemedia(null, "wm_1");
            // The follow and the article are recorded on the server before the tap, so the page's
            // group message fetch already finds "第二篇文章".
            app.server.publishWemediaArticle("wm_1", "第二篇文章");
            tapAuthor(app, "wm_1");
            app.waitFor(() -> app.core().adManager.getTopWindow() instanceof PrivateMessageWindow);
            PrivateMessageWindow page = (PrivateMessageWindow) app.core().adManager.getTopWindow();
            app.waitFor(() -> groupMessageTitles(page).contains("第二篇文章"));
            // The title is checked after the list has loaded; getText returns a CharSequence,
            // hence the toString call.
            assertEquals("本地自媒体 1", page.getTargetTitleText().getText().toString());
        } finally {
            app.stop();
        }
    }

    static RunningApp startOnTheWemediaTab() throws Exception {
        return onTheWemediaTab(RunningApp.start());
    }

    /** Points the running app's wemedia server at its feed stand-in and opens the wemedia tab. */
    static RunningApp onTheWemediaTab(RunningApp app) throws Exception {
        UcParamService.getInstance().setUcParam("wm_server_url_master", app.server.baseUrl());
        com.uc.infoflow.qiqu.business.wemedia.WeMediaTabJobTest.openTab(app);
        // items is checked for null before its size, since the list view can exist before its
        // items are set.
        app.waitFor(() -> app.find(SubscriptionListView.class) != null && app.find(SubscriptionListView.class).items != null
                && app.find(SubscriptionListView.class).items.size() > 4);
        return app;
    }

    /** Taps the author's row in the tab's list of recommended authors. */
    static void tapAuthor(RunningApp app, String wmId) {
        SubscriptionListView list = app.find(SubscriptionListView.class);
        // Only HotRankItem entries are matched, and the item's index in items serves as both the
        // position and the id for performItemClick; no view is passed.
        for (int i = 0; i < list.items.size(); i++) {
            Object item = list.items.get(i);
            if (item instanceof HotRankItem && wmId.equals(((HotRankItem) item).info.wmId)) {
                list.listView.performItemClick(null, i, i);
                app.idle();
                return;
            }
        }
        // The test fails when no recommended row carries this id.
        throw new AssertionError(wmId + " not listed");
    }

    /** The titles in the group message tab ("0") of an author's page. */
    static List<String> groupMessageTitles(PrivateMessageWindow page) {
        List<String> titles = new ArrayList<>();
        for (Object item : tabItems(page, "0")) {
            // Only HomepageImageTitleData items carry titles; any other item in the tab is
            // skipped.
            if (item instanceof HomepageImageTitleData) {
                titles.add(((HomepageImageTitleData) item).mTitle);
            }
        }
        return titles;
    }

    /** The texts in a column tab of an author's page. */
    private static List<String> tabTexts(PrivateMessageWindow page, String columnId) {
        List<String> texts = new ArrayList<>();
        for (Object item : tabItems(page, columnId)) {
            // Only HomepageTextData items contribute text; other item types in the column are
            // ignored.
            if (item instanceof HomepageTextData) {
                texts.add(((HomepageTextData) item).mText);
            }
        }
        return texts;
    }

    private static List<?> tabItems(PrivateMessageWindow page, String tabId) {
        TabListView tabs = page.contentView.contentAdapter;
        // A missing adapter is treated the same as a missing tab id, by an index of -1.
        int index = tabs == null ? -1 : tabs.indexOfTab(tabId);
        // A missing adapter, tab id or tab entry gives a fresh empty list, so the callers'
        // contains checks just return false while the page loads; otherwise the tab's own dataList
        // is returned, not a copy.
        return index < 0 || tabs.tabs.get(index) == null ? new ArrayList<>() : ((TabContentView) tabs.tabs.get(index)).dataList;
    }
}
