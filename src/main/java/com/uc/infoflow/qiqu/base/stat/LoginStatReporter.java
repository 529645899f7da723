/*
 * Reports login status as a WA "status" stat carrying the login type and the current APN name.
 */
package com.uc.infoflow.qiqu.base.stat;

import com.uc.base.system.NetworkUtil;
import com.wa.base.wa.WaEntry;
import com.wa.base.wa.WaEntryBuilder;

public final class LoginStatReporter {
	public static void reportLoginStatus(int loginType, int account) {
		WaEntryBuilder incrementEventCountDeprecated = new WaEntryBuilder().addParam("ev_ct", "op_st").addParam("ev_ac", "login_st").addParam("login", String.valueOf(loginType)).addParam("apn", NetworkUtil.getApnName()).incrementEventCountDeprecated();
		// The account param is added only for login type 0 and only when account is not -1.
		if (loginType == 0 && account != -1) {
			incrementEventCountDeprecated.addParam("account", String.valueOf(account));
		}
		WaEntry.recordStat("status", incrementEventCountDeprecated, new String[0]);
	}
}
