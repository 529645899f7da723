package com.uc.infoflow.qiqu.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.AbstractPanel;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.channel.widget.channel.ChannelController;
import com.uc.infoflow.qiqu.channel.widget.humorous.HumorousCardView;
import com.uc.infoflow.qiqu.channel.widget.humorous.HumorousPanel;
import com.uc.infoflow.qiqu.channel.widget.immersion.ImmersionCard2;
import com.uc.infoflow.qiqu.main.RunningApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Share from the feed's cards, from the app's start: in 娱乐, the share button of a humorous card
 * (its action 522) and the 分享 of an immersion-style video card (its action 510) open the feed's
 * article menu (panel 202) with the share platforms; the video card's menu also offers "not
 * interested", the humorous card's the danmaku switch instead.
 */
@RunWith(RobolectricTestRunner.class)
public class CardShareJobTest {

    @Test
    public void humorousAndVideoCardsShareThroughTheShareMenu() throws Exception {
        RunningApp app = RunningApp.start();
        try {
            ChannelController home = app.find(ChannelController.class);
            app.waitFor(() -> RunningApp.find(home, HumorousCardView.class) == null && VideoCardPlayJobTest.hasTab(home, "娱乐"));
            ChannelTabsJobTest.tab(home, "娱乐").performClick();
            app.waitFor(() -> home.getCurrentChannelId() == 101L && card(home, HumorousCardView.class) != null);

            HumorousPanel bar = RunningApp.find(card(home, HumorousCardView.class), HumorousPanel.class);
            shareButton(bar).performClick();
            app.idle();
            AbstractPanel menu = app.core().pageManager.getCachedPanel(202);
            assertTrue("the humorous card's share opens the menu", menu != null && menu.mShowing);
            List<String> items = texts(menu);
            assertTrue(items.toString(), items.contains(ResTools.getUCString(R.string.infoflow_menu_qq)));
            assertFalse(items.contains(ResTools.getUCString(R.string.infoflow_menu_no_interest)));
            menu.hide(false);
            app.idle();

            // the video card is the channel's third, below the humorous one
            home.getCurrentListView().setSelection(3);
            app.waitFor(() -> card(home, ImmersionCard2.class) != null);
            View card = card(home, ImmersionCard2.class);
            RunningApp.findText(card, ResTools.getUCString(R.string.video_player_share)).performClick();
            app.idle();
            assertTrue("the video card's share opens the menu", menu.mShowing);
            items = texts(menu);
            assertTrue(items.contains(ResTools.getUCString(R.string.infoflow_menu_qq)));
            assertTrue(items.contains(ResTools.getUCString(R.string.infoflow_menu_no_interest)));
        } finally {
            app.stop();
        }
    }

    /** In 娱乐, taps the share button of the humorous card; returns the feed's article menu. */
    public static AbstractPanel openShareMenu(RunningApp app) throws Exception {
        ChannelController home = app.find(ChannelController.class);
        app.waitFor(() -> VideoCardPlayJobTest.hasTab(home, "娱乐"));
        ChannelTabsJobTest.tab(home, "娱乐").performClick();
        app.waitFor(() -> home.getCurrentChannelId() == 101L && card(home, HumorousCardView.class) != null);
        shareButton(RunningApp.find(card(home, HumorousCardView.class), HumorousPanel.class)).performClick();
        app.idle();
        return app.core().pageManager.getCachedPanel(202);
    }

    /** The drawn card of this type in the channel's list, or null. */
    private static <T extends View> T card(ChannelController home, Class<T> type) {
        View list = home.getCurrentListView();
        T card = list == null ? null : RunningApp.find(list, type);
        return card != null && card.getHeight() > 0 ? card : null;
    }

    /** The bar's button whose tap is the card's share. */
    private static View shareButton(View bar) {
        List<View> views = new ArrayList<>();
        RunningApp.collect(bar, View.class, views);
        for (View view : views) {
            View.OnClickListener listener = shadowOf(view).getOnClickListener();
            if (listener != null && listener.getClass().getSimpleName().equals("ShareClickListener")) {
                return view;
            }
        }
        throw new AssertionError("no share button");
    }


    private static List<String> texts(View root) {
        List<TextView> views = new ArrayList<>();
        RunningApp.collect(root, TextView.class, views);
        List<String> texts = new ArrayList<>();
        for (TextView view : views) {
            texts.add(String.valueOf(view.getText()));
        }
        return texts;
    }
}
