package com.uc.infoflow.qiqu.channel;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.uc.application.infoflow.model.articlemodel.InfoFlowChannelArticleModel;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.AbstractPanel;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.channel.widget.channel.ChannelController;
import com.uc.infoflow.qiqu.channel.widget.immersion.ImmersionCard2;
import com.uc.infoflow.qiqu.main.RunningApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Not interested from a video card's menu: in 娱乐, the immersion-style video card's 分享 opens the
 * article menu; its 不感兴趣 opens the dislike dialog with the video's reasons, and a reason with 确定
 * takes the video out of the channel.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoCardDislikeJobTest {

    @Test
    public void videoCardMenusNotInterestedRemovesTheVideo() throws Exception {
        RunningApp app = RunningApp.start();
        try {
            ChannelController home = VideoCardPlayJobTest.channel(app, "娱乐", 101L);
            // the video card is the channel's third: scroll to it once the channel's page is in
            app.waitFor(() -> {
                home.getCurrentListView().setSelection(3);
                View shown = RunningApp.find(home.getCurrentListView(), ImmersionCard2.class);
                return shown != null && shown.getHeight() > 0;
            });
            View card = RunningApp.find(home.getCurrentListView(), ImmersionCard2.class);
            // a touch on the card fades in its title, share and more row, which then takes taps
            touch(app, card);
            View share = RunningApp.findText(card, ResTools.getUCString(R.string.video_player_share));
            View row = share;
            while (row.getVisibility() == View.VISIBLE) {
                row = (View) row.getParent();
            }
            View fading = row;
            ChannelTabsJobTest.waitAnimated(app, () -> fading.getAnimation() != null && fading.getAnimation().hasEnded());
            // drawn though its row is INVISIBLE (the fade's fill keeps it at half alpha)
            share.performClick();
            app.idle();
            AbstractPanel menu = app.core().pageManager.getCachedPanel(202);
            assertTrue("the video card's menu is open", menu != null && menu.mShowing);
            app.tap(menu, ResTools.getUCString(R.string.infoflow_menu_no_interest));

            Dialog reasons = ShadowDialog.getLatestDialog();
            assertTrue("the dislike dialog opens with the video's reasons", reasons != null && reasons.isShowing());
            View dialogView = reasons.getWindow().getDecorView();
            app.tap(dialogView, "看过了");
            app.tap(dialogView, ResTools.getUCString(R.string.infoflow_delete_button_text2));
            ChannelTabsJobTest.waitAnimated(app,
                    () -> InfoFlowChannelArticleModel.getInstance().indexOfArticle(101L, "101_2") == -1);
            ChannelTabsJobTest.waitAnimated(app, () -> RunningApp.find(home.getCurrentListView(), ImmersionCard2.class) == null);
        } finally {
            app.stop();
        }
    }

    /** A finger put on the middle of view, on the screen, then slid off (ACTION_CANCEL). */
    private static void touch(RunningApp app, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        View screen = app.activity.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_CANCEL, x, y, 0));
        app.idle();
    }
}
