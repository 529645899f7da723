package com.uc.base.util;

import android.icu.util.ChineseCalendar;

import java.util.Calendar;

/**
 * The Chinese lunar date and the solar term of a day: the lunar month and day in Chinese
 * ("腊月初十"), and the name of the solar term that falls on the day, if one does.
 */
public final class Lunar {

    private static final String[] MONTHS = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十",
        "冬", "腊"};
    private static final String[] DAY_TENS = {"初", "十", "廿", "三"};
    private static final String[] DIGITS = {"一", "二", "三", "四", "五", "六", "七", "八", "九",
        "十"};
    /** The 24 terms from 小寒 (early January) on, two per month. */
    private static final String[] TERMS = {"小寒", "大寒", "立春", "雨水", "惊蛰", "春分", "清明", "谷雨",
        "立夏", "小满", "芒种", "夏至", "小暑", "大暑", "立秋", "处暑", "白露", "秋分", "寒露", "霜降", "立冬",
        "小雪", "大雪", "冬至"};
    /** Century constants of the term-day formula for 2001-2100. */
    private static final double[] TERM_C = {5.4055, 20.12, 3.87, 18.73, 5.63, 20.646, 4.81, 20.1,
        5.52, 21.04, 5.678, 21.37, 7.108, 22.83, 7.5, 23.13, 7.646, 23.042, 8.318, 23.438, 7.438,
        22.36, 7.18, 21.94};

    private final Calendar mDate;

    /** The lunar date of the given day; null means today. */
    public Lunar(Calendar date) {
        mDate = date != null ? (Calendar) date.clone() : Calendar.getInstance();
    }

    /** Lunar month and day, e.g. "正月初一"; a leap month is marked with "闰". */
    public String getLunarHalfDateString() {
        ChineseCalendar cc = new ChineseCalendar(mDate.getTime());
        int month = cc.get(ChineseCalendar.MONTH);
        int day = cc.get(ChineseCalendar.DAY_OF_MONTH);
        boolean leap = cc.get(ChineseCalendar.IS_LEAP_MONTH) == 1;
        return (leap ? "闰" : "") + MONTHS[month] + "月" + dayName(day);
    }

    static String dayName(int day) {
        if (day == 10) {
            return "初十";
        }
        if (day == 20) {
            return "二十";
        }
        if (day == 30) {
            return "三十";
        }
        return DAY_TENS[day / 10] + DIGITS[day % 10 - 1];
    }

    /** The solar term that falls on the day, or "" when none does. */
    public String getTermString() {
        int year = mDate.get(Calendar.YEAR);
        int month = mDate.get(Calendar.MONTH);
        int day = mDate.get(Calendar.DAY_OF_MONTH);
        for (int i = month * 2; i < month * 2 + 2; i++) {
            if (termDay(year, i) == day) {
                return TERMS[i];
            }
        }
        return "";
    }

    /** Day of month of term index (0 = 小寒) in the year, by the century-constant formula. */
    static int termDay(int year, int index) {
        int y = year % 100;
        // The January and February terms count the leap days up to the previous year.
        int leapDays = index < 4 ? (y - 1) / 4 : y / 4;
        return (int) (y * 0.2422 + TERM_C[index]) - leapDays;
    }
}
