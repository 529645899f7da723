/*
 * Checks the search flows against the app's test feed server. Each test sets
 * "infoflow_websearch_addr" to a format taking the query (%s), a type (%d) and an id (%d), so the
 * address the result view loads shows which values the app filled in. A search from the home box
 * fills type 0 and id 10000; searches from the wemedia tab fill type 1, with id -1 for a history
 * entry. fetch then reads that same address, and every returned item title must contain the query.
 * The history test gathers its entries in the instance field mHistoryItems.
 */
package com.uc.infoflow.qiqu.business.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.uc.business.us.UcParamService;
import com.uc.infoflow.qiqu.business.wemedia.WeMediaTabJobTest;
import com.uc.infoflow.qiqu.business.search.history.HistoryItemView;
import com.uc.infoflow.qiqu.business.search.hotword.HotwordManager;
import com.uc.infoflow.qiqu.channel.widget.channel.BrandTitleView;
import com.uc.infoflow.qiqu.main.RunningApp;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** Search job: the home search box opens the search window, and a typed query loads its results from the feed server. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobTest {

    @Test
    public void searchBoxOpensSearchAndQueryLoadsResultsFromFeedServer() throws Exception {
        RunningApp app = RunningApp.start();
        try {
            // For the query "21" from the home box this yields "search?tag=21&type=0&id=10000",
            // the prefix checked below.
            UcParamService.getInstance().setUcParam("infoflow_websearch_addr", app.server.baseUrl() + "search?tag=%s&type=%d&id=%d");
            app.find(BrandTitleView.class).searchBox.performClick();
            app.idle();
            WebSearchWindow window = app.find(WebSearchWindow.class);
            assertNotNull("the search window is open", window);

            window.searchInput.editText.setText("21");
            // The search action is fired on the edit text the same way the keyboard's search key
            // fires it.
            window.searchInput.editText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            app.idle();

            assertEquals(View.VISIBLE, window.resultView.getVisibility());
            // The web view draws nothing under the test runner, so the shadow's last loaded URL is
            // the only record of what the result view was told to open.
            String loaded = shadowOf((android.webkit.WebView) window.resultView.webView.getCoreView()).getLastLoadedUrl();
            assertTrue(loaded, loaded.startsWith(app.server.baseUrl() + "search?tag=21&type=0&id=10000"));
            // The result page's JSON is read from the same address the web view was given, under
            // data.items.
            JSONArray items = new JSONObject(fetch(loaded)).getJSONObject("data").getJSONArray("items");
            assertTrue("the feed server has articles for the query", items.length() > 0);
            // Each title has to contain the query, so the check shows that the server filtered by
            // the tag, not just that it answered.
            for (int i = 0; i < items.length(); i++) {
                assertTrue(items.getJSONObject(i).getString("title").contains("21"));
            }
        } finally {
            app.stop();
        }
    }

    /** A tapped history entry of the wemedia search runs that query again (the entry reports its position under ITEM_POSITION). */
    @Test
    public void historyEntrySearchesItsQueryAgain() throws Exception {
        RunningApp app = RunningApp.start();
        try {
            UcParamService.getInstance().setUcParam("infoflow_websearch_addr", app.server.baseUrl() + "search?tag=%s&type=%d&id=%d");
            // on the wemedia tab the title bar's search box opens the wemedia search
            WeMediaTabJobTest.openTab(app);
            app.find(BrandTitleView.class).searchBox.performClick();
            app.idle();
            SearchPanel first = app.find(SearchPanel.class);
            // The first search records "21" in the history. The search action on the then empty
            // input cancels the search and closes the panel.
            first.searchInput.editText.setText("21");
            first.searchInput.editText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            first.searchInput.editText.setText("");
            first.searchInput.editText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            app.idle();
            assertNotSame("cancel closes the search", first, app.core().adManager.getTopWindow());

            app.find(BrandTitleView.class).searchBox.performClick();
            app.idle();
            SearchPanel second = (SearchPanel) app.core().adManager.getTopWindow();
            // A new panel instance means the history entry must come from what was stored, not
            // from views left in the first panel.
            assertNotSame(first, second);
            // JUnit makes a new test instance for each test method, so mHistoryItems starts empty;
            // a size of 1 means exactly the one "21" entry.
            RunningApp.collect(second, HistoryItemView.class, mHistoryItems);
            assertEquals(1, mHistoryItems.size());
            mHistoryItems.get(0).performClick();
            app.idle();
            String loaded = shadowOf((android.webkit.WebView) second.resultView.webView.getCoreView()).getLastLoadedUrl();
            // The rerun from history fills type 1 and id -1, unlike the home search's type 0 and
            // id 10000.
            assertTrue(loaded, loaded.startsWith(app.server.baseUrl() + "search?tag=21&type=1&id=-1"));
        } finally {
            app.stop();
        }
    }

    /** A hot word tapped on the wemedia search loads the results of the whole word, space and all. */
    @Test
    public void hotWordWithASpaceLoadsItsResults() throws Exception {
        RunningApp app = RunningApp.start();
        try {
            UcParamService.getInstance().setUcParam("infoflow_websearch_addr", app.server.baseUrl() + "search?tag=%s&type=%d&id=%d");
            UcParamService.getInstance().setUcParam("search_hotword_url", app.server.baseUrl() + "hotwords");
            WeMediaTabJobTest.openTab(app);
            // the first opening asks for the hot words, the next one shows them
            app.find(BrandTitleView.class).searchBox.performClick();
            app.idle();
            // Hot words load in the background, and the first opening only asks for them. The wait
            // ensures HotwordManager holds a non-empty list before the panel is opened again to
            // show them.
            app.waitFor(() -> HotwordManager.getInstance().hotwords != null && !HotwordManager.getInstance().hotwords.isEmpty());
            // the keyboard's action on the empty input cancels the search
            app.find(SearchPanel.class).searchInput.editText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            app.idle();
            app.find(BrandTitleView.class).searchBox.performClick();
            app.idle();
            SearchPanel panel = (SearchPanel) app.core().adManager.getTopWindow();
            app.tap(panel, "推荐新闻 1");

            String loaded = shadowOf((android.webkit.WebView) panel.resultView.webView.getCoreView()).getLastLoadedUrl();
            // URLEncoder turns the space into "+", so the prefix only matches when the whole hot
            // word, space included, reached the tag.
            assertTrue(loaded, loaded.startsWith(app.server.baseUrl() + "search?tag=" + URLEncoder.encode("推荐新闻 1", "UTF-8") + "&type=1"));
            JSONArray items = new JSONObject(fetch(loaded)).getJSONObject("data").getJSONArray("items");
            assertTrue("the feed server has articles for the hot word", items.length() > 0);
            for (int i = 0; i < items.length(); i++) {
                assertTrue(items.getJSONObject(i).getString("title").contains("推荐新闻 1"));
            }
        } finally {
            app.stop();
        }
    }

    /**
     * Filled by collect in the history test; see the note there on why it starts empty.
     */
    private final java.util.List<HistoryItemView> mHistoryItems = new java.util.ArrayList<>();

    /** What the result page's web view reads from the address it was given. */
    private static String fetch(String url) throws Exception {
        // A plain GET. getInputStream throws on an error status, which fails the calling test, and
        // the connection is closed in finally either way.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }
}
