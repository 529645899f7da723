/*
 * Owns the single sleep countdown. startTimer replaces any running SleepTimer. queryCountdown asks
 * the UI observer, through action 480, for the remaining seconds and restarts the timer from that
 * value with no reset on finish.
 */
package com.uc.infoflow.qiqu.business.audios.notification;

import android.os.CountDownTimer;

import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.params.ParamKeys;

public final class SleepTimerController {

    CountDownTimer timer;
    /**
     * Set to 0 by SleepTimer when a reset-on-finish timer ends.
     */
    int remainingTime;
    IUiObserver uiObserver;
    /**
     * The chosen countdown in seconds; -2 stops playback when the current audio ends, 0 is off.
     */
    int timerMode;

    public SleepTimerController(IUiObserver uiObserver) {
        this.uiObserver = uiObserver;
    }

    final void startTimer(int seconds, boolean isResetOnFinish) {
        // Negative seconds leave any running timer untouched; otherwise the old timer is cancelled
        // first, and 60 seconds becomes a 60000 ms timer.
        if (seconds >= 0) {
            if (timer != null) {
                timer.cancel();
            }
            timer = new SleepTimer(this, seconds * 1000, isResetOnFinish);
            timer.start();
        }
    }

    final void queryCountdown() {
        ActionParams paramsDump = ActionParams.obtain();
        uiObserver.handleAction(480, null, paramsDump);
        // The observer fills the output params; only a Long value restarts the timer, narrowed to
        // int seconds.
        if (paramsDump.get(ParamKeys.REMAINING_SECONDS) instanceof Long) {
            long count = ((Long) paramsDump.get(ParamKeys.REMAINING_SECONDS)).longValue();
            paramsDump.recycle();
            startTimer((int) count, false);
        }
    }
}
