/*
 * Static wrappers over MiPushClient for registering, reading the registration id, setting an
 * alias, pausing or resuming push, and unregistering.
 */
package com.uc.base.push.mi;

import android.content.Context;

import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

public class MiRegister
{
	public static void register(Context context, String appId, String appKey)
	{
		// The push SDK's file logging is turned off before each registration.
		Logger.disablePushFileLog(context);
		MiPushClient.registerPush(context, appId, appKey);
	}
	
	public static String getRegId(Context context){
		
		return MiPushClient.getRegId(context);
	}
	
	public static void setAlias(Context context, String alias)
	{
		MiPushClient.setAlias(context, alias, null);
	}

	public static void setEnable(Context context, boolean isEnable)
	{
		// Enabling resumes push and disabling pauses it. Neither one registers nor unregisters.
		if (isEnable)
		{
			MiPushClient.resumePush(context, null);
		} else
		{
			MiPushClient.pausePush(context, null);
		}
	}

	public static void unregister(Context context)
	{
		MiPushClient.unregisterPush(context);
	}
}
