/*
 * Keeps per-device launch history in DeviceStore and derives a user segment tag and related day
 * counts from it. updateUserTag is meant to run once per process: it compares the previous run's
 * day with today, updates the launch-day and same-day counters, records the last active day, fills
 * in a missing install time, bumps the total launch count and shifts the 30-day activity string.
 * The static fields nowTime, installTime and lastRunTime are captured when the class loads, so
 * getUserTag and the day getters see the previous run time even after updateUserTag has stored the
 * new one. refreshUserState keeps a separate once-per-day counter that decides whether the user is
 * still inside the configured protected period.
 */
package com.uc.infoflow.qiqu;

import com.uc.base.system.SystemHelper;
import com.uc.base.system.SystemPermissionUtil;
import com.uc.base.util.string.StringUtils;
import com.uc.business.ConfigHelper;
import com.uc.infoflow.qiqu.business.backup.BackupDirectory;
import com.uc.infoflow.qiqu.model.UserInfoModel;
import com.uc.model.DeviceStore;
import com.uc.util.base.log.Log;

import java.io.File;
import java.util.Calendar;

public final class UserTagManager {
    /**
     * Captured once in the static initializer, so most day arithmetic in this class uses one
     * timestamp for the whole process.
     */
    private static long nowTime;
    private static String userTag;
    /**
     * Long.MAX_VALUE means no install time is recorded; getInstallDays returns 0 in that case.
     */
    private static long installTime = DeviceStore.getLongValue("28DBBB37FCCE1EACD07440D52CAE1E00", Long.MAX_VALUE);
    /**
     * Holds the stored value from before this process; updateUserTag overwrites the stored copy
     * but never this field.
     */
    private static long lastRunTime = DeviceStore.getLongValue("DEDC1165D8A98292A3396BDF11E206E3", Long.MAX_VALUE);
    private static int launchCount = 0;

    static {
        nowTime = System.currentTimeMillis();
        com.uc.util.base.log.Log.d("qmt_test_UserTagManager", "initialize ");
    }

    public static void updateUserTag() {
        // Read before anything is written, so Long.MAX_VALUE still means no last active day has
        // ever been stored.
        long lastDayTime = getLastActiveDay();

        // Day indexes are milliseconds divided by 86400000, so days roll over at UTC midnight,
        // e.g. 90000000 ms is day 1; a missing last run (Long.MAX_VALUE) gives a huge index, so
        // twoDays is true on the first run.
        long lastDay = lastRunTime / 86400000;
        long nowDay = nowTime / 86400000;

        // Stored now so the next process sees this run as its previous one.
        DeviceStore.setLongValue("DEDC1165D8A98292A3396BDF11E206E3", nowTime);

        int launch = DeviceStore.getIntValue("A1FBBAA63DC4BDB06787C61154A01E8F", 0);
        int next = DeviceStore.getIntValue("27F7C8D33A968AD8CA9307B77458C611", -1);

        // 检测跨天
        boolean twoDays = lastDay != nowDay;

        // Counts distinct days with at least one launch; the zero check makes sure the counter is
        // never left at 0 after a run.
        if (twoDays || launch == 0) {
            launch++;
            DeviceStore.setIntValue("A1FBBAA63DC4BDB06787C61154A01E8F", launch);
        }
        if (twoDays || lastDayTime == Long.MAX_VALUE) {
            // On the first run there is no previous day, so today's index is stored instead.
            if (lastRunTime != Long.MAX_VALUE) {
                DeviceStore.setLongValue("366E33B974A8EC3EC441B10D81483657", lastDay);
            } else {
                DeviceStore.setLongValue("366E33B974A8EC3EC441B10D81483657", nowDay);
            }
        }
        // Resets to 0 on a new day, otherwise adds one; starting from -1, the first same-day write
        // is 0.
        DeviceStore.setIntValue("27F7C8D33A968AD8CA9307B77458C611", twoDays ? 0 : 1 + next);

        // 获取installTime， 如果没有记录， 则使用StartedFlagFile的修改时间，文件不存在时使用当前时间。
        if (installTime == Long.MAX_VALUE) {
            // Without a stored install time, the flag file's modification time stands in for it,
            // and the current time is used when the file is absent.
            String filePath = com.uc.base.system.SystemPaths.getDataDir() + "StartedFlagFile";
            File file = new File(filePath);
            if (file.exists()) {
                DeviceStore.setLongValue("28DBBB37FCCE1EACD07440D52CAE1E00", file.lastModified());
            } else {
                DeviceStore.setLongValue("28DBBB37FCCE1EACD07440D52CAE1E00", nowTime);
            }
            // Re-read so the field matches exactly what was persisted.
            installTime = DeviceStore.getLongValueDefault("28DBBB37FCCE1EACD07440D52CAE1E00");
        }

        // 累计启动次数
        int iLaunchCount = 0;
        iLaunchCount = DeviceStore.getIntValue("98F7EFE378381FF3919610FD38F8C7E6", iLaunchCount);
        // Stops at Integer.MAX_VALUE instead of overflowing into negatives.
        launchCount = iLaunchCount != Integer.MAX_VALUE ? iLaunchCount + 1 : iLaunchCount;
        DeviceStore.setIntValue("98F7EFE378381FF3919610FD38F8C7E6", launchCount);

        updateLast30DaysActiveDays();
        com.uc.util.base.log.Log.d("qmt_test_UserTagManager", "updateUserTag ");
    }

