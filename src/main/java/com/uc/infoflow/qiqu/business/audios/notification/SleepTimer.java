/*
 * CountDownTimer with one-second ticks. On each tick it reports the remaining whole seconds to the
 * controller's UI observer as action 475. At the end it sends action 476 with the reset flag, and
 * when the flag is set it also clears the controller's remaining time.
 */
package com.uc.infoflow.qiqu.business.audios.notification;

import android.os.CountDownTimer;

import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.ParamKeys;

final class SleepTimer extends CountDownTimer {

    final boolean resetOnFinish;
    final SleepTimerController controller;

    SleepTimer(SleepTimerController controller, long millis, boolean isResetOnFinish) {
        super(millis, 1000);
        this.controller = controller;
        resetOnFinish = isResetOnFinish;
    }
    @Override
    public final void onTick(long millis) {
        // Whole seconds are truncated, so 4500 ms remaining reports 4.
        int remainingSecs = (int) millis / 1000;
        ActionParams params = ActionParams.obtain();
        params.put(ParamKeys.REMAINING_SECONDS, remainingSecs);
        controller.uiObserver.handleAction(475, params, null);
        // The params are recycled right after handleAction returns, so the observer must not keep
        // them.
        params.recycle();

    }
    @Override
    public final void onFinish() {
        ActionParams params = ActionParams.obtain();
        params.put(ParamKeys.RESET_ON_FINISH, resetOnFinish);
        controller.uiObserver.handleAction(476, params, null);
        params.recycle();
        if (resetOnFinish){
            controller.remainingTime = 0;
        }
    }

}
