package com.uc.infoflow.qiqu.business.audios.model;

import com.uc.base.system.SystemUtil;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Turns a publish time into relative text such as minutes, hours, yesterday or days ago, or a full
 * date.
 */
public final class TimeTextUtils {
    /**
     * Returns null when the input is empty or does not parse with the pattern below.
     */
    public static String formatTime(String publishTime) {
        if (StringUtils.isEmpty(publishTime)) {
            return null;
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
        try {
            long time = simpleDateFormat.parse(publishTime).getTime();
            // Non-positive times show as just updated.
            if (time <= 0) {
                return ResTools.getUCString(R.string.infoflow_just_update);
            }
            Calendar instance = Calendar.getInstance();
            // start of today
            Calendar instance2 = Calendar.getInstance();
            instance2.set(Calendar.YEAR, instance.get(Calendar.YEAR));
            instance2.set(Calendar.MONTH, instance.get(Calendar.MONTH));
            instance2.set(Calendar.DATE, instance.get(Calendar.DATE));
            instance2.set(Calendar.HOUR_OF_DAY, 0);
            instance2.set(Calendar.MINUTE, 0);
            instance2.set(Calendar.SECOND, 0);
            // start of yesterday
            Calendar instance3 = Calendar.getInstance();
            instance3.set(Calendar.YEAR, instance.get(Calendar.YEAR));
            instance3.set(Calendar.MONTH, instance.get(Calendar.MONTH));
            instance3.set(Calendar.DATE, instance.get(Calendar.DATE) - 1);
            instance3.set(Calendar.HOUR_OF_DAY, 0);
            instance3.set(Calendar.MINUTE, 0);
            instance3.set(Calendar.SECOND, 0);
            Calendar instance4 = Calendar.getInstance();
            instance4.set(Calendar.YEAR, instance.get(Calendar.YEAR));
            instance4.set(Calendar.MONTH, instance.get(Calendar.MONTH));
            // Set up the same way as the other day boundaries, but it is never read afterwards.
            instance4.set(Calendar.DATE, instance.get(Calendar.DATE) - 2);
            instance4.set(Calendar.HOUR_OF_DAY, 0);
            instance4.set(Calendar.MINUTE, 0);
            instance4.set(Calendar.SECOND, 0);
            instance.setTimeInMillis(time);
            long currentTimeMillis = System.currentTimeMillis();
            if (instance.after(instance2)) {
                long j = (currentTimeMillis - time) / 60000;
                if (j < 1) {
                    return ResTools.getUCString(R.string.infoflow_just_update);
                }
                // Under an hour shows minutes. Otherwise whole hours are shown, truncated, so 125
                // minutes gives 2.
                if (j < 1 || j >= 60) {
                    return (j / 60) + ResTools.getUCString(R.string.infoflow_hours);
                }
                return j + ResTools.getUCString(R.string.infoflow_minutes);
            } else if (instance.before(instance2) && instance.after(instance3)) {
                return ResTools.getUCString(R.string.infoflow_yesterday) + SystemUtil.getSimpleDateFormat("HH:mm").format(new Date(time)).toString();
            } else {
                // Whole days back from the start of today, counting a partial day as one.
                long gap = instance2.getTimeInMillis() - instance.getTimeInMillis();
                int i = (int) ((gap + 86400000L - 1) / 86400000L);
                // Gaps over 30 days, or times from another year, show as yyyy/MM/dd.
                if (i > 30 || instance2.get(Calendar.YEAR) != instance.get(Calendar.YEAR)) {
                    return SystemUtil.getSimpleDateFormat("yyyy/MM/dd").format(new Date(time)).toString();
                }
                return i + ResTools.getUCString(R.string.audio_the_day_before_now);
            }
        } catch (ParseException e) {
            return null;
        }
    }
}
