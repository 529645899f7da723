package com.uc.infoflow.qiqu.business.qiqu;

import com.uc.framework.AbstractWindow;
import com.uc.infoflow.qiqu.channel.widget.base.AbstractInfoFlowCard;
import com.uc.infoflow.qiqu.channel.widget.channel.BrandTitleView;
import com.uc.infoflow.qiqu.R;
import com.uc.base.util.temp.ResTools;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ListView;

import com.uc.base.util.device.HardwareUtil;
import com.uc.infoflow.qiqu.channel.ChannelTabsJobTest;
import com.uc.infoflow.qiqu.main.RunningApp;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The qiqu tab switch of the personal window (action 531): switched off, the tab is not offered;
 * switched on again, the qiqu tab (its built-in channels, the first 10070) is laid over the feed
 * and slides in with the first channel's cards, a tap on another of its channels (小贱, 短漫) shows
 * that channel's cards, and the back key slides it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QiquTabJobTest {

    @Test
    public void switchingTheQiquTabOnSlidesItIn() throws Exception {
        RunningApp app = RunningApp.start();
        try {
            app.find(BrandTitleView.class).userIcon.performClick();
            app.idle();
            AbstractWindow personal = app.core().adManager.getCurrentWindow();

            // on by default: the first tap switches it off
            app.tap(personal, ResTools.getUCString(R.string.qiqu_switch_gate));
            settle();
            assertFalse(QiquChannelUtil.isFeatureEnabled());
            assertNull(app.find(FloatingView.class));

            app.tap(personal, ResTools.getUCString(R.string.qiqu_switch_gate));
            settle();
            assertTrue(QiquChannelUtil.isFeatureEnabled());
            FloatingView tab = app.find(FloatingView.class);
            assertNotNull("switched on, the qiqu tab is laid over the feed", tab);
            assertEquals(10070L, tab.getChannelId(0));
            assertEquals(0f, tab.getTranslationX(), 0.5f);
            // its first channel draws the feed server's qiqu articles as cards, and so does each
            // channel tapped in its strip
            app.waitFor(() -> showsCards(tab, 10070L));
            ChannelTabsJobTest.tab(tab.channelBar, "小贱").performClick();
            app.waitFor(() -> showsCards(tab, 10071L));
            ChannelTabsJobTest.tab(tab.channelBar, "短漫").performClick();
            app.waitFor(() -> showsCards(tab, 10073L));

            // on the last channel, a short drag past the pages' edge pulls the tab a little way,
            // and let go it slides back
            ChannelTabsJobTest.tab(tab.channelBar, "排行").performClick();
            app.waitFor(() -> tab.getCurrentChannelId() == 10160L);
            settle();
            ChannelTabsJobTest.drag(app, tab.channelView.pager, tab.getWidth() * 0.6f, tab.getWidth() * 0.4f);
            settle();
            assertEquals(0f, tab.getTranslationX(), 0.5f);

            tab.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            settle();
            assertEquals(-HardwareUtil.windowWidth, tab.getTranslationX(), 0.5f);
        } finally {
            app.stop();
        }
    }

    /** Whether the qiqu tab shows this channel's page with the feed server's first article drawn as a card. */
    private static boolean showsCards(FloatingView tab, long channelId) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        tab.getRootView().draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(
                tab.getRootView().getWidth(), tab.getRootView().getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
        ListView list = tab.getCurrentListView();
        AbstractInfoFlowCard card = list == null ? null : RunningApp.find(list, AbstractInfoFlowCard.class);
        android.widget.TextView title = card == null ? null : RunningApp.findText(card, "奇趣新闻 1");
        return tab.getCurrentChannelId() == channelId && title != null && title.isShown();
    }

    /** Runs the main looper for a second, so the slide ends. */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
