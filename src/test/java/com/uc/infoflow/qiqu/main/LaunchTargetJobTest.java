package com.uc.infoflow.qiqu.main;

import com.uc.infoflow.qiqu.channel.widget.channel.BrandTitleView;
import com.uc.infoflow.qiqu.R;
import com.uc.base.util.temp.ResTools;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.uc.infoflow.qiqu.business.account.personal.AccountPersonalWindow;
import com.uc.infoflow.qiqu.business.audios.playing.PlayWindow;
import com.uc.infoflow.qiqu.business.pushrecord.PushRecordBoxWindow;
import com.uc.infoflow.qiqu.business.qiqu.ArticleDetailWindow2;
import com.uc.infoflow.qiqu.business.qiqu.SubmitViewHolder;
import com.uc.infoflow.qiqu.business.settings.SettingsWindow2;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The launch intents whose messages had no receiver now open what they name, in the running app:
 * the user centre, the podcast home and an audio channel, a native article, a home channel's link
 * from another tab, the openAudio entry, and the floating ball's relaunch, which shows the home
 * feed and leaves the app's messages going through the new activity's dispatcher.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTargetJobTest {

    @Test
    public void extCommandsOpenWhatTheyName() throws Exception {
        RunningApp app = RunningApp.start();
        try {
            ext(app, "ext:switch_main_tab:tab_name=usercenter");
            assertTrue(app.core().adManager.getTopWindow() instanceof AccountPersonalWindow);
            app.core().adManager.popWindow(false);

            ext(app, "ext:open_article:article_id=100_1&ch_id=100&open_type=native");
            assertTrue(app.core().adManager.getTopWindow() instanceof ArticleDetailWindow2);
            app.core().adManager.popWindow(false);

            ext(app, "ext:open_qiqu_contribution");
            assertTrue(app.core().adManager.getTopWindow() instanceof SubmitViewHolder);
            app.core().adManager.popWindow(false);

            ext(app, "ext:open_podcast");
            PlayWindow player = app.find(PlayWindow.class);
            assertNotNull("the podcast home shows", player);
            assertEquals(View.VISIBLE, player.getVisibility());
        } finally {
            app.stop();
        }
    }

    @Test
    public void channelLinkOpensTheChannelOnTheHomeTab() throws Exception {
        RunningApp app = RunningApp.start();
        try {
            // the reader is on the video tab
            InfoFlowChannelBottomView tabs = app.find(InfoFlowChannelBottomView.class);
            tabs.getChildAt(tabs.indexOfTab(2)).performClick();
            settle();
            assertEquals(2, tabs.selectedTab);

            ext(app, "ext:iflow_open_channel_100");
            assertEquals(0, tabs.selectedTab);
        } finally {
            app.stop();
        }
    }

    @Test
    public void audioChannelCommandOpensTheAudioHomeAtTheStart() throws Exception {
        RunningApp app = RunningApp.start(startup("openUrl", 8).putExtra("url", "ext:open_podcast:type=channel&channel_id=12"));
        try {
            settle();
            assertNotNull(app.find(PlayWindow.class));
        } finally {
            app.stop();
        }
    }

    @Test
    public void pushMessageBoxLaunchShowsTheMessageBox() throws Exception {
        RunningApp app = RunningApp.start(startup("my_message_push", 12));
        try {
            settle();
            assertTrue(app.core().adManager.getTopWindow() instanceof PushRecordBoxWindow);
        } finally {
            app.stop();
        }
    }

    @Test
    public void openAudioLaunchShowsTheAudioHome() throws Exception {
        RunningApp app = RunningApp.start(startup("openAudio", 87));
        try {
            settle();
            assertNotNull(app.find(PlayWindow.class));
        } finally {
            app.stop();
        }
    }

    @Test
    public void floatingBallRelaunchShowsTheHomeFeedThroughTheNewActivity() throws Exception {
        RunningApp first = RunningApp.start();
        InfoFlowChannelBottomView tabs = first.find(InfoFlowChannelBottomView.class);
        first.activity.onNewIntent(startup("openUrl", 8).putExtra("url", "ext:switch_main_tab:tab_name=video"));
        first.idle();
        assertEquals(2, tabs.selectedTab);
        // the floating ball's tap while the app runs: back to the home feed
        first.activity.onNewIntent(startup("suspension", 84));
        first.idle();
        assertEquals(0, tabs.selectedTab);

        // the tap with the app in the background: the lite activity finishes it and starts it again
        InfoflowLiteActivity lite = Robolectric.buildActivity(InfoflowLiteActivity.class).setup().get();
        Intent relaunch = shadowOf(lite).getNextStartedActivity();
        first.stop();
        RunningApp next = RunningApp.start(relaunch);
        try {
            settle();
            assertEquals(0, next.find(InfoFlowChannelBottomView.class).selectedTab);
            // the new activity's controllers answer: the personal center's settings row opens
            // the settings window here
            next.find(BrandTitleView.class).userIcon.performClick();
            next.idle();
            next.tap(next.core().adManager.getCurrentWindow(), ResTools.getUCString(R.string.setting));
            assertTrue(next.core().adManager.getTopWindow() instanceof SettingsWindow2);
        } finally {
            next.stop();
        }
    }

    private static void ext(RunningApp app, String url) {
        app.activity.onNewIntent(startup("openUrl", 8).putExtra("url", url));
        settle();
    }

    private static Intent startup(String type, int from) {
        return new Intent().putExtra("startupType", type).putExtra("startupFrom", from);
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
