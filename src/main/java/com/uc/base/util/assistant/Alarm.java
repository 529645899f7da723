/*
 * One-shot timer that posts itself to a handler on the main looper and calls its listener when it
 * runs. setAlarm replaces any pending alarm, and cancelAlarm removes it; a zero trigger time marks
 * the alarm as cleared.
 */
package com.uc.base.util.assistant;

import android.os.Handler;
import android.os.Looper;

import com.uc.framework.NamedHandler;

public class Alarm implements Runnable {

	private Handler mHandler = null;

	public interface OnAlarmListener {
		void onAlarm(Alarm alarm);
	}

	private OnAlarmListener mAlarmListener;

	private boolean mAlarmPending = false;

	private long mAlarmTriggerTime;

	public Alarm() {
		this.mHandler = new NamedHandler(getClass().getName() + "16",
				Looper.getMainLooper());
	}

	public Alarm(OnAlarmListener alarmListener) {
		this();
		setOnAlarmListener(alarmListener);
	}

	public void setOnAlarmListener(OnAlarmListener listener) {
		mAlarmListener = listener;
	}

	public void setAlarm(long duration) {
		cancelAlarm();

		long currentTime = System.currentTimeMillis();
		mAlarmPending = true;
		mAlarmTriggerTime = currentTime + duration;
		// The delay worked back from the trigger time equals duration, so a duration of 500 posts
		// this runnable 500 ms later.
		long relativeDuration = mAlarmTriggerTime - currentTime;

		mHandler.postDelayed(this, relativeDuration);
	}

	public void cancelAlarm() {
		// When the trigger time is already zero, nothing is removed, so cancelling an alarm that
		// was never set does nothing.
		if (mAlarmTriggerTime != 0) {
			mAlarmTriggerTime = 0;
			mAlarmPending = false;
			mHandler.removeCallbacks(this);
		}
	}

	@Override
	public void run() {
		mAlarmPending = false;
		// After a cancel the trigger time is zero, so a run that still arrives does not call the
		// listener.
		if (mAlarmTriggerTime != 0 && mAlarmListener != null) {
			mAlarmListener.onAlarm(this);
		}
	}

	public boolean alarmPending() {
		return mAlarmPending;
	}
}
