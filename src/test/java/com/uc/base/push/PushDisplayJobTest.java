package com.uc.base.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Instrumentation;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.PowerManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.amap.api.location.AMapLocationClient;
import com.huawei.android.pushagent.PushReceiver;
import com.uc.base.push.innerpop.InnerPopPanel;
import com.uc.base.push.lockscreen.LockScreenData;
import com.uc.base.push.lockscreen.PushLockScreenActivity;
import com.uc.base.push.lockscreen.UnLockActivity;
import com.uc.base.push.suspension.SuspensionView;
import com.uc.framework.NotificationIds;
import com.uc.framework.core.NotificationCenter;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.business.weather.view.WeatherCityJobTest;
import com.uc.infoflow.qiqu.main.InfoflowLiteActivity;
import com.uc.infoflow.qiqu.main.RunningApp;
import com.uc.infoflow.qiqu.server.PushResourceServer;
import com.uc.infoflow.qiqu.server.WeatherServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.ByteArrayOutputStream;
import java.time.Duration;


/**
 * With the ongoing notification switched on in the app, the weather the app has
 * goes to the push process, which shows it as an ongoing notification; a pushed count message is
 * counted for the badge and reaches the app; an in-app pop push is shown over the running app; a
 * lock-screen push, once its poster is on disk and the screen is off, opens the lock screen (its
 * poster drawn through the image loader), and its tap (through UnLockActivity) opens the article; the floating ball switched on in the settings
 * shows over the home screen and its tap opens the app. The hot news in the same ongoing
 * notification: HotNewsNotificationJobTest.
 */
@RunWith(RobolectricTestRunner.class)
public class PushDisplayJobTest {

    @Test
    public void weatherIsShownAsOngoingNotification() throws Exception {
        WeatherServer weatherServer = new WeatherServer();
        String base = weatherServer.start();
        RunningApp app = WeatherCityJobTest.startInHangzhou();
        try {
            Context context = RuntimeEnvironment.getApplication();
            PushController.initMainProcess();
            PushServices.runStarted();

            // the app's weather: located, asked from the weather server a few seconds after the
            // main window is up, and handed on to the push process
            WeatherCityJobTest.askWeather(app, weatherServer, base);
            app.idle();
            switchOnInSettings(app, R.string.notification_tool_setting_item);

            final ShadowNotificationManager notifications =
                    shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
            assertTrue("an ongoing weather notification is shown", PushServices.runUntil(() -> {
                for (Notification n : notifications.getAllNotifications()) {
                    if ((n.flags & Notification.FLAG_ONGOING_EVENT) != 0) {
                        return true;
                    }
                }
                return false;
            }));
        } finally {
            app.stop();
            weatherServer.stop();
            AMapLocationClient.setLocation(null);
        }
    }

    @Test
    public void pushedCountReachesTheAppWithTheBadgeCount() throws Exception {
        RunningApp app = RunningApp.start();
        try {
            Context context = RuntimeEnvironment.getApplication();
            PushController.initMainProcess();
            final PushMessage[] arrived = new PushMessage[1];
            NotificationCenter.getInstance().register(event -> arrived[0] = (PushMessage) event.extObj,
                    NotificationIds.PUSH_MESSAGE_ARRIVED);
            app.idle();
            JSONObject count = new JSONObject().put("msgId", "c-1").put("bus", "PLHF").put("data", "1");
            PushReceiver.deliverMessage(context, count.toString().getBytes("UTF-8"), null);

            assertTrue("the count message reaches the app", PushServices.runUntil(() -> arrived[0] != null));
            assertEquals("c-1", arrived[0].msgId);
            assertEquals(1, new PushCountHandler(context).handleCmdAndNotify(0, null).getInt("count"));
        } finally {
            app.stop();
        }
    }

    @Test
    public void innerPopPushIsShownOverTheRunningApp() throws Exception {
        RunningApp app = RunningApp.start();
        try {
            Context context = RuntimeEnvironment.getApplication();
            PushController.initMainProcess();
            app.idle();
            JSONObject message = new JSONObject()
                    .put("msgId", "p-12").put("title", "Inner title").put("text", "Inner text")
                    .put("url", "http://127.0.0.1/article/12").put("openWith", "1").put("style", "12")
                    .put("notification", new JSONObject().put("fg", "1").put("bg", "1").put("unactive", "1"));
            PushReceiver.deliverMessage(context, message.toString().getBytes("UTF-8"), null);

            final ShadowWindowManagerImpl windows = Shadow.extract(context.getSystemService(Context.WINDOW_SERVICE));
            final InnerPopPanel[] shown = new InnerPopPanel[1];
            PushServices.runUntil(() -> {
                for (View view : windows.getViews()) {
                    if (view instanceof InnerPopPanel) {
                        shown[0] = (InnerPopPanel) view;
                    } else if (view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0
                            && ((ViewGroup) view).getChildAt(0) instanceof InnerPopPanel) {
                        shown[0] = (InnerPopPanel) ((ViewGroup) view).getChildAt(0);
                    }
                }
                return shown[0] != null;
            });
            assertTrue("the in-app pop is shown", shown[0] != null);
        } finally {
            app.stop();
        }
    }

