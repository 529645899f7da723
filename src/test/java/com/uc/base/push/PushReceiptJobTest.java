/*
 * End-to-end Robolectric tests of the push pipeline. Each test hands a push message to a vendor
 * SDK entry point (the Huawei receiver or the Xiaomi delivery helper), then polls
 * PushServices.runUntil until the result appears. The result is read from the shadow
 * NotificationManager, the shadow window manager's added views, the ShadowApplication queue of
 * started activities, or a handler on the app's dispatcher. Each test starts a RunningApp, calls
 * PushController.initMainProcess so the push side runs in this one process, and stops the app in
 * finally. Results leave the polling lambdas through one-element arrays, because a lambda may only
 * capture effectively final locals.
 */
package com.uc.base.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Instrumentation;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.huawei.android.pushagent.PushReceiver;
import com.uc.base.push.client.PushSwitchChecker;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.MessageIds;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.business.settings.SettingsOpenJobTest;
import com.uc.framework.core.MsgDispatcher;
import com.uc.infoflow.qiqu.main.RunningApp;
import com.xiaomi.mipush.sdk.MiPushDelivery;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * A message handed to the Huawei push stand-in goes through the Agoo/ACCS service
 * to PushHandlerService, is decoded and shown as a notification or heads-up; tapping it opens the
 * article in the running app (startupFrom 61). A Xiaomi pass-through message takes the Agoo message
 * broadcast to the same service and is shown; a tap on a Xiaomi-shown notification opens the article too,
 * and the push switch set in the app reaches the push process.
 */
@RunWith(RobolectricTestRunner.class)
public class PushReceiptJobTest {

