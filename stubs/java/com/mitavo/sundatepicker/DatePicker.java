/*
 * Stand-in for the SunDatePicker fork (com.mitavo.sundatepicker), which no registry here serves:
 * an inline Jalali (Persian) month calendar shown in a container view. The picked date is read
 * back through the getters; there is no listener.
 */
package com.mitavo.sundatepicker;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.mitavo.sundatepicker.components.DateItem;
import com.mitavo.sundatepicker.components.JDF;

import java.util.Calendar;

public class DatePicker extends Fragment {
    private static final String[] WEEK_DAYS =
            {"شنبه", "یکشنبه", "دوشنبه", "سه شنبه", "چهارشنبه", "پنجشنبه", "جمعه"};
    private static final String[] WEEK_DAY_LETTERS = {"ش", "ی", "د", "س", "چ", "پ", "ج"};
    private static final String[] MONTHS = {"فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد",
            "شهریور", "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند"};

    private int id;
    private Calendar minDate;
    private Calendar maxDate;
    private DateItem selected;
    // The month on screen.
    private int shownYear;
    private int shownMonth;

    private TextView titleView;
    private LinearLayout grid;

    public static class Builder {
        private int id;
        private Calendar minDate;
        private Calendar maxDate;
        private Calendar date;

        public Builder id(int id) {
            this.id = id;
            return this;
        }

        public Builder minDate(Calendar minDate) {
            this.minDate = minDate;
            return this;
        }

        public Builder maxDate(Calendar maxDate) {
            this.maxDate = maxDate;
            return this;
        }

        public Builder date(Calendar date) {
            this.date = date;
            return this;
        }

        public DatePicker build() {
            DatePicker picker = new DatePicker();
            picker.id = id;
            picker.minDate = minDate != null ? startOfDay(minDate) : null;
            picker.maxDate = maxDate != null ? startOfDay(maxDate) : null;
            picker.selected = new DateItem(date != null ? date : Calendar.getInstance());
            picker.shownYear = picker.selected.getYear();
            picker.shownMonth = picker.selected.getMonth();
            return picker;
        }
    }

    /** Shows the calendar inside the view with the given id. */
    public void show(FragmentManager manager, int containerId) {
        manager.beginTransaction().replace(containerId, this).commitAllowingStateLoss();
    }

    public int getPickerId() {
        return id;
    }

    public int getYear() {
        return selected.getYear();
    }

    /** 1 = Farvardin ... 12 = Esfand. */
    public int getMonth() {
        return selected.getMonth();
    }

    public int getDay() {
        return selected.getDay();
    }

    /** Persian name of the picked date's week day. */
    public String getDayOfWeekName() {
        return WEEK_DAYS[new JDF().getIranianDayOfWeek(getYear(), getMonth(), getDay())];
    }

    /** The picked date as a Gregorian calendar (00:00 local time). */
    public Calendar getCalendar() {
        return selected.getCalendar();
    }

    public DateItem getDateItem() {
        return selected;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (selected == null) {
            // Recreated by the system without the builder: start at today.
            selected = new DateItem(Calendar.getInstance());
            shownYear = selected.getYear();
            shownMonth = selected.getMonth();
        }
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        int pad = dp(8);
        root.setPadding(pad, pad, pad, pad);

        LinearLayout header = new LinearLayout(inflater.getContext());
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        TextView previous = cell(inflater, "‹");
        previous.setOnClickListener(v -> moveMonth(-1));
        TextView next = cell(inflater, "›");
        next.setOnClickListener(v -> moveMonth(1));
        titleView = cell(inflater, "");
        // In RTL the first child sits on the right: the previous month is on the right.
        header.addView(previous, new LinearLayout.LayoutParams(0, dp(40), 1f));
        header.addView(titleView, new LinearLayout.LayoutParams(0, dp(40), 5f));
        header.addView(next, new LinearLayout.LayoutParams(0, dp(40), 1f));
        root.addView(header);

        LinearLayout weekRow = row(inflater);
        for (String letter : WEEK_DAY_LETTERS) {
            weekRow.addView(cell(inflater, letter), new LinearLayout.LayoutParams(0, dp(32), 1f));
        }
        root.addView(weekRow);

        grid = new LinearLayout(inflater.getContext());
        grid.setOrientation(LinearLayout.VERTICAL);
        root.addView(grid);
        fillMonth(inflater);
        return root;
    }

    private void moveMonth(int delta) {
        int month = shownMonth + delta;
        int year = shownYear;
        if (month < 1) {
            month = 12;
            year--;
        } else if (month > 12) {
            month = 1;
            year++;
        }
        // Months wholly outside the allowed range are not shown.
        if (maxDate != null && JDF.toGregorianCalendar(year, month, 1).after(maxDate)) return;
        if (minDate != null && JDF.toGregorianCalendar(year, month, JDF.getMonthLength(year, month)).before(minDate)) return;
        shownYear = year;
        shownMonth = month;
        fillMonth(LayoutInflater.from(requireContext()));
    }

    private void fillMonth(LayoutInflater inflater) {
        titleView.setText(MONTHS[shownMonth - 1] + " " + shownYear);
        grid.removeAllViews();
        JDF jdf = new JDF();
        int offset = jdf.getIranianDayOfWeek(shownYear, shownMonth, 1);
        int length = JDF.getMonthLength(shownYear, shownMonth);
        LinearLayout week = null;
        for (int i = 0; i < offset + length; i++) {
            if (i % 7 == 0) {
                week = row(inflater);
                grid.addView(week);
            }
            int day = i - offset + 1;
            TextView cell = cell(inflater, day > 0 ? String.valueOf(day) : "");
            week.addView(cell, new LinearLayout.LayoutParams(0, dp(36), 1f));
            if (day <= 0) continue;
            Calendar date = JDF.toGregorianCalendar(shownYear, shownMonth, day);
            boolean enabled = (minDate == null || !date.before(minDate)) && (maxDate == null || !date.after(maxDate));
            boolean isSelected = selected.getYear() == shownYear && selected.getMonth() == shownMonth
                    && selected.getDay() == day;
            if (isSelected) {
                cell.setBackgroundColor(Color.parseColor("#3F51B5"));
                cell.setTextColor(Color.WHITE);
            } else if (!enabled) {
                cell.setTextColor(Color.LTGRAY);
            }
            if (enabled) {
                final int pickedDay = day;
                cell.setOnClickListener(v -> {
                    selected = new DateItem(pickedDay, shownMonth, shownYear);
                    fillMonth(LayoutInflater.from(requireContext()));
                });
            }
        }
        // Pads the last week so every day keeps the same width.
        while (week != null && week.getChildCount() < 7) {
            week.addView(cell(inflater, ""), new LinearLayout.LayoutParams(0, dp(36), 1f));
        }
    }

    private LinearLayout row(LayoutInflater inflater) {
        LinearLayout row = new LinearLayout(inflater.getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        return row;
    }

    private TextView cell(LayoutInflater inflater, String text) {
        TextView view = new TextView(inflater.getContext());
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        return view;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    private static Calendar startOfDay(Calendar calendar) {
        Calendar day = (Calendar) calendar.clone();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day;
    }
}
