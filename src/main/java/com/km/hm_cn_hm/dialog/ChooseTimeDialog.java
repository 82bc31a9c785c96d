/*
 * Dialog that picks a date and a 24-hour time, or only a time when isDay is false. It starts no
 * earlier than now and returns the chosen moment as a Date through Onclick.
 */
package com.km.hm_cn_hm.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.km.hm_cn_hm.R;
import com.km.hm_cn_hm.view.TypeTextView;

import java.util.Calendar;
import java.util.Date;

/**
 * time选择对话框
 */
public class ChooseTimeDialog extends Dialog {
    private TypeTextView title;
    private TypeTextView sure;
    private DatePicker datePicker;
    private TimePicker timePicker;
    /**
     * Reused on every confirm, so seconds and milliseconds keep the values from when the dialog
     * was created.
     */
    private Calendar ca=Calendar.getInstance();
    private Date date;

    public ChooseTimeDialog(Context context, final Onclick onclick, String titlest, String surest, Calendar calendar,boolean isDay) {
        super(context, R.style.MyDialog);
        this.setContentView(R.layout.dlg_time_choose);
        assignViews();
        // A start time at or before now is replaced with now. This changes the caller's Calendar
        // object itself.
        if(calendar.getTimeInMillis()<=new Date().getTime())calendar.setTime(new Date());

        // When hidden, the date picker still holds the start date, and confirm still reads it.
        datePicker.setVisibility(isDay?View.VISIBLE:View.GONE);
        datePicker.init(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH),null);
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
        // The lower bound is one second before now, so days before today cannot be chosen. The
        // time picker has no such bound.
        datePicker.setMinDate(new Date().getTime()-1000);
        title.setText(titlest);
        sure.setText(surest);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Date and time picker values are combined into one moment; the month is 0-based,
                // as in Calendar.
                ca.set(datePicker.getYear(),datePicker.getMonth(),datePicker.getDayOfMonth(),
                        timePicker.getCurrentHour(), timePicker.getCurrentMinute());
                onclick.sure(ca.getTime());
                dismiss();
            }
        });
        setCanceledOnTouchOutside(true);
    }
    private void assignViews(){
        title=(TypeTextView) findViewById(R.id.title);
        sure=(TypeTextView) findViewById(R.id.sure);
        datePicker = (DatePicker)findViewById(R.id.date_picker);
        timePicker = (TimePicker)findViewById(R.id.time_picker);
    }
    public interface Onclick {
        void sure(Date date);
    }
}
