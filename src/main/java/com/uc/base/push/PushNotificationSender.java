/*
 * Turns a PushMessage's notificationData map into a shown notification. showPush chooses the path:
 * when an icon, icon2 or poster value is present, it loads images through ImageLoadTask and
 * PushImageReadyTask; otherwise it calls showStyledNotification for style "4", shown through
 * PushContext, or buildAndShowNotification for a NotificationManager notification. Both of these
 * can defer display through PushDbBussinessHelper when openWith is "1", and PushDbCallback or
 * ShowNotificationCallback then finishes the job. Separate static helpers handle the style types
 * routed to commands or to an in-package broadcast.
 */
package com.uc.base.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;

import com.uc.base.push.business.PushDbBussinessHelper;
import com.uc.base.push.message.PushMessageCodec;
import com.uc.base.push.client.PushSwitchChecker;
import com.uc.base.system.NetworkUtil;
import com.uc.base.system.NotificationBuilder;
import com.uc.base.system.SystemUtil;
import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.PhoneType;
import com.uc.base.util.PhoneTypeUtil;
import com.uc.base.util.assistant.AssertUtil;
import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.assistant.UCAssert;
import com.uc.base.util.reflect.ReflectionHelper;
import com.uc.base.util.string.StringUtils;
import com.uc.infoflow.qiqu.R;
import com.uc.model.DeviceStore;
import com.uc.util.base.log.Log;
import com.uc.util.base.thread.ThreadManager;

import java.lang.reflect.Field;

public final class PushNotificationSender {
    /**
     * Static counter shared by all senders for showStyledNotification ids; it starts at 1 and goes
     * up by one per call, including calls where no content intent is produced.
     */
    private static int nextNotificationId = 1;
    /**
     * Passed unchanged to createContentIntent and to PushContext.show.
     */
    final Bundle extras;
    PushMessage pushData;
    /**
     * When true, the styled path is taken whenever canShowStyledPush() holds, even if the style is
     * not "4".
     */
    final boolean supportsBigPicture;
    /**
     * Read only by buildAndShowNotification; when false, openWith "1" is ignored there and the
     * notification is posted at once.
     */
    private final boolean openWithCallback;

    public PushNotificationSender(PushMessage pushMessage) {
        this(pushMessage, false, false, null);
    }

    public PushNotificationSender(PushMessage pushMessage, boolean supportsBigPicture, boolean openWithCallback, Bundle extras) {
        this.pushData = pushMessage;
        this.supportsBigPicture = supportsBigPicture;
        this.openWithCallback = openWithCallback;
        this.extras = extras;
    }

    /**
     * Maps the style string to a route code: "9", "10" or "11" gives 1 (used by
     * showLockScreenNotification), "12" gives 3 (used by sendInnerPushBroadcast), "4" gives 2, and
     * anything else, null included, gives 0.
     */
    public static int getStyleType(String style) {
        int type = 0;
        if ("9".equals(style) || "10".equals(style) || "11".equals(style)) {
            type = 1;
        } else if ("12".equals(style)) {
            type = 3;
        } else if ("4".equals(style)) {
            type = 2;
        }
        return type;
    }

    /**
     * Acts only on style type 1: sends command 17 with the message id, then command 13 with the
     * serialized message, each in its own Bundle, and returns true; other styles return false and
     * send nothing.
     */
    static boolean showLockScreenNotification(Context context, PushMessage pushMessage) {
        boolean handled = false;
        if (getStyleType((String) pushMessage.notificationData.get("style")) == 1) {
            Log.i("push", "start procLockScreenNotification");
            Bundle bundle = new Bundle();
            bundle.putString("msgId", pushMessage.msgId);
            PushSwitchChecker.sendCommand(context, 17, bundle);
            bundle = new Bundle();
            bundle.putString("notification", PushMessageCodec.serialize(pushMessage));
            PushSwitchChecker.sendCommand(context, 13, bundle);
            handled = true;
        }
        return handled;
    }

    /**
     * Acts only on style type 3. If SystemUtil.getRunningState is not 1, the style is rewritten to
     * "1" in the message itself and false is returned, so any later read of this message sees
     * style "1". Otherwise the serialized message goes out as a broadcast limited to this app's
     * package, and true is returned.
     */
    static boolean sendInnerPushBroadcast(Context context, PushMessage pushMessage) {
        boolean handled = false;
        if (getStyleType((String) pushMessage.notificationData.get("style")) == 3) {
            if (SystemUtil.getRunningState(context) != 1) {
                pushMessage.notificationData.put("style", "1");
            } else {
                String body = PushMessageCodec.serialize(pushMessage);
                Intent intent = new Intent("com.UCMobile.taobao.push");
                intent.putExtra("body", body);
                intent.putExtra("inner_push", true);
                intent.setPackage(context.getPackageName());
                context.sendBroadcast(intent);
                handled = true;
            }
        }
        return handled;
    }

