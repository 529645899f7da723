/*
 * Receives app-internal push broadcasts and routes each decoded message. An inner push becomes an
 * in-app popup when the current screen allows it, or else a system notification. Messages of
 * business type PLHF are re-posted on the NotificationCenter. A second action refreshes
 * push-record data or forwards a badge count, but only while push is enabled. The receiver holds
 * the PushController: it uses the controller's popup manager to judge the screen and its message
 * queue to request the popup.
 */
package com.uc.base.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.inputmethod.InputMethodManager;

import com.uc.base.push.message.PushMessageCodec;
import com.uc.base.push.client.PushSwitchChecker;
import com.uc.base.push.innerpop.InnerPushPopupManager;
import com.uc.base.system.config.FeatureSwitch;
import com.uc.base.util.string.StringUtils;
import com.uc.framework.AbstractPanel;
import com.uc.framework.AbstractWindow;
import com.uc.framework.MessageIds;
import com.uc.framework.NotificationIds;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;
import com.uc.framework.ui.dialog.DialogManager;
import com.uc.infoflow.qiqu.business.media.mediaplayer.MediaPlayerWindow;
import com.uc.infoflow.qiqu.business.pushrecord.model.PushMessageModel;
import com.uc.infoflow.qiqu.main.InfoFlowActivity;
import com.uc.infoflow.qiqu.business.settings.WebContentWindow;
import com.uc.infoflow.qiqu.webcontent.webwindow.InfoFlowWebWindow;

import java.util.Collection;
import java.util.Iterator;

class InAppPushReceiver extends BroadcastReceiver {
    final PushController controller;

    InAppPushReceiver(PushController pushController) {
        this.controller = pushController;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            // PushCountHandler sends this same action with the encoded message in the body extra,
            // so counted messages also arrive through this path.
            if ("com.UCMobile.taobao.push".equals(action)) {
                String body = intent.getStringExtra("body");
                // A missing or empty body ends handling with nothing shown.
                if (!StringUtils.isEmpty(body)) {
                    PushMessage pushMessage = PushMessageCodec.decode(body);
                    if (intent.getBooleanExtra("inner_push", false)) {
                        InnerPushPopupManager popupManager = PushController.getPopupManager(this.controller);
                        boolean showPopup;
                        // The popup is considered only when the manager's context is the
                        // InfoFlowActivity and the inner-push feature switch is on; otherwise the
                        // message falls back to a notification.
                        if (!(popupManager.mContext instanceof InfoFlowActivity) || !FeatureSwitch.innerPushEnabled) {
                            showPopup = false;
                        } else {
                            AbstractWindow currentWindow = popupManager.frameworkWindow.getCurrentWindow();
                            // A MediaPlayerWindow or WebContentWindow on top suppresses the popup,
                            // and so do any dialog observers.
                            if ((currentWindow instanceof MediaPlayerWindow) || (currentWindow instanceof WebContentWindow)) {
                                showPopup = false;
                            } else if (DialogManager.hasObservers()) {
                                showPopup = false;
                            } else {
                                // a visible panel blocks the popup
                                boolean panelShowing = false;
                                Collection values = popupManager.listener.mPanelCache.values();
                                if (values != null) {
                                    Iterator iterator = values.iterator();
                                    if (iterator != null) {
                                        while (iterator.hasNext()) {
                                            AbstractPanel panel = (AbstractPanel) iterator.next();
                                            // A panel counts as showing if its mShowing flag is
                                            // set or its visibility is 0 (View.VISIBLE); the first
                                            // match stops the scan.
                                            if (panel != null && (panel.mShowing || panel.getVisibility() == 0)) {
                                                panelShowing = true;
                                                break;
                                            }
                                        }
                                    }
                                }
                                if (panelShowing) {
                                    showPopup = false;
                                } else {
                                    // Once every check has passed, the popup shows on an
                                    // InfoFlowWebWindow regardless of the keyboard, and elsewhere
                                    // only while the input method is not accepting text.
                                    showPopup = (currentWindow instanceof InfoFlowWebWindow)
                                            || !((InputMethodManager) popupManager.mContext.getSystemService("input_method")).isAcceptingText();
                                }
                            }
                        }
                        if (showPopup) {
                            Message message = Message.obtain();
                            message.what = MessageIds.MSG_SHOW_INNER_PUSH;
                            message.obj = pushMessage;
                            // The popup is drawn later by the controller's handling of
                            // MSG_SHOW_INNER_PUSH; this receiver only queues the request.
                            this.controller.sendMessage(message);
                        } else {
                            // When the popup is refused, the style key is set to 1 in the
                            // notification data before the message is posted as a system
                            // notification.
                            pushMessage.notificationData.put("style", "1");
                            new PushNotificationSender(pushMessage).showPush();
                        }
                    } else if ("PLHF".equals(pushMessage.businessType)) {
                        NotificationCenter.getInstance().notify(new NotificationEvent(NotificationIds.PUSH_MESSAGE_ARRIVED, pushMessage));
                    }
                }
            } else if ("com.notify.data.change".equals(action) && PushSwitchChecker.isPushEnabled()) {
                // push_message_record takes priority; the badge branch runs only when that flag is
                // absent or false.
                if (intent.getBooleanExtra("push_message_record", false)) {
                    PushMessageModel.Holder.getInstance().register();
                } else if (intent.getBooleanExtra("get_badge_count", false) && intent.getIntExtra("count", -1) >= 0) {
                    NotificationCenter.getInstance().notify(new NotificationEvent(NotificationIds.PUSH_BADGE_COUNT_UPDATED, intent.getExtras()));
                }
            }
        }
    }
}
