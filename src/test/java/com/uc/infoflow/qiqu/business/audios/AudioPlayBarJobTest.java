package com.uc.infoflow.qiqu.business.audios;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;

import com.uc.base.util.temp.ResTools;
import com.uc.business.us.UcParamService;
import com.uc.framework.AbstractWindow;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.business.account.personal.AccountPersonalWindow;
import com.uc.infoflow.qiqu.business.audios.itemview.AudioItemView;
import com.uc.infoflow.qiqu.business.audios.notification.AudioServiceClient;
import com.uc.infoflow.qiqu.business.audios.playing.PlayWindow;
import com.uc.infoflow.qiqu.business.settings.SettingsWindow2;
import com.uc.infoflow.qiqu.channel.FeedPagingJobTest;
import com.uc.infoflow.qiqu.channel.widget.channel.BrandTitleView;
import com.uc.infoflow.qiqu.main.RunningApp;
import com.uc.infoflow.qiqu.server.AudioServer;
import com.uc.infoflow.qiqu.webcontent.WebWindowJobTest;
import com.uc.infoflow.qiqu.webcontent.WebPageJobTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

/**
 * The audio tab's play bar from the app's start: it shows over the tab while a track plays, hides
 * under the windows opened over the tab (the user centre), so that their rows take the finger, and
 * shows again when they close. (The app binds its audio service once per process, so this test has
 * a class of its own.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AudioPlayBarJobTest {

    /**
     * With a track playing from the audio tab's album, back on the tab the play bar shows; it hides
     * under the user centre, where a finger reaches the 设置 row, and shows again once back has
     * left them.
     */
    @Test
    public void thePlayBarHidesUnderTheUserCentreAndComesBack() throws Exception {
        AudioServer audio = new AudioServer();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        WebPageJobTest.setNetwork(ConnectivityManager.TYPE_WIFI);
        RunningApp app = RunningApp.start();
        try {
            UcParamService.getInstance().setUcParam("album_item_master_host", audio.start());
            audio.putTrack("h-1", "Morning news", "album_201", "精选专辑", 300);
            AudioAlbumJobTest.connectAudioService();
            AudioTabJobTest.openAudioTab(app);
            ListView tracks = AudioHistoryJobTest.openAlbum(app, 1).albumContentTab.listView;
            View row = RunningApp.find(tracks, AudioItemView.class);
            tracks.performItemClick(row, tracks.getPositionForView(row), tracks.getItemIdAtPosition(tracks.getPositionForView(row)));
            app.waitFor(() -> AudioServiceClient.getInstance().isPlaying());
            WebWindowJobTest.pressBack(app);
            AbstractWindow main = app.core().adManager.getTopWindow();
            assertTrue("the play bar shows on the tab", app.find(PlayWindow.class).bottomBar.isShown());

            app.tapOnScreen(app.find(BrandTitleView.class).userIcon);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            AbstractWindow centre = app.core().adManager.getTopWindow();
            assertTrue(centre instanceof AccountPersonalWindow);
            assertFalse("the play bar hides under the user centre", app.find(PlayWindow.class).bottomBar.isShown());
            // a finger scrolls the user centre to its 设置 row and taps it
            ScrollView rows = RunningApp.find((View) centre, ScrollView.class);
            FeedPagingJobTest.drag(rows, rows.getHeight() * 0.8f, rows.getHeight() * 0.2f);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            View set = RunningApp.findText((View) centre, ResTools.getUCString(R.string.setting));
            while (!set.hasOnClickListeners()) {
                set = (View) set.getParent();
            }
            app.tapOnScreen(set);
            assertTrue("a finger reaches 设置", app.core().adManager.getTopWindow() instanceof SettingsWindow2);
            WebWindowJobTest.pressBack(app);
            WebWindowJobTest.pressBack(app);
            assertTrue(app.core().adManager.getTopWindow() == main);
            assertTrue("the play bar shows again", app.find(PlayWindow.class).bottomBar.isShown());
        } finally {
            app.stop();
            audio.stop();
        }
    }
}
