/*
 * Builds a dialog in the MyDialog style from the dlg_choose layout. It fills in the title, the
 * message and both button labels from the constructor's strings. Each button calls its Onclick
 * method and then dismisses the dialog.
 */
package com.km.hm_cn_hm.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.km.hm_cn_hm.R;
import com.km.hm_cn_hm.view.TypeTextView;

/**
 * Two-button confirmation with a title and a message.
 */
public class ChooseDialog extends Dialog {
    private TypeTextView title;
    private TypeTextView text;
    private TypeTextView sure;
    private TypeTextView cancel;
    /**
     * Exactly one of these runs for each button press. Neither runs when the dialog is closed any
     * other way.
     */
    public interface Onclick {
        void sure();
        void cancel();
    }

    private void assignViews(){
        title=(TypeTextView) findViewById(R.id.title);
        text=(TypeTextView) findViewById(R.id.text);
        sure=(TypeTextView) findViewById(R.id.sure);
        cancel=(TypeTextView) findViewById(R.id.cancel);
    }

    /**
     * The dialog is not shown here; the caller must call show(). onclick must not be null, since
     * both button handlers call it.
     */
    public ChooseDialog(Context context,final Onclick onclick, String titlest, String textst, String surest, String cancelst) {
        super(context, R.style.MyDialog);
        this.setContentView(R.layout.dlg_choose);
        // The views exist only after setContentView, so assignViews must follow it, and the
        // setText calls must follow assignViews.
        assignViews();
        title.setText(titlest);
        text.setText(textst);
        sure.setText(surest);
        cancel.setText(cancelst);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller's action runs before the dialog closes.
                onclick.sure();
                dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onclick.cancel();
                dismiss();
            }
        });
        // Touching outside closes the dialog without calling sure() or cancel().
        setCanceledOnTouchOutside(true);
    }

}
