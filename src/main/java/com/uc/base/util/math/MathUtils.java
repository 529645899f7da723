/*
 * Static numeric helpers that read an int as unsigned, format byte counts and second durations for
 * display, and clamp ints against bounds or defaults.
 */
package com.uc.base.util.math;

import com.uc.framework.resources.Theme;
import com.uc.framework.resources.ThemeManager;
import com.uc.infoflow.qiqu.R;

import java.text.DecimalFormat;

public final class MathUtils {

    /**
     * Widening sign-extends, and the mask keeps only the low 32 bits, so -1 becomes 4294967295
     * while non-negative values pass unchanged.
     */
    public static long convertToUnsignedInt(int v) {
        return ((long) v) & 0xFFFFFFFFL;
    }

    /**
     * 将字节数转换成带B/K/M/G单位的字符串，负数返回"0"
     * 
     * @param size
     * @return
     */
    public static String convertToBinaryUnit(long size) {

        String memorySize = "0";

        Double dGlam = 1.0 * size;

        // The pattern keeps at most two decimals and drops trailing zeros. For example, 1536 bytes
        // gives 1536/1024 = 1.5 and the result 1.5K.
        DecimalFormat df = new DecimalFormat("#.##");
        if (dGlam < 0) {

        } else if (dGlam < 1024) {
            df.format(dGlam);
            memorySize = df.format(dGlam) + "B";
        } else if (dGlam.doubleValue() < 1024 * 1024) {
            memorySize = df.format(dGlam.doubleValue() / 1024) + "K";
        } else if (dGlam.doubleValue() < 1024 * 1024 * 1024) {
            memorySize = df.format(dGlam.doubleValue() / 1024 / 1024) + "M";
        } else {
            memorySize = df.format(dGlam.doubleValue() / 1024 / 1024 / 1024)
                    + "G";
        }

        return memorySize;
    }

    /**
     * 将秒为单位的时长转换成xx小时xx分钟xx秒的格式
     * 
     * @param value
     * @return
     */
    public static String convertToReadableDuration(int value) {
        String result = "";
        int temp = value;
        int hour = 0;
        int min = 0;
        int sec = 0;
        // Example: 3725 seconds gives min 62 and sec 5, then hour 1 and min 2. Zero parts are
        // skipped, so 0 or any negative input yields an empty string.
        if (value >= 60) {
            min = temp / 60;
            sec = temp % 60;
            if (min >= 60) {
                hour = min / 60;
                min = min % 60;
            }
        } else {
            sec = value;
        }
        Theme theme = ThemeManager.getInstance().theme;
        if (hour > 0) {
            // Unit words come from the app's string resources and are appended directly after each
            // number.
            result += hour + Theme.getString(R.string.hour);
        }
        if (min > 0) {
            result += min + Theme.getString(R.string.minute);
        }
        if (sec > 0) {
            result += sec + Theme.getString(R.string.second);
        }
        return result;
    }

    /**
     * 修正数
     * 
     * 如果value比默认的数小，则使用默认的，否则使用value小于max的值
     * 
     * @param defValue
     *            默认值
     * @param value
     * @param max
     *            所允许的最大值
     * @return
     */
    public static int correct(int defValue, int value, int max) {
        // Values below defValue become defValue, and others are capped at max: correct(5, 3, 10)
        // is 5 and correct(5, 12, 10) is 10. When max is below defValue, a value at or above
        // defValue still returns max.
        value = value >= defValue ? value > max ? max : value : defValue;

        return value;
    }

    /**
     * 修正数，使value在min和max之间
     * 
     * 若不在，则使用默认值defValue代替
     * 
     * @param min
     * @param value
     * @param max
     * @param defValue
     * @return
     */
    public static int correctToDefault(int min, int value, int max,
            int defValue) {
        // Both bounds are inclusive, so correctToDefault(1, 0, 9, 5) returns 5 while a value of 9
        // is kept.
        value = min <= value && value <= max ? value : defValue;

        return value;
    }

}
