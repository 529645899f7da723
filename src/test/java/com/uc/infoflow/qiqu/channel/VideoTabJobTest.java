package com.uc.infoflow.qiqu.channel;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import com.uc.apollo.default_shell.FeedVideoShellJobTest;
import com.uc.apollo.widget.VideoView;
import com.uc.infoflow.qiqu.business.media.mediaplayer.MediaPlayerWindow;
import com.uc.infoflow.qiqu.channel.widget.video.InfoFlowVideoCard;
import com.uc.infoflow.qiqu.main.InfoFlowChannelBottomView;
import com.uc.infoflow.qiqu.main.RunningApp;
import com.uc.infoflow.qiqu.webcontent.WebWindowJobTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The video tab from the app's start, on Wi-Fi: tapping it shows its channel's videos (served with
 * no poster) as video cards; a finger on a playing card's picture and then on the player's
 * full-screen button plays it on in full screen, the back key back in its card.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoTabJobTest {

    @Test
    public void videoTabDrawsItsChannelsVideosThatPlayInFullScreenAndBackInTheirCards() throws Exception {
        RunningApp app = VideoCardPlayJobTest.start(ConnectivityManager.TYPE_WIFI);
        try {
            List<View> cards = openVideoTab(app);
            assertTrue(String.valueOf(cards.size()), cards.size() >= 2);

            View player = FeedVideoShellJobTest.playFirstVideo(app);
            View card = openVideoTab(app).get(0);
            VideoView engine = RunningApp.find(player, VideoView.class);
            FeedVideoCardPlayJobTest.fullScreenByFinger(app, card);
            assertTrue("the full-screen button opens full screen", app.core().adManager.getCurrentWindow() instanceof MediaPlayerWindow);
            assertTrue("the video plays on in full screen", engine.isPlaying());
            WebWindowJobTest.pressBack(app);
            assertTrue("and back in its card", RunningApp.find(card, VideoView.class) == engine && engine.isPlaying());
        } finally {
            app.stop();
        }
    }

    /** Taps the bottom bar's video tab; returns its video cards shown once its first video ("视频新闻 1") is. */
    public static List<View> openVideoTab(RunningApp app) throws Exception {
        InfoFlowChannelBottomView tabs = app.find(InfoFlowChannelBottomView.class);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (RunningApp.findText(tabs.getChildAt(i), "视频") != null) {
                tabs.getChildAt(i).performClick();
            }
        }
        app.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            View title = RunningApp.findText(app.activity.getWindow().getDecorView(), "视频新闻 1");
            return title != null && title.isShown();
        });
        List<View> cards = new ArrayList<>();
        RunningApp.collect(app.activity.getWindow().getDecorView(), View.class, cards);
        cards.removeIf(card -> !(card instanceof InfoFlowVideoCard) || !card.isShown());
        return cards;
    }
}
