package com.beldalia.android.cloudlogistics.utils;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date picker for the form's date fields. It opens on today, later on the last date picked, and
 * reports the pick as "yyyy-MM-dd" text with the Date at midnight of that day, so two picks
 * compare by day.
 */
public class CalendarUtils {

    private final Context context;
    private final Calendar calendar = Calendar.getInstance(Locale.CHINA);
    private DateListener dateListener;

    public CalendarUtils(Context context) {
        this.context = context;
    }

    /**
     * Opens the picker. The listener is read when a date is set, so it may be given after this.
     */
    public void showCalendar() {
        new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                calendar.clear();
                calendar.set(year, month, dayOfMonth);
                Date date = calendar.getTime();
                if (dateListener != null) {
                    dateListener.result(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date), date);
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    public void setDateListener(DateListener dateListener) {
        this.dateListener = dateListener;
    }

    public interface DateListener {
        void result(String dateStr, Date date);
    }
}
