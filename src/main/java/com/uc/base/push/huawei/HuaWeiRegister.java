/*
 * Starts a background token request only when the device brand is Huawei or Honor, ignoring any
 * error while checking or starting the thread.
 */
package com.uc.base.push.huawei;

import android.content.Context;
import android.os.Build;

/**
 * 华为PUSH
 *
 *
 */
public class HuaWeiRegister {

    private static final String TAG = "accs.HuaWeiRegister";

    private static String phoneBrand = Build.BRAND;

    /**
     *向华为推送中心申请token，仅限华为及荣耀设备
     */
    public static void register(Context context) {
		try {
	        if (checkDevice()) {
	        	TokenRequestTask task = new TokenRequestTask(context);
	        	new Thread(task).start();
	        }
		} catch (Throwable t) {
			
		}
    }

    private static boolean checkDevice(){
        // The brand comparison ignores case, so HUAWEI and Honor both match.
        return phoneBrand.equalsIgnoreCase("huawei") || phoneBrand.equalsIgnoreCase("honor");
    }
}
