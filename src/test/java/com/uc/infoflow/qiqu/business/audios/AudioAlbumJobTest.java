package com.uc.infoflow.qiqu.business.audios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.widget.ListView;

import com.uc.business.us.UcParamService;
import com.uc.framework.MessageIds;
import com.uc.infoflow.qiqu.business.audios.albumwindow.AlbumWindow;
import com.uc.infoflow.qiqu.business.audios.itemview.AudioItemView;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.AudioItem2;
import com.uc.infoflow.qiqu.business.audios.notification.AudioPlayService;
import com.uc.infoflow.qiqu.business.audios.notification.AudioServiceClient;
import com.uc.infoflow.qiqu.channel.widget.audio.IAudioPlayCallbackListener;
import com.uc.infoflow.qiqu.main.RunningApp;
import com.uc.infoflow.qiqu.server.AudioServer;
import com.uc.infoflow.qiqu.webcontent.webwindow.ErrorPageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * An album from the app's start: the open-album message shows the album window, which lists the
 * album's tracks as the audio stand-in server serves them (newest first); tapping a track hands it
 * to the app's audio service, which starts resolving that track's page for playback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AudioAlbumJobTest {

    @Test
    public void albumWindowListsTheServedTracksAndTappingOnePlaysIt() throws Exception {
        AudioServer audio = new AudioServer();
        RunningApp app = RunningApp.start();
        try {
            String host = audio.start();
            UcParamService.getInstance().setUcParam("album_item_master_host", host);
            // The page-to-stream service is asked on 127.0.0.1 only.
            UcParamService.getInstance().setUcParam("v_flvcd_url", host + "/vps");
            audio.putTrack("t-1", "Morning news", "a-9", "Daily", 300);
            audio.putTrack("t-2", "Evening news", "a-9", "Daily", 240);

            HashMap<String, Object> open = new HashMap<String, Object>();
            open.put("album_id", "a-9");
            app.dispatcher().sendMessage(MessageIds.OPEN_ALBUM_WINDOW, 0, 0, open);
            List<AudioItemView> rows = new ArrayList<AudioItemView>();
            app.waitFor(() -> {
                rows.clear();
                Object top = app.core().adManager.getCurrentWindow();
                if (top instanceof AlbumWindow) {
                    RunningApp.collect((AlbumWindow) top, AudioItemView.class, rows);
                }
                return rows.size() == 2;
            });
            AlbumWindow window = (AlbumWindow) app.core().adManager.getCurrentWindow();
            assertEquals(Collections.singletonList("a-9"), audio.albumRequests());
            ListView list = window.albumContentTab.listView;
            List<String> titles = new ArrayList<String>();
            for (AudioItemView row : rows) {
                titles.add(((AudioItem2) list.getItemAtPosition(list.getPositionForView(row))).getTitle());
            }
            assertEquals("newest first", java.util.Arrays.asList("Evening news", "Morning news"), titles);

            // The audio service connects once the app has bound it.
            connectAudioService();
            PlayEvents events = new PlayEvents();
            AudioServiceClient.getInstance().addPlayCallbackListener(events);
            AudioItemView first = rows.get(0);
            int position = list.getPositionForView(first);
            list.performItemClick(first, position, list.getItemIdAtPosition(position));
            app.waitFor(() -> !events.resolving.isEmpty());
            assertEquals(Collections.singletonList("t-2"), events.resolving);
        } finally {
            app.stop();
            audio.stop();
        }
    }

    @Test
    public void theListsLoadMoreAsksForTheAlbumsOlderTracks() throws Exception {
        AudioServer audio = new AudioServer();
        RunningApp app = RunningApp.start();
        try {
            UcParamService.getInstance().setUcParam("album_item_master_host", audio.start());
            for (int i = 1; i <= 17; i++) {
                audio.putTrack("t-" + i, "Episode " + i, "a-9", "Daily", 300);
            }
            HashMap<String, Object> open = new HashMap<String, Object>();
            open.put("album_id", "a-9");
            app.dispatcher().sendMessage(MessageIds.OPEN_ALBUM_WINDOW, 0, 0, open);
            app.waitFor(() -> app.core().adManager.getCurrentWindow() instanceof AlbumWindow
                    && ((AlbumWindow) app.core().adManager.getCurrentWindow()).albumContentTab.adapter.getCount() > 0);
            AlbumWindow window = (AlbumWindow) app.core().adManager.getCurrentWindow();
            // A page holds 15 tracks, newest first.
            assertEquals(15, window.albumContentTab.adapter.getCount());
            assertEquals("Episode 17", ((AudioItem2) window.albumContentTab.adapter.getItem(0)).getTitle());

            window.albumContentTab.listView.footerView.performClick();
            app.waitFor(() -> window.albumContentTab.adapter.getCount() == 17);
            assertEquals(java.util.Arrays.asList("a-9", "a-9"), audio.albumRequests());
            assertEquals("Episode 1", ((AudioItem2) window.albumContentTab.adapter.getItem(16)).getTitle());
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
            HashMap<String, Object> open = new HashMap<String, Object>();
            open.put("album_id", "a-gone");
            app.dispatcher().sendMessage(MessageIds.OPEN_ALBUM_WINDOW, 0, 0, open);
            List<ErrorPageView> errors = new ArrayList<ErrorPageView>();
            app.waitFor(() -> {
                errors.clear();
                Object top = app.core().adManager.getCurrentWindow();
                if (top instanceof AlbumWindow) {
                    RunningApp.collect((AlbumWindow) top, ErrorPageView.class, errors);
                }
                return !errors.isEmpty();
            });
            AlbumWindow window = (AlbumWindow) app.core().adManager.getCurrentWindow();
            assertEquals(Collections.singletonList("a-gone"), audio.albumRequests());
            List<AudioItemView> rows = new ArrayList<AudioItemView>();
            RunningApp.collect(window, AudioItemView.class, rows);
            assertTrue("no track rows", rows.isEmpty());
        } finally {
            app.stop();
            audio.stop();
        }
    }

    /** The audio service's reports, as the app's audio views get them. */
    private static final class PlayEvents implements IAudioPlayCallbackListener {
        final List<String> resolving = Collections.synchronizedList(new ArrayList<String>());

        @Override
        public void onVpsStartCallback(String id) {
            resolving.add(id);
        }

        @Override
        public void onAudioPlayCallBack(String id) {
        }

        @Override
        public void onAudioCompleteCallBack(String id) {
        }

        @Override
        public void onAudioErrorCallBack(String id, int what, int extra) {
        }

        @Override
        public void onAudioIdChange(String oldId, String newId) {
        }

        @Override
        public void onAudioPauseCallBack(String id) {
        }

        @Override
        public void onAudioPrepareCallBack(String id) {
        }
    }

    /**
     * Does what Android does when the app binds its audio service (Robolectric hands no binder):
     * creates AudioPlayService and gives its binder to the binds made so far and to later ones.
     */
    private static void connectAudioService() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AudioPlayService.class);
        IBinder binder = Robolectric.buildService(AudioPlayService.class, intent).create().get().onBind(intent);
        ComponentName name = new ComponentName(RuntimeEnvironment.getApplication(), AudioPlayService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(name, binder);
        for (ServiceConnection connection : shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections()) {
            if (connection.getClass().getName().endsWith("AudioServiceConnection")) {
                connection.onServiceConnected(name, binder);
            }
        }
    }
}
