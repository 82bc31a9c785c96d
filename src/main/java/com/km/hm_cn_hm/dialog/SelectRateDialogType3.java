/*
 * Shows a titled dialog with thirteen caller-labelled options and reports the choice to the
 * Onclick callback as an index. The constructor inflates the layout, binds and wires every button
 * through assignViews, then copies the title and the thirteen labels into their views in parameter
 * order. onClick maps each view id to a fixed number and calls back before dismissing. Cancel and
 * outside touches close the dialog silently.
 */
package com.km.hm_cn_hm.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.km.hm_cn_hm.R;
import com.km.hm_cn_hm.view.TypeTextView;

/**
 * 十三项选择弹窗
 */

public class SelectRateDialogType3 extends Dialog implements View.OnClickListener {
    private Onclick onclick;
    private TypeTextView title;
    private TypeTextView close;
    private TypeTextView cancelBtn;
    private TypeTextView selectOne;
    private TypeTextView selectTwo;
    private TypeTextView selectThree;
    private TypeTextView selectFour;
    private TypeTextView selectFive;
    private TypeTextView selectSix;
    private TypeTextView selectSeven;
    private TypeTextView selectEight;
    private TypeTextView selectNine;
    private TypeTextView selectTen;
    private TypeTextView selectEleven;
    private TypeTextView selectTwelve;
    private TypeTextView selectThirteen;

    /**
     * Called with 0 for the close button and 1 to 13 for the options, numbered in the same order
     * as the constructor's label parameters.
     */
    public interface Onclick{
        void close(int index);
    }

    /**
     * 赋值控件
     */
    private void assignViews() {
        // Each option button gets this dialog as its click listener, so a view whose listener is
        // not set here never reaches onClick.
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
        selectSix = (TypeTextView) findViewById(R.id.select_six);
        selectSix.setOnClickListener(this);
        selectSeven = (TypeTextView) findViewById(R.id.select_seven);
        selectSeven.setOnClickListener(this);
        selectEight = (TypeTextView) findViewById(R.id.select_eight);
        selectEight.setOnClickListener(this);
        selectNine = (TypeTextView) findViewById(R.id.select_nine);
        selectNine.setOnClickListener(this);
        selectTen = (TypeTextView) findViewById(R.id.select_ten);
        selectTen.setOnClickListener(this);
        selectEleven = (TypeTextView) findViewById(R.id.select_eleven);
        selectEleven.setOnClickListener(this);
        selectTwelve = (TypeTextView) findViewById(R.id.select_twelve);
        selectTwelve.setOnClickListener(this);
        selectThirteen = (TypeTextView) findViewById(R.id.select_thirteen);
        selectThirteen.setOnClickListener(this);
        // The cancel button is bound last but, like the others, routes through onClick.
        cancelBtn = (TypeTextView) findViewById(R.id.cancel_btn);
        cancelBtn.setOnClickListener(this);
    }

    /**
     * The thirteen label parameters map positionally to selectOne through selectThirteen. For
     * example, selectsiven becomes the text of selectSeven, and a tap on that button reports 7.
     */
    public SelectRateDialogType3(Onclick onclick, Context context, String titlest, String selectone, String selecttwo, String selectthree, String selectfour,
                                 String selectfive, String selectsix, String selectsiven, String selecteight, String selectnine, String selectten,
                                 String selecteleven, String selecttwelve, String selectthirteen) {
        super(context, R.style.MyDialog);
        // setContentView has to run before assignViews, because findViewById only searches the
        // inflated layout.
        setContentView(R.layout.dlg_select_rate_3);
        this.onclick = onclick;
        // Binding must precede the setText calls below, which would otherwise reach null fields.
        assignViews();
        title.setText(titlest);
        selectOne.setText(selectone);
        selectTwo.setText(selecttwo);
        selectThree.setText(selectthree);
        selectFour.setText(selectfour);
        selectFive.setText(selectfive);
        selectSix.setText(selectsix);
        selectSeven.setText(selectsiven);
        selectEight.setText(selecteight);
        selectNine.setText(selectnine);
        selectTen.setText(selectten);
        selectEleven.setText(selecteleven);
        selectTwelve.setText(selecttwelve);
        selectThirteen.setText(selectthirteen);
        // Touching outside closes the dialog without any callback, the same result as cancel.
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Cancel is the only button that dismisses without reporting an index.
            case R.id.cancel_btn:
                dismiss();
                break;
            case R.id.close:
                // Each case calls back first and dismisses second, so the callback runs while the
                // dialog is still visible.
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
            case R.id.select_five:
                onclick.close(5);
                dismiss();
                break;
            case R.id.select_six:
                onclick.close(6);
                dismiss();
                break;
            case R.id.select_seven:
                onclick.close(7);
                dismiss();
                break;
            case R.id.select_eight:
                onclick.close(8);
                dismiss();
                break;
            case R.id.select_nine:
                onclick.close(9);
                dismiss();
                break;
            // From here on the indices pass 9. A tap on the tenth option gives 10, and so on up to
            // 13.
            case R.id.select_ten:
                onclick.close(10);
                dismiss();
                break;
            case R.id.select_eleven:
                onclick.close(11);
                dismiss();
                break;
            case R.id.select_twelve:
                onclick.close(12);
                dismiss();
                break;
            // The thirteenth option reports 13, the largest index this dialog produces.
            case R.id.select_thirteen:
                onclick.close(13);
                dismiss();
                break;
            default:
                break;
        }
    }
}
