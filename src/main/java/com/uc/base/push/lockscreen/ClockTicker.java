/*
 * Fills the lock-screen clock's month, day, hour and minute views from the current time, then
 * posts itself again on the activity's handler so that it runs at the start of each following
 * minute.
 */
package com.uc.base.push.lockscreen;

import com.uc.util.base.log.Log;

import java.util.Calendar;

final class ClockTicker implements Runnable
{
	final PushLockScreenActivity activity;

	ClockTicker(PushLockScreenActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		Calendar calendar = Calendar.getInstance();
		// set date
		activity.clockMonth.setText(String.format("%02d", calendar.get(2) + 1)); // 0~11
		activity.clockDay.setText(String.format("%02d", calendar.get(5)));
		// set time
		int hour = calendar.get(10); // 0~11
		// In 24-hour mode the hour comes from HOUR_OF_DAY. Otherwise it is the 12-hour HOUR field.
		if (PushLockScreenActivity.is24HourFormat(activity))
		{
			hour = calendar.get(Calendar.HOUR_OF_DAY); // 0~23
		}
		activity.clockHour.setText(String.format("%02d", hour));
		activity.clockMinute.setText(String.format("%02d", calendar.get(Calendar.MINUTE)));

		// tick per minute
		int seconds = calendar.get(Calendar.SECOND);
		// For example, at 42 seconds past the minute the delay is (60 - 42) * 1000 = 18000 ms, so
		// the next run lands on the minute boundary.
		activity.mHandler.postDelayed(this, (60 - seconds) * 1000);
		Log.e("PushLockScreenActivity", "currentTime:" + calendar.get(Calendar.MINUTE));
	}
}
