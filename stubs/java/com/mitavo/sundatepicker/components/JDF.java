/*
 * Stand-in for the SunDatePicker fork (com.mitavo.sundatepicker), which no registry here serves:
 * JDF converts between Gregorian and Jalali (Iranian) dates.
 */
package com.mitavo.sundatepicker.components;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class JDF {
    private int iranianYear;
    private int iranianMonth;
    private int iranianDay;

    public JDF() {
        this(Calendar.getInstance());
    }

    public JDF(Calendar calendar) {
        setGregorianDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH));
    }

    public int getIranianYear() {
        return iranianYear;
    }

    /** 1 = Farvardin ... 12 = Esfand. */
    public int getIranianMonth() {
        return iranianMonth;
    }

    public int getIranianDay() {
        return iranianDay;
    }

    /** The held Jalali date as "year/month/day", e.g. "1402/1/5" (com/radaee/util/BookmarkManager). */
    public String getIranianDate() {
        return iranianYear + "/" + iranianMonth + "/" + iranianDay;
    }

    /** month is 1-based, as in Calendar.MONTH + 1. */
    public void setGregorianDate(int year, int month, int day) {
        int[] j = gregorianToJalali(year, month, day);
        iranianYear = j[0];
        iranianMonth = j[1];
        iranianDay = j[2];
    }

    public void setIranianDate(int year, int month, int day) {
        iranianYear = year;
        iranianMonth = month;
        iranianDay = day;
    }

    /** The Gregorian date of the held Jalali date, at 00:00 local time. */
    public Calendar getGregorianCalendar() {
        return toGregorianCalendar(iranianYear, iranianMonth, iranianDay);
    }

    /** Week-day index of a Jalali date: 0 = Saturday ... 6 = Friday. */
    public int getIranianDayOfWeek(int year, int month, int day) {
        // Calendar: SUNDAY = 1 ... SATURDAY = 7, so SATURDAY % 7 == 0 and FRIDAY % 7 == 6.
        return toGregorianCalendar(year, month, day).get(Calendar.DAY_OF_WEEK) % 7;
    }

    public static boolean isLeapYear(int year) {
        return getMonthLength(year, 12) == 30;
    }

    /** Days in a Jalali month: 31 for months 1-6, 30 for 7-11, 29 or 30 for Esfand. */
    public static int getMonthLength(int year, int month) {
        if (month <= 6) return 31;
        if (month <= 11) return 30;
        long start = toGregorianCalendar(year, 12, 1).getTimeInMillis();
        long end = toGregorianCalendar(year + 1, 1, 1).getTimeInMillis();
        return (int) Math.round((end - start) / 86400000.0);
    }

    public static Calendar toGregorianCalendar(int year, int month, int day) {
        int[] g = jalaliToGregorian(year, month, day);
        return new GregorianCalendar(g[0], g[1] - 1, g[2]);
    }

    /** Returns {year, month (1-12), day}. */
    public static int[] gregorianToJalali(int gy, int gm, int gd) {
        int[] gDaysBeforeMonth = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};
        int gy2 = gm > 2 ? gy + 1 : gy;
        long days = 355666L + 365L * gy + (gy2 + 3) / 4 - (gy2 + 99) / 100 + (gy2 + 399) / 400
                + gd + gDaysBeforeMonth[gm - 1];
        long jy = -1595 + 33 * (days / 12053);
        days %= 12053;
        jy += 4 * (days / 1461);
        days %= 1461;
        if (days > 365) {
            jy += (days - 1) / 365;
            days = (days - 1) % 365;
        }
        int jm;
        int jd;
        if (days < 186) {
            jm = 1 + (int) (days / 31);
            jd = 1 + (int) (days % 31);
        } else {
            jm = 7 + (int) ((days - 186) / 30);
            jd = 1 + (int) ((days - 186) % 30);
        }
        return new int[]{(int) jy, jm, jd};
    }

    /** Returns {year, month (1-12), day}. */
    public static int[] jalaliToGregorian(int jy, int jm, int jd) {
        long y = jy + 1595;
        long days = -355668L + 365L * y + (y / 33) * 8 + ((y % 33) + 3) / 4 + jd
                + (jm < 7 ? (jm - 1) * 31 : (jm - 7) * 30 + 186);
        long gy = 400 * (days / 146097);
        days %= 146097;
        if (days > 36524) {
            days--;
            gy += 100 * (days / 36524);
            days %= 36524;
            if (days >= 365) days++;
        }
        gy += 4 * (days / 1461);
        days %= 1461;
        if (days > 365) {
            gy += (days - 1) / 365;
            days = (days - 1) % 365;
        }
        int gd = (int) days + 1;
        boolean leap = (gy % 4 == 0 && gy % 100 != 0) || gy % 400 == 0;
        int[] monthDays = {31, leap ? 29 : 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
        int gm = 0;
        while (gm < 12 && gd > monthDays[gm]) {
            gd -= monthDays[gm];
            gm++;
        }
        return new int[]{(int) gy, gm + 1, gd};
    }
}
