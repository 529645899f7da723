package com.uc.infoflow.qiqu.business.audios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.uc.application.infoflow.model.articlemodel.InfoFlowChannelArticleModel;
import com.uc.application.infoflow.model.bean.channel.ChannelItem;
import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.application.infoflow.model.proxy.ChannelRefProxy;
import com.uc.infoflow.qiqu.channel.widget.channel.InfoFlowChannelContentTab;
import com.uc.infoflow.qiqu.business.audios.notification.AudioServiceClient;
import com.uc.infoflow.qiqu.business.audios.notification.AudioTrack;
import com.uc.infoflow.qiqu.business.audios.playing.AudioTimerView;
import com.uc.infoflow.qiqu.business.audios.playing.PlayWindow;
import com.uc.infoflow.qiqu.channel.widget.yousheng.audiocard.AudioIconCardView;
import com.uc.infoflow.qiqu.channel.widget.yousheng.audiocard.AudioInfoFlowCard;
import com.uc.base.system.NetworkUtil;
import com.uc.business.us.UcParamService;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.ui.widget.titlebar.DefaultTitleBar;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.business.share.WebShareJobTest;
import com.uc.infoflow.qiqu.main.InfoFlowChannelBottomView;
import com.uc.infoflow.qiqu.main.RunningApp;
import com.uc.infoflow.qiqu.server.StatsServer;
import com.uc.infoflow.qiqu.webcontent.webwindow.InfoFlowWebWindow;
import com.uc.model.DeviceStore;
import com.uc.infoflow.qiqu.webcontent.WebPageJobTest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The audio tab from the app's start: the bottom bar's audio tab is tapped, the main window asks the audio controller for its page, the
 * page lists the audio channels the feed stand-in serves for the audio tab (not the home feed's),
 * and tapping a channel in its tab bar lists that channel's audio articles, drawn as audio cards in
 * the laid-out page of that channel.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AudioTabJobTest {

    @Test
    public void audioTabListsTheServedChannelsAndTheirArticles() throws Exception {
        RunningApp app = RunningApp.start();
        try {
            AudioChannelWindow page = openAudioTab(app);
            List<String> names = new ArrayList<String>();
            for (Object item : page.channelItems) {
                names.add(((ChannelItem) item).name);
            }
            assertEquals(Arrays.asList("精选", "有声书", "相声", "专辑"), names);
            ViewGroup tabBar = page.tabPresenter.tabBar;
            assertEquals(4, tabBar.getChildCount());

            tabBar.getChildAt(1).performClick();
            app.waitFor(() -> InfoFlowChannelArticleModel.getInstance().getArticleCount(202L) > 0);
            InfoFlowChannelContentTab tab = (InfoFlowChannelContentTab) page.getCurrentTabView();
            assertNotNull(tab);
            assertEquals(1, page.getCurrentTab());
            assertEquals(10, InfoFlowChannelArticleModel.getInstance().getArticleCount(202L));
            Article first = (Article) new ChannelRefProxy(202L).getArticle(0);
            assertEquals("each audio article carries its track", 1, first.getInfo().audios.size());
            assertTrue("the tab's list shows the articles", tab.contentListView.getCount() >= 10);
            // the channel's page is laid out in the tab's pager and draws each audio article as an audio card
            app.waitFor(() -> tab.getHeight() > 0 && tab.contentListView.getChildCount() > 1);
            assertEquals(page.getWidth(), tab.getWidth());
            View card = tab.contentListView.getChildAt(1);
            assertTrue(card.getClass().getName(), card instanceof AudioInfoFlowCard && card.getHeight() > 0);
            assertTrue("the switched-to channel shows its cards", card.isShown());
        } finally {
            app.stop();
        }
    }

    /**
     * A podcast channel link clears the audio channel list kept in memory, so it is read afresh: on
     * a later day than the list's last refresh, the server is asked again and a channel it added
     * since is listed.
     */
    @Test
    public void aChannelLinkOnALaterDayListsTheChannelsServedThen() throws Exception {
        RunningApp app = RunningApp.start();
        try {
            openAudioTab(app);
            app.server.addAudioTabChannel(204L, "新电台");
            // the list was last refreshed on another day (the stamp the list's refresh keeps)
            DeviceStore.setStringValue("7291CA4E538FA85C4812999DD209E330", "00-00");
            Intent link = new Intent().putExtra("startupType", "openUrl").putExtra("startupFrom", 8)
                    .putExtra("url", "ext:open_podcast:type=channel&channel_id=202");
            ReflectionHelpers.callInstanceMethod(app.activity, "onNewIntent", ClassParameter.from(Intent.class, link));
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            app.waitFor(() -> {
                AudioChannelWindow shown = app.find(AudioChannelWindow.class);
                return shown != null && shown.tabPresenter != null && RunningApp.findText(shown.tabPresenter, "新电台") != null;
            });
        } finally {
            app.stop();
        }
    }

    @Test
    public void audioListFooterOpensTheCommentFeedbackPage() throws Exception {
        RunningApp app = RunningApp.start();
        try {
            AudioChannelWindow page = openAudioTab(app);
            // the reader taps along the tabs to the album channel, whose list ends with the tips footer
            String[] tabs = {"有声书", "相声", "专辑"};
            for (int i = 0; i < tabs.length; i++) {
                final int index = i + 1;
                app.tap(page.tabPresenter.tabBar, tabs[i]);
                app.waitFor(() -> page.getCurrentTab() == index);
            }
            app.waitFor(() -> page.tipsView != null
                    && ((InfoFlowChannelContentTab) page.getCurrentTabView()).contentListView.getCount() > 10);
            // the reader scrolls to the list's end
            InfoFlowChannelContentTab tab = (InfoFlowChannelContentTab) page.getCurrentTabView();
            tab.contentListView.setSelection(tab.contentListView.getCount() - 1);
            app.waitFor(() -> page.tipsView.isAttachedToWindow());
            app.tap(page.tipsView, ResTools.getUCString(R.string.audio_bottom_separator_tips2));
            app.waitFor(() -> app.core().adManager.getTopWindow() instanceof InfoFlowWebWindow);
        } finally {
            app.stop();
        }
    }

    /**
     * With a track playing from the tab's card, a finger on the play bar's card opens the player
     * page over the tab, showing the track; the back key closes it and the bar comes back.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void thePlayBarsCardOpensThePlayerPageAndBackBringsTheBarBack() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        WebPageJobTest.setNetwork(ConnectivityManager.TYPE_WIFI);
        RunningApp app = RunningApp.start();
        try {
            AudioServiceClient client = playFromTheTab(app);
            String title = client.getCurrentTrack().getTitle();
            PlayWindow player = app.find(PlayWindow.class);
            app.waitFor(() -> passes() && player.bottomBar.isShown() && player.bottomBar.getTranslationY() == 0f
                    && RunningApp.findText(player.bottomBar, title) != null);

            app.tapOnScreen(player.bottomBar);
            app.waitFor(() -> passes() && player.playlistView.isShown() && player.playlistView.getAlpha() == 1f
                    && player.playlistView.getTranslationY() == 0f && player.bottomBar.getAlpha() == 0f);
            assertTrue("the page shows the playing track", RunningApp.findText(player.playlistView, title).isShown());

            app.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            app.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            app.waitFor(() -> passes() && !player.playlistView.isShown() && player.bottomBar.getAlpha() == 1f);
            assertTrue("the bar is back", player.bottomBar.isShown() && RunningApp.findText(player.bottomBar, title) != null);
            assertTrue("the audio tab stays", app.find(AudioChannelWindow.class).isShown());
        } finally {
            app.stop();
        }
    }

    /**
     * With the player page open over the tab, a finger on its title bar's down arrow closes it as
     * the back key does: the bar comes back with the track.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void thePlayerPagesDownArrowClosesItAndBringsTheBarBack() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        WebPageJobTest.setNetwork(ConnectivityManager.TYPE_WIFI);
        RunningApp app = RunningApp.start();
        try {
            openAudioTab(app);
            AudioAlbumJobTest.connectAudioService();
            // the second card, so a track the service still plays from another test is not the one tapped
            AudioServiceClient client = playCard(app, 1);
            String title = client.getCurrentTrack().getTitle();
            PlayWindow player = app.find(PlayWindow.class);
            app.waitFor(() -> passes() && player.bottomBar.isShown() && player.bottomBar.getTranslationY() == 0f);
            app.tapOnScreen(player.bottomBar);
            app.waitFor(() -> passes() && player.playlistView.isShown() && player.playlistView.getAlpha() == 1f
                    && player.playlistView.getTranslationY() == 0f);

            app.tapOnScreen(RunningApp.find(player.playlistView, DefaultTitleBar.class).getInnerView());
            app.waitFor(() -> passes() && !player.playlistView.isShown() && player.bottomBar.getAlpha() == 1f);
            assertTrue("the bar is back", player.bottomBar.isShown() && RunningApp.findText(player.bottomBar, title) != null);
            assertTrue("the audio tab stays", app.find(AudioChannelWindow.class).isShown());
        } finally {
            app.stop();
        }
    }

    /**
     * On the player page, a finger on the share button opens the share picker; the platform picked
     * there is logged (action 2, posted to the album host) as a share of the playing track and its album.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void thePlayerPagesShareOpensThePickerAndLogsTheSharedTrack() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        WebPageJobTest.setNetwork(ConnectivityManager.TYPE_WIFI);
        StatsServer log = new StatsServer().start();
        RunningApp app = RunningApp.start();
        try {
            UcParamService.getInstance().setUcParam("album_item_master_host", log.url());
            openAudioTab(app);
            AudioAlbumJobTest.connectAudioService();
            // the second card, so a track the service still plays from another test is not the one tapped
            AudioTrack playing = playCard(app, 1).getCurrentTrack();
            PlayWindow player = app.find(PlayWindow.class);
            app.waitFor(() -> passes() && player.bottomBar.isShown() && player.bottomBar.getTranslationY() == 0f);
            app.tapOnScreen(player.bottomBar);
            app.waitFor(() -> passes() && player.playlistView.isShown() && player.playlistView.getTranslationY() == 0f);

            // the share button is the left one of the bar under the covers
            app.tapOnScreen(RunningApp.find(player.playlistView, AudioTimerView.class).getChildAt(2));
            String qq = ResTools.getUCString(R.string.infoflow_menu_qq);
            app.waitFor(() -> passes() && WebShareJobTest.platformNamed(qq) != null);
            assertTrue("the share picker shows", WebShareJobTest.platformNamed(qq).isShown());
            WebShareJobTest.platformNamed(qq).performClick();
            String shared = new JSONObject().put("track_id", playing.getId()).put("album_id", playing.getAlbumId()).toString();
            app.waitFor(() -> passes() && log.lines().stream()
                    .anyMatch(line -> line.contains("{\"ac\":2,") && line.contains(JSONObject.quote(shared))));
        } finally {
            app.stop();
            log.stop();
        }
    }

    /** On the audio tab, a finger on its first card's play (see playCard); returns the audio client once the track plays. */
    public static AudioServiceClient playFromTheTab(RunningApp app) throws Exception {
        openAudioTab(app);
        AudioAlbumJobTest.connectAudioService();
        return playCard(app, 0);
    }

    /**
     * On the shown audio tab, a finger on this card's play. On mobile data, and there only, the
     * data-use question comes first, and a finger on its 继续播放 goes on. Returns the audio client
     * once the track plays.
     */
    static AudioServiceClient playCard(RunningApp app, int index) throws Exception {
        List<AudioInfoFlowCard> cards = new ArrayList<AudioInfoFlowCard>();
        app.waitFor(() -> {
            cards.clear();
            RunningApp.collect(app.activity.getWindow().getDecorView(), AudioInfoFlowCard.class, cards);
            return cards.size() > index && cards.get(index).isShown() && cards.get(index).getHeight() > 0;
        });
        AudioServiceClient client = AudioServiceClient.getInstance();
        String before = client.getCurrentUri();
        app.tapOnScreen(RunningApp.find(cards.get(index), AudioIconCardView.class));
        Dialog question = ShadowDialog.getLatestDialog();
        boolean asked = question != null && question.isShowing();
        assertEquals("the data-use question comes on mobile data only", NetworkUtil.isMobileNetwork(), asked);
        if (asked) {
            View shown = question.getWindow().getDecorView();
            assertTrue(RunningApp.findText(shown, ResTools.getUCString(R.string.not_wifi_video_confirm_to_play_dialog_content)).isShown());
            assertEquals("nothing new plays before the answer", before, client.getCurrentUri());
            tapOnDialog(app, question, RunningApp.findText(shown,
                    ResTools.getUCString(R.string.not_wifi_video_confirm_to_play_dialog_continue_to_play_button_title)));
            assertFalse("the question closes", question.isShowing());
        }
        // time passes while it plays, as the stream resolver's retry after a failed ask needs
        app.waitFor(() -> passes() && client.isPlaying());
        return client;
    }

    /** A finger's tap on the middle of view, drawn in the dialog's window. */
    private static void tapOnDialog(RunningApp app, Dialog dialog, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        dialog.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        dialog.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        app.idle();
    }

    /** Lets a tenth of a second pass on the app's clock, so its animations and delayed tasks run; always true. */
    private static boolean passes() {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        return true;
    }

    /** Taps the bottom bar's audio tab and waits for its channels. */
    static AudioChannelWindow openAudioTab(RunningApp app) throws Exception {
        app.tap(app.find(InfoFlowChannelBottomView.class), ResTools.getUCString(R.string.bottomtab_audio));
        app.waitFor(() -> {
            AudioChannelWindow page = app.find(AudioChannelWindow.class);
            return page != null && page.channelView != null;
        });
        return app.find(AudioChannelWindow.class);
    }
}
