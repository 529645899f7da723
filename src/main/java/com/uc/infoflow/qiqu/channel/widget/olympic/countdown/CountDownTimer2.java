package com.uc.infoflow.qiqu.channel.widget.olympic.countdown;

import android.os.Message;
import android.os.SystemClock;

import com.uc.framework.NamedHandler;

import java.lang.ref.WeakReference;

/**
 * Schedule a countdown until a time in the future, with
 * regular notifications on intervals along the way.
 * <br>Each delay is adjusted to fix the count down deviation.
 */
public abstract class CountDownTimer2 {
    /**
     * The countdown length in millis.
     */
    final long millisInFuture;

    /**
     * The interval in millis that the user receives callbacks
     */
    final long countDownInterval;

    /**
     * Prepare to stop.
     */
    boolean cancelled = false;

    /**
     * Prepare to pause
     */
    boolean paused = false;

    /**
     * Elapsed realtime at which the countdown ends.
     */
    long stopTimeInFuture;

    /**
     * Handler for the CountDownTimer.
     */
    NamedHandler handler = new CountDownHandler(this);

    /**
     * @param millisInFuture    The countdown length in millis.
     * @param countDownInterval The interval along the way to receive
     *                          {@link #onTick(long)} callbacks.
     */
    public CountDownTimer2(long millisInFuture, long countDownInterval) {
        // 间隔大于1秒的定时器，加15ms的延时，修正时间；其它情况不加延时
        this.millisInFuture = countDownInterval > 1000 ? (millisInFuture + 15) : millisInFuture;
        // The interval must be non-zero, since the handler divides by it.
        this.countDownInterval = countDownInterval;
    }

    /**
     * Stop the countdown.
     */
    public final void stop() {
        // The flag also stops a message that is already being handled, not just queued ones.
        cancelled = true;
        handler.removeMessages(1);
    }

    /**
     * Callback fired on regular interval.
     *
     * @param millisUntilFinished The amount of time until finished.
     */
    public abstract void onTick(long millisUntilFinished);

    /**
     * Callback fired when the time is up.
     */
    public abstract void onFinish();

    /**
     * The timer is held weakly, so a pending message does not keep a dropped timer alive. Once it
     * is collected the chain ends quietly.
     */
    private static final class CountDownHandler extends NamedHandler {
        private WeakReference timerRef;

        CountDownHandler(CountDownTimer2 t) {
            super("CountDownHandler");
            timerRef = new WeakReference(t);
        }

        @Override
        public void handleMessage(Message msg) {
            CountDownTimer2 timer = (CountDownTimer2) timerRef.get();
            // Pause and cancel both just drop the message, so no further tick is scheduled.
            if (timer == null || timer.cancelled || timer.paused) return;

            final long millisLeft = timer.stopTimeInFuture - SystemClock.elapsedRealtime();

            // The countdown finishes when less than one full interval is left. For example, 999 ms
            // left with a 1000 ms interval finishes now.
            if (millisLeft / timer.countDownInterval <= 0) {
                timer.onFinish();
            } else {
                long nextAlarmDelta = 0;

                final long alarmTime = SystemClock.elapsedRealtime();

                // 显示UI
                timer.onTick(millisLeft);

                // The time spent in onTick is taken off, so ticks stay on the interval grid. For
                // example, a 1000 ms interval with a 30 ms onTick waits 970 ms.
                nextAlarmDelta = timer.countDownInterval + alarmTime - SystemClock.elapsedRealtime();

                // 超時之後，再次主動矯正
                while (nextAlarmDelta < 0) {
                    // If onTick ran past one or more whole intervals, the missed ticks are skipped
                    // instead of firing at once.
                    nextAlarmDelta += timer.countDownInterval;
                }
                sendMessageDelayed(obtainMessage(1), nextAlarmDelta);
            }
        }
    }
}
