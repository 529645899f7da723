/*
 * Starts the app from an openUrl intent whose url opens a channel with force_new_window, then
 * waits until the top window is a ChannelWindowBase drawing cards. The constellation test then
 * changes the constellation card through its dialog and waits for the new sign's texts. top and
 * drawnCards are shared helpers, and NewsFlashJobTest calls drawnCards too.
 */
package com.uc.infoflow.qiqu.channel;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.uc.framework.AbstractWindow;
import com.uc.framework.ui.widget.dialog.BaseDialog;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.channel.widget.base.AbstractInfoFlowCard;
import com.uc.infoflow.qiqu.channel.widget.channel.ChannelWindowBase;
import com.uc.infoflow.qiqu.channel.widget.constellation.ChannelActionHandler;
import com.uc.infoflow.qiqu.main.RunningApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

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
        // The ch_id in the url picks the channel (104 here, 10008 below), and the wait only needs
        // that channel's first article title to be shown.
        RunningApp app = RunningApp.start(new Intent().putExtra("startupType", "openUrl").putExtra("startupFrom", 8)
                .putExtra("url", "ext:info_flow_open_channel:ch_id=104&force_new_window=1"));
        try {
            // Both parts of the check call top, so each evaluation lets 200 ms pass on the main
            // looper.
            app.waitFor(() -> top(app) instanceof ChannelWindowBase && drawnCards(top(app), "军事新闻 1") >= 2);
        } finally {
            app.stop();
        }
    }

    @Test
    public void constellationChannelOpensWithTheReadersConstellationCard() throws Exception {
        RunningApp app = RunningApp.start(new Intent().putExtra("startupType", "openUrl").putExtra("startupFrom", 8)
                .putExtra("url", "ext:info_flow_open_channel:ch_id=10008&force_new_window=1"));
        try {
            app.waitFor(() -> top(app) instanceof ChannelWindowBase && drawnCards(top(app), "星座新闻 1") >= 2);
            // The card is searched under the top window only, so a card in another window is not
            // matched.
            ChannelActionHandler card = RunningApp.find(top(app), ChannelActionHandler.class);
            assertTrue(card != null && card.isShown() && card.getHeight() > 0);
            assertTrue(RunningApp.findText(card, "白羊座").isShown());

            // the card's change button offers the twelve constellations; the one confirmed is the reader's new card
            String change = card.getResources().getString(R.string.infoflow_constellation_change);
            ((View) RunningApp.findText(card, change).getParent()).performClick();
            app.idle();
            // The idle above lets the click's posted work run, so the latest dialog is the one the
            // change button opened.
            android.app.Dialog dialog = ShadowDialog.getLatestDialog();
            ListView zodiacs = RunningApp.find(dialog.getWindow().getDecorView(), ListView.class);
            // The item at position 1 with id 1 is picked. 白羊座 was shown before, and the wait below
            // expects 金牛座 once it is confirmed.
            zodiacs.performItemClick(null, 1, 1);
            dialog.findViewById(BaseDialog.firstButtonId).performClick();
            app.waitFor(() -> {
                ChannelActionHandler shown = RunningApp.find(top(app), ChannelActionHandler.class);
                return shown != null && RunningApp.findText(shown, "金牛座") != null && RunningApp.findText(shown, "金牛座今日运势") != null;
            });
        } finally {
            app.stop();
        }
    }

    private static AbstractWindow top(RunningApp app) {
        // idleFor moves the paused main looper 100 ms ahead and runs the tasks due in that time
        // before the top window is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return app.core().adManager.getTopWindow();
    }

    /** The cards drawn in the window, once the one with this title is shown (else 0). */
    static int drawnCards(View window, String title) {
        // Until the title view exists and is shown, the count is 0, so a check of at least 2 keeps
        // waiting.
        View text = RunningApp.findText(window, title);
        if (text == null || !text.isShown()) {
            return 0;
        }
        List<AbstractInfoFlowCard> cards = new ArrayList<>();
        RunningApp.collect(window, AbstractInfoFlowCard.class, cards);
        // Cards that are hidden or not laid out are dropped: with 5 collected, one hidden and one
        // of height 0, the result is 3.
        cards.removeIf(card -> !card.isShown() || card.getHeight() <= 0);
        return cards.size();
    }
}
