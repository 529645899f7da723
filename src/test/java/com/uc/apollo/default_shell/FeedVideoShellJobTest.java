package com.uc.apollo.default_shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.uc.apollo.widget.VideoView;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.MessageIds;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.business.guide.AbstractGuideView;
import com.uc.infoflow.qiqu.business.media.MediaPlayerManager;
import com.uc.infoflow.qiqu.business.media.mediaplayer.MediaPlayerWindow;
import com.uc.infoflow.qiqu.business.media.mediaplayer.player.extend.VideoRelevanceView;
import com.uc.infoflow.qiqu.business.media.mediaplayer.player.ControllerBase;
import com.uc.infoflow.qiqu.business.media.mediaplayer.player.PlayerCore;
import com.uc.infoflow.qiqu.main.RunningApp;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.ui.widget.DanmakuView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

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
 * Issue 8, job 8 from the app's start: the feed's play-video message (commandId191, which a video
 * card's play action 128 sends through MediaPlayerManager.playArticle) reaches the video player
 * controller of the controller table; its player puts the engine's default shell over the video,
 * and the shell's buttons drive the engine stand-in, drawn with real image decoding (native
 * graphics).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedVideoShellJobTest {

    @Test
    public void feedPlayMessageShowsTheShellWhoseControlsDriveTheEngine() throws Exception {
        RunningApp app = startOnWifi(null);
        try {
            View player = play(app, Uri.parse("http://127.0.0.1/feed-video.mp4"), "a-video-1");

            VideoDefaultShell shell = RunningApp.find(player, VideoDefaultShell.class);
            assertNotNull("the shell is over the engine's video view", shell);
            VideoView engine = (VideoView) shell.getParent();
            assertTrue("the app starts the video", engine.isPlaying());
            assertEquals("the feed is told the playing video", "v_a-video-1", MediaPlayerManager.getInstance().videoId);
            PlaybackControlBar bar = RunningApp.find(shell, PlaybackControlBar.class);
            assertEquals("02:00", bar.durationView.getText().toString());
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

            bar.seekBar.setProgress(250);
            shadowOf(bar.seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(bar.seekBar);
            app.idle();
            assertEquals("the seek bar seeks the engine", 30000, engine.getCurrentPosition());

            bar.fullScreenButton.performClick();
            app.idle();
            assertTrue("full screen", engine.getController().isFullScreen());
            assertTrue("the player goes full screen in its window",
                    app.core().adManager.getCurrentWindow() instanceof MediaPlayerWindow);
            View window = (View) app.core().adManager.getCurrentWindow();
            assertNotNull(RunningApp.find(window, VideoDefaultShell.class));
            assertEquals("its related videos wait for the play list to open", View.GONE,
                    RunningApp.find(window, VideoRelevanceView.class).getVisibility());
            // the first full screen plays the left/right seek guide over the player, which then goes
            TextView guide = RunningApp.find(RunningApp.find(window, AbstractGuideView.class), TextView.class);
            assertEquals(ResTools.getUCString(R.string.guide_video_speed_title), guide.getText().toString());
            assertEquals(View.GONE, guide.getVisibility());
        } finally {
            app.stop();
        }
    }

    /** An engine error reaches the player controller (10013 with its tip), which shows the tips instead of the picture. */
    @Test
    public void engineErrorShowsThePlayerTipsInsteadOfThePicture() throws Exception {
        final List<ShadowMediaPlayer> engines = new ArrayList<ShadowMediaPlayer>();
        RunningApp app = startOnWifi(engines);
        try {
            View player = play(app, Uri.parse("http://127.0.0.1/broken-video.mp4"), "a-video-1");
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
     * Danmaku: the readers' comments on the playing video's article, as the feed server keeps them,
     * fly over the picture as it plays. (Each lands on a random second of its five-second section;
     * with six, the sixth is in the second section, so at least one shows.)
     */
    @Test
    public void readersCommentsFlyOverThePlayingVideo() throws Exception {
        RunningApp app = startOnWifi(null);
        try {
            List<String> posted = Arrays.asList("好看", "再来一遍", "第一", "哈哈", "厉害", "学到了");
            for (int i = 0; i < posted.size(); i++) {
                comment(app, "10016_0", posted.get(i), "2000" + i);
            }
            // the video tab's first video, as the feed server serves it
            View player = play(app, Uri.parse("http://127.0.0.1/video/10016_0.mp4"), "10016_0");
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

    private static RunningApp startOnWifi(final List<ShadowMediaPlayer> engines) throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        if (engines != null) {
            ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> engines.add(shadow));
        }
        // On Wi-Fi the player plays without asking (WifiPlayGuard).
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        return RunningApp.start();
    }

    /** Sends the feed's play message for video and returns the player view the controller answers. */
    private static View play(RunningApp app, Uri video, String articleId) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), video, null),
                new ShadowMediaPlayer.MediaInfo(120000, 0));
        // The request as MediaPlayerManager.playArticleEx builds it for a cached (item type 8) card.
        Bundle request = new Bundle();
        request.putString("pageUrl", video.toString());
        request.putString("title", "Feed video");
        request.putBoolean("adVideo", true);
        request.putString("articleId", articleId);
        request.putString("videoId", "v_" + articleId);
        request.putString("pageFrom", "0");
        request.putInt("playOp", 2);
        Message message = Message.obtain();
        message.what = MessageIds.commandId191;
        message.obj = new MediaPlayerManager.PlayRequest(request);
        View player = (View) app.dispatcher().sendMessageSync(message);
        assertNotNull("the player controller answers with its player view", player);
        // Where the feed's video card holds it.
        ((android.view.ViewGroup) app.activity.findViewById(android.R.id.content)).addView(player);
        // the player starts a cached card's video 10 ms later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return player;
    }
}