    /**
     * Guard used by each instance entry point; a null message or null notificationData makes each
     * of them a no-op.
     */
    final boolean hasPushData() {
        return (this.pushData == null || this.pushData.notificationData == null) ? false : true;
    }

    public final void showPush() {
        if (hasPushData()) {
            boolean hasImage;
            AppContextHolder.getApplicationContext();
            PushMessage pushMessage = this.pushData;
            // hasImage is true when any of icon, icon2 or poster is non-empty; for example, a
            // message with only poster set still takes the image path.
            if (pushMessage != null && pushMessage.notificationData != null) {
                hasImage = StringUtils.isNotEmpty((String) pushMessage.notificationData.get("icon")) || StringUtils.isNotEmpty((String) pushMessage.notificationData.get("icon2")) || StringUtils.isNotEmpty((String) pushMessage.notificationData.get("poster"));
            } else {
                hasImage = false;
            }
            if (hasImage) {
                if (hasPushData()) {
                    // Slot 0 becomes the styled bitmap or the large icon, and slot 1 the big
                    // picture; both tasks hold this same array, so what ImageLoadTask stores is
                    // what PushImageReadyTask reads.
                    Bitmap[] bitmapArr = new Bitmap[2];
                    ThreadManager.post(1, new ImageLoadTask(this, bitmapArr), new PushImageReadyTask(this, bitmapArr));
                    return;
                }
                return;
            } else if ("4".equals((String) this.pushData.notificationData.get("style")) || (this.supportsBigPicture && canShowStyledPush())) {
                showStyledNotification(null);
                return;
            } else {
                buildAndShowNotification(null, null);
                return;
            }
        }
    }

    final void showStyledNotification(Bitmap bitmap) {
        if (hasPushData()) {
            AppContextHolder.getApplicationContext();
            PushContext pushContext = new PushContext();
            NotificationInfo.Builder builder = new NotificationInfo.Builder();
            // The message is rewritten to style "4" in place, so buildAndShowNotification's
            // defaults check and any later reader of notificationData see "4".
            this.pushData.notificationData.put("style", "4");
            int notificationId = nextNotificationId;
            nextNotificationId = notificationId + 1;
            PendingIntent contentIntent = PushSwitchChecker.createContentIntent(notificationId, this.pushData, this.extras);
            // Without a content intent nothing is shown, although an id has already been used up.
            if (contentIntent != null) {
                String title = (String) this.pushData.notificationData.get("title");
                NotificationInfo notificationInfo = builder.info;
                notificationInfo.mTitle = title;
                notificationInfo = builder.info;
                notificationInfo.bitmap = bitmap;
                notificationInfo = builder.info;
                notificationInfo.contentIntent = contentIntent;
                String content = (String) this.pushData.notificationData.get("text");
                notificationInfo = builder.info;
                notificationInfo.mContent = content;
                notificationInfo = builder.info;
                notificationInfo.persistent = false;
                PushMessage pushMessage = this.pushData;
                notificationInfo = builder.info;
                notificationInfo.pushMessage = pushMessage;
                notificationInfo = builder.info;
                notificationInfo.mCode = notificationId;
                notificationInfo = builder.info;
                notificationInfo.containerType = 1;
                notificationInfo = builder.info;
                notificationInfo.builder = builder;
                NotificationInfo shownInfo = builder.info;
                // With openWith "1", display is deferred: PushDbBussinessHelper.process receives a
                // PushDbCallback carrying the context, id and info. Otherwise PushContext shows it
                // right away.
                if ("1".equals(this.pushData.notificationData.get("openWith"))) {
                    PushDbBussinessHelper.process(this.pushData, true, new PushDbCallback(this, pushContext, notificationId, shownInfo), 2);
                } else {
                    pushContext.show(notificationId, shownInfo, this.extras);
                }
            }
        }
    }

