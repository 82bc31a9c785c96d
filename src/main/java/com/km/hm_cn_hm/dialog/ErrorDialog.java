/*
 * Single-button message dialog that shows a title and a text and calls Onclick.sure before closing
 * when the button is tapped.
 */
package com.km.hm_cn_hm.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.km.hm_cn_hm.R;
import com.km.hm_cn_hm.view.TypeTextView;

public class ErrorDialog extends Dialog {
    private TypeTextView title;
    private TypeTextView text2;
    private TypeTextView sure;
    public interface Onclick {
        void sure();
    }
    private void assignViews(){
        title=(TypeTextView) findViewById(R.id.title);
        text2=(TypeTextView) findViewById(R.id.text2);
        sure=(TypeTextView) findViewById(R.id.sure);
    }
    public ErrorDialog(Context context, String titlest, String textst,String surest,final Onclick onclick) {
        super(context, R.style.MyDialog);
        this.setContentView(R.layout.dlg_error);
        assignViews();
        title.setText(titlest);
        text2.setText(textst);
        sure.setText(surest);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onclick.sure();
                dismiss();
            }
        });
        // An outside tap closes the dialog without calling sure, so callers cannot rely on the
        // callback always running.
        setCanceledOnTouchOutside(true);
    }


}
