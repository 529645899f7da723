package com.uc.apollo.default_shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.uc.apollo.widget.VideoView;
import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.business.guide.AbstractGuideView;
import com.uc.infoflow.qiqu.business.media.mediaplayer.MediaPlayerWindow;
import com.uc.infoflow.qiqu.business.media.mediaplayer.model.VideoSourceExtra;
import com.uc.infoflow.qiqu.business.media.mediaplayer.player.extend.VideoRelevanceView;
import com.uc.infoflow.qiqu.business.media.mediaplayer.player.ControllerBase;
import com.uc.infoflow.qiqu.business.media.mediaplayer.player.PlayerCore;
import com.uc.infoflow.qiqu.channel.VideoTabJobTest;
import com.uc.infoflow.qiqu.channel.VideoCardPlayJobTest;
import com.uc.infoflow.qiqu.channel.widget.channel.InfoFlowChannelWindow;
import com.uc.infoflow.qiqu.main.RunningApp;
import com.uc.infoflow.qiqu.webcontent.WebWindowJobTest;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.ui.widget.DanmakuView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A video from the app's start, on Wi-Fi: a tap on the play of the video tab's first video plays
 * it in its card under the engine's default shell, drawn with real image decoding (native
 * graphics), whose buttons drive the engine stand-in and whose full-screen button opens the
 * player's window; readers' comments fly over it (danmaku).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedVideoShellJobTest {

    @Test
    public void aVideoCardsShellDrivesTheEngineAndGoesFullScreenWithTheTabsVideos() throws Exception {
        RunningApp app = VideoCardPlayJobTest.start(ConnectivityManager.TYPE_WIFI);
        try {
            View player = playFirstVideo(app);

            VideoDefaultShell shell = RunningApp.find(player, VideoDefaultShell.class);
            assertNotNull("the shell is over the engine's video view", shell);
            VideoView engine = (VideoView) shell.getParent();
            assertTrue("the app starts the video", engine.isPlaying());
            PlaybackControlBar bar = RunningApp.find(shell, PlaybackControlBar.class);
            assertEquals("03:25", bar.durationView.getText().toString());
            // Real decoding (native graphics) gives each control its placeholder image.
            assertEquals(48, ((BitmapDrawable) bar.playButton.getBackground()).getBitmap().getWidth());
            // The player's own controls are a later sibling of the engine's view, drawn over the shell.
            PlayerCore core = RunningApp.find(player, PlayerCore.class);
            assertTrue(core.indexOfChild(engine) < core.indexOfChild(core.mediaController));

            bar.playButton.performClick();
            app.idle();
            assertFalse("the shell's play button pauses", engine.isPlaying());
            bar.playButton.performClick();
            app.idle();
            assertTrue("and plays again", engine.isPlaying());

            bar.seekBar.setProgress(200);
            shadowOf(bar.seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(bar.seekBar);
            app.idle();
            assertEquals("the seek bar seeks the engine", 41000, engine.getCurrentPosition());

            bar.fullScreenButton.performClick();
            app.idle();
            assertTrue("full screen", engine.getController().isFullScreen());
            assertTrue("the player goes full screen in its window",
                    app.core().adManager.getCurrentWindow() instanceof MediaPlayerWindow);
            View window = (View) app.core().adManager.getCurrentWindow();
            assertNotNull(RunningApp.find(window, VideoDefaultShell.class));
            // its play list holds the video tab's videos, the related videos its top bar's button opens
            VideoRelevanceView related = RunningApp.find(window, VideoRelevanceView.class);
            assertEquals("its related videos wait for the play list to open", View.GONE, related.getVisibility());
            assertEquals(View.VISIBLE, window.findViewById(32).getVisibility());
            assertEquals(10, related.adapter.getCount());
            assertEquals("视频新闻 2", ((VideoSourceExtra) related.adapter.getItem(1)).mTitle);
            // the first full screen plays the left/right seek guide over the player, which then goes
            TextView guide = RunningApp.find(RunningApp.find(window, AbstractGuideView.class), TextView.class);
            assertEquals(ResTools.getUCString(R.string.guide_video_speed_title), guide.getText().toString());
            assertEquals(View.GONE, guide.getVisibility());
            // a tap on the picture shows the controls; the top bar's play-list button then opens the related videos
            // (as a user watches a while first: the controls' hide, due 2 s after the last event, has run)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            View surface = RunningApp.find(window, PlayerCore.class).mediaController;
            long t = android.os.SystemClock.uptimeMillis();
            surface.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 100, 0));
            surface.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, 100, 100, 0));
            // (frames paused: the shown controls' animation would otherwise advance the clock past their 2 s hide)
            org.robolectric.shadows.ShadowChoreographer.setPaused(true);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(android.view.ViewConfiguration.getDoubleTapTimeout() + 10));
            assertTrue("the tap shows the play-list button", window.findViewById(32).isShown());
            window.findViewById(32).performClick();
            app.idle();
            assertEquals("the related videos open", View.VISIBLE, related.getVisibility());
            android.widget.ListView list = RunningApp.find(related, android.widget.ListView.class);
            related.getRootView().measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
            related.getRootView().layout(0, 0, 1280, 720);
            assertTrue("the list draws its videos", list.getChildCount() > 1);
            assertNotNull("drawn with its videos' titles", RunningApp.findText(list, "视频新闻 2"));
            // frames on again: a window the app put up while they were paused (a toast, which the process-wide
            // ToastManager keeps) is laid out here; left pending, its removal in the next test throws
            org.robolectric.shadows.ShadowChoreographer.setPaused(false);
            shadowOf(Looper.getMainLooper()).idleFor(org.robolectric.shadows.ShadowChoreographer.getFrameDelay());
        } finally {
            app.stop();
        }
    }

    /** The back key leaves full screen: the engine's full screen ends and the video plays on in its card. */
    @Test
    public void leavingFullScreenPutsTheVideoBackInItsCard() throws Exception {
        RunningApp app = VideoCardPlayJobTest.start(ConnectivityManager.TYPE_WIFI);
        try {
            View player = playFirstVideo(app);
            View card = VideoTabJobTest.openVideoTab(app).get(0);
            VideoView engine = (VideoView) RunningApp.find(player, VideoDefaultShell.class).getParent();
            RunningApp.find(player, PlaybackControlBar.class).fullScreenButton.performClick();
            app.idle();
            assertTrue(app.core().adManager.getCurrentWindow() instanceof MediaPlayerWindow);

            app.activity.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
            app.activity.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertFalse("full screen is left", app.core().adManager.getCurrentWindow() instanceof MediaPlayerWindow);
            assertFalse("the engine's full screen ends", engine.getController().isFullScreen());
            assertTrue("the video is back in its card", RunningApp.find(card, VideoView.class) == engine && engine.isShown());
            assertTrue("and plays on", engine.isPlaying());
        } finally {
            app.stop();
        }
    }

    /**
     * The back key leaves full screen, with the app running, after a tap on the picture (the top
     * bar's title takes focus for its marquee, then the bar hides) and after the play list closes
     * with back.
     */
    @Test
    public void backLeavesFullScreenAfterTheTopBarHidesAndAfterThePlayListCloses() throws Exception {
        RunningApp app = VideoCardPlayJobTest.start(ConnectivityManager.TYPE_WIFI);
        try {
            View player = playFirstVideo(app);
            VideoView engine = (VideoView) RunningApp.find(player, VideoDefaultShell.class).getParent();
            RunningApp.find(player, PlaybackControlBar.class).fullScreenButton.performClick();
            app.idle();
            View window = (View) app.core().adManager.getCurrentWindow();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            tapPicture(window);
            assertTrue("the tap shows the top bar", window.findViewById(32).isShown());
            org.robolectric.shadows.ShadowChoreographer.setPaused(false);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertFalse("then it hides", window.findViewById(32).isShown());
            WebWindowJobTest.pressBack(app);
            assertFalse("the top bar hid, then back leaves full screen", engine.getController().isFullScreen());
            assertFalse("the app runs on", app.activity.isFinishing());

            RunningApp.find(player, PlaybackControlBar.class).fullScreenButton.performClick();
            app.idle();
            window = (View) app.core().adManager.getCurrentWindow();
            tapPicture(window);
            window.findViewById(32).performClick();
            app.idle();
            VideoRelevanceView related = RunningApp.find(window, VideoRelevanceView.class);
            assertEquals("the play list opens", View.VISIBLE, related.getVisibility());
            org.robolectric.shadows.ShadowChoreographer.setPaused(false);
            WebWindowJobTest.pressBack(app);
            assertEquals("back closes the play list", View.GONE, related.getVisibility());
            assertTrue("in full screen", engine.getController().isFullScreen());
            WebWindowJobTest.pressBack(app);
            assertFalse("the next back leaves full screen", engine.getController().isFullScreen());
            assertFalse("the app runs on", app.activity.isFinishing());
        } finally {
            app.stop();
        }
    }

    /** A finger's tap on the middle of the full-screen player's picture; runs until the tap is taken. */
    private static void tapPicture(View window) {
        View surface = RunningApp.find(window, PlayerCore.class).mediaController;
        long t = android.os.SystemClock.uptimeMillis();
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 100, 0));
        // (frames paused: the shown controls' animation would otherwise advance the clock past their 2 s hide)
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(android.view.ViewConfiguration.getDoubleTapTimeout() + 10));
    }

    /** An engine error reaches the player controller (10013 with its tip), which shows the tips instead of the picture. */
    @Test
    public void engineErrorShowsThePlayerTipsInsteadOfThePicture() throws Exception {
        final List<ShadowMediaPlayer> engines = new ArrayList<ShadowMediaPlayer>();
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> engines.add(shadow));
        RunningApp app = VideoCardPlayJobTest.start(ConnectivityManager.TYPE_WIFI);
        try {
            View player = playFirstVideo(app);
            PlayerCore core = RunningApp.find(player, PlayerCore.class);
            assertEquals(View.VISIBLE, core.getVisibility());

            engines.get(engines.size() - 1).invokeErrorListener(1, -1004);
            app.idle();
            assertEquals("the picture goes", View.GONE, core.getVisibility());
            assertEquals("the tips come", View.VISIBLE, RunningApp.find(player, ControllerBase.class).getVisibility());
            assertFalse(PlayerCore.isPrepared() && core.isPlaying());
        } finally {
            app.stop();
        }
    }

    /**
     * The default shell's own rules over the app's player: buffering shows its spinner only while
     * the video plays; the first full screen shows the gesture guide instead of the bars, and a tap
     * shows the top bar with the battery's level; the lock hides the bars and keeps them hidden
     * from taps; a drag shows the seek state with its large icon; the top bar's little-window button
     * leaves full screen for the little window.
     */
    @Test
    public void shellSpinnerLockBatteryAndLittleWindowFollowTheEngine() throws Exception {
        final List<ShadowMediaPlayer> engines = new ArrayList<ShadowMediaPlayer>();
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> engines.add(shadow));
        RunningApp app = VideoCardPlayJobTest.start(ConnectivityManager.TYPE_WIFI);
        try {
            app.activity.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 20)
                    .putExtra("scale", 100).putExtra("status", BatteryManager.BATTERY_STATUS_DISCHARGING));
            VideoDefaultShell shell = RunningApp.find(playFirstVideo(app), VideoDefaultShell.class);
            VideoView engine = (VideoView) shell.getParent();
            ShadowMediaPlayer media = engines.get(engines.size() - 1);
            View loading = RunningApp.find(shell, LoadingView.class);
            media.invokeInfoListener(701, 0);
            assertEquals("buffering shows the spinner", View.VISIBLE, loading.getVisibility());
            media.invokeInfoListener(702, 0);
            assertEquals(View.GONE, loading.getVisibility());
            PlaybackControlBar bar = RunningApp.find(shell, PlaybackControlBar.class);
            bar.playButton.performClick();
            app.idle();
            media.invokeInfoListener(701, 0);
            assertEquals("no spinner while paused", View.GONE, loading.getVisibility());

            bar.fullScreenButton.performClick();
            app.idle();
            assertTrue(engine.getController().isFullScreen());
            TopToolbar top = RunningApp.find(shell, TopToolbar.class);
            assertEquals("the first full screen shows the gesture guide instead of the bars", View.GONE, top.getVisibility());
            ViewGroup root = (ViewGroup) shell.getChildAt(0);
            View guide = RunningApp.find(shell, ShellImageView.class);
            assertTrue("the guide shows", guide.isShown());
            tap(app, root);
            assertFalse("a tap closes the guide", guide.isShown());
            tap(app, root);
            assertEquals("the next tap shows the top bar", View.VISIBLE, top.getVisibility());
            app.idle();
            assertEquals("with the battery's level", BatteryView.Level.MEDIUM,
                    (int) ReflectionHelpers.getField(RunningApp.find(top, BatteryView.class), "level"));

            View lock = null;
            for (int i = 0; i < root.getChildCount(); i++) {
                if ("lockscreenbutton".contentEquals(String.valueOf(root.getChildAt(i).getContentDescription()))) {
                    lock = root.getChildAt(i);
                }
            }
            lock.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
            assertEquals("locking hides the bars", View.GONE, bar.getVisibility());
            tap(app, root);
            assertEquals("a locked shell ignores taps", View.GONE, bar.getVisibility());
            assertEquals(View.VISIBLE, lock.getVisibility());
            lock.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
            tap(app, root);
            assertEquals("unlocked, a tap shows the bars again", View.VISIBLE, top.getVisibility());
            long t = android.os.SystemClock.uptimeMillis();
            root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 60, 200, 0));
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 250, 202, 0));
            View seekIcon = RunningApp.find(shell, CompactIconTextView.class).getChildAt(0);
            assertTrue("a drag shows the seek state", seekIcon.isShown());
            assertEquals("with its large icon", ShellUtils.dpToPx(app.activity, 40), seekIcon.getLayoutParams().width);
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 250, 202, 0));

            ShadowSettings.setCanDrawOverlays(true);
            top.findViewById(2).performClick();
            assertTrue("little window", engine.isInLittleWin());
            assertFalse(engine.getController().isFullScreen());
        } finally {
            app.stop();
        }
    }

    /**
     * Danmaku: the readers' comments on the playing video's article, as the feed server keeps them,
     * fly over the picture as it plays. (Each lands on a random second of its five-second section;
     * with six, the sixth is in the second section, so at least one shows.)
     */
    @Test
    public void readersCommentsFlyOverThePlayingVideo() throws Exception {
        RunningApp app = VideoCardPlayJobTest.start(ConnectivityManager.TYPE_WIFI);
        try {
            List<String> posted = Arrays.asList("好看", "再来一遍", "第一", "哈哈", "厉害", "学到了");
            for (int i = 0; i < posted.size(); i++) {
                comment(app, "10016_0", posted.get(i), "2000" + i);
            }
            // the video tab's first video
            View player = playFirstVideo(app);
            DanmakuView danmaku = RunningApp.find(player, DanmakuView.class);
            assertNotNull("the danmaku layer is over the video", danmaku);
            PlayerCore core = RunningApp.find(player, PlayerCore.class);
            // the comments come while the video waits at its start
            app.waitFor(() -> !core.danmakuWrapper.control.sectionMap.isEmpty());
            Set<String> shown = new HashSet<String>();
            for (int i = 0; i < 120; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                for (BaseDanmaku item : danmaku.getDanmakus().items()) {
                    shown.add(item.text);
                }
            }
            assertFalse("comments fly over the video", shown.isEmpty());
            assertTrue("they are the readers' comments: " + shown, posted.containsAll(shown));
        } finally {
            app.stop();
        }
    }

    /** A finger's tap at the top left of the shell's picture. */
    private static void tap(RunningApp app, View root) {
        long t = android.os.SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        app.idle();
    }

    /** Opens the video tab and taps its first video's play; returns the card's player once it plays. */
    public static View playFirstVideo(RunningApp app) throws Exception {
        VideoTabJobTest.openVideoTab(app);
        // a second after it opens the tab's refresh (a background task) restarts its page, which then takes
        // the refresh's top offset (6) and lays its cards out again: play after that
        InfoFlowChannelWindow tab = app.find(InfoFlowChannelWindow.class);
        app.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return tab.getCurrentTabView().getPaddingTop() == 6;
        });
        View card = VideoTabJobTest.openVideoTab(app).get(0);
        VideoCardPlayJobTest.clickable(card, "PlayClickListener").performClick();
        VideoCardPlayJobTest.assertPlaysIn(app, card);
        return card.findViewById(8888);
    }

    /** Another reader comments on the article at the feed server. */
    private static void comment(RunningApp app, String articleId, String text, String ucid) throws Exception {
        HttpURLConnection post = (HttpURLConnection) new URL(app.server.baseUrl() + "cmt/article/" + articleId + "/comment").openConnection();
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            out.write(new JSONObject().put("content", text).put("ucid", ucid).put("username", "reader" + ucid)
                    .toString().getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, post.getResponseCode());
    }
}
