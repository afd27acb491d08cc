/*
 * Stand-in for the SunDatePicker fork (com.mitavo.sundatepicker), which no registry here serves:
 * one Jalali date (day, month 1-12, year) with its Gregorian calendar.
 */
package com.mitavo.sundatepicker.components;

import java.util.Calendar;

public class DateItem {
    private int day;
    private int month;
    private int year;

    public DateItem(int day, int month, int year) {
        setDate(day, month, year);
    }

    public DateItem(Calendar calendar) {
        JDF jdf = new JDF(calendar);
        setDate(jdf.getIranianDay(), jdf.getIranianMonth(), jdf.getIranianYear());
    }

    public void setDate(int day, int month, int year) {
        this.day = day;
        this.month = month;
        this.year = year;
    }

    public int getDay() {
        return day;
    }

    public int getMonth() {
        return month;
    }

    public int getYear() {
        return year;
    }

    public Calendar getCalendar() {
        return JDF.toGregorianCalendar(year, month, day);
    }
}
