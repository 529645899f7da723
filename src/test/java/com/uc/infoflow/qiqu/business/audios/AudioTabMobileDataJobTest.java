package com.uc.infoflow.qiqu.business.audios;

import android.net.ConnectivityManager;

import com.uc.infoflow.qiqu.business.audios.notification.AudioServiceClient;
import com.uc.infoflow.qiqu.main.RunningApp;
import com.uc.infoflow.qiqu.webcontent.WebPageJobTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The audio tab's podcasts and the data they use, from the app's start. (The app binds its audio
 * service once per process, so this test has a class of its own.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AudioTabMobileDataJobTest {

    /**
     * On Wi-Fi a finger on a podcast's card plays it at once; on mobile data the data-use question
     * (当前为非WiFi网络，继续播放将消耗流量) comes first, and a finger on its 继续播放 plays the podcast.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPodcastAsksBeforeItPlaysOnMobileDataOnly() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        WebPageJobTest.setNetwork(ConnectivityManager.TYPE_WIFI);
        RunningApp app = RunningApp.start();
        try {
            AudioServiceClient client = AudioTabJobTest.playFromTheTab(app);
            String first = client.getCurrentUri();
            WebPageJobTest.setNetwork(ConnectivityManager.TYPE_MOBILE);
            AudioTabJobTest.playCard(app, 1);
            app.waitFor(() -> !first.equals(client.getCurrentUri()));
        } finally {
            app.stop();
        }
    }
}
