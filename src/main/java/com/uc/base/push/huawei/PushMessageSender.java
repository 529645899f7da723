package com.uc.base.push.huawei;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

/**
 *发送推送消息的工具类
 *
 */
public final class PushMessageSender {
	
	/**
	 * Wraps data in a Message with what = msgCode and starts PushHandlerService with it; a failure
	 * is logged and not rethrown.
	 */
	public static void send(Context context, int msgCode, Bundle data) {
		try {
			Message msg = Message.obtain();
			msg.what = msgCode;
			msg.setData(data);
			Intent intent = new Intent();
			intent.setClassName(context, "com.uc.base.push.dispatcher.PushHandlerService");
			intent.putExtra("buildin_key_message", msg);
			context.startService(intent);
		} catch (Throwable t) {
			Log.w("PushMessageSender", "Failed to start PushHandlerService for message " + msgCode, t);
		}
	}
}
