/*
 * Callback that, when the database helper reports back, opens the lock-screen activity with the
 * lock-screen data as its "data" extra. The result code is ignored.
 */
package com.uc.base.push.lockscreen;

import android.content.Intent;

import com.uc.base.push.business.PushDbBussinessHelper;
import com.uc.base.system.context.AppContextHolder;

public final class LockScreenLauncher implements PushDbBussinessHelper.ICallback
{
    final LockScreenHandler handler;
    final LockScreenData data;

    public LockScreenLauncher(LockScreenHandler handler, LockScreenData data)
    {
        this.handler = handler;
        this.data = data;
    }

    @Override
    public final void onCallback(int resultCode)
    {
        Intent intent = new Intent(AppContextHolder.getApplicationContext(), PushLockScreenActivity.class);
        // 0x10000000 is Intent.FLAG_ACTIVITY_NEW_TASK, which is needed to start an activity from
        // the application context.
        intent.addFlags(0x10000000);
        intent.putExtra("data", data);
        AppContextHolder.getApplicationContext().startActivity(intent);
    }
}
