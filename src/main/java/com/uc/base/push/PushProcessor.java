/*
 * Decides whether a push message becomes a notification and shows it through
 * PushNotificationSender. A message must have openWith "1" or "2" and a url. It must then pass a
 * gate by app state, then the push switch and system notification checks unless forceShow is 1,
 * and finally carry a title and a text. Each rejection is reported to PushStatistics with a reason
 * code before returning. The alert and badge flags given at construction are passed unchanged to
 * the sender.
 */
package com.uc.base.push;

import android.content.Context;
import android.os.Bundle;

import com.uc.base.system.SystemUtil;
import com.uc.base.system.config.FeatureSwitch;
import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.string.StringUtils;

public final class PushProcessor implements IPushProcess {
    private final Context mContext;
    private boolean enableAlert;
    private boolean enableBadge;

    public PushProcessor(Context context) {
        this(context, true, true);
    }

    public PushProcessor(Context context, boolean enableAlert, boolean enableBadge) {
        this.mContext = context;
        this.enableAlert = enableAlert;
        this.enableBadge = enableBadge;
    }

    @Override
    public final void processPushMessage(PushMessage pushMessage, Bundle bundle) {
        boolean stateAllowed;
        if (pushMessage != null) {
            if (StringUtils.isEmpty(FeatureSwitch.dataDir)) {
                FeatureSwitch.dataDir = this.mContext.getApplicationInfo().dataDir;
            }
            // notificationData must be non-null here; PushMessage.isValid checks that, but this
            // method does not.
            String openWith = (String) pushMessage.notificationData.get("openWith");
            String url = (String) pushMessage.notificationData.get("url");
            if (("1".equals(openWith) || "2".equals(openWith)) && !StringUtils.isEmpty(url)) {
                // Each app state has its own opt-in flag in the data: state 1 reads "fg", state 2
                // reads "bg", and any other state reads "unactive". A flag that is missing (parsed
                // as 0) or not 1 blocks the message with code 7, 8 or 9 respectively.
                switch (SystemUtil.getAppState(this.mContext)) {
                    case 1:
                        if (StringUtils.parseInt((String) pushMessage.notificationData.get("fg"), 0) == 1) {
                            stateAllowed = true;
                        } else {
                            stateAllowed = false;
                        }
                        if (!stateAllowed) {
                            PushStatistics.reportDetail(pushMessage, "7");
                            break;
                        }
                        break;
                    case 2:
                        if (StringUtils.parseInt((String) pushMessage.notificationData.get("bg"), 0) == 1) {
                            stateAllowed = true;
                        } else {
                            stateAllowed = false;
                        }
                        if (!stateAllowed) {
                            PushStatistics.reportDetail(pushMessage, "8");
                            break;
                        }
                        break;
                    default:
                        if (StringUtils.parseInt((String) pushMessage.notificationData.get("unactive"), 0) == 1) {
                            stateAllowed = true;
                        } else {
                            stateAllowed = false;
                        }
                        if (!stateAllowed) {
                            PushStatistics.reportDetail(pushMessage, "9");
                            break;
                        }
                        break;
                }
                if (stateAllowed) {
                    // With both the push switch (default on) and system notifications off, the
                    // code is 5; with only the switch off, it is 2. Both stop here. Notifications
                    // off alone is reported as 4, but the message still goes on to the sender.
                    if (StringUtils.parseInt((String) pushMessage.notificationData.get("forceShow"), 0) != 1) {
                        boolean pushSwitchOn = PushParamModel.getBoolean("1C76DC43E3317A9771373ACD8729473A", true);
                        boolean notificationEnabled = SystemUtil.isNotificationEnabled();
                        if (!pushSwitchOn && !notificationEnabled) {
                            PushStatistics.reportDetail(pushMessage, "5");
                            return;
                        } else if (!pushSwitchOn) {
                            PushStatistics.reportDetail(pushMessage, "2");
                            return;
                        } else if (!notificationEnabled) {
                            PushStatistics.reportDetail(pushMessage, "4");
                        }
                    }
                    PushNotificationSender pushNotificationSender = new PushNotificationSender(pushMessage, this.enableAlert, this.enableBadge, bundle);
                    // Messages with openWith "1" first try the lock-screen notification and then
                    // the in-app broadcast; only if both return false does the message fall
                    // through to a normal notification. Any other openWith goes straight on.
                    if (pushNotificationSender.hasPushData() && (!"1".equals(pushNotificationSender.pushData.notificationData.get("openWith")) || (!PushNotificationSender.showLockScreenNotification(AppContextHolder.getApplicationContext(), pushNotificationSender.pushData) && !PushNotificationSender.sendInnerPushBroadcast(AppContextHolder.getApplicationContext(), pushNotificationSender.pushData)))) {
                        // UGRD messages are never shown here; businessType must be non-null or
                        // equals throws.
                        if (!pushNotificationSender.pushData.businessType.equals("UGRD")) {
                            String title = (String) pushNotificationSender.pushData.notificationData.get("title");
                            String text = (String) pushNotificationSender.pushData.notificationData.get("text");
                            boolean titleEmpty = StringUtils.isEmpty(title);
                            boolean textEmpty = StringUtils.isEmpty(text);
                            // Title and text are both required, so reason 6 covers a message that
                            // lacks either one.
                            if (titleEmpty || textEmpty) {
                                PushStatistics.reportDetail(pushNotificationSender.pushData, "6");
                                return;
                            }
                            pushNotificationSender.showPush();
                        }
                    }
                }
            }
        }
    }
}
