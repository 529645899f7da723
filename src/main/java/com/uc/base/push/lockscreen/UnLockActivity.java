/*
 * Opened after a message tap on the lock screen: it adds the dismiss-keyguard window flag before
 * creation, and once resumed it queues a FinishOnIdle handler for the main thread's next idle
 * moment.
 */
package com.uc.base.push.lockscreen;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.WindowManager;

import com.uc.base.push.client.PushSwitchChecker;

public class UnLockActivity extends Activity
{
    static void sendUnlockMessage(UnLockActivity activity)
    {
        // Forwards this activity's intent extras, which hold the message under "data", as message
        // 18.
        PushSwitchChecker.sendMessage(activity.getApplicationContext(), 18, activity.getIntent().getExtras());
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        super.onCreate(savedInstanceState);
    }

    protected void onResume()
    {
        super.onResume();
        Looper.myQueue().addIdleHandler(new FinishOnIdle(this));
    }
}
