package com.uc.infoflow.qiqu.business.audios;

import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.uc.base.util.temp.ResTools;
import com.uc.business.us.UcParamService;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.business.audios.albumwindow.AlbumWindow;
import com.uc.infoflow.qiqu.business.audios.itemview.AudioItemView;
import com.uc.infoflow.qiqu.business.audios.notification.AudioServiceClient;
import com.uc.infoflow.qiqu.channel.widget.yousheng.audiocard.AudioInfoFlowCard;
import com.uc.infoflow.qiqu.main.InfoFlowChannelBottomView;
import com.uc.infoflow.qiqu.main.RunningApp;
import com.uc.infoflow.qiqu.server.AudioServer;
import com.uc.infoflow.qiqu.webcontent.WebPageJobTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Listening history from the app's start: a track played from an album that the audio tab's card
 * opens, paused, and the album left; the album opened again from its card offers to go on with
 * that track (继续播放).
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AudioHistoryJobTest {

    @Test
    public void aPlayedAlbumOffersToGoOnWithItsTrack() throws Exception {
        AudioServer audio = new AudioServer();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        WebPageJobTest.setNetwork(ConnectivityManager.TYPE_WIFI);
        RunningApp app = RunningApp.start();
        try {
            UcParamService.getInstance().setUcParam("album_item_master_host", audio.start());
            // The album of the audio tab's first channel (精选), as the feed stand-in serves its cards.
            audio.putTrack("h-1", "Morning news", "album_201", "精选专辑", 300);
            audio.putTrack("h-2", "Noon news", "album_201", "精选专辑", 240);
            AudioAlbumJobTest.connectAudioService();
            AudioServiceClient client = AudioServiceClient.getInstance();

            app.tap(app.find(InfoFlowChannelBottomView.class), ResTools.getUCString(R.string.bottomtab_audio));
            AlbumWindow window = openAlbum(app, 2);
            ListView list = window.albumContentTab.listView;
            List<AudioItemView> rows = new ArrayList<AudioItemView>();
            RunningApp.collect(list, AudioItemView.class, rows);
            // The older track, second in the list.
            AudioItemView row = rows.get(1);
            list.performItemClick(row, list.getPositionForView(row), list.getItemIdAtPosition(list.getPositionForView(row)));
            app.waitFor(() -> client.isPlaying() && "h-1".equals(client.getCurrentUri()));
            // Paused from the notification, then the album is opened again.
            NotificationManager manager = (NotificationManager) app.activity.getSystemService(Context.NOTIFICATION_SERVICE);
            app.waitFor(() -> shadowOf(manager).getNotification(50000) != null);
            shadowOf(manager).getNotification(50000).contentView.apply(app.activity, new FrameLayout(app.activity))
                    .findViewById(R.id.audio_player_play).performClick();
            app.waitFor(() -> !client.isPlaying());
            // The back key leaves the album for the audio tab.
            app.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            app.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            AlbumWindow again = openAlbum(app, 2);
            app.waitFor(() -> headerTexts(again).contains("继续播放：Morning news"));
        } finally {
            app.stop();
            audio.stop();
        }
    }

    /** Taps the album icon of the audio tab's first card, as a user opens its album, and waits for its rows. */
    static AlbumWindow openAlbum(RunningApp app, int rows) throws Exception {
        List<AudioInfoFlowCard> cards = new ArrayList<AudioInfoFlowCard>();
        app.waitFor(() -> {
            cards.clear();
            RunningApp.collect(app.activity.getWindow().getDecorView(), AudioInfoFlowCard.class, cards);
            return !cards.isEmpty() && cards.get(0).isShown();
        });
        // The card's album icon (AudioCardView's view 69905).
        cards.get(0).findViewById(69905).performClick();
        app.waitFor(() -> app.core().adManager.getCurrentWindow() instanceof AlbumWindow
                && ((AlbumWindow) app.core().adManager.getCurrentWindow()).albumContentTab.adapter.getCount() == rows);
        return (AlbumWindow) app.core().adManager.getCurrentWindow();
    }

    private static List<String> headerTexts(AlbumWindow window) {
        List<TextView> views = new ArrayList<TextView>();
        RunningApp.collect(window.albumHeaderView, TextView.class, views);
        List<String> texts = new ArrayList<String>();
        for (TextView view : views) {
            texts.add(view.getText().toString());
        }
        return texts;
    }

}