    @Test
    public void lockScreenPushOpensTheLockScreenAndItsTapTheArticle() throws Exception {
        PushResourceServer images = new PushResourceServer();
        RunningApp app = RunningApp.start();
        try {
            Application context = RuntimeEnvironment.getApplication();
            PushController.initMainProcess();
            app.idle();
            // The poster is fetched over Wi-Fi only, and the lock screen is shown with the screen off.
            shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                    .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            shadowOf((PowerManager) context.getSystemService(Context.POWER_SERVICE)).setIsInteractive(false);
            shadowOf((PowerManager) context.getSystemService(Context.POWER_SERVICE)).setIsScreenOn(false);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
            String poster = images.put("/lock-poster.png", png.toByteArray());

            JSONObject message = new JSONObject()
                    .put("msgId", "ls-9").put("cmd", "ntf").put("title", "Lock title").put("text", "Lock text")
                    .put("url", "http://127.0.0.1/article/9").put("openWith", "1").put("style", "10")
                    .put("poster", poster).put("expired", "1d").put("stats", "{}")
                    .put("notification", new JSONObject().put("fg", "1").put("bg", "1").put("unactive", "1"));
            PushReceiver.deliverMessage(context, message.toString().getBytes("UTF-8"), null);

            final ShadowApplication shadowApp = shadowOf(context);
            final Intent[] lockScreen = new Intent[1];
            PushServices.runUntil(() -> {
                Intent next;
                while (lockScreen[0] == null && (next = shadowApp.getNextStartedActivity()) != null) {
                    if (next.getComponent() != null
                            && PushLockScreenActivity.class.getName().equals(next.getComponent().getClassName())) {
                        lockScreen[0] = next;
                    }
                }
                return lockScreen[0] != null;
            });
            assertTrue("the lock screen is opened", lockScreen[0] != null);
            LockScreenData data = lockScreen[0].getParcelableExtra("data");
            assertEquals("Lock title", data.title);
            assertEquals("10", data.style);

            // The lock screen shows the card of its style; a tap on it hands the data to UnLockActivity,
            // which passes it to the push process.
            PushLockScreenActivity shown = Robolectric.buildActivity(PushLockScreenActivity.class, lockScreen[0])
                    .setup().get();
            assertFalse("the lock screen stays up", shown.isFinishing());
            View card = shown.findViewById(R.id.notification_lockscreen_inc_msg_style_2);
            assertEquals(View.VISIBLE, card.getVisibility());
            // Its poster is drawn from the push's image address through the app's image loader.
            ImageView posterView = shown.findViewById(R.id.background);
            app.waitFor(() -> posterView.getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) posterView.getDrawable()).getBitmap().getWidth() == 40);
            card.performClick();
            Intent unlock = shadowApp.getNextStartedActivity();
            assertEquals(UnLockActivity.class.getName(), unlock.getComponent().getClassName());
            Robolectric.buildActivity(UnLockActivity.class, unlock).setup();
            final Intent[] article = new Intent[1];
            PushServices.runUntil(() -> {
                Intent next;
                while (article[0] == null && (next = shadowApp.getNextStartedActivity()) != null) {
                    if ("ls-9".equals(next.getStringExtra("push_msg_id"))) {
                        article[0] = next;
                    }
                }
                return article[0] != null;
            });
            assertTrue("the tap opens the article", article[0] != null);
            assertEquals(61, article[0].getIntExtra("startupFrom", 0));
            assertEquals("http://127.0.0.1/article/9", article[0].getStringExtra("url"));
        } finally {
            app.stop();
            images.stop();
        }
    }

    @Test
    public void floatingBallShowsOverTheHomeScreenAndOpensTheApp() throws Exception {
        RunningApp app = RunningApp.start();
        try {
            Application context = RuntimeEnvironment.getApplication();
            PushController.initMainProcess();
            // The settings switch of the floating ball, then the user leaves the app for the home screen.
            switchOnInSettings(app, R.string.newsflash_setting_item);
            Instrumentation instrumentation = new Instrumentation();
            instrumentation.callActivityOnPause(app.activity);
            instrumentation.callActivityOnStop(app.activity);
            app.idle();

            final ShadowWindowManagerImpl windows = Shadow.extract(context.getSystemService(Context.WINDOW_SERVICE));
            final SuspensionView[] ball = new SuspensionView[1];
            PushServices.runUntil(() -> {
                // The ball's check of the home screen runs every two seconds of the device clock.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                for (View view : windows.getViews()) {
                    if (view instanceof SuspensionView) {
                        ball[0] = (SuspensionView) view;
                    }
                }
                return ball[0] != null;
            });
            assertTrue("the floating ball is shown over the home screen", ball[0] != null);

            ball[0].dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
            ball[0].dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, 10, 0));
            Intent opened = shadowOf(context).getNextStartedActivity();
            assertEquals(InfoflowLiteActivity.class.getName(), opened.getComponent().getClassName());
        } finally {
            app.stop();
        }
    }

    /**
     * Switches a settings row on as a user does: the avatar opens the personal centre, its settings
     * row the settings, where the row (on by default, not yet told to the push process) is tapped off
     * and on; then back to the feed. The floating-ball row is offered when the server's config
     * "new_flash_switch" is "1" and storage may be written.
     */
    static void switchOnInSettings(RunningApp app, int title) {
        com.uc.business.us.UcParamService.getInstance().setUcParam("new_flash_switch", "1");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        View settings = com.uc.infoflow.qiqu.business.settings.SettingsOpenJobTest.open(app);
        String row = com.uc.base.util.temp.ResTools.getUCString(title);
        app.tap(settings, row);
        app.tap(settings, row);
        app.core().adManager.popWindow(false);
        app.core().adManager.popWindow(false);
        app.idle();
    }
}
