package com.uc.infoflow.qiqu.business.audios;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.uc.business.us.UcParamService;
import com.uc.infoflow.qiqu.main.RunningApp;
import com.uc.infoflow.qiqu.server.AudioServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Offline audio from the app's start: with offline download switched on, a network change makes
 * the audio part check for offline content, which asks the audio server for the offline album.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AudioOfflineJobTest {

    @Test
    public void aNetworkChangeChecksForOfflineAudio() throws Exception {
        AudioServer audio = new AudioServer();
        RunningApp app = RunningApp.start();
        try {
            UcParamService.getInstance().setUcParam("album_item_master_host", audio.start());
            UcParamService.getInstance().setUcParam("content_offline_switch", "1");
            ConnectivityManager connectivity = (ConnectivityManager) app.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            app.activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            app.waitFor(() -> audio.albumRequests().contains("176"));
        } finally {
            app.stop();
            audio.stop();
        }
    }
}
