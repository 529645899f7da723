package com.uc.infoflow.qiqu.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.business.audios.AudioTabJobTest;
import com.uc.infoflow.qiqu.business.audios.notification.AudioServiceClient;
import com.uc.infoflow.qiqu.business.media.MediaPlayerManager;
import com.uc.infoflow.qiqu.business.media.mediaplayer.player.PlayerCore;
import com.uc.infoflow.qiqu.channel.widget.channel.ChannelController;
import com.uc.infoflow.qiqu.channel.widget.channel.InfoFlowChannelContentTab;
import com.uc.infoflow.qiqu.channel.widget.humorous.HumorousVideoCard;
import com.uc.infoflow.qiqu.main.InfoFlowChannelBottomView;
import com.uc.infoflow.qiqu.main.RunningApp;
import com.uc.infoflow.qiqu.webcontent.WebPageJobTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * A video card's video from the app's start. On mobile data, with a podcast playing from the 听书
 * tab, in 体育 a finger on the humorous video card asks first (the mobile-data warning); its 继续播放
 * plays the video in the card and pauses the podcast.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoCardPlayJobTest {

    @Test
    public void continueOnTheMobileDataWarningPlaysTheVideoInItsCard() throws Exception {
        RunningApp app = start(ConnectivityManager.TYPE_MOBILE);
        try {
            // a podcast plays from the 听书 tab (after its own question, answered 继续播放), its notification showing the pause button
            AudioServiceClient podcast = AudioTabJobTest.playFromTheTab(app);
            app.waitFor(() -> playButton(app) == R.drawable.audio_player_pause);
            app.tap(app.find(InfoFlowChannelBottomView.class), ResTools.getUCString(R.string.bottomtab_home));
            ChannelController home = channel(app, "体育", 103L);
            // the channel's first article is a humorous video
            app.waitFor(() -> RunningApp.find(home.getCurrentListView(), HumorousVideoCard.class) != null);
            HumorousVideoCard card = RunningApp.find(home.getCurrentListView(), HumorousVideoCard.class);
            // the page has come fully into view
            ChannelTabsJobTest.waitAnimated(app, () -> fullyShown(card));

            app.tapOnScreen(clickable(card, "ArticleClickListener"));
            Dialog warning = ShadowDialog.getLatestDialog();
            assertTrue("the mobile-data warning asks first", warning != null && warning.isShowing());
            RunningApp.findText(warning.getWindow().getDecorView(),
                    ResTools.getUCString(R.string.not_wifi_video_confirm_to_play_dialog_continue_to_play_button_title)).performClick();
            assertPlaysIn(app, card);
            assertNotNull("the video plays in its card", card.findViewById(6666));
            assertEquals("the player is given the video's id", ((Article) card.getArticle()).getVideoId(),
                    MediaPlayerManager.getInstance().videoId);
            app.waitFor(() -> playButton(app) == R.drawable.audio_player_play);
            assertFalse("the video pauses the podcast", podcast.isPlaying());
        } finally {
            app.stop();
        }
    }

    /** The picture of the podcast notification's play button: pause while it plays, play while paused. */
    private static int playButton(RunningApp app) {
        NotificationManager manager = (NotificationManager) app.activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getNotification(50000);
        if (shown == null) {
            return 0;
        }
        View content = shown.contentView.apply(app.activity, new FrameLayout(app.activity));
        return shadowOf(((ImageView) content.findViewById(R.id.audio_player_play)).getDrawable()).getCreatedFromResId();
    }

    /** Starts the app on this network; the device plays any stream it is given. */
    public static RunningApp start(int network) throws Exception {
        WebPageJobTest.setNetwork(network);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(205000, 0));
        return RunningApp.start();
    }

    /** Opens the channel's tab on the home page. */
    public static ChannelController channel(RunningApp app, String name, long id) throws Exception {
        ChannelController home = app.find(ChannelController.class);
        app.waitFor(() -> hasTab(home, name));
        ChannelTabsJobTest.tab(home, name).performClick();
        // the page slides in, then shows its list of articles (not its loading list)
        ChannelTabsJobTest.waitAnimated(app, () -> home.getCurrentChannelId() == id && home.getCurrentListView() != null
                && home.getCurrentListView() == ((InfoFlowChannelContentTab) home.getCurrentTabView()).contentListView
                && ((ViewGroup) home.getCurrentListView()).getChildCount() > 0);
        return home;
    }

    public static boolean fullyShown(View card) {
        Rect shown = new Rect();
        return card != null && card.getGlobalVisibleRect(shown) && shown.width() == card.getWidth();
    }

    public static void assertPlaysIn(RunningApp app, View card) throws Exception {
        app.waitFor(() -> RunningApp.find(card, PlayerCore.class) != null);
        PlayerCore player = RunningApp.find(card, PlayerCore.class);
        app.waitFor(() -> PlayerCore.isPrepared() && player.isPlaying());
    }

    static boolean hasTab(View home, String name) {
        try {
            return ChannelTabsJobTest.tab(home, name) != null;
        } catch (AssertionError notYet) {
            return false;
        }
    }

    /** The view under root whose click listener is of this class. */
    public static View clickable(View root, String listener) {
        List<View> views = new ArrayList<>();
        RunningApp.collect(root, View.class, views);
        for (View view : views) {
            View.OnClickListener set = shadowOf(view).getOnClickListener();
            if (set != null && set.getClass().getSimpleName().equals(listener)) {
                return view;
            }
        }
        throw new AssertionError("no " + listener);
    }
}
