/*
 * Date-only dialog that starts at the given birthday and returns the picked day as a Calendar
 * through Onclick when confirm is tapped.
 */
package com.km.hm_cn_hm.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.DatePicker;

import com.km.hm_cn_hm.R;
import com.km.hm_cn_hm.view.TypeTextView;

import java.util.Calendar;
import java.util.Date;

/**
 * 生日选择对话框
 */
public class ChooseBirthdayDialog  extends Dialog {
    private TypeTextView title;
    private TypeTextView sure;
    private DatePicker datePicker;
    public interface Onclick {
        void sure(Calendar date);
    }
    private void assignViews(){
        title=(TypeTextView) findViewById(R.id.title);
        sure=(TypeTextView) findViewById(R.id.sure);
        datePicker = (DatePicker)findViewById(R.id.date_picker);
    }

    public ChooseBirthdayDialog(Context context,final Onclick onclick, String titlest, String surest, Calendar birthday) {
        super(context, R.style.MyDialog);
        this.setContentView(R.layout.dlg_birthday_choose);
        assignViews();
        title.setText(titlest);
        sure.setText(surest);
        // The picker starts at the birthday's year, month (0-based) and day, with no change
        // listener.
        datePicker.init(birthday.get(Calendar.YEAR),birthday.get(Calendar.MONTH),birthday.get(Calendar.DAY_OF_MONTH),null);
        // The latest selectable date is now, so no future birthday can be picked.
        datePicker.setMaxDate(new Date().getTime());
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only year, month and day are set, so the hour, minutes and seconds of the
                // returned Calendar stay at the moment confirm was tapped.
                Calendar calendar=Calendar.getInstance();
                calendar.set(datePicker.getYear(),datePicker.getMonth(),datePicker.getDayOfMonth());
                onclick.sure(calendar);
                dismiss();
            }
        });
        setCanceledOnTouchOutside(true);
    }

}
