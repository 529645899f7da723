package com.uc.infoflow.qiqu.business.audios;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;

import com.uc.base.download.DownloadService;
import com.uc.business.us.UcParamService;
import com.uc.infoflow.qiqu.base.download.business.InfoFlowDownloader;
import com.uc.infoflow.qiqu.main.RunningApp;
import com.uc.infoflow.qiqu.server.AudioServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;

/**
 * Offline audio from the app's start: with offline download switched on, a network change makes
 * the audio part ask the audio server for the offline album and download each of its tracks to a
 * file.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AudioOfflineJobTest {

    @Test
    public void aNetworkChangeDownloadsTheOfflineAlbum() throws Exception {
        AudioServer audio = new AudioServer();
        RunningApp app = RunningApp.start();
        try {
            connectDownloadService();
            UcParamService.getInstance().setUcParam("album_item_master_host", audio.start());
            UcParamService.getInstance().setUcParam("content_offline_switch", "1");
            audio.putTrack("t-1", "Morning news", "176", "Daily", 300);
            audio.putTrack("t-2", "Evening news", "176", "Daily", 240);
            // the device's storage: Robolectric reports no free space unless told
            ShadowStatFs.registerStats(InfoFlowDownloader.downloadDir, 100000, 100000, 100000);
            ConnectivityManager connectivity = (ConnectivityManager) app.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            app.activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            File audioDir = new File(InfoFlowDownloader.downloadDir, "audio");
            app.waitFor(() -> new File(audioDir, "t-1").length() > 0 && new File(audioDir, "t-2").length() > 0);
        } finally {
            app.stop();
            audio.stop();
        }
    }

    /**
     * Does what Android does when the app binds its download service (Robolectric hands no binder):
     * creates DownloadService and gives its binder to the app's bind, which the app's start makes.
     */
    private static void connectDownloadService() {
        Application application = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(application, DownloadService.class).setPackage(application.getPackageName());
        IBinder binder = Robolectric.setupService(DownloadService.class).onBind(intent);
        shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), binder);
        // the app's start bound it already, before the binder was known: that bind gets it too
        for (ServiceConnection connection : shadowOf(application).getBoundServiceConnections()) {
            if ("com.uc.base.download.DownloadServiceConnection".equals(connection.getClass().getName())) {
                connection.onServiceConnected(intent.getComponent(), binder);
            }
        }
    }
}
