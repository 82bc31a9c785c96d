/*
 * Shows a titled dialog with five caller-labelled options and reports the choice to the Onclick
 * callback as an index. The constructor inflates the layout, lets assignViews look up and wire all
 * seven buttons, and then sets the title and the five option labels. onClick turns the tapped id
 * into a number and calls back before dismissing. Close gives 0 and the options give 1 to 5, so
 * tapping the third option calls close(3).
 */
package com.km.hm_cn_hm.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.km.hm_cn_hm.R;
import com.km.hm_cn_hm.view.TypeTextView;

/**
 * 五项选择弹窗
 */

public class SelectRateDialogType2 extends Dialog implements View.OnClickListener {
    private Onclick onclick;
    private TypeTextView title;
    private TypeTextView close;
    private TypeTextView cancelBtn;
    private TypeTextView selectOne;
    private TypeTextView selectTwo;
    private TypeTextView selectThree;
    private TypeTextView selectFour;
    private TypeTextView selectFive;

    /**
     * The index passed here ranges from 0 to 5. Zero stands for the close button, not for an
     * option, so callers handling options should start from 1.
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
        selectFive = (TypeTextView) findViewById(R.id.select_five);
        selectFive.setOnClickListener(this);
        cancelBtn = (TypeTextView) findViewById(R.id.cancel_btn);
        cancelBtn.setOnClickListener(this);
    }

    public SelectRateDialogType2(Onclick onclick, Context context, String titlest, String selectone, String selecttwo, String selectthree, String selectfour,String selectfive) {
        super(context, R.style.MyDialog);
        // The layout must be in place before assignViews, since every findViewById there searches
        // this content.
        setContentView(R.layout.dlg_select_rate_2);
        this.onclick = onclick;
        // Binding has to come before the label assignments, which use the fields it fills.
        assignViews();
        title.setText(titlest);
        selectOne.setText(selectone);
        selectTwo.setText(selecttwo);
        selectThree.setText(selectthree);
        selectFour.setText(selectfour);
        selectFive.setText(selectfive);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Cancel only dismisses, without a callback, just like a touch outside the dialog.
            case R.id.cancel_btn:
                dismiss();
                break;
            case R.id.close:
                // Every callback is made before dismiss, while the dialog is still on screen.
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
            // The fifth option reports 5, the highest index this dialog produces.
            case R.id.select_five:
                onclick.close(5);
                dismiss();
                break;
            default:
                break;
        }
    }
}
