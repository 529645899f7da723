package com.uc.infoflow.qiqu.channel;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.uc.infoflow.qiqu.channel.widget.video.InfoFlowVideoCard;
import com.uc.infoflow.qiqu.main.InfoFlowChannelBottomView;
import com.uc.infoflow.qiqu.main.RunningApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The video tab from the app's start: tapping it shows its channel's videos (served with no
 * poster) as video cards.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoTabJobTest {

    @Test
    public void videoTabDrawsItsChannelsVideos() throws Exception {
        RunningApp app = RunningApp.start();
        try {
            List<View> cards = openVideoTab(app);
            assertTrue(String.valueOf(cards.size()), cards.size() >= 2);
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
