/*
 * Drives the started app to the 娱乐 channel and scrolls its list to the end until a
 * ScenesRecommendCard showing 精彩瞬间 is laid out. It then sends a down/up touch pair to the card's
 * GifItemView and asserts that the top window is an ImmerseWindow. The stop in finally runs even
 * when a wait or an assertion throws.
 */
package com.uc.infoflow.qiqu.channel;

import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.widget.ListView;

import com.uc.infoflow.qiqu.channel.widget.channel.ChannelController;
import com.uc.infoflow.qiqu.channel.widget.scenesrecommend.ScenesRecommendCard;
import com.uc.infoflow.qiqu.channel.widget.scenesrecommend.gif.GifItemView;
import com.uc.infoflow.qiqu.channel.widget.video.immerse.ImmerseWindow;
import com.uc.infoflow.qiqu.main.RunningApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The scenes card: 娱乐's newest page ends with a group of videos side by side (a special of
 * style 51), drawn as one card of its videos; a tap on one of them opens the video immersion window.
 */
@RunWith(RobolectricTestRunner.class)
public class ScenesCardJobTest {

    @Test
    public void scenesCardOpensTheImmersionWindow() throws Exception {
        RunningApp app = RunningApp.start();
        try {
            ChannelController home = app.find(ChannelController.class);
            app.waitFor(() -> VideoCardPlayJobTest.hasTab(home, "娱乐"));
            ChannelTabsJobTest.tab(home, "娱乐").performClick();
            ChannelTabsJobTest.waitAnimated(app, () -> {
                ListView list = home.getCurrentListView();
                // The check returns false until the current channel is 101 and the list has an
                // adapter, so the scroll below never runs against another tab's list or a null
                // adapter.
                if (home.getCurrentChannelId() != 101L || list == null || list.getAdapter() == null) {
                    return false;
                }
                // The scroll sits inside the check, so each evaluation moves to the current last
                // row; with 12 rows, for example, it selects position 11.
                list.setSelection(list.getAdapter().getCount() - 1);
                ScenesRecommendCard card = RunningApp.find(list, ScenesRecommendCard.class);
                return card != null && card.getHeight() > 0 && RunningApp.findText(card, "精彩瞬间") != null;
            });
            // The list and card are looked up again rather than taken from the check, which only
            // returned a boolean.
            GifItemView gif = RunningApp.find(RunningApp.find(home.getCurrentListView(), ScenesRecommendCard.class), GifItemView.class);
            assertTrue(gif.isShown());
            // The down and the up share down time 0 and the point (10, 10), with the up at event
            // time 50, so the pair is a tap on the item.
            gif.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
            gif.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, 10, 0));
            app.idle();
            assertTrue(app.core().adManager.getTopWindow() instanceof ImmerseWindow);
        } finally {
            app.stop();
        }
    }
}
