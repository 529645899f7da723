package com.uc.infoflow.qiqu.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.uc.application.infoflow.model.articlemodel.InfoFlowChannelArticleModel;
import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.application.infoflow.model.bean.channelarticles.BaseChannelArticle;
import com.uc.infoflow.qiqu.channel.widget.channel.ChannelController;
import com.uc.infoflow.qiqu.channel.widget.listwidget.InfoFlowListView;
import com.uc.infoflow.qiqu.main.RunningApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The home feed from the app's start: the home tab page is the channel part's feed (its controller
 * in the controller table), which loads the first channel's articles from the feed server; the
 * list's load-more at its end brings the channel's next older page.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedJobTest {

    @Test
    public void homeFeedLoadsTheServersArticlesAndOlderOnesAtTheListsEnd() throws Exception {
        RunningApp app = RunningApp.start();
        try {
            ChannelController home = app.find(ChannelController.class);
            assertNotNull("the home tab page is the channel feed", home);
            app.waitFor(() -> InfoFlowChannelArticleModel.getInstance().getArticleCount(100L) > 0);
            assertEquals("推荐新闻 1", titleAt(0));

            // scrolling to the list's end loads the next older page of the channel
            List<InfoFlowListView> lists = new ArrayList<>();
            RunningApp.collect(home, InfoFlowListView.class, lists);
            lists.get(0).setState(InfoFlowListView.State.LOADING);
            app.waitFor(() -> InfoFlowChannelArticleModel.getInstance().getArticleCount(100L) >= 24);
            // after the first page's 10 articles and its special (header, 2 articles, footer)
            assertEquals("推荐新闻 11", titleAt(14));
        } finally {
            app.stop();
        }
    }

    private static String titleAt(int index) {
        BaseChannelArticle article = InfoFlowChannelArticleModel.getInstance().getArticleAt(100L, index);
        return article instanceof Article ? ((Article) article).getInfo().title : null;
    }
}
