/*
 * Starts the app and a local AudioServer that holds track t-1. The album host parameter is pointed
 * at that server and the video parse parameter at a closed port; push handling is then initialised
 * in the main process. A style 14 push whose styleMusic lists t-1 is delivered through
 * PushReceiver.deliverMessage. PushServices.runUntil polls the notification manager until a
 * notification titled Podcast appears. The test then checks that t-1 was the audio server's first
 * lookup and that the notification opens ext:open_podcast.
 */
package com.uc.base.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.huawei.android.pushagent.PushReceiver;
import com.uc.business.us.UcParamService;
import com.uc.infoflow.qiqu.main.RunningApp;
import com.uc.infoflow.qiqu.server.AudioServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.net.ServerSocket;

/**
 * Audio push: a pushed podcast (style 14) has its audio ids looked up on the audio
 * server; with no audio address to be had from the video parse server, the push is shown as the
 * podcast notification that opens the audio page.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioPushJobTest {

    @Test
    public void pushedPodcastIsLookedUpAndShown() throws Exception {
        AudioServer audio = new AudioServer();
        RunningApp app = RunningApp.start();
        try {
            Application context = RuntimeEnvironment.getApplication();
            UcParamService.getInstance().setUcParam("album_item_master_host", audio.start());
            // Registers t-1, the id the push's music data carries, so the lookup by that id can
            // succeed.
            audio.putTrack("t-1", "Morning news", "a-9", "Daily", 300);
            // The video parse server is not there: a port nothing listens on.
            ServerSocket closed = new ServerSocket(0);
            int deadPort = closed.getLocalPort();
            closed.close();
            UcParamService.getInstance().setUcParam("v_flvcd_url", "http://127.0.0.1:" + deadPort + "/vps");
            // Called only after both server parameters are set.
            PushController.initMainProcess();

            JSONObject music = new JSONObject().put("title", "Podcast").put("content", "One new episode")
                    .put("data", new JSONArray().put(new JSONObject().put("id", "t-1")
                            .put("url", "http://127.0.0.1/pages/t-1").put("umsid", "u-1")));
            JSONObject message = new JSONObject()
                    .put("msgId", "a-14").put("cmd", "ntf").put("title", "t").put("text", "t")
                    .put("url", "http://127.0.0.1/audio").put("openWith", "2").put("style", "14")
                    .put("styleMusic", music.toString())
                    .put("notification", new JSONObject().put("fg", "1").put("bg", "1").put("unactive", "1"));
            PushReceiver.deliverMessage(context, message.toString().getBytes("UTF-8"), null);

            final ShadowNotificationManager notifications =
                    shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
            final Notification[] shown = new Notification[1];
            PushServices.runUntil(() -> {
                for (Notification n : notifications.getAllNotifications()) {
                    // Matched by the styleMusic title rather than the outer title t, so only the
                    // podcast form of the notification counts.
                    if ("Podcast".equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)))) {
                        shown[0] = n;
                    }
                }
                return shown[0] != null;
            });
            assertNotNull("the podcast push is shown", shown[0]);
            assertEquals("the pushed audio id is looked up", "t-1", audio.lookups().get(0));
            // The content intent carries ext:open_podcast, neither of the url values sent in the
            // push.
            assertEquals("ext:open_podcast", shadowOf(shown[0].contentIntent).getSavedIntent().getStringExtra("url"));
        } finally {
            app.stop();
            audio.stop();
        }
    }
}