    /**
     * Computed once and cached, so the tag stays fixed for the process even if the stored values
     * change.
     */
    public static String getUserTag() {
        if (StringUtils.isEmpty(userTag)) {
            // Whole days since install, e.g. 3.5 days gives 3 and tag a_7; day 0 splits on whether
            // a backup directory exists.
            int installDays = (int) ((nowTime - installTime) / 86400000L);
            if (installDays == 0) {
                if (BackupDirectory.hasBackupDir()) {
                    userTag = "rn_0";
                } else {
                    userTag = "n_0";
                }
            } else if (installDays > 0 && installDays <= 7) {
                userTag = "a_7";
            } else if (installDays > 7 && installDays <= 14) {
                userTag = "a_14";
            } else if (installDays > 14 && installDays <= 30) {
                userTag = "a_30";
            } else {
                // Past 30 install days the tag depends on days since the previous run, e.g. 10
                // days gives r_14.
                int day = (int) ((nowTime - lastRunTime) / 86400000L);
                Log.d("push_user_tag", "day:" + day);
                if (day >= 0 && day <= 7) {
                    userTag = "r_7";
                } else if (day > 7 && day <= 14) {
                    userTag = "r_14";
                } else if (day > 14 && day <= 30) {
                    userTag = "r_30";
                } else {
                    userTag = "other";
                }
            }
            Log.d("push_user_tag", "USER_TAG:" + userTag);
        }
        return userTag;
    }

    public static String getEncodeUserTag() {
        String tag = getUserTag();
        if (StringUtils.isEmpty(tag)) {
            return "";
        }

        return SystemHelper.encodeString(tag);
    }

    public static int getInstallDays() {
        if (Long.MAX_VALUE == installTime) {
            return 0;
        }
        long days = (nowTime - installTime) / 86400000;
        return (int) days;
    }

    /**
     * Difference in day indexes between today and the stored last active day, or 0 when none is
     * stored.
     */
    public static long getDaysSinceLastRun() {
        long lastDay = getLastActiveDay();
        if (lastDay != Long.MAX_VALUE) {
            return (nowTime / 86400000) - lastDay;
        }
        return 0;
    }

    public static int getLaunchDays() {
        return DeviceStore.getIntValue("A1FBBAA63DC4BDB06787C61154A01E8F", 0);
    }

    private static long getLastActiveDay() {
        return DeviceStore.getLongValue("366E33B974A8EC3EC441B10D81483657", Long.MAX_VALUE);
    }

