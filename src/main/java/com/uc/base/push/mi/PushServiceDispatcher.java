package com.uc.base.push.mi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

/**
 * 从{@link MiPushBroadcastReceiver} 分发消息到 Service.
 *
 */
public final class PushServiceDispatcher
{

	/**
	 * 发送消息到service
	 * 
	 * @param context
	 * @param what
	 * @param data
	 */
	public static void sendMessageToService(Context context, int what, Bundle data)
	{
		// A failure, such as a refused service start, is logged and not rethrown.
		try
		{
			Message msg = Message.obtain();
			msg.what = what;
			msg.setData(data);
			Intent intent = new Intent();
			// The service is named by class string, so renaming that class breaks delivery with no
			// compile error.
			intent.setClassName(context, "com.uc.base.push.dispatcher.PushHandlerService");
			// The Message travels as a Parcelable extra; the service reads it back under
			// "buildin_key_message".
			intent.putExtra("buildin_key_message", msg);
			context.startService(intent);
		} catch (Throwable e)
		{
			Log.w("PushServiceDispatcher", "Failed to start PushHandlerService for message " + what, e);
		}
	}
}
