/*
 * Broadcasts a data-change intent limited to this app's own package. When recordPush is set, it
 * then bumps stored push counters and refreshes the launcher badge. It finally reports result code
 * 0 to the callback. As a Runnable, the caller decides which thread runs it.
 */
package com.uc.base.push.business;

import android.content.Intent;

import com.uc.base.push.PushParamModel;
import com.uc.base.system.context.AppContextHolder;

final class DataChangeNotifyTask implements Runnable {
    final PushDbBussinessHelper.ICallback callback;
    final boolean recordPush;
    final int pushType;

    DataChangeNotifyTask(boolean recordPush, int pushType, PushDbBussinessHelper.ICallback callback) {
        this.recordPush = recordPush;
        this.pushType = pushType;
        this.callback = callback;
    }

    @Override
    public final void run() {
        Intent intent = new Intent("com.notify.data.change");
        intent.putExtra("push_message_record", true);
        intent.setPackage(AppContextHolder.getApplicationContext().getPackageName());
        AppContextHolder.getApplicationContext().sendBroadcast(intent);
        // Counters change only for recorded pushes; pushType 2 additionally sets a flag and passes
        // its own incremented count to setBadgeCount.
        if (this.recordPush) {
            if (this.pushType == 2) {
                PushParamModel.putBoolean("c58ba0de6ade8aebf22361b4a2068831", true);
                int count = PushParamModel.getIntValue("f908ef739a4f4dc0eef008d2f669c8a7") + 1;
                PushParamModel.putIntValue("f908ef739a4f4dc0eef008d2f669c8a7", count);
                BadgeHelper.setBadgeCount(0, count);
            }
            PushParamModel.putIntValue("10f2c096e38a05ecc37f2d6cb5d4785f", PushParamModel.getIntValue("10f2c096e38a05ecc37f2d6cb5d4785f") + 1);
            BadgeHelper.sendBadgeBroadcast();
        }
        PushDbBussinessHelper.notifyCallback(this.callback, 0);
    }
}