    /**
     * The history is a 30-character string of '0'/'1' with the newest day last; a new or replacing
     * install clears it and restarts the baseline time.
     */
    private static void updateLast30DaysActiveDays() {
        if (SystemPermissionUtil.isNewInstall(com.uc.base.system.context.AppContextHolder.getContext()) || SystemPermissionUtil.isReplaceInstall(com.uc.base.system.context.AppContextHolder.getContext())) {
            DeviceStore.setStringValue("DAE87864DD9561F8A1FC086139346446", "000000000000000000000000000000");
            DeviceStore.setLongValue("3BD50A254E2DD1B6FE4236746DAC93AE", System.currentTimeMillis());
            return;
        }
        long time = DeviceStore.getLongValue("3BD50A254E2DD1B6FE4236746DAC93AE", System.currentTimeMillis()) / 86400000;
        long nowDays = System.currentTimeMillis() / 86400000;
        // During the first 30 days after the baseline, only the last-update time is refreshed and
        // the string is not shifted.
        if (nowDays - time <= 30) {
            DeviceStore.setLongValue("E5CC151A460874FF9F0BB023B3E3D602", System.currentTimeMillis());
        } else {
            // Days since the string was last shifted; 0 means already done today, so nothing
            // changes.
            int diffTime = (int) (nowDays - (DeviceStore.getLongValue("E5CC151A460874FF9F0BB023B3E3D602", System.currentTimeMillis()) / 86400000));
            if (diffTime > 0) {
                if (diffTime > 30) {
                    // A gap longer than the window clears the whole history.
                    DeviceStore.setStringValue("DAE87864DD9561F8A1FC086139346446", "000000000000000000000000000000");
                    com.uc.util.base.log.Log.d("qmt_test_UserTagManager", "updateLast30DaysActiveDays " + "000000000000000000000000000000");
                } else {
                    String his = DeviceStore.getStringValue("DAE87864DD9561F8A1FC086139346446");
                    // Drops the oldest diffTime days and appends diffTime-1 zeros plus a '1' for
                    // today, e.g. diffTime 3 drops 3 characters and adds "001", keeping length 30.
                    his = his.substring(diffTime, his.length());
                    for (int i = 0; i < diffTime - 1; i++) {
                        his = his + "0";
                    }
                    his = his + "1";
                    DeviceStore.setStringValue("DAE87864DD9561F8A1FC086139346446", his);
                    com.uc.util.base.log.Log.d("qmt_test_UserTagManager", "updateLast30DaysActiveDays " + his);
                }
                DeviceStore.setLongValue("E5CC151A460874FF9F0BB023B3E3D602", System.currentTimeMillis());
            }
        }
    }

    /**
     * Returns -1 until more than 30 days have passed since the baseline or when no history is
     * stored; otherwise counts the '1' days.
     */
    public static int getLast30DaysActiveDays() {
        String his = DeviceStore.getStringValue("DAE87864DD9561F8A1FC086139346446");
        int ret = -1;
        long time = DeviceStore.getLongValue("3BD50A254E2DD1B6FE4236746DAC93AE", System.currentTimeMillis()) / 86400000;
        long nowDays = System.currentTimeMillis() / 86400000;
        if (!StringUtils.isEmpty(his) && (nowDays - time > 30)) {
            int count = 0;
            for (int i = 0; i < his.length(); i++) {
                char chr = his.charAt(i);
                if (chr == '1') {
                    count++;
                }
            }
            ret = count;
        }
        com.uc.util.base.log.Log.d("qmt_test_UserTagManager", "getLast30DaysActiveDays " + ret);

        return ret;
    }

    public static void refreshUserState() {
        // A replacing install pushes the counter past the protected limit so the user stops
        // counting as protected.
        if (SystemPermissionUtil.isReplaceInstall(com.uc.base.system.context.AppContextHolder.getContext())) {
            int lastCount = ConfigHelper.getIntConfig("protected_user_in_days");
            int count = DeviceStore.getIntValue("8068D2EEEEB005BF6C5687366A0D3208", 0);
            if (count <= lastCount) {
                // 计数置为超出保护天数，不再视为保护用户
                DeviceStore.setIntValue("8068D2EEEEB005BF6C5687366A0D3208", lastCount + 1);
            }
        }
        // Calendar field 6 is DAY_OF_YEAR; the counter grows once for each distinct day of the
        // year on which this runs.
        int today = Calendar.getInstance().get(6);
        int last = DeviceStore.getIntValue("DA21A13CEC9B8D3FFA8FC30AFC6E5781", 0);
        if (last != today) {
            DeviceStore.setIntValue("DA21A13CEC9B8D3FFA8FC30AFC6E5781", today);
            int count = DeviceStore.getIntValue("8068D2EEEEB005BF6C5687366A0D3208", 0);
            DeviceStore.setIntValue("8068D2EEEEB005BF6C5687366A0D3208", count + 1);
        }
        UserInfoModel model = UserInfoModel.Holder.getInstance();
        // Read before model.load() so the loaded data has the flag set afterwards.
        boolean isProtected = isProtectedUser();
        model.load();
        model.userInfo.isProtectedUser = isProtected;
    }

    /**
     * Protected while the day count is at most the configured value, e.g. with a limit of 3,
     * counts 1 to 3 are protected and 4 is not.
     */
    public static boolean isProtectedUser() {
        int count = DeviceStore.getIntValue("8068D2EEEEB005BF6C5687366A0D3208", 0);
        int lastCount = ConfigHelper.getIntConfig("protected_user_in_days");
        return count <= lastCount;
    }
}
