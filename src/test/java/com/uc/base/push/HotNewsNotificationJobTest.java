package com.uc.base.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import com.uc.base.push.business.HotNewsPushController;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.main.RunningApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowNotificationManager;

/**
 * With the ongoing notification switched on in the app, the hot news fetched from the feed server
 * once the network is connected show in it. A class of its own (a process of its own under the
 * build's forks): the hot-news controller is a process-wide singleton, and another test's switch
 * would leave it running with that test's request still out.
 */
@RunWith(RobolectricTestRunner.class)
public class HotNewsNotificationJobTest {

    @Test
    public void hotNewsIsShownInTheOngoingNotification() throws Exception {
        RunningApp app = RunningApp.start();
        try {
            final Context context = RuntimeEnvironment.getApplication();
            PushController.initMainProcess();
            PushDisplayJobTest.switchOnInSettings(app, R.string.notification_tool_setting_item);
            // The switch reaches the push process, which starts the hot-news controller there.
            assertTrue(PushServices.runUntil(() -> HotNewsPushController.getInstance().running));
            app.idle();

            // The device connects to Wi-Fi: the system's connectivity broadcast reaches the app's
            // receiver, whose network state makes the hot-news controller fetch the feed server's list.
            shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                    .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            app.idle();

            final ShadowNotificationManager notifications =
                    shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
            final String[] shown = new String[1];
            PushServices.runUntil(() -> {
                for (Notification n : notifications.getAllNotifications()) {
                    if ((n.flags & Notification.FLAG_ONGOING_EVENT) != 0 && n.contentView != null) {
                        View view = n.contentView.apply(context, null);
                        shown[0] = String.valueOf(((TextView) view.findViewById(R.id.hotnews)).getText());
                    }
                }
                return shown[0] != null && shown[0].startsWith("推荐新闻 1");
            });
            assertEquals("推荐新闻 1 >>", shown[0]);
        } finally {
            app.stop();
        }
    }
}
