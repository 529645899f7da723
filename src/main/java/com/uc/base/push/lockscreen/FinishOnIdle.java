/*
 * Once the message queue goes idle, sends the unlock message for the activity and then finishes
 * it.
 */
package com.uc.base.push.lockscreen;

import android.os.MessageQueue;

final class FinishOnIdle implements MessageQueue.IdleHandler
{
    final UnLockActivity activity;

    FinishOnIdle(UnLockActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final boolean queueIdle()
    {
        UnLockActivity.sendUnlockMessage(activity);
        activity.finish();
        // Returning false removes this idle handler, so it runs only once.
        return false;
    }
}
