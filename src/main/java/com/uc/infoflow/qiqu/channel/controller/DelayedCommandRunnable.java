/*
 * When run, sends action 30 to the owner's UI observer with callTime under CHANNEL_ID, then
 * recycles the params.
 */
package com.uc.infoflow.qiqu.channel.controller;

import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.ParamKeys;

final class DelayedCommandRunnable implements Runnable {
    final long callTime;
    final InterestManager owner;

    DelayedCommandRunnable(InterestManager owner, long delay) {
        this.owner = owner;
        // callTime is 100 for every instance, whatever delay is passed.
        this.callTime = 100L;
    }

    @Override
    public final void run() {
        ActionParams params = ActionParams.obtain();
        params.put(ParamKeys.CHANNEL_ID, Long.valueOf(this.callTime));
        this.owner.uiObserver.handleAction(30, params, null);
        params.recycle();
    }
}
