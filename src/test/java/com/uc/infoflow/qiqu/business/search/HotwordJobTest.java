package com.uc.infoflow.qiqu.business.search;

import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.TextView;

import com.uc.business.us.UcParamService;
import com.uc.infoflow.qiqu.channel.widget.channel.BrandTitleView;
import com.uc.infoflow.qiqu.main.RunningApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/**
 * The home search box's hot word: opening the search asks the feed server for its hot words
 * (search_hotword_url); back on the home page, the box shows one of them.
 */
@RunWith(RobolectricTestRunner.class)
public class HotwordJobTest {

    @Test
    public void homeSearchBoxShowsAHotWord() throws Exception {
        RunningApp app = RunningApp.start();
        try {
            UcParamService.getInstance().setUcParam("search_hotword_url", app.server.baseUrl() + "hotwords");
            BrandTitleView title = app.find(BrandTitleView.class);
            title.searchBox.performClick();
            app.idle();
            assertTrue("the search window is open", app.find(WebSearchWindow.class) != null);
            app.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            app.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            app.idle();

            // the served hot words are the home channels' headlines
            List<String> hotWords = Arrays.asList("推荐新闻 1", "娱乐新闻 1", "科技新闻 1", "体育新闻 1");
            TextView hint = title.searchBox.hintText;
            app.waitFor(() -> hotWords.contains(String.valueOf(hint.getText())));
            assertTrue("the box is shown", hint.isShown());
        } finally {
            app.stop();
        }
    }
}
