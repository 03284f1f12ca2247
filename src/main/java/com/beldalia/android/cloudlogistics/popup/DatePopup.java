/*
 * Popup holding a DatePicker with its first inner layout hidden; it records the current date and
 * time in a Calendar at construction.
 */
package com.beldalia.android.cloudlogistics.popup;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import com.beldalia.android.cloudlogistics.R;

import java.util.Calendar;

public class DatePopup extends BasePopup {
    Activity context;
    DatePicker datePicker;
    View contentView;
    Calendar c;

    public DatePopup(Activity context) {
        super(context);
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.popup_date, null);
        this.setContentView(contentView);
        initView();
    }

    private void initView() {
        datePicker = contentView.findViewById(R.id.datePicker);
        //隐藏日期控件内部的第一层布局
        ViewGroup root = (ViewGroup) datePicker.getChildAt(0);
        // Relies on DatePicker's internal view tree: the first child of its first child is set to
        // GONE. A different tree would hide something else or fail the cast.
        View mSpinners = root.getChildAt(0);
        mSpinners.setVisibility(View.GONE);
        c = Calendar.getInstance();
    }
}
