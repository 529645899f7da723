package com.uc.infoflow.qiqu.channel;

import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.ListView;

import com.uc.application.infoflow.model.articlemodel.InfoFlowChannelArticleModel;
import com.uc.infoflow.qiqu.channel.widget.channel.ChannelController;
import com.uc.infoflow.qiqu.channel.widget.interest.InterestImageCard;
import com.uc.infoflow.qiqu.main.RunningApp;
import com.uc.infoflow.qiqu.server.FeedServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The interest card from the app's start: scrolling 推荐 past its fifteenth card queues the
 * interest card, which the next page brings into the list, drawn with its picture from the net
 * picture address (net_pic_domain).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InterestCardJobTest {

    @Test
    public void scrollingTheHomeFeedBringsTheInterestCardWithItsPicture() throws Exception {
        RunningApp app = RunningApp.start();
        try {
            ChannelController home = app.find(ChannelController.class);
            FeedPagingJobTest.settle(app, () -> InfoFlowChannelArticleModel.getInstance().getArticleCount(100L) >= 14);
            ListView list = home.getCurrentListView();
            for (int i = 0; i < 40 && RunningApp.find(list, InterestImageCard.class) == null; i++) {
                FeedPagingJobTest.drag(list, list.getHeight() * 0.8f, list.getHeight() * 0.2f);
                FeedPagingJobTest.settle(app, () -> true);
            }
            InterestImageCard card = RunningApp.find(list, InterestImageCard.class);
            assertNotNull("the interest card is in the list", card);
            int picture = FeedServer.NET_PICTURES.get("infoflow_interest_card.jpg");
            FeedPagingJobTest.settle(app, () -> drawnMiddle(card) == picture);
        } finally {
            app.stop();
        }
    }

    /** The colour the view draws at its middle. */
    public static int drawnMiddle(View view) {
        return FeedVideoCardPlayJobTest.drawn(view).getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }
}
