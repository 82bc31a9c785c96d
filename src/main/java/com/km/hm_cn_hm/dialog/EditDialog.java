/*
 * Text input dialog: it prefills the given text with a caller-chosen input type and a maximum
 * length, tries to open the soft keyboard, and returns the edited text through Onclick on confirm.
 */
package com.km.hm_cn_hm.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.km.hm_cn_hm.R;
import com.km.hm_cn_hm.view.TypeEditText;
import com.km.hm_cn_hm.view.TypeTextView;

/**
 * 编辑对话框
 */
public class EditDialog extends Dialog {
    private TypeTextView title;
    private TypeTextView sure;
    private TypeTextView cancel;
    private TypeEditText edit;
    public interface Onclick {
        void sure(String number);
    }
    private void assignViews(){
        title=(TypeTextView) findViewById(R.id.title);
        sure=(TypeTextView) findViewById(R.id.sure);
        cancel=(TypeTextView) findViewById(R.id.cancel);
        edit=(TypeEditText) findViewById(R.id.edit);
    }
    public EditDialog(Context context,final Onclick onclick,String titlest, String number,int maxLength,int type) {
        super(context, R.style.MyDialog);
        this.setContentView(R.layout.dlg_edit);
        assignViews();
        // type is an InputType flag set, for example for phone numbers or plain text.
        edit.setInputType(type);
        edit.setText(number);
        // number must not be null, since its length puts the cursor after the prefilled text.
        edit.setSelection(number.length());
        // The length filter caps both typed and pasted text at maxLength characters.
        InputFilter[] filters = {new InputFilter.LengthFilter(maxLength)};
        edit.setFilters(filters);

        // Asks for the keyboard to show when the window gets focus, on top of the explicit show
        // request made below.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        //得到InputMethodManager的实例
        imm.showSoftInput(edit, 0);
        imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
        title.setText(titlest);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is returned exactly as entered, without trimming or checks; cancel and
                // an outside tap close the dialog without a callback.
                onclick.sure(edit.getText().toString());
                dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setCanceledOnTouchOutside(true);
    }

}
