package com.uc.infoflow.qiqu.business.audios;

import static org.junit.Assert.assertEquals;

import com.uc.business.us.UcParamService;
import com.uc.infoflow.qiqu.channel.widget.channel.BrandTitleView;
import com.uc.infoflow.qiqu.main.InfoFlowChannelBottomView;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.AudioBase;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.AudioContent;
import com.uc.infoflow.qiqu.business.audios.search.AudioSearchPanel;
import com.uc.infoflow.qiqu.business.search.SearchInputView;
import com.uc.infoflow.qiqu.business.wemedia.homepage.view.WemediaTabBar;
import com.uc.infoflow.qiqu.main.RunningApp;
import com.uc.infoflow.qiqu.server.AudioServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Audio search from the app's start: the search box over the audio tab opens the audio search
 * panel, which offers the server's hot keywords; a keyword searched from its input lists the albums
 * the audio stand-in server finds for it in the panel's album tab, and its track tab lists the
 * tracks found.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AudioSearchJobTest {

    @Test
    public void searchedKeywordListsTheServersAlbums() throws Exception {
        AudioServer audio = new AudioServer();
        RunningApp app = RunningApp.start();
        try {
            UcParamService.getInstance().setUcParam("album_item_master_host", audio.start());
            audio.putTrack("t-1", "Morning news", "a-9", "Daily news", 300);
            audio.putTrack("t-2", "Story one", "a-7", "Bedtime stories", 240);
            // The audio tab of the bottom bar, then the search box over it.
            InfoFlowChannelBottomView bottomBar = app.find(InfoFlowChannelBottomView.class);
            bottomBar.getChildAt(3).performClick();
            app.idle();
            app.find(BrandTitleView.class).searchBox.performClick();
            app.waitFor(() -> app.core().adManager.getCurrentWindow() instanceof AudioSearchPanel);
            AudioSearchPanel panel = (AudioSearchPanel) app.core().adManager.getCurrentWindow();
            // Before searching, the panel offers the server's hot keywords.
            app.waitFor(() -> shownTexts(panel).containsAll(java.util.Arrays.asList("Daily news", "Bedtime stories")));
            List<SearchInputView> inputs = new ArrayList<SearchInputView>();
            RunningApp.collect(panel, SearchInputView.class, inputs);

            SearchInputView input = inputs.get(0);
            input.setQuery("news");
            // The input's IME search action.
            input.onEditorAction(null, 3, null);
            List<XmlyWindowContentTab> tabs = new ArrayList<XmlyWindowContentTab>();
            app.waitFor(() -> {
                tabs.clear();
                RunningApp.collect(panel, XmlyWindowContentTab.class, tabs);
                for (XmlyWindowContentTab tab : tabs) {
                    if ("199997".equals(tab.getChannelId()) && tab.adapter.getCount() > 0) {
                        return true;
                    }
                }
                return false;
            });
            assertEquals(Collections.singletonList("1:news"), audio.searches());
            XmlyWindowContentTab albums = null;
            for (XmlyWindowContentTab tab : tabs) {
                if ("199997".equals(tab.getChannelId())) {
                    albums = tab;
                }
            }
            assertEquals(1, albums.adapter.getCount());
            assertEquals("Daily news", ((AudioBase) albums.adapter.getItem(0)).getTitle());

            // The track tab searches the keyword's tracks.
            RunningApp.find(panel, WemediaTabBar.class).getChildAt(1).performClick();
            app.waitFor(() -> {
                tabs.clear();
                RunningApp.collect(panel, XmlyWindowContentTab.class, tabs);
                for (XmlyWindowContentTab tab : tabs) {
                    if ("199998".equals(tab.getChannelId()) && tab.adapter.getCount() > 0) {
                        return true;
                    }
                }
                return false;
            });
            // The track page asks once it is shown; a slow answer may let it ask again for the same page.
            assertEquals(java.util.Arrays.asList("1:news", "2:news"), new ArrayList<String>(new java.util.LinkedHashSet<String>(audio.searches())));
            for (XmlyWindowContentTab tab : tabs) {
                if ("199998".equals(tab.getChannelId())) {
                    assertEquals(1, tab.adapter.getCount());
                    assertEquals("Morning news", ((AudioContent) tab.adapter.getItem(0)).getTitle());
                }
            }

            // Tapping the found album opens its album window with its tracks.
            List<com.uc.infoflow.qiqu.business.audios.itemview.AudioItemView> rows = new ArrayList<com.uc.infoflow.qiqu.business.audios.itemview.AudioItemView>();
            RunningApp.collect(albums, com.uc.infoflow.qiqu.business.audios.itemview.AudioItemView.class, rows);
            android.widget.ListView list = albums.listView;
            int position = list.getPositionForView(rows.get(0));
            list.performItemClick(rows.get(0), position, list.getItemIdAtPosition(position));
            app.waitFor(() -> app.core().adManager.getCurrentWindow() instanceof com.uc.infoflow.qiqu.business.audios.albumwindow.AlbumWindow);
            app.waitFor(() -> audio.albumRequests().contains("a-9"));
        } finally {
            app.stop();
            audio.stop();
        }
    }

    private static List<String> shownTexts(android.view.View root) {
        List<android.widget.TextView> views = new ArrayList<android.widget.TextView>();
        RunningApp.collect(root, android.widget.TextView.class, views);
        List<String> texts = new ArrayList<String>();
        for (android.widget.TextView view : views) {
            if (view.isShown()) {
                texts.add(view.getText().toString());
            }
        }
        return texts;
    }
}
