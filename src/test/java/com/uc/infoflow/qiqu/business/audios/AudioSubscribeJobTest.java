package com.uc.infoflow.qiqu.business.audios;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.uc.business.us.UcParamService;
import com.uc.infoflow.qiqu.business.audios.albumwindow.AlbumWindow;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.AudioBase;
import com.uc.infoflow.qiqu.main.RunningApp;
import com.uc.infoflow.qiqu.server.AudioServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.Collections;

/**
 * Subscribing from the app's start: the follow button of the album window (a podcast link opens
 * it) subscribes the album on the audio server, and the subscriptions window (我的订阅, as a
 * podcast link opens it) lists it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AudioSubscribeJobTest {

    @Test
    public void theFollowButtonSubscribesAndTheSubscriptionsWindowListsTheAlbum() throws Exception {
        AudioServer audio = new AudioServer();
        RunningApp app = RunningApp.start();
        try {
            UcParamService.getInstance().setUcParam("album_item_master_host", audio.start());
            audio.putTrack("t-1", "Morning news", "a-9", "Daily news", 300);
            audio.putTrack("t-2", "Story one", "a-7", "Bedtime stories", 240);

            Intent album = new Intent().putExtra("startupType", "openUrl").putExtra("startupFrom", 8)
                    .putExtra("url", "ext:open_podcast:type=album&album_id=a-9");
            ReflectionHelpers.callInstanceMethod(app.activity, "onNewIntent", ClassParameter.from(Intent.class, album));
            // The button shows once the server has said whether the album is followed.
            app.waitFor(() -> app.core().adManager.getCurrentWindow() instanceof AlbumWindow
                    && ((AlbumWindow) app.core().adManager.getCurrentWindow()).albumHeaderOverlay.followButton.getVisibility() == View.VISIBLE);
            AlbumWindow window = (AlbumWindow) app.core().adManager.getCurrentWindow();
            window.albumHeaderOverlay.followButton.performClick();
            app.waitFor(() -> audio.follows().equals(Collections.singletonList("a-9")));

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
}