    void buildAndShowNotification(Bitmap largeIcon, Bitmap bigPicture) {
        if (hasPushData()) {
            Context applicationContext = AppContextHolder.getApplicationContext();
            String ticker = (String) this.pushData.notificationData.get("ticker");
            String title = (String) this.pushData.notificationData.get("title");
            String text = (String) this.pushData.notificationData.get("text");
            String soundFile = (String) this.pushData.notificationData.get("soundFile");
            String sound = (String) this.pushData.notificationData.get("sound");
            // Notification ids rotate through a small fixed range
            String lastIndex = PushParamModel.getString("91d8c0ac3dbbea534313f03cf545fdf7");
            int notificationId = (StringUtils.parseInt(lastIndex, -1) + 1) % 5;
            String nextIndex = String.valueOf(notificationId);
            PushParamModel.putString("91d8c0ac3dbbea534313f03cf545fdf7", nextIndex);
            AssertUtil.uc_assert(notificationId >= 0 && 4999 > notificationId, "The value does not meet the specified requirements");
            notificationId += 20001;
            NotificationBuilder notificationBuilder = new NotificationBuilder(applicationContext.getApplicationContext());
            PendingIntent deleteIntent = null;
            PushMessage pushMessage = this.pushData;
            // A delete intent is made only when the message asks for one; it is a broadcast for
            // command 8 that carries the serialized message and is keyed by the notification id.
            if (pushMessage != null && pushMessage.needsDeleteIntent()) {
                Bundle bundle = new Bundle();
                bundle.putString("pushMessage", PushMessageCodec.serialize(pushMessage));
                Intent intent = PushSwitchChecker.createIntent(AppContextHolder.getApplicationContext(), 8, bundle);
                deleteIntent = PendingIntent.getBroadcast(AppContextHolder.getApplicationContext(), notificationId, intent, 268435456);
            }
            PendingIntent contentIntent = PushSwitchChecker.createContentIntent(notificationId, this.pushData, this.extras);
            NotificationBuilder preparedBuilder = notificationBuilder.withDefaults();
            preparedBuilder.mContentIntent = contentIntent;
            preparedBuilder.mDeleteIntent = deleteIntent;
            // Ticker, title and text are parsed as HTML, and each is skipped when empty, leaving
            // the builder's own value in place.
            if (!StringUtils.isEmpty(ticker)) {
                notificationBuilder.mTicker = Html.fromHtml(ticker);
            }
            if (!StringUtils.isEmpty(title)) {
                notificationBuilder.mContentTitle = Html.fromHtml(title);
            }
            if (!StringUtils.isEmpty(text)) {
                notificationBuilder.mContentText = Html.fromHtml(text);
            }
            Float[] iconSize;
            if (largeIcon != null) {
                applicationContext = AppContextHolder.getApplicationContext();
                UCAssert.mustNotNull(applicationContext);
                if (applicationContext == null) {
                    iconSize = null;
                } else {
                    // densityDpi is an int, so the division truncates before widening: at 480 dpi
                    // the size is 120, and a 200-pixel-wide icon is scaled to 120 by 120, squaring
                    // non-square icons too. Icons at or below that width are kept as they are.
                    float size = applicationContext.getResources().getDisplayMetrics().densityDpi / 4;
                    iconSize = new Float[]{Float.valueOf(size), Float.valueOf(size)};
                }
                UCAssert.mustNotNull(iconSize);
                if (!(iconSize == null || largeIcon.getWidth() <= iconSize[0].intValue())) {
                    largeIcon = Bitmap.createScaledBitmap(largeIcon, iconSize[0].intValue(), iconSize[0].intValue(), true);
                }
                notificationBuilder.mLargeIcon = largeIcon;
            }
            String style = (String) this.pushData.notificationData.get("style");
            // A big picture needs style "3", Wi-Fi and a loaded bitmap; a style "3" message that
            // fails either of the last two tests falls to the last branch and gets an ellipsis
            // end.
            if ("3".equals(style) && NetworkUtil.isWifi() && bigPicture != null) {
                notificationBuilder.mBigPicture = bigPicture;
            } else if ("2".equals(style)) {
                // The regex matches a literal backslash followed by n, not a newline character, so
                // only text containing those two characters marks the notification as multi-line.
                notificationBuilder.mMultiLine = text != null && Html.fromHtml(text).toString().split("\\\\n").length > 1;
                notificationBuilder.mSentenceEndType = NotificationBuilder.SentenceEndType.nextLine;
            } else {
                notificationBuilder.mMultiLine = text != null && Html.fromHtml(text).toString().split("\\\\n").length > 1;
                notificationBuilder.mSentenceEndType = NotificationBuilder.SentenceEndType.ellipsis;
            }
            Notification notification = notificationBuilder.build();
            PushMessage message = this.pushData;
            boolean vibrate = false;
            boolean light = false;
            boolean noPushData = false;
            // vibrate and light are on only when their values parse to exactly 1; missing or
            // unparsable values count as 0.
            if (message != null && message.notificationData != null) {
                vibrate = StringUtils.parseInt((String) message.notificationData.get("vibrate"), 0) == 1;
                light = StringUtils.parseInt((String) message.notificationData.get("light"), 0) == 1;
            } else {
                noPushData = true;
            }
            int defaults;
            // Bit 2 is set for vibrate, for missing data, or for style "4" (which
            // showStyledNotification writes into the message); bit 4 is added for light. Both are
            // ORed onto the defaults already on the built notification.
            if (!vibrate && !noPushData && !"4".equals(message.notificationData.get("style"))) {
                defaults = 0;
            } else {
                defaults = 2;
            }
            if (light || noPushData) {
                defaults |= 4;
            }
            notification.defaults = defaults | notification.defaults;
            // Priority is set through reflection
            if ("1".equals(DeviceStore.getStringValue("9589DACB68AAB7478ED71F935BCA9D37", "1"))) {
                notification.when = PhoneTypeUtil.getCurrentPhoneType() == PhoneType.OPPO ? System.currentTimeMillis() : 0;
                try {
                    Field priorityField = notification.getClass().getField("priority");
                    priorityField.set(notification, notification.getClass().getDeclaredField("PRIORITY_MAX").get(null));
                } catch (Exception e) {
                    ExceptionHandler.processFatalException(e);
                }
            } else {
                notification.when = System.currentTimeMillis();
                try {
                    Field priorityField = notification.getClass().getField("priority");
                    priorityField.set(notification, notification.getClass().getDeclaredField("PRIORITY_DEFAULT").get(null));
                } catch (Exception e) {
                    ExceptionHandler.processFatalException(e);
                }
            }
            // A sound is set only when sound is non-empty and not "0"; the URI points at a raw
            // resource inside this package, and soundFile "0" also ORs bit 1 into defaults.
            if (!(notification == null || TextUtils.isEmpty(sound) || "0".equals(sound))) {
                String resourcePrefix = "android.resource://" + AppContextHolder.getApplicationContext().getPackageName();
                if (("1".equals(soundFile) ? R.raw.default_push_sound : -1) > 0) {
                    notification.sound = Uri.parse(resourcePrefix + "/2131165184");
                } else {
                    notification.sound = Uri.parse(resourcePrefix + "/2131165184");
                }
                if ("0".equals(soundFile)) {
                    notification.defaults |= 1;
                }
            }
            // Posting is deferred only when openWithCallback is set and openWith is "1";
            // ShowNotificationCallback then posts the same id and notification whatever code it
            // receives.
            if (!this.openWithCallback || !"1".equals(this.pushData.notificationData.get("openWith"))) {
                postNotification(notificationId, notification);
            } else {
                PushDbBussinessHelper.process(this.pushData, true, new ShowNotificationCallback(this, notificationId, notification), 0);
            }
        }
    }

