package com.uc.infoflow.qiqu.business.audios;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.uc.base.util.temp.ResTools;
import com.uc.business.us.UcParamService;
import com.uc.framework.ui.widget.titlebar.DefaultTitleBar;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.business.audios.albumwindow.AlbumWindow;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.AudioBase;
import com.uc.infoflow.qiqu.channel.ChannelTabsJobTest;
import com.uc.infoflow.qiqu.main.RunningApp;
import com.uc.infoflow.qiqu.server.AudioServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.Collections;

/**
 * Subscribing from the app's start: a finger on the title bar's follow button of the album window
 * (a podcast link opens it; the button shows as the list is dragged up) subscribes the album on the
 * audio server, a finger on the bar's back arrow closes the window, and the subscriptions window
 * (我的订阅, as a podcast link opens it) lists the album.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AudioSubscribeJobTest {

    @Test
    public void theFollowButtonSubscribesAndTheSubscriptionsWindowListsTheAlbum() throws Exception {
        AudioServer audio = new AudioServer();
        RunningApp app = RunningApp.start();
        try {
            UcParamService.getInstance().setUcParam("album_item_master_host", audio.start());
            // enough tracks for a list that a finger can drag
            for (int i = 1; i <= 10; i++) {
                audio.putTrack("n-" + i, "News " + i, "a-9", "Daily news", 300);
            }
            audio.putTrack("t-2", "Story one", "a-7", "Bedtime stories", 240);

            Intent album = new Intent().putExtra("startupType", "openUrl").putExtra("startupFrom", 8)
                    .putExtra("url", "ext:open_podcast:type=album&album_id=a-9");
            ReflectionHelpers.callInstanceMethod(app.activity, "onNewIntent", ClassParameter.from(Intent.class, album));
            // The button shows once the server has said whether the album is followed.
            app.waitFor(() -> app.core().adManager.getCurrentWindow() instanceof AlbumWindow
                    && ((AlbumWindow) app.core().adManager.getCurrentWindow()).albumHeaderOverlay.followButton.getVisibility() == View.VISIBLE);
            AlbumWindow window = (AlbumWindow) app.core().adManager.getCurrentWindow();
            ExpandButton follow = window.albumHeaderOverlay.followButton;
            int[] at = new int[2];
            ChannelTabsJobTest.waitAnimated(app, () -> {
                window.getLocationInWindow(at);
                return at[0] == 0 && window.albumContentTab.adapter.getCount() == 10;
            });
            // dragged up, the list fades in the title bar with its 订阅 at the right; the back arrow stays at the left
            drag(app, window.albumContentTab.listView, -300);
            ChannelTabsJobTest.waitAnimated(app, () -> follow.getAlpha() >= 1);
            app.tapOnScreen(follow);
            app.waitFor(() -> audio.follows().equals(Collections.singletonList("a-9")));
            assertEquals(ResTools.getUCString(R.string.ximalaya_had_subscribe_button), follow.getText().toString());
            app.tapOnScreen(((DefaultTitleBar) follow.getParent()).getInnerView());
            app.waitFor(() -> !(app.core().adManager.getCurrentWindow() instanceof AlbumWindow));
            assertEquals("the back arrow leaves the album followed", Collections.singletonList("a-9"), audio.follows());

            Intent link = new Intent().putExtra("startupType", "openUrl").putExtra("startupFrom", 8)
                    .putExtra("url", "ext:open_podcast:type=subscribe");
            ReflectionHelpers.callInstanceMethod(app.activity, "onNewIntent", ClassParameter.from(Intent.class, link));
            app.waitFor(() -> app.core().adManager.getCurrentWindow() instanceof SubscribeAudioWindow
                    && ((SubscribeAudioWindow) app.core().adManager.getCurrentWindow()).contentTab.adapter.getCount() > 0);
            SubscribeAudioWindow subscriptions = (SubscribeAudioWindow) app.core().adManager.getCurrentWindow();
            assertEquals(1, subscriptions.contentTab.adapter.getCount());
            assertEquals("Daily news", ((AudioBase) subscriptions.contentTab.adapter.getItem(0)).getTitle());
        } finally {
            app.stop();
            audio.stop();
        }
    }

    /** A finger put on the middle of view and drawn dy pixels up or down, in steps, then lifted. */
    private static void drag(RunningApp app, View view, int dy) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long start = SystemClock.uptimeMillis();
        app.activity.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            app.activity.dispatchTouchEvent(MotionEvent.obtain(start, start + step * 30, MotionEvent.ACTION_MOVE, x, y + dy * step / 10f, 0));
        }
        app.activity.dispatchTouchEvent(MotionEvent.obtain(start, start + 600, MotionEvent.ACTION_UP, x, y + dy, 0));
        app.idle();
    }
}
