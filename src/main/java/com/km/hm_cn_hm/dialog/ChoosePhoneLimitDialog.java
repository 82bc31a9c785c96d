/*
 * Number picker dialog offering a call limit from 0 to 99, where 0 is labelled with the close
 * string. Confirm returns the picked index through Onclick.
 */
package com.km.hm_cn_hm.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.km.hm_cn_hm.R;
import com.km.hm_cn_hm.view.TypeTextView;

/**
 * 通话限制选择对话框
 */
public class ChoosePhoneLimitDialog extends Dialog {
    private TypeTextView title;
    private TypeTextView sure;
    private NumberPicker numberPicker;
    public interface Onclick {
        void sure(int min);
    }
    private void assignViews(){
        title=(TypeTextView) findViewById(R.id.title);
        sure=(TypeTextView) findViewById(R.id.sure);
        numberPicker = (NumberPicker)findViewById(R.id.number_picker);
    }
    public ChoosePhoneLimitDialog(final Context context,final Onclick onclick,String titlest, String surest,int current) {
        super(context, R.style.MyDialog);
        this.setContentView(R.layout.dlg_phone_limit_choose);
        assignViews();
        title.setText(titlest);
        sure.setText(surest);
        // NumberPicker needs at least max - min + 1 labels, so 0..99 needs 100 entries.
        int max=99;
        String[] values=new String[100];
        values[0]=context.getString(R.string.close);
        // Index i gets the label i plus the setting_call_limit text; value 5, for example, shows
        // "5" followed by that text.
        for(int i=1;i<=max;i++){
            values[i]=i+context.getString(R.string.setting_call_limit);
        }
        // Blocking focus on descendants keeps the picker's inner text field from being edited with
        // the keyboard.
        numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        numberPicker.setDisplayedValues(values);
        numberPicker.setMaxValue(max);
        numberPicker.setMinValue(0);
        // current is expected in the 0..99 range set just above.
        numberPicker.setValue(current);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The value returned is the index, not the label, so 0 means the close entry.
                onclick.sure(numberPicker.getValue());
                dismiss();
            }
        });
        setCanceledOnTouchOutside(true);
    }

}
