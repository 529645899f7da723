package com.uc.apollo.default_shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.uc.apollo.widget.VideoView;

import com.uc.infoflow.qiqu.main.RunningApp;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Issue 8, job 8: the default video shell over the engine's media view (the Apollo stand-in over
 * android.media.MediaPlayer): play/pause, seek, full screen, little window, battery and loading.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoShellJobTest {

    @Test
    public void shellControlsDriveTheEngine() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Uri uri = Uri.parse("http://127.0.0.1/video.mp4");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, uri, null), new ShadowMediaPlayer.MediaInfo(120000, 0));
        final List<ShadowMediaPlayer> engines = new ArrayList<ShadowMediaPlayer>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> engines.add(shadow));
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra("level", 20).putExtra("scale", 100).putExtra("status", BatteryManager.BATTERY_STATUS_DISCHARGING);
        activity.sendStickyBroadcast(battery);

        VideoView video = new VideoView(activity);
        VideoDefaultShell shell = new VideoDefaultShell(activity, video);
        activity.setContentView(video);
        video.addView(shell);
        video.setVideoURI(uri);
        idle();

        PlaybackControlBar bar = RunningApp.find(shell, PlaybackControlBar.class);
        assertEquals("02:00", bar.durationView.getText().toString());

        bar.playButton.performClick();
        idle();
        assertTrue("play button starts the engine", video.isPlaying());

        engines.get(engines.size() - 1).invokeInfoListener(701, 0);
        View loading = RunningApp.find(shell, LoadingView.class);
        assertEquals("buffering shows loading", View.VISIBLE, loading.getVisibility());
        engines.get(engines.size() - 1).invokeInfoListener(702, 0);
        assertEquals(View.GONE, loading.getVisibility());

        bar.seekBar.setProgress(500);
        shadowOf(bar.seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(bar.seekBar);
        idle();
        assertEquals("seek bar seeks the engine", 60000, video.getCurrentPosition());

        bar.playButton.performClick();
        idle();
        assertFalse("play button pauses the engine", video.isPlaying());

        bar.fullScreenButton.performClick();
        assertTrue(video.getController().isFullScreen());
        TopToolbar top = RunningApp.find(shell, TopToolbar.class);
        assertEquals("first full screen shows the gesture guide instead of the bars", View.GONE, top.getVisibility());
        View root = shell.getChildAt(0);
        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals("a tap shows the top bar in full screen", View.VISIBLE, top.getVisibility());
        idle();
        assertEquals("battery shows the sticky level", BatteryView.Level.MEDIUM, levelOf(RunningApp.find(top, BatteryView.class)));

        ShadowSettings.setCanDrawOverlays(true);
        top.findViewById(2).performClick();
        assertTrue("little window", video.isInLittleWin());
        assertFalse(video.getController().isFullScreen());
    }

    /** Buffering while paused shows no spinner; a locked full-screen shell ignores taps. */
    @Test
    public void pausedBufferingAndLockKeepTheScreenClear() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Uri uri = Uri.parse("http://127.0.0.1/paused.mp4");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, uri, null), new ShadowMediaPlayer.MediaInfo(60000, 0));
        final List<ShadowMediaPlayer> engines = new ArrayList<ShadowMediaPlayer>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> engines.add(shadow));
        VideoView video = new VideoView(activity);
        VideoDefaultShell shell = new VideoDefaultShell(activity, video);
        activity.setContentView(video);
        video.addView(shell);
        video.setVideoURI(uri);
        idle();

        engines.get(engines.size() - 1).invokeInfoListener(701, 0);
        assertEquals(View.GONE, RunningApp.find(shell, LoadingView.class).getVisibility());

        video.getController().enterFullScreen(true);
        PlaybackControlBar bar = RunningApp.find(shell, PlaybackControlBar.class);
        View lock = null;
        ViewGroup root = (ViewGroup) shell.getChildAt(0);
        for (int i = 0; i < root.getChildCount(); i++) {
            if ("lockscreenbutton".contentEquals(String.valueOf(root.getChildAt(i).getContentDescription()))) {
                lock = root.getChildAt(i);
            }
        }
        lock.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals("locking hides the bars", View.GONE, bar.getVisibility());
        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals("a locked shell ignores taps", View.GONE, bar.getVisibility());
        assertEquals(View.VISIBLE, lock.getVisibility());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int levelOf(BatteryView view) throws Exception {
        Field field = BatteryView.class.getDeclaredField("level");
        field.setAccessible(true);
        return field.getInt(view);
    }
}
