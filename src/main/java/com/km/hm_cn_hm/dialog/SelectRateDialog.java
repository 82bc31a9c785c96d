/*
 * Shows a titled dialog with four caller-labelled options and reports the tapped one to the
 * Onclick callback as a number. The constructor inflates the layout, binds and wires every button
 * through assignViews, then fills in the title and option texts. onClick maps the tapped view's id
 * to an index, calls back with it and then closes the dialog.
 */
package com.km.hm_cn_hm.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.km.hm_cn_hm.R;
import com.km.hm_cn_hm.view.TypeTextView;

/**
 * 四项选择弹窗
 */

public class SelectRateDialog extends Dialog implements View.OnClickListener {
    private Onclick onclick;
    private TypeTextView title;
    private TypeTextView close;
    private TypeTextView cancelBtn;
    private TypeTextView selectOne;
    private TypeTextView selectTwo;
    private TypeTextView selectThree;
    private TypeTextView selectFour;

    /**
     * Receives the index chosen in onClick: 0 for the close button and 1 to 4 for the options in
     * order. Cancel and outside touches produce no call.
     */
    public interface Onclick{
        void close(int index);
    }

    /**
     * 赋值控件
     */
    private void assignViews() {
        title = (TypeTextView) findViewById(R.id.title);
        close = (TypeTextView) findViewById(R.id.close);
        close.setOnClickListener(this);
        selectOne = (TypeTextView) findViewById(R.id.select_one);
        selectOne.setOnClickListener(this);
        selectTwo = (TypeTextView) findViewById(R.id.select_two);
        selectTwo.setOnClickListener(this);
        selectThree = (TypeTextView) findViewById(R.id.select_three);
        selectThree.setOnClickListener(this);
        selectFour = (TypeTextView) findViewById(R.id.select_four);
        selectFour.setOnClickListener(this);
        cancelBtn = (TypeTextView) findViewById(R.id.cancel_btn);
        cancelBtn.setOnClickListener(this);
    }

    public SelectRateDialog(Onclick onclick, Context context, String titlest, String selectone, String selecttwo, String selectthree, String selectfour) {
        super(context, R.style.MyDialog);
        // The layout has to be set before assignViews, because findViewById searches only the
        // inflated content.
        setContentView(R.layout.dlg_select_rate);
        this.onclick = onclick;
        // Binding must come before the setText calls, which would otherwise reach null fields.
        assignViews();
        title.setText(titlest);
        selectOne.setText(selectone);
        selectTwo.setText(selecttwo);
        selectThree.setText(selectthree);
        selectFour.setText(selectfour);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Cancel differs from close: it dismisses without calling the callback, so the caller
            // cannot tell it apart from an outside touch.
            case R.id.cancel_btn:
                dismiss();
                break;
            case R.id.close:
                // The callback runs before dismiss, so the dialog is still showing while it
                // executes.
                onclick.close(0);
                dismiss();
                break;
            case R.id.select_one:
                onclick.close(1);
                dismiss();
                break;
            case R.id.select_two:
                onclick.close(2);
                dismiss();
                break;
            case R.id.select_three:
                onclick.close(3);
                dismiss();
                break;
            case R.id.select_four:
                onclick.close(4);
                dismiss();
                break;
            default:
                break;
        }
    }
}