    @Test
    public void pushedMessageIsShownAndItsTapOpensTheArticle() throws Exception {
        RunningApp app = RunningApp.start();
        try {
            Application context = RuntimeEnvironment.getApplication();
            // The push process's start, as InfoFlowApplicationLike runs it there (one process here).
            PushController.initMainProcess();
            // Style "1" is what these tests expect to land in the tray, while style "4" below
            // yields a heads-up window. Each full message here also carries the nested
            // notification object with fg, bg and unactive all set to "1".
            JSONObject message = new JSONObject()
                    .put("msgId", "m-42").put("title", "Pushed title").put("text", "Pushed text")
                    .put("url", "http://127.0.0.1/article/42").put("openWith", "2").put("style", "1")
                    .put("notification", new JSONObject().put("fg", "1").put("bg", "1").put("unactive", "1"));
            // Delivery does not finish within this call, so the notification is looked for by
            // polling rather than read straight after it.
            PushReceiver.deliverMessage(context, message.toString().getBytes("UTF-8"), null);

            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            final ShadowNotificationManager notifications = shadowOf(manager);
            final Notification[] shown = new Notification[1];
            // The match is by EXTRA_TITLE, and if several notifications match, the last one
            // iterated wins. runUntil's result is not asserted here; the assertNotNull below
            // catches a timeout.
            PushServices.runUntil(() -> {
                for (Notification n : notifications.getAllNotifications()) {
                    if ("Pushed title".equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)))) {
                        shown[0] = n;
                    }
                }
                return shown[0] != null;
            });
            assertNotNull("the pushed message is shown as a notification", shown[0]);

            // getSavedIntent reads the PendingIntent's intent without firing it. The same
            // startupFrom value 61 is expected from the Xiaomi tap and the heads-up intent below.
            Intent tap = shadowOf(shown[0].contentIntent).getSavedIntent();
            assertEquals(61, tap.getIntExtra("startupFrom", 0));
            assertEquals("http://127.0.0.1/article/42", tap.getStringExtra("url"));
            // The tap is fed to the already running activity as a new intent. The following idle
            // lets the main looper run the launch handling that records the message id.
            new Instrumentation().callActivityOnNewIntent(app.activity, tap);
            app.idle();
            assertEquals("the app's launch handling took the push tap", "m-42", PushStatistics.sCachedMsgId);
        } finally {
            app.stop();
        }
    }

    @Test
    public void xiaomiPassThroughMessageIsShown() throws Exception {
        RunningApp app = RunningApp.start();
        try {
            Application context = RuntimeEnvironment.getApplication();
            PushController.initMainProcess();
            JSONObject message = new JSONObject()
                    .put("msgId", "mi-9").put("title", "Mi pushed").put("text", "Mi text")
                    .put("url", "http://127.0.0.1/article/9").put("openWith", "2").put("style", "1")
                    .put("notification", new JSONObject().put("fg", "1").put("bg", "1").put("unactive", "1"));
            // The pass-through content is a wrapper JSON: its "body" field holds the whole push
            // message as a string, next to an id and a type of "1".
            MiPushMessage passThrough = new MiPushMessage();
            passThrough.setTitle("Mi pushed");
            passThrough.setContent(new JSONObject().put("id", "mi-9").put("type", "1")
                    .put("body", message.toString()).toString());
            // This is the pass-through route. The clicked route in the next test sends a different
            // content format through the same helper.
            MiPushDelivery.deliver(context, MiPushDelivery.TYPE_PASS_THROUGH, passThrough);

            final ShadowNotificationManager notifications =
                    shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
            assertTrue("the pass-through message is shown", PushServices.runUntil(() -> {
                for (Notification n : notifications.getAllNotifications()) {
                    if ("Mi pushed".equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)))) {
                        return true;
                    }
                }
                return false;
            }));
        } finally {
            app.stop();
        }
    }

    @Test
    public void xiaomiNotificationTapOpensTheArticle() throws Exception {
        RunningApp app = RunningApp.start();
        try {
            Application context = RuntimeEnvironment.getApplication();
            PushController.initMainProcess();
            MiPushMessage tapped = new MiPushMessage();
            tapped.setTitle("Mi title");
            // The clicked content is URL-encoded JSON without a title field. So when
            // push_msg_title comes back as "Mi title", it was taken from the MiPushMessage's own
            // title.
            tapped.setContent(URLEncoder.encode(new JSONObject().put("msgId", "mi-7")
                    .put("url", "http://127.0.0.1/article/7").put("text", "t").toString(), "UTF-8"));
            MiPushDelivery.deliver(context, MiPushDelivery.TYPE_NOTIFICATION_CLICKED, tapped);

            final ShadowApplication shadowApp = shadowOf(context);
            final Intent[] opened = new Intent[1];
            PushServices.runUntil(() -> {
                Intent next;
                // getNextStartedActivity removes each intent it returns. Activities without
                // push_msg_id, such as those from the app's own start, are skipped and lost. The
                // loop stops at the first match, leaving later intents queued.
                while (opened[0] == null && (next = shadowApp.getNextStartedActivity()) != null) {
                    if (next.hasExtra("push_msg_id")) {
                        opened[0] = next;
                    }
                }
                return opened[0] != null;
            });
            assertNotNull("the tap opens the app", opened[0]);
            assertEquals(61, opened[0].getIntExtra("startupFrom", 0));
            assertEquals("http://127.0.0.1/article/7", opened[0].getStringExtra("url"));
            assertEquals("Mi title", opened[0].getStringExtra("push_msg_title"));
        } finally {
            app.stop();
        }
    }

    @Test
    public void pushSwitchedOffInTheAppKeepsMessagesFromTheTray() throws Exception {
        RunningApp app = RunningApp.start();
        try {
            Application context = RuntimeEnvironment.getApplication();
            PushController.initMainProcess();
            // the settings' push switch, on by default, is tapped off
            app.tap(SettingsOpenJobTest.open(app), ResTools.getUCString(R.string.notification_setting_item));
            // The read defaults to true, so an unset value counts as on; polling ends only once an
            // explicit off has been stored on the push side.
            assertTrue("the switch reaches the push process", PushServices.runUntil(
                    () -> !PushParamModel.getBoolean("1C76DC43E3317A9771373ACD8729473A", true)));

            JSONObject message = new JSONObject()
                    .put("msgId", "m-off").put("title", "Off title").put("text", "Off text")
                    .put("url", "http://127.0.0.1/article/9").put("openWith", "2").put("style", "1")
                    .put("notification", new JSONObject().put("fg", "1").put("bg", "1").put("unactive", "1"));
            PushReceiver.deliverMessage(context, message.toString().getBytes("UTF-8"), null);
            // The push process records the id of each valid message it handles.
            assertTrue(PushServices.runUntil(
                    () -> "m-off".equals(PushParamModel.getString("d5aa2cf6ef80a265454a6762bd5ffb61"))));
            // Seeing the recorded id does not prove nothing was shown, since a notification could
            // still follow it. The pause and the runStarted call give such work its turn before
            // the tray is counted.
            Thread.sleep(200);
            PushServices.runStarted();
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // size() counts every notification in the shadow manager, so zero also rules out any
            // left over from the app's start.
            assertEquals(0, shadowOf(manager).size());
        } finally {
            app.stop();
        }
    }

    @Test
    public void unreadablePushIsDroppedAndTheNextOneStillShows() throws Exception {
        RunningApp app = RunningApp.start();
        try {
            Application context = RuntimeEnvironment.getApplication();
            PushController.initMainProcess();
            // The garbage bytes go through the same receiver first. The assertions below demand
            // exactly one notification, and it must carry the second message's title. So the first
            // message must neither show nor block the one after it.
            PushReceiver.deliverMessage(context, "not a push".getBytes("UTF-8"), null);
            JSONObject message = new JSONObject()
                    .put("msgId", "m-43").put("title", "After garbage").put("text", "Pushed text")
                    .put("url", "http://127.0.0.1/article/43").put("openWith", "2").put("style", "1")
                    .put("notification", new JSONObject().put("fg", "1").put("bg", "1").put("unactive", "1"));
            PushReceiver.deliverMessage(context, message.toString().getBytes("UTF-8"), null);

            final ShadowNotificationManager notifications =
                    shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
            assertTrue("the next message is shown", PushServices.runUntil(() -> notifications.size() > 0));
            assertEquals(1, notifications.size());
            assertEquals("After garbage", String.valueOf(
                    notifications.getAllNotifications().get(0).extras.getCharSequence(Notification.EXTRA_TITLE)));
        } finally {
            app.stop();
        }
    }

    @Test
    public void headsUpStyleIsShownOverTheScreen() throws Exception {
        RunningApp app = RunningApp.start();
        try {
            Application context = RuntimeEnvironment.getApplication();
            PushController.initMainProcess();
            JSONObject message = new JSONObject()
                    .put("msgId", "m-44").put("title", "Heads-up title").put("text", "Pushed text")
                    .put("url", "http://127.0.0.1/article/44").put("openWith", "2").put("style", "4")
                    .put("notification", new JSONObject().put("fg", "1").put("bg", "1").put("unactive", "1"));
            PushReceiver.deliverMessage(context, message.toString().getBytes("UTF-8"), null);

            // getViews lists views added through the window manager. Unlike the in-app pop check
            // in PushDisplayJobTest, a HeadsUpView is only looked for at top level, not as the
            // first child of a wrapper.
            final ShadowWindowManagerImpl windows = Shadow.extract(context.getSystemService(Context.WINDOW_SERVICE));
            final HeadsUpView[] shown = new HeadsUpView[1];
            PushServices.runUntil(() -> {
                for (View view : windows.getViews()) {
                    if (view instanceof HeadsUpView) {
                        shown[0] = (HeadsUpView) view;
                    }
                }
                return shown[0] != null;
            });
            assertNotNull("the heads-up is shown", shown[0]);
            // The heads-up keeps its own notificationInfo, so the title and the tap intent are
            // read from it rather than from the tray.
            assertEquals("Heads-up title", shown[0].notificationInfo.mTitle);
            assertEquals(61, shadowOf(shown[0].notificationInfo.contentIntent).getSavedIntent().getIntExtra("startupFrom", 0));
        } finally {
            app.stop();
        }
    }

    /** A command for reply (12) asked of the push process comes back to the app's dispatcher as its callback message. */
    @Test
    public void commandReplyReachesTheAppThroughTheCallbackReceiver() throws Exception {
        RunningApp app = RunningApp.start();
        final Bundle[] answer = new Bundle[1];
        // The handler is registered before the push side starts, so the callback cannot arrive
        // before anyone listens. It claims only commandId471 and keeps the data of the last
        // message it gets.
        app.dispatcher().addHandler(new MsgDispatcher.IMessageHandler() {
            @Override
            public ArrayList messages() {
                ArrayList ids = new ArrayList();
                ids.add(MessageIds.commandId471);
                return ids;
            }

            @Override
            public void handleMessage(Message msg) {
                answer[0] = msg.getData();
            }

            @Override
            public Object handleMessageSync(Message msg) {
                // The reply arrives through handleMessage, so the synchronous path only has to
                // return something.
                return null;
            }
        });
        try {
            Application context = RuntimeEnvironment.getApplication();
            PushController.initMainProcess();
            app.idle();
            JSONObject count = new JSONObject().put("msgId", "c-2").put("bus", "PLHF").put("data", "1");
            PushReceiver.deliverMessage(context, count.toString().getBytes("UTF-8"), null);
            // This waits until the count handler reports 1, so the reply has a known count to
            // carry. The count message "c-2" with data "1" is what raises it.
            PushServices.runUntil(() -> new PushCountHandler(context).handleCmdAndNotify(0, null).getInt("count") == 1);

            // The ask names its function and method as 0 and sets callback_msg to commandId471.
            // That id decides which dispatcher message carries the reply back. Command 12 is the
            // reply command named in the comment above the test.
            Bundle ask = new Bundle();
            ask.putInt("key_function", 0);
            ask.putInt("key_method", 0);
            ask.putInt("callback_msg", MessageIds.commandId471);
            PushSwitchChecker.sendCommand(context, 12, ask);
            assertTrue("the reply reaches the app", PushServices.runUntil(() -> answer[0] != null));
            // The reply bundle carries the count from the push side together with the ask's
            // key_method, here 0.
            assertEquals(1, answer[0].getInt("count"));
            assertEquals(0, answer[0].getInt("key_method"));
        } finally {
            app.stop();
        }
    }
}
