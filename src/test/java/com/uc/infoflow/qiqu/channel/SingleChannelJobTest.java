package com.uc.infoflow.qiqu.channel;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.uc.framework.AbstractWindow;
import com.uc.infoflow.qiqu.channel.widget.base.AbstractInfoFlowCard;
import com.uc.infoflow.qiqu.channel.widget.channel.ChannelWindowBase;
import com.uc.infoflow.qiqu.main.RunningApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * A channel page outside the home tabs draws its cards: a channel link that asks for a window of
 * its own opens the single channel, whose answer the feed controller hands to that window.
 */
@RunWith(RobolectricTestRunner.class)
public class SingleChannelJobTest {

    @Test
    public void channelLinkOpensTheChannelInAWindowOfItsOwnWithItsCards() throws Exception {
        RunningApp app = RunningApp.start(new Intent().putExtra("startupType", "openUrl").putExtra("startupFrom", 8)
                .putExtra("url", "ext:info_flow_open_channel:ch_id=104&force_new_window=1"));
        try {
            app.waitFor(() -> top(app) instanceof ChannelWindowBase && drawnCards(top(app), "军事新闻 1") >= 2);
        } finally {
            app.stop();
        }
    }

    private static AbstractWindow top(RunningApp app) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return app.core().adManager.getTopWindow();
    }

    /** The cards drawn in the window, once the one with this title is shown (else 0). */
    private static int drawnCards(View window, String title) {
        View text = RunningApp.findText(window, title);
        if (text == null || !text.isShown()) {
            return 0;
        }
        List<AbstractInfoFlowCard> cards = new ArrayList<>();
        RunningApp.collect(window, AbstractInfoFlowCard.class, cards);
        cards.removeIf(card -> !card.isShown() || card.getHeight() <= 0);
        return cards.size();
    }
}
