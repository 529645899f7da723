/*
 * Turns show-inner-push messages into pop-ups and handles the actions the pop reports. A
 * PushMessage arriving with that message is first saved to the database, and the save callback
 * queues and shows it. Actions carry the message in their params. 348 opens its jump target, 357
 * tells the top window the pop closed, 349 is only consumed, and 350 re-sends it as a notification
 * in style 1. Theme changes repaint the queue's panel.
 */
package com.uc.base.push.innerpop;

import android.content.Intent;
import android.os.Message;

import com.uc.base.push.PushMessage;
import com.uc.base.push.PushNotificationSender;
import com.uc.base.push.client.PushSwitchChecker;
import com.uc.base.push.business.PushDbBussinessHelper;
import com.uc.framework.MessageIds;
import com.uc.framework.NotificationIds;
import com.uc.framework.core.BaseController;
import com.uc.framework.core.ControllerContext;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.params.ParamKeys;

public final class InnerPopObserver extends BaseController implements IUiObserver {
	
	InnerPopQueue queue = new InnerPopQueue(mContext, this);

	public InnerPopObserver(ControllerContext context) {
		super(context);
		NotificationCenter.getInstance().register(this, NotificationIds.THEME_CHANGED);
	}

	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		if (message.what == MessageIds.MSG_SHOW_INNER_PUSH) {
			if (message.obj instanceof PushMessage) {
				PushMessage pushMessage = (PushMessage) message.obj;
				PushDbBussinessHelper.saveMessage(pushMessage, true, new SaveCallback(this, pushMessage), 3);
			}
		}
	}

	@Override
	public final boolean handleAction(int actionID, ActionParams arg1, ActionParams arg2) {
		boolean intercept;
		// Any action without params or without a message returns false, leaving it to other
		// handlers.
		PushMessage pushMessage = arg1 != null ? (PushMessage) arg1.get(ParamKeys.PUSH_MESSAGE) : null;

		if (pushMessage == null) {
			intercept = false;
		} else {
			switch (actionID) {
				case 348: {
					//点击行为
					Intent pushIntent = PushSwitchChecker.createJumpIntent(
							mContext, 
							(String) pushMessage.notificationData.get("url"), 
							pushMessage.msgId, 
							(String) pushMessage.notificationData.get("title"),
							(String) pushMessage.notificationData.get("style"));
					mContext.startActivity(pushIntent);
					intercept = true;
				}
				break;

				case 357:
					//关闭内敛弹窗
					adManager.getTopWindow().onInnerPopDismissed();
					intercept = true;
					break;

				case 349:
					//忽略
					intercept = true;
					break;

				case 350: {
					//以样式1重新发送推送
					pushMessage.notificationData.put("style", "1");
					new PushNotificationSender(pushMessage).showPush();
					intercept = true;
				}
				break;

				default:
					intercept = false;
					break;
			}
		}
		return intercept;
	}

	@Override
	public final void notify(NotificationEvent event) {
		// Repaints the one shared panel whether or not it is currently shown.
		if (NotificationIds.THEME_CHANGED == event.id) {
			queue.controller.panel.onThemeChanged();
		}
	}
}
