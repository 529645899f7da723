/*
 * Receives Huawei push agent callbacks. A new token becomes a result bundle sent to the push
 * handler service. A pushed message goes by reflection to the ACCS invoker's messageReceive with
 * channel huawei. Every error in either callback is swallowed.
 */
package com.uc.base.push.huawei;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.android.pushagent.api.PushEventReceiver;

public class HuaWeiReceiver extends PushEventReceiver {
	private final String TAG = "HuaWeiReceiver";

	private AccsReflector reflector;

	@Override
	public void onToken(Context context, String token) {
		try {
			Bundle data = new Bundle();
			// A null or empty token is reported as a failure with error code -1; any other token
			// is a success with code 0.
			data.putBoolean("buildin_key_is_success", !TextUtils.isEmpty(token));
			data.putString("buildin_key_channel", "huawei");
			data.putString("buildin_key_payload", token);
			data.putString("buildin_key_error_code", TextUtils.isEmpty(token) ? "-1" : "0");
			PushMessageSender.send(context, 0x00f00003, data);
		} catch (Throwable t) {

		}
	}

	@Override
	public void onPushMsg(Context context, byte[] message, String extras) {
		try {
			if (reflector == null) {
				reflector = new AccsReflector();
			}
			try {
				AccsReflector.invoke(
						"messageReceive", 
						new Class[] { Context.class, byte[].class, String.class }, 
						new Object[] { context, message, "huawei" }
				);
			} catch (Exception e) {
				
			}
		} catch (Throwable t) {

		}
	}
}
