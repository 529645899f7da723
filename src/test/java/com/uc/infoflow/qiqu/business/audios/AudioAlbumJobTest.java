/*
 * Exercises the album window end to end: a podcast link fed to the activity's onNewIntent opens an
 * album, and the local AudioServer serves its tracks. The tests check newest-first order, playback
 * of a tapped row, and the notification's next button. They also check paging with the list footer
 * in both sort orders, and the error page for an unknown album. openAlbumLink, albumRows and
 * connectAudioService are shared with the other audio tests. The server's albumRequests gives the
 * album ids asked for, in order, and the tests compare against that list.
 */
package com.uc.infoflow.qiqu.business.audios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.IBinder;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.uc.base.util.temp.ResTools;
import com.uc.business.us.UcParamService;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.business.audios.albumwindow.AlbumWindow;
import com.uc.infoflow.qiqu.business.audios.itemview.AudioItemView;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.AudioItem2;
import com.uc.infoflow.qiqu.business.audios.notification.AudioPlayService;
import com.uc.infoflow.qiqu.business.audios.notification.AudioServiceClient;
import com.uc.infoflow.qiqu.main.RunningApp;
import com.uc.infoflow.qiqu.server.AudioServer;
import com.uc.infoflow.qiqu.webcontent.webwindow.ErrorPageView;
import com.uc.infoflow.qiqu.webcontent.WebPageJobTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An album from the app's start: a podcast link shows the album window, which lists the
 * album's tracks as the audio stand-in server serves them (newest first); a tapped track plays the
 * stream the resolver stand-in gives for its page, shown in the audio notification, whose next
 * button goes on to the album's next track.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AudioAlbumJobTest {

    @Test
    public void aTappedTrackPlaysItsOwnStreamAndNextGoesOnInTheAlbum() throws Exception {
        AudioServer audio = new AudioServer();
        // Holds the shadow of every MediaPlayer the app creates. The last entry is read after each
        // playback starts, to learn which stream the newest player was given.
        List<ShadowMediaPlayer> engines = Collections.synchronizedList(new ArrayList<ShadowMediaPlayer>());
        ShadowMediaPlayer.setCreateListener((player, shadow) -> engines.add(shadow));
        // The device plays any stream it is given.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        WebPageJobTest.setNetwork(ConnectivityManager.TYPE_WIFI);
        RunningApp app = RunningApp.start();
        try {
            String host = audio.start();
            UcParamService.getInstance().setUcParam("album_item_master_host", host);
            audio.putTrack("t-1", "Morning news", "a-9", "Daily", 300);
            audio.putTrack("t-2", "Noon news", "a-9", "Daily", 240);
            // Put in oldest to newest, as t-1, t-2, t-3, so newest first the list reads t-3, t-2,
            // t-1.
            audio.putTrack("t-3", "Evening news", "a-9", "Daily", 200);

            openAlbumLink(app, "a-9");
            List<AudioItemView> rows = AudioAlbumJobTest.albumRows(app, 3);
            AlbumWindow window = (AlbumWindow) app.core().adManager.getCurrentWindow();
            assertEquals(Collections.singletonList("a-9"), audio.albumRequests());
            ListView list = window.albumContentTab.listView;
            List<String> titles = new ArrayList<String>();
            for (AudioItemView row : rows) {
                // Rows are views in screen order; getPositionForView maps each back to its adapter
                // item, so the titles come from the data rather than the row's text.
                titles.add(((AudioItem2) list.getItemAtPosition(list.getPositionForView(row))).getTitle());
            }
            assertEquals("newest first", java.util.Arrays.asList("Evening news", "Noon news", "Morning news"), titles);

            // The audio service connects once the app has bound it.
            connectAudioService();
            AudioServiceClient client = AudioServiceClient.getInstance();
            // Given the newest-first order just checked, row 1 is Noon news, track t-2.
            AudioItemView tapped = rows.get(1);
            int position = list.getPositionForView(tapped);
            // performItemClick runs the list's item click handling with the row's position and id,
            // as a tap on the row does.
            list.performItemClick(tapped, position, list.getItemIdAtPosition(position));
            // Playing alone is not enough: the client's current uri must also equal the tapped
            // track's id, t-2.
            app.waitFor(() -> client.isPlaying() && "t-2".equals(client.getCurrentUri()));
            // The expected source is the stream app.vps gives for the track's page URL under the
            // album host. It is compared with the data source of the newest player.
            assertEquals("the tapped track plays the stream the resolver gives for its page",
                    DataSource.toDataSource(app.activity, Uri.parse(app.vps.streamFor(host + "/pages/t-2")), null),
                    engines.get(engines.size() - 1).getDataSource());

            // The playing track's notification, on a channel the system knows.
            NotificationManager manager = (NotificationManager) app.activity.getSystemService(Context.NOTIFICATION_SERVICE);
            app.waitFor(() -> shadowOf(manager).getNotification(50000) != null);
            Notification shown = shadowOf(manager).getNotification(50000);
            // On SDK 35 a notification is only shown if its channel is registered, so the channel
            // is looked up by the id the notification carries.
            assertNotNull("the notification's channel exists", manager.getNotificationChannel(shown.getChannelId()));
            // Applying the RemoteViews inflates the notification's layout into real views that can
            // be read and clicked.
            View content = shown.contentView.apply(app.activity, new FrameLayout(app.activity));
            assertEquals("Noon news", ((TextView) content.findViewById(R.id.audio_notification_title)).getText().toString());

            // Its next button goes on to the album's next track.
            content.findViewById(R.id.audio_player_next).performClick();
            // Next from t-2 moves to t-1, the row below it in the newest-first list.
            app.waitFor(() -> client.isPlaying() && "t-1".equals(client.getCurrentUri()));
            assertEquals(DataSource.toDataSource(app.activity, Uri.parse(app.vps.streamFor(host + "/pages/t-1")), null),
                    engines.get(engines.size() - 1).getDataSource());
            // The notification is fetched and applied again, because the earlier applied view
            // still shows the old track.
            content = shadowOf(manager).getNotification(50000).contentView.apply(app.activity, new FrameLayout(app.activity));
            assertEquals("Morning news", ((TextView) content.findViewById(R.id.audio_notification_title)).getText().toString());
        } finally {
            app.stop();
            audio.stop();
        }
    }

    /** Opens an album as a podcast link to the activity does. */
    static void openAlbumLink(RunningApp app, String albumId) {
        // The extras make the activity treat the intent as a URL to open; the URL carries the
        // album id in its ext:open_podcast query.
        Intent link = new Intent().putExtra("startupType", "openUrl").putExtra("startupFrom", 8)
                .putExtra("url", "ext:open_podcast:type=album&album_id=" + albumId);
        // Activity.onNewIntent is protected, so it is reached by reflection, which hands the link
        // to the running activity as a fresh intent.
        ReflectionHelpers.callInstanceMethod(app.activity, "onNewIntent", ClassParameter.from(Intent.class, link));
    }

    @Test
    public void theListsLoadMoreAsksForTheAlbumsOlderTracks() throws Exception {
        AudioServer audio = new AudioServer();
        RunningApp app = RunningApp.start();
        try {
            UcParamService.getInstance().setUcParam("album_item_master_host", audio.start());
            for (int i = 1; i <= 17; i++) {
                // 17 tracks make one full page of 15, plus 2 left for the second page.
                audio.putTrack("t-" + i, "Episode " + i, "a-9", "Daily", 300);
            }
            openAlbumLink(app, "a-9");
            app.waitFor(() -> app.core().adManager.getCurrentWindow() instanceof AlbumWindow
                    && ((AlbumWindow) app.core().adManager.getCurrentWindow()).albumContentTab.adapter.getCount() > 0);
            AlbumWindow window = (AlbumWindow) app.core().adManager.getCurrentWindow();
            // A page holds 15 tracks, newest first.
            assertEquals(15, window.albumContentTab.adapter.getCount());
            assertEquals("Episode 17", ((AudioItem2) window.albumContentTab.adapter.getItem(0)).getTitle());

            // Clicking the footer asks the server for the next page.
            window.albumContentTab.listView.footerView.performClick();
            app.waitFor(() -> window.albumContentTab.adapter.getCount() == 17);
            // Two requests for a-9: the first page and the loaded-more page.
            assertEquals(java.util.Arrays.asList("a-9", "a-9"), audio.albumRequests());
            // Item 16 is the last of 17, so in newest-first order it is the oldest, Episode 1.
            assertEquals("Episode 1", ((AudioItem2) window.albumContentTab.adapter.getItem(16)).getTitle());
        } finally {
            app.stop();
            audio.stop();
        }
    }

    /** 排序 turns the album to its first track first, and the list's load more goes on in that order. */
    @Test
    public void aSortedAlbumPagesToItsEndInTheSortedOrder() throws Exception {
        AudioServer audio = new AudioServer();
        RunningApp app = RunningApp.start();
        try {
            UcParamService.getInstance().setUcParam("album_item_master_host", audio.start());
            List<String> episodes = new ArrayList<String>();
            for (int i = 1; i <= 18; i++) {
                audio.putTrack("t-" + i, "Episode " + i, "a-9", "Daily", 300);
                // episodes lists the titles oldest first, the order the sorted album must show.
                episodes.add("Episode " + i);
            }
            openAlbumLink(app, "a-9");
            app.waitFor(() -> app.core().adManager.getCurrentWindow() instanceof AlbumWindow
                    && ((AlbumWindow) app.core().adManager.getCurrentWindow()).albumContentTab.adapter.getCount() > 0);
            AlbumWindow window = (AlbumWindow) app.core().adManager.getCurrentWindow();
            assertEquals("Episode 18", ((AudioItem2) window.albumContentTab.adapter.getItem(0)).getTitle());

            // Taps the 排序 text in the album window, which flips the album to oldest first.
            app.tap(window, ResTools.getUCString(R.string.audio_album_header_sort));
            app.waitFor(() -> "Episode 1".equals(((AudioItem2) window.albumContentTab.adapter.getItem(0)).getTitle()));
            window.albumContentTab.listView.footerView.performClick();
            // The footer's no-data text means the list has reached the album's end: 15 tracks from
            // the first sorted page plus the remaining 3.
            app.waitFor(() -> RunningApp.findText(window.albumContentTab.listView.footerView,
                    ResTools.getUCString(R.string.infoflow_load_no_data)) != null);
            List<String> titles = new ArrayList<String>();
            for (int i = 0; i < window.albumContentTab.adapter.getCount(); i++) {
                titles.add(((AudioItem2) window.albumContentTab.adapter.getItem(i)).getTitle());
            }
            // Comparing with the full list catches both a wrong order and a track repeated or lost
            // across the page boundary.
            assertEquals("the sorted album to its end, each track once", episodes, titles);
        } finally {
            app.stop();
            audio.stop();
        }
    }

    @Test
    public void anAlbumTheServerDoesNotKnowShowsTheAlbumErrorPage() throws Exception {
        AudioServer audio = new AudioServer();
        RunningApp app = RunningApp.start();
        try {
            UcParamService.getInstance().setUcParam("album_item_master_host", audio.start());
            audio.putTrack("t-1", "Morning news", "a-9", "Daily", 300);
            // Only a-9 exists on the server, so a-gone is unknown to it.
            openAlbumLink(app, "a-gone");
            List<ErrorPageView> errors = new ArrayList<ErrorPageView>();
            app.waitFor(() -> {
                // Cleared on every poll so that views found by an earlier check are not counted
                // again.
                errors.clear();
                Object top = app.core().adManager.getCurrentWindow();
                if (top instanceof AlbumWindow) {
                    RunningApp.collect((AlbumWindow) top, ErrorPageView.class, errors);
                }
                return !errors.isEmpty();
            });
            AlbumWindow window = (AlbumWindow) app.core().adManager.getCurrentWindow();
            // The window still asked the server for the album, once, before showing the error.
            assertEquals(Collections.singletonList("a-gone"), audio.albumRequests());
            List<AudioItemView> rows = new ArrayList<AudioItemView>();
            RunningApp.collect(window, AudioItemView.class, rows);
            assertTrue("no track rows", rows.isEmpty());
        } finally {
            app.stop();
            audio.stop();
        }
    }

    /**
     * Does what Android does when the app binds its audio service (Robolectric hands no binder):
     * creates AudioPlayService and gives its binder to its binds made so far and to later ones.
     */
    static void connectAudioService() {
        // Builds and creates AudioPlayService with Robolectric and takes the binder its onBind
        // returns.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AudioPlayService.class);
        IBinder binder = Robolectric.buildService(AudioPlayService.class, intent).create().get().onBind(intent);
        ComponentName name = new ComponentName(RuntimeEnvironment.getApplication(), AudioPlayService.class);
        // Registering the binder for this intent makes later bindService calls with it receive
        // this binder.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(intent, name, binder);
        for (ServiceConnection connection : shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections()) {
            // Connections bound before this call are picked out by class name and handed the
            // binder directly, since they were bound while no binder was registered.
            if (connection.getClass().getName().endsWith("AudioServiceConnection")) {
                connection.onServiceConnected(name, binder);
            }
        }
    }

    /** Waits for the album window on top to draw count track rows, and returns them. */
    static List<AudioItemView> albumRows(RunningApp app, int count) throws Exception {
        List<AudioItemView> rows = new ArrayList<AudioItemView>();
        app.waitFor(() -> {
            // rows is rebuilt on every poll, and the wait ends only at exactly count rows, so both
            // more rows and fewer rows keep the wait going.
            rows.clear();
            Object top = app.core().adManager.getCurrentWindow();
            if (top instanceof AlbumWindow) {
                RunningApp.collect((AlbumWindow) top, AudioItemView.class, rows);
            }
            return rows.size() == count;
        });
        return rows;
    }
}
