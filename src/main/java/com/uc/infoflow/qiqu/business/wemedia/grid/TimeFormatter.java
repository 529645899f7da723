/*
 * Formats a millisecond timestamp as a short relative label. The constructor takes four boundaries
 * from the clock at that moment: the starts of today, yesterday, the day before yesterday and the
 * current year. formatTime tests the timestamp against them from newest to oldest. Those
 * boundaries never move afterwards, so an instance kept past midnight still measures against the
 * day it was created.
 */
package com.uc.infoflow.qiqu.business.wemedia.grid;

import android.text.format.DateFormat;

import com.uc.base.system.SystemUtil;
import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class TimeFormatter {
    private final Calendar todayStart;
    private final Calendar yesterdayStart;
    private final Calendar dayBeforeYesterdayStart;
    private final Calendar yearStart;

    public TimeFormatter() {
        // One reading of the current time feeds all four boundaries, so they cannot fall on
        // different sides of midnight.
        Calendar calendar = Calendar.getInstance();
        // Each boundary is zeroed down to milliseconds, so it sits exactly at midnight.
        todayStart = Calendar.getInstance();
        todayStart.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
        todayStart.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
        todayStart.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH));
        todayStart.set(Calendar.HOUR_OF_DAY, 0);
        todayStart.set(Calendar.MINUTE, 0);
        todayStart.set(Calendar.SECOND, 0);
        todayStart.set(Calendar.MILLISECOND, 0);
        yesterdayStart = Calendar.getInstance();
        yesterdayStart.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
        yesterdayStart.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
        // Subtracting from DAY_OF_MONTH relies on Calendar's default lenient mode: on March 1, day
        // 0 rolls back to the last day of February, and on January 1 it rolls back to December 31
        // of the previous year.
        yesterdayStart.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - 1);
        yesterdayStart.set(Calendar.HOUR_OF_DAY, 0);
        yesterdayStart.set(Calendar.MINUTE, 0);
        yesterdayStart.set(Calendar.SECOND, 0);
        yesterdayStart.set(Calendar.MILLISECOND, 0);
        dayBeforeYesterdayStart = Calendar.getInstance();
        dayBeforeYesterdayStart.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
        dayBeforeYesterdayStart.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
        // Same rollover two days back; on March 1 of a non-leap year this lands on February 27.
        dayBeforeYesterdayStart.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - 2);
        dayBeforeYesterdayStart.set(Calendar.HOUR_OF_DAY, 0);
        dayBeforeYesterdayStart.set(Calendar.MINUTE, 0);
        dayBeforeYesterdayStart.set(Calendar.SECOND, 0);
        dayBeforeYesterdayStart.set(Calendar.MILLISECOND, 0);
        yearStart = Calendar.getInstance();
        yearStart.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
        yearStart.set(Calendar.MONTH, 0);
        yearStart.set(Calendar.DAY_OF_MONTH, 1);
        yearStart.set(Calendar.HOUR_OF_DAY, 0);
        yearStart.set(Calendar.MINUTE, 0);
        yearStart.set(Calendar.SECOND, 0);
        yearStart.set(Calendar.MILLISECOND, 0);
    }

    public final String formatTime(long time) {
        // Zero or a negative time is replaced by the current time before any comparison.
        if (time <= 0L) {
            time = System.currentTimeMillis();
        }
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTimeInMillis(time);
        // after is strict and has no upper bound, so any time later than today's midnight,
        // including one on a later day, is shown as a clock time.
        if (calendar2.after(todayStart)) {
            SimpleDateFormat simpleDateFormat = SystemUtil.getSimpleDateFormat("HH:mm");
            if (DateFormat.is24HourFormat(AppContextHolder.getContext())) {
                return simpleDateFormat.format(new Date(time)).toString();
            }
            // 12-hour display: label the period and shift afternoon times back by 12 hours
            long offsetHour = (time - todayStart.getTimeInMillis()) / 3600000L;
            return offsetHour < 12L ? ResTools.getUCString(R.string.wemedia_time_am) + " " + simpleDateFormat.format(new Date(time)).toString() :
                    offsetHour == 12L ? ResTools.getUCString(R.string.wemedia_time_noon) + " " + simpleDateFormat.format(new Date(time)).toString() :
                            ResTools.getUCString(R.string.wemedia_time_pm) + " " + simpleDateFormat.format(new Date(time - 43200000L)).toString();
        }

        // Both tests are strict, so a time exactly on a boundary, such as today's or yesterday's
        // midnight, skips this branch and the next and falls through to the date forms.
        if (calendar2.before(todayStart) && calendar2.after(yesterdayStart)) {
            SimpleDateFormat simpleDateFormat = SystemUtil.getSimpleDateFormat("HH:mm");
            return ResTools.getUCString(R.string.infoflow_yesterday) + " " + simpleDateFormat.format(new Date(time)).toString();
        }

        if (calendar2.before(yesterdayStart) && calendar2.after(dayBeforeYesterdayStart)) {
            SimpleDateFormat simpleDateFormat = SystemUtil.getSimpleDateFormat("HH:mm");
            return ResTools.getUCString(R.string.infoflow_the_day_before_yesterday) + " " + simpleDateFormat.format(new Date(time)).toString();
        }

        // Times older than that, but later than midnight on January 1, show as month/day. Anything
        // earlier, including that exact midnight, also gets the year.
        if (calendar2.after(yearStart)) {
            return SystemUtil.getSimpleDateFormat("MM/dd").format(new Date(time)).toString();
        }

        return SystemUtil.getSimpleDateFormat("yyyy/MM/dd").format(new Date(time)).toString();
    }
}
