/*
 * Posted with a delay by SmsCodeReceiver when a code SMS arrives during auto login; it logs in
 * with the device phone number and that SMS code, which the password field holds.
 */
package com.uc.infoflow.qiqu.business.account;

import com.uc.base.util.device.HardwareUtil;

final class AutoLoginRunnable implements Runnable {
    final SmsCodeReceiver outer;
    final String password;

    AutoLoginRunnable(SmsCodeReceiver smsCodeReceiver, String str) {
        outer = smsCodeReceiver;
        password = str;
    }

    @Override
    public final void run() {
        outer.outer.onAccountRegisterLogin(HardwareUtil.getPhoneNum(), password);
    }
}
