/*
 * Turns a Huawei notification click into a bundle tagged with the huawei channel and the message
 * body, and forwards it to the push handler service.
 */
package com.uc.base.push.huawei;

import android.content.Context;
import android.os.Bundle;

/**
 *华为自有通道：点击事件
 *
 */
public class HuaWeiNotification {

	public static void onNotificationClick(Context context, Bundle message) {
		// A null context or message drops the click.
		if(context == null || message == null) {
			return;
		}

		String payload = message.getString("body");

		Bundle data = new Bundle();
		data.putString("buildin_key_channel", "huawei");
		data.putString("buildin_key_channel_source", "huawei");
		data.putString("buildin_key_payload", payload);

		PushMessageSender.send(context, 0x00f00002, data);
	}
}
