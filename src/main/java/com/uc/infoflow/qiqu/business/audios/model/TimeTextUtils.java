/*
 * Turns a publish time string into a short relative label: minutes or hours for today, the
 * yesterday text plus clock time, a day count for up to 30 days back in the same year, and a full
 * date otherwise. Day boundaries come from calendars set to midnight in the device's default time
 * zone. Empty or unparsable input returns null.
 */
package com.uc.infoflow.qiqu.business.audios.model;

import com.uc.base.system.SystemUtil;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class TimeTextUtils {
    public static String formatTime(String publishTime) {
        if (StringUtils.isEmpty(publishTime)) {
            return null;
        }
        // The pattern has no zone field, so the text is read in the default time zone; a new
        // formatter each call means no instance is shared across threads.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
        try {
            long time = simpleDateFormat.parse(publishTime).getTime();
            // A time at or before the epoch is shown as just updated.
            if (time <= 0) {
                return ResTools.getUCString(R.string.infoflow_just_update);
            }
            // Starts as now, supplying the date fields below, and is reset to the publish time
            // further down.
            Calendar calendar = Calendar.getInstance();
            // start of today
            Calendar todayStart = Calendar.getInstance();
            todayStart.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
            todayStart.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
            todayStart.set(Calendar.DATE, calendar.get(Calendar.DATE));
            todayStart.set(Calendar.HOUR_OF_DAY, 0);
            todayStart.set(Calendar.MINUTE, 0);
            todayStart.set(Calendar.SECOND, 0);
            // start of yesterday
            Calendar yesterdayStart = Calendar.getInstance();
            yesterdayStart.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
            yesterdayStart.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
            // Calendar is lenient by default, so on the 1st of a month a DATE of 0 rolls back to
            // the last day of the previous month.
            yesterdayStart.set(Calendar.DATE, calendar.get(Calendar.DATE) - 1);
            yesterdayStart.set(Calendar.HOUR_OF_DAY, 0);
            yesterdayStart.set(Calendar.MINUTE, 0);
            yesterdayStart.set(Calendar.SECOND, 0);
            Calendar twoDaysAgoStart = Calendar.getInstance();
            twoDaysAgoStart.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
            twoDaysAgoStart.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
            twoDaysAgoStart.set(Calendar.DATE, calendar.get(Calendar.DATE) - 2);
            twoDaysAgoStart.set(Calendar.HOUR_OF_DAY, 0);
            twoDaysAgoStart.set(Calendar.MINUTE, 0);
            twoDaysAgoStart.set(Calendar.SECOND, 0);
            // From here calendar holds the publish time, compared against the midnight boundaries.
            calendar.setTimeInMillis(time);
            long currentTimeMillis = System.currentTimeMillis();
            if (calendar.after(todayStart)) {
                // Minutes since publication: 30 gives "30" plus the minutes text, 90 gives 90 / 60
                // = 1 plus the hours text, and a time in the future gives a negative count and
                // shows as just updated.
                long minutes = (currentTimeMillis - time) / 60000;
                if (minutes < 1) {
                    return ResTools.getUCString(R.string.infoflow_just_update);
                }
                if (minutes < 1 || minutes >= 60) {
                    return (minutes / 60) + ResTools.getUCString(R.string.infoflow_hours);
                }
                return minutes + ResTools.getUCString(R.string.infoflow_minutes);
            } else if (calendar.before(todayStart) && calendar.after(yesterdayStart)) {
                return ResTools.getUCString(R.string.infoflow_yesterday) + SystemUtil.getSimpleDateFormat("HH:mm").format(new Date(time)).toString();
            } else {
                // Whole days back from the start of today, counting a partial day as one.
                long gap = todayStart.getTimeInMillis() - calendar.getTimeInMillis();
                // For example, a time 2.5 days before today's midnight gives a gap of 216000000
                // ms, rounded up to 3 days.
                int days = (int) ((gap + 86400000L - 1) / 86400000L);
                // Gaps over 30 days, or times from another year, show as yyyy/MM/dd.
                if (days > 30 || todayStart.get(Calendar.YEAR) != calendar.get(Calendar.YEAR)) {
                    return SystemUtil.getSimpleDateFormat("yyyy/MM/dd").format(new Date(time)).toString();
                }
                return days + ResTools.getUCString(R.string.audio_the_day_before_now);
            }
        } catch (ParseException e) {
            // Text that doesn't match the pattern returns null, the same as empty input.
            return null;
        }
    }
}
