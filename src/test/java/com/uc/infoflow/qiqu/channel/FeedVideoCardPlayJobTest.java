package com.uc.infoflow.qiqu.channel;

import static org.junit.Assert.assertNotNull;

import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;

import com.uc.infoflow.qiqu.channel.widget.channel.ChannelController;
import com.uc.infoflow.qiqu.channel.widget.video.InfoFlowVideoCard;
import com.uc.infoflow.qiqu.main.RunningApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A plain video card's video from the app's start, on Wi-Fi: in 娱乐, a tap on the video card's play
 * plays the video in the card.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedVideoCardPlayJobTest {

    @Test
    public void playOnAVideoCardPlaysTheVideoInItsCard() throws Exception {
        RunningApp app = VideoCardPlayJobTest.start(ConnectivityManager.TYPE_WIFI);
        try {
            InfoFlowVideoCard card = playVideoCard(app);
            VideoCardPlayJobTest.assertPlaysIn(app, card);
            assertNotNull("the video plays in its card", card.findViewById(8888));
        } finally {
            app.stop();
        }
    }

    /** In 娱乐, taps the play of the video card (the channel's fifth, article 101_4); returns the card. */
    public static InfoFlowVideoCard playVideoCard(RunningApp app) throws Exception {
        ChannelController home = VideoCardPlayJobTest.channel(app, "娱乐", 101L);
        ListView list = (ListView) home.getCurrentListView();
        // the page has come fully into view
        ChannelTabsJobTest.waitAnimated(app, () -> list.getCount() > 5 && VideoCardPlayJobTest.fullyShown(list.getChildAt(1)));
        // scroll to it (again, if the channel's refresh has put the list back)
        ChannelTabsJobTest.waitAnimated(app, () -> {
            if (RunningApp.find(list, InfoFlowVideoCard.class) == null) {
                list.setSelection(5);
            }
            return wholeShown(RunningApp.find(list, InfoFlowVideoCard.class));
        });
        InfoFlowVideoCard card = RunningApp.find(list, InfoFlowVideoCard.class);
        VideoCardPlayJobTest.clickable(card, "PlayClickListener").performClick();
        return card;
    }

    private static boolean wholeShown(View card) {
        Rect shown = new Rect();
        return card != null && card.getGlobalVisibleRect(shown) && shown.width() == card.getWidth()
                && shown.height() == card.getHeight();
    }
}
