/*
 * Formats timestamps and durations for display. formatRelativeTime compares a millisecond
 * timestamp against midnight of today, yesterday and the day before. It returns "just updated",
 * minutes or hours ago, a yesterday or day-before prefix plus HH:mm, or an MM-dd HH:mm date.
 * formatDuration turns milliseconds into zero-padded [HH:]MM:SS. Texts come from string resources
 * via ResTools, and date formatters come from SystemUtil.
 */
package com.uc.infoflow.qiqu.channel.util;

import android.annotation.SuppressLint;

import com.uc.base.system.SystemUtil;
import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.R;

import java.util.Calendar;
import java.util.Date;

public final class TimeFormatUtil {
    @SuppressLint({"SimpleDateFormat"})
    public static String formatRelativeTime(long time) {
        String result;
        // Zero or negative timestamps show the just-updated text instead of a date.
        if (time <= 0) {
            result = ResTools.getUCString(R.string.infoflow_just_update);
        } else {
            // Midnight of today, yesterday and the day before yesterday
            Calendar target = Calendar.getInstance();
            // The field numbers are Calendar constants: 1 YEAR, 2 MONTH, 5 DAY_OF_MONTH, 11
            // HOUR_OF_DAY, 12 MINUTE, 13 SECOND. Milliseconds keep the current value, and target
            // still holds the current time at this point.
            Calendar todayStart = Calendar.getInstance();
            todayStart.set(1, target.get(1));
            todayStart.set(2, target.get(2));
            todayStart.set(5, target.get(5));
            todayStart.set(11, 0);
            todayStart.set(12, 0);
            todayStart.set(13, 0);
            Calendar yesterdayStart = Calendar.getInstance();
            yesterdayStart.set(1, target.get(1));
            yesterdayStart.set(2, target.get(2));
            // On the 1st of a month this sets day 0, which a lenient Calendar rolls back to the
            // last day of the previous month.
            yesterdayStart.set(5, target.get(5) - 1);
            yesterdayStart.set(11, 0);
            yesterdayStart.set(12, 0);
            yesterdayStart.set(13, 0);
            Calendar dayBeforeYesterdayStart = Calendar.getInstance();
            dayBeforeYesterdayStart.set(1, target.get(1));
            dayBeforeYesterdayStart.set(2, target.get(2));
            dayBeforeYesterdayStart.set(5, target.get(5) - 2);
            dayBeforeYesterdayStart.set(11, 0);
            dayBeforeYesterdayStart.set(12, 0);
            dayBeforeYesterdayStart.set(13, 0);
            // target is reused: it supplied today's date above and only now becomes the formatted
            // timestamp, so this step must stay after building the three midnight calendars.
            target.setTimeInMillis(time);
            long currentTimeMillis = System.currentTimeMillis();
            if (target.after(todayStart)) {
                // For example, 95 minutes ago is not under 1 and is at least 60, so it shows 95/60
                // = 1 with the hours text, while 59 minutes shows 59 with the minutes text. A
                // future time gives negative minutes and shows as just updated.
                long minutes = (currentTimeMillis - time) / 60000L;
                if (minutes < 1) {
                    result = ResTools.getUCString(R.string.infoflow_just_update);
                } else if (minutes < 1 || minutes >= 60) {
                    result = (minutes / 60) + ResTools.getUCString(R.string.infoflow_hours);
                } else {
                    result = minutes + ResTools.getUCString(R.string.infoflow_minutes);
                }
            } else if (target.before(todayStart) && target.after(yesterdayStart)) {
                result = ResTools.getUCString(R.string.infoflow_yesterday) + SystemUtil.getSimpleDateFormat("HH:mm").format(new Date(time)).toString();
            } else if (target.before(yesterdayStart) && target.after(dayBeforeYesterdayStart)) {
                result = ResTools.getUCString(R.string.infoflow_the_day_before_yesterday) + SystemUtil.getSimpleDateFormat("HH:mm").format(new Date(time)).toString();
            } else {
                // Anything older than the day before yesterday shows month and day with the time,
                // but no year.
                result = SystemUtil.getSimpleDateFormat("MM-dd HH:mm").format(new Date(time)).toString();
            }
        }
        return result;
    }

    public static String formatDuration(int durationMs) {
        String result;
        // Zero or negative durations return a fixed placeholder text.
        if (durationMs <= 0) {
            result = "未知时间";
        } else {
            // For example, 3,725,000 ms gives 1 hour, and the 125,000 ms remainder gives 2 minutes
            // and 5 seconds, formatted "01:02:05". Under an hour the hour field is omitted, so
            // 65,000 ms gives "01:05". Sub-second leftovers are dropped.
            int hours = durationMs / 3600000;
            int remainder = durationMs % 3600000;
            int minutes = remainder / 60000;
            int seconds = (remainder % 60000) / 1000;
            StringBuilder stringBuilder = new StringBuilder();
            if (hours > 0) {
                if (hours < 10) {
                    stringBuilder.append(0);
                }
                stringBuilder.append(hours).append(":");
            }
            if (minutes < 10) {
                stringBuilder.append(0);
            }
            stringBuilder.append(minutes).append(":");
            if (seconds < 10) {
                stringBuilder.append(0);
            }
            stringBuilder.append(seconds);
            result = stringBuilder.toString();
        }
        return result;
    }
}
