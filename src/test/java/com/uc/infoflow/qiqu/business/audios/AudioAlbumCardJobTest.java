/*
 * Runs the audio tab from a cold start against a local AudioServer, whose address is set as
 * album_item_master_host, switches to the third channel tab, and works with the album card found
 * there. One test taps the card and expects the album window with one row and exactly one request
 * for album_203. The other first strips the article's audio list, then expects a tap on the card's
 * play button to send no album request at all.
 */
package com.uc.infoflow.qiqu.business.audios;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.uc.base.util.temp.ResTools;
import com.uc.business.us.UcParamService;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.channel.widget.ximalayacard.AudioCircleView;
import com.uc.infoflow.qiqu.channel.widget.yousheng.album.YoushengAlbumCard;
import com.uc.infoflow.qiqu.main.InfoFlowChannelBottomView;
import com.uc.infoflow.qiqu.main.RunningApp;
import com.uc.infoflow.qiqu.server.AudioServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Collections;

/**
 * An album card of the audio tab from the app's start: in 相声, whose first article is an album
 * card, a tap on the card opens the album window with the album's tracks; a tap on the play
 * button of an album card that came with no tracks plays nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AudioAlbumCardJobTest {

    @Test
    public void aTappedAlbumCardOpensItsAlbum() throws Exception {
        AudioServer audio = new AudioServer();
        RunningApp app = RunningApp.start();
        try {
            UcParamService.getInstance().setUcParam("album_item_master_host", audio.start());
            // The track is filed under album_203, the album the card's tap is expected to ask for.
            audio.putTrack("t-1", "相声一段", "album_203", "相声专辑", 300);

            app.tap(app.find(InfoFlowChannelBottomView.class), ResTools.getUCString(R.string.bottomtab_audio));
            app.waitFor(() -> {
                AudioChannelWindow page = app.find(AudioChannelWindow.class);
                // The tab bar must hold all four channel tabs before the child at index 2 is
                // clicked, or the click could hit a missing child.
                return page != null && page.channelView != null && page.tabPresenter.tabBar.getChildCount() == 4;
            });
            AudioChannelWindow page = app.find(AudioChannelWindow.class);
            ((ViewGroup) page.tabPresenter.tabBar).getChildAt(2).performClick();
            // the pager scrolls over 有声书 to 相声 as frames are drawn
            View screen = app.activity.getWindow().getDecorView();
            // An off-screen bitmap the size of the decor view. Drawing into it on each poll makes
            // frames happen, and frames are what move the pager.
            Bitmap frame = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            app.waitFor(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                screen.draw(new Canvas(frame));
                // The wait ends only when the pager has settled on tab 2 and that tab's view holds
                // an album card.
                return page.getCurrentTab() == 2 && RunningApp.find(page.getCurrentTabView(), YoushengAlbumCard.class) != null;
            });

            RunningApp.find(page.getCurrentTabView(), YoushengAlbumCard.class).performClick();
            AudioAlbumJobTest.albumRows(app, 1);
            // A single request for album_203 and no other shows the card opened its own album,
            // once.
            assertEquals(Collections.singletonList("album_203"), audio.albumRequests());
        } finally {
            app.stop();
            audio.stop();
        }
    }

    @Test
    public void thePlayButtonOfAnAlbumCardWithNoTracksPlaysNothing() throws Exception {
        AudioServer audio = new AudioServer();
        RunningApp app = RunningApp.start();
        try {
            UcParamService.getInstance().setUcParam("album_item_master_host", audio.start());
            // Drops the audios field from article 203_0, so the card in that channel arrives with
            // no tracks.
            app.server.article("203_0").remove("audios");

            app.tap(app.find(InfoFlowChannelBottomView.class), ResTools.getUCString(R.string.bottomtab_audio));
            app.waitFor(() -> {
                AudioChannelWindow page = app.find(AudioChannelWindow.class);
                return page != null && page.channelView != null && page.tabPresenter.tabBar.getChildCount() == 4;
            });
            AudioChannelWindow page = app.find(AudioChannelWindow.class);
            ((ViewGroup) page.tabPresenter.tabBar).getChildAt(2).performClick();
            View screen = app.activity.getWindow().getDecorView();
            Bitmap frame = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            app.waitFor(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                screen.draw(new Canvas(frame));
                return page.getCurrentTab() == 2 && RunningApp.find(page.getCurrentTabView(), YoushengAlbumCard.class) != null;
            });

            YoushengAlbumCard card = RunningApp.find(page.getCurrentTabView(), YoushengAlbumCard.class);
            RunningApp.find(card, AudioCircleView.class).performClick();
            app.idle();
            // An empty request list shows the play button neither opened the album nor fetched it.
            assertEquals(Collections.emptyList(), audio.albumRequests());
        } finally {
            app.stop();
            audio.stop();
        }
    }
}
