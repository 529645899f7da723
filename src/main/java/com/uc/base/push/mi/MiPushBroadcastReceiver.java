/*
 * Receives Mi push callbacks and forwards them. Command results, notification arrivals and
 * notification clicks go to the push handler service as Bundles under numeric message codes.
 * Pass-through messages are parsed as JSON and rebroadcast inside the app as an agoo receive
 * intent marked with source "xiaomi". Only "register" and "set-alias" results are forwarded, and
 * other commands are dropped.
 */
package com.uc.base.push.mi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.json.JSONException;
import org.json.JSONObject;

public class MiPushBroadcastReceiver extends PushMessageReceiver
{

   @Override
	public void onCommandResult(Context context, MiPushCommandMessage message)
	{
		if (message != null)
		{
			String command = message.getCommand();
			long resultCode = message.getResultCode();
			// A result code of 0 counts as success, and the raw code is also sent as text. For
			// example, 0 gives is_success true and error_code "0".
			boolean isSuccess = (0L == resultCode);
			String payload = null;
			// Only the first command argument is forwarded as the payload. With no arguments it
			// stays null.
			if (message.getCommandArguments() != null && message.getCommandArguments().size() > 0)
			{
				payload = message.getCommandArguments().get(0);
			}
			
			Bundle data = new Bundle();
			data.putBoolean("buildin_key_is_success", isSuccess);
			data.putString("buildin_key_channel", "xiaomi");
			data.putString("buildin_key_payload", payload);
			data.putString("buildin_key_error_code", String.valueOf(resultCode));
			if ("register".equals(command))
			{
				// register and set-alias results use different message codes, so the service can
				// tell them apart.
				PushServiceDispatcher.sendMessageToService(context, 15728643, data);
			} else if ("set-alias".equals(command))
			{
				PushServiceDispatcher.sendMessageToService(context, 15728645, data);
			}
		}
	}
   	
	@Override
	public void onReceivePassThroughMessage(Context context, MiPushMessage message)
	{
		if (message != null)
		{
			//把小米透传的消息走agoo广播下发，相当于agoo小米渠道的实现
			String body = message.getContent();
			String title = message.getTitle();
			agooRedirectMiPushMessage(context, body, title);
		}
	}
	
	public static void agooRedirectMiPushMessage(Context context, String body, String title)
	{
		//解析小米透传数据
		JSONObject miMsg;
		try {
			// A body that does not parse as a JSON object drops the message with no broadcast.
			miMsg = new JSONObject(body);
		} catch (JSONException e) {
			return;
		}
		String id = miMsg.optString("id");
		String type = miMsg.optString("type");
		String bodyTemp = miMsg.optString("body");
		// id, type and body are required. optString returns "" for a missing key, so an absent one
		// drops the message.
		if (TextUtils.isEmpty(id) || TextUtils.isEmpty(type) || TextUtils.isEmpty(bodyTemp)) {
			return;
		}

		// The remaining fields are optional and are forwarded as "" when missing.
		String time = miMsg.optString("time");
		String encrypted = miMsg.optString("encrypted");
		String flag = miMsg.optString("flag");
		String report = miMsg.optString("report");
		String notify = miMsg.optString("notify");
		String taskId = miMsg.optString("task_id");

		Intent intentCompat = new Intent();
		intentCompat.putExtra("id", id);
		intentCompat.putExtra("type", type);
		intentCompat.putExtra("body", bodyTemp);
		intentCompat.putExtra("time", time);
		intentCompat.putExtra("encrypted", encrypted);
		intentCompat.putExtra("flag", flag);
		intentCompat.putExtra("report", report);
		intentCompat.putExtra("notify", notify);

		intentCompat.putExtra("task_id", taskId);//标示一个message
		intentCompat.putExtra("title", title);//MiPush中获取notify中的title
		//构造发送的intent
		intentCompat.setAction("org.agoo.android.intent.action.RECEIVE");
		intentCompat.putExtra("message_source", "xiaomi");
		// Setting the package limits the broadcast to receivers in this app.
		intentCompat.setPackage(context.getPackageName());
		//发送广播
		context.sendBroadcast(intentCompat);
	}

   @Override
	public void onNotificationMessageArrived(Context context, MiPushMessage message)
	{
		if (message != null)
		{
			// Arrival and click send the same bundle shape and are told apart only by their
			// message code.
			String payload = message.getContent();
			Bundle data = new Bundle();
			data.putString("buildin_key_channel", "xiaomi");
			data.putString("buildin_key_channel_source", "xmnt");
			data.putString("buildin_key_payload", payload);
			data.putString("buildin_key_title", message.getTitle());
			//MiPush中获取notify中的title
			PushServiceDispatcher.sendMessageToService(context, 15728641, data);
		}
	}

	@Override
	public void onNotificationMessageClicked(Context context, MiPushMessage message)
	{
		if (message != null)
		{
			String payload = message.getContent();
			Bundle data = new Bundle();
			data.putString("buildin_key_channel", "xiaomi");
			data.putString("buildin_key_channel_source", "xmnt");
			data.putString("buildin_key_payload", payload);
			data.putString("buildin_key_title", message.getTitle());
			//MiPush中获取notify中的title
			PushServiceDispatcher.sendMessageToService(context, 15728642, data);
		}
	}
}
