package com.uc.infoflow.qiqu.business.audios;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.IBinder;

import com.uc.infoflow.qiqu.business.audios.notification.AudioPlayService;
import com.uc.infoflow.qiqu.business.audios.notification.AudioServiceClient;
import com.uc.infoflow.qiqu.business.audios.notification.AudioTrack;
import com.uc.infoflow.qiqu.channel.widget.audio.IAudioPlayCallbackListener;
import com.uc.infoflow.qiqu.main.RunningApp;
import com.uc.infoflow.qiqu.webcontent.WebPageJobTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Audio push, playback: the tracks a push carries are handed to the audio
 * service client as the play window does for a push (play list, enter type 10); the client starts
 * and binds the app's AudioPlayService, whose player plays the first track over the engine
 * stand-in and reports it to the app's audio views; a track the engine cannot open is reported to
 * them as an error.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AudioPushPlaybackJobTest {

    @Test
    public void pushedTracksPlayThroughTheAudioService() throws Exception {
        WebPageJobTest.setNetwork(ConnectivityManager.TYPE_WIFI);
        RunningApp app = RunningApp.start();
        try {
            ArrayList<AudioTrack> tracks = new ArrayList<AudioTrack>();
            for (int i = 1; i <= 2; i++) {
                String url = "http://127.0.0.1/audio/push-" + i + ".mp3";
                // The engine can open the first track only.
                if (i == 1) {
                    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app.activity, Uri.parse(url), null),
                            new ShadowMediaPlayer.MediaInfo(60000, 0));
                }
                AudioTrack track = new AudioTrack();
                track.setId("push-" + i);
                track.setTitle("Pushed audio " + i);
                track.setPlayUrl(url);
                tracks.add(track);
            }

            connectAudioService();
            AudioServiceClient client = AudioServiceClient.getInstance();
            PlayEvents events = new PlayEvents();
            client.addPlayCallbackListener(events);
            app.idle();
            client.playList(tracks, 10);
            for (long end = System.currentTimeMillis() + RunningApp.WAIT_MILLIS; !events.played.contains("push-1") && System.currentTimeMillis() < end; ) {
                app.idle();
                Thread.sleep(50);
            }

            assertEquals("the first pushed track plays, once", Collections.singletonList("push-1"), events.played);

            client.play("push-2", 10);
            for (long end = System.currentTimeMillis() + RunningApp.WAIT_MILLIS; events.failed.isEmpty() && System.currentTimeMillis() < end; ) {
                app.idle();
                Thread.sleep(50);
            }
            assertEquals("a track the engine cannot open is reported, not played",
                    Collections.singletonList("push-2"), events.failed);
            assertEquals(Collections.singletonList("push-1"), events.played);
        } finally {
            app.stop();
        }
    }

    /** Records the play events the audio service reports to the app, as its audio views get them. */
    private static final class PlayEvents implements IAudioPlayCallbackListener {
        final List<String> played = Collections.synchronizedList(new ArrayList<String>());
        final List<String> failed = Collections.synchronizedList(new ArrayList<String>());

        @Override
        public void onAudioPlayCallBack(String id) {
            played.add(id);
        }

        @Override
        public void onAudioCompleteCallBack(String id) {
        }

        @Override
        public void onAudioErrorCallBack(String id, int what, int extra) {
            failed.add(id);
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

        @Override
        public void onVpsStartCallback(String id) {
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