    /**
     * Cancels and then re-notifies the same id, so an earlier notification with that id is
     * replaced. On API 24 and above, it first sets mGroupKey by reflection and clears flag bit
     * 512. Any exception is passed to processFatalException and counts as not posted.
     */
    void postNotification(final int notificationId, final Notification notification) {
        if (hasPushData()) {
            NotificationManager notificationManager = (NotificationManager) AppContextHolder.getApplicationContext().getSystemService("notification");
            boolean posted;
            try {
                if (Build.VERSION.SDK_INT >= 24) {
                    ReflectionHelper.setReflectField(notification, "mGroupKey", "DEFAULT_GROUP_KEY");
                    int flags = notification.flags;
                    notification.flags = flags & ~512;
                }
                notification.when = System.currentTimeMillis();
                notificationManager.cancel(notificationId);
                notificationManager.notify(notificationId, notification);
                posted = true;
            } catch (Exception e) {
                ExceptionHandler.processFatalException(e);
                posted = false;
            }
            // Show statistics and the status record are written only when posting succeeded and
            // the app is in the foreground; posts made while the app is not in the foreground
            // record nothing here.
            if (posted && SystemUtil.isForeground()) {
                PushStatistics.reportShow(this.pushData);
                PushStatistics.reportDetail(this.pushData, "0");
                PushCore pushCore = PushCore.Holder.INSTANCE;
                Log.d("PushCoreStatusSetting", "recordPushShow: 1");
                pushCore.setStatus("3FB99AE58708BC943457F2F837041D26", 0, 1);
            }
        }
    }

    /**
     * True when the push switch is on and the app is not in the foreground.
     */
    static boolean canShowStyledPush() {
        return PushSwitchChecker.isSwitchOn() && !SystemUtil.isForeground();
    }
}
