/*
 * Stand-in for the WheelPicker library (com.aigestudio.wheelpicker), which no registry serves
 * here: a date picker made of three wheels, year, month (1 to 12) and day, each followed by a
 * label. The day wheel always holds the days of the chosen month.
 */
package com.aigestudio.wheelpicker.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Derives the date from the wheel positions: the year is 1900 plus the year wheel's position, the
 * month is 1 plus the month wheel's, and the day is 1 plus the day wheel's. All three wheels share
 * one listener, so a selection on any wheel first refills the day wheel with the month's length
 * (29 for a leap February), which clamps the chosen day, and then reports the date.
 */
public class WheelDatePicker extends LinearLayout {

    public interface OnDateSelectedListener {
        void onDateSelected(WheelDatePicker picker, Date date);
    }

    private static final int MIN_YEAR = 1900;
    private static final int MAX_YEAR = 2100;

    private final WheelPicker mYearWheel;
    private final WheelPicker mMonthWheel;
    private final WheelPicker mDayWheel;
    private final TextView mTextViewYear;
    private final TextView mTextViewMonth;
    private final TextView mTextViewDay;
    private int mDays = 31;
    private OnDateSelectedListener mOnDateSelectedListener;

    public WheelDatePicker(Context context) {
        this(context, null);
    }

    public WheelDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        mYearWheel = addWheel(numbers(MIN_YEAR, MAX_YEAR));
        mTextViewYear = addLabel("Y");
        mMonthWheel = addWheel(numbers(1, 12));
        mTextViewMonth = addLabel("M");
        mDayWheel = addWheel(numbers(1, 31));
        mTextViewDay = addLabel("D");
        Calendar today = Calendar.getInstance();
        setYearAndMonth(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1);
        setSelectedDay(today.get(Calendar.DAY_OF_MONTH));
    }

    private WheelPicker addWheel(List<Integer> data) {
        WheelPicker wheel = new WheelPicker(getContext());
        wheel.setData(data);
        wheel.setOnItemSelectedListener(mOnItemSelectedListener);
        addView(wheel);
        return wheel;
    }

    private TextView addLabel(String text) {
        TextView label = new TextView(getContext());
        label.setText(text);
        addView(label);
        return label;
    }

    private static List<Integer> numbers(int from, int to) {
        List<Integer> numbers = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            numbers.add(i);
        }
        return numbers;
    }

    private final WheelPicker.OnItemSelectedListener mOnItemSelectedListener = new WheelPicker.OnItemSelectedListener() {
        @Override
        public void onItemSelected(WheelPicker picker, Object data, int position) {
            updateDays();
            if (mOnDateSelectedListener != null) {
                mOnDateSelectedListener.onDateSelected(WheelDatePicker.this, getCurrentDate());
            }
        }
    };

    /**
     * Gives the day wheel as many days as the chosen month has, keeping the day where it fits.
     */
    private void updateDays() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(getYear(), getMonth() - 1, 1);
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (days != mDays) {
            mDays = days;
            mDayWheel.setData(numbers(1, days));
        }
    }

    private int getYear() {
        return MIN_YEAR + mYearWheel.getCurrentItemPosition();
    }

    private int getMonth() {
        return 1 + mMonthWheel.getCurrentItemPosition();
    }

    public void setYearAndMonth(int year, int month) {
        setSelectedYear(year);
        setSelectedMonth(month);
    }

    public void setSelectedYear(int year) {
        mYearWheel.setSelectedItemPosition(year - MIN_YEAR);
        updateDays();
    }

    /** month runs from 1 to 12. */
    public void setSelectedMonth(int month) {
        mMonthWheel.setSelectedItemPosition(month - 1);
        updateDays();
    }

    public void setSelectedDay(int day) {
        mDayWheel.setSelectedItemPosition(day - 1);
    }

    /** The chosen day, at midnight local time. */
    public Date getCurrentDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(getYear(), getMonth() - 1, 1 + mDayWheel.getCurrentItemPosition());
        return calendar.getTime();
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        mOnDateSelectedListener = listener;
    }

    public TextView getTextViewYear() {
        return mTextViewYear;
    }

    public TextView getTextViewMonth() {
        return mTextViewMonth;
    }

    public TextView getTextViewDay() {
        return mTextViewDay;
    }

    public void setItemTextSize(int size) {
        mYearWheel.setItemTextSize(size);
        mMonthWheel.setItemTextSize(size);
        mDayWheel.setItemTextSize(size);
    }

    public void setItemTextColor(int color) {
        mYearWheel.setItemTextColor(color);
        mMonthWheel.setItemTextColor(color);
        mDayWheel.setItemTextColor(color);
    }

    public void setIndicatorColor(int color) {
        mYearWheel.setIndicatorColor(color);
        mMonthWheel.setIndicatorColor(color);
        mDayWheel.setIndicatorColor(color);
    }

    public void setIndicatorSize(int size) {
        mYearWheel.setIndicatorSize(size);
        mMonthWheel.setIndicatorSize(size);
        mDayWheel.setIndicatorSize(size);
    }

    public void setAtmospheric(boolean atmospheric) {
        mYearWheel.setAtmospheric(atmospheric);
        mMonthWheel.setAtmospheric(atmospheric);
        mDayWheel.setAtmospheric(atmospheric);
    }

    public void setCurved(boolean curved) {
        mYearWheel.setCurved(curved);
        mMonthWheel.setCurved(curved);
        mDayWheel.setCurved(curved);
    }
}
