/*
 * Dialog asking whether to call a device: it shows a title, a name, a phone number and the
 * device's round portrait, with confirm and cancel buttons that report to the caller's Onclick and
 * then close the dialog.
 */
package com.km.hm_cn_hm.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.km.hm_cn_hm.R;
import com.km.hm_cn_hm.application.App;
import com.km.hm_cn_hm.net.NetUrl;
import com.km.hm_cn_hm.util.Utility;
import com.km.hm_cn_hm.view.TypeTextView;

public class CallChooseDialog extends Dialog {
    private ImageView head;
    private TypeTextView name;
    private TypeTextView text3;
    private TypeTextView sure;
    private TypeTextView cancel;
    private TypeTextView title;
    public interface Onclick {
        void sure();
        void cancel();
    }

    private void assignViews(){
        head= (ImageView) findViewById(R.id.head);
        name=(TypeTextView) findViewById(R.id.name);
        text3=(TypeTextView) findViewById(R.id.text3);
        sure=(TypeTextView) findViewById(R.id.sure);
        cancel=(TypeTextView) findViewById(R.id.cancel);
        title=(TypeTextView) findViewById(R.id.title);
    }

    public CallChooseDialog(Context context,final Onclick onclick, String titlest,String imei, String namest,String text, String surest,String cancelst) {
        super(context, R.style.MyDialog);
        this.setContentView(R.layout.dlg_call_choose);
        assignViews();
        title.setText(titlest);
        name.setText(namest);
        // An empty number is replaced by the no_phone string, so the line never shows blank.
        text3.setText(Utility.emptyString(text)?context.getString(R.string.no_phone):text);
        sure.setText(surest);
        // The portrait URL is built from the logged-in account and the device imei, then shown
        // rounded with a corner value of 20.
        Utility.displayRoundImage(String.format(NetUrl.DEVICE_PORTRAIT_URL,App.sharedUtility.getAccount(),imei),head,20);
        cancel.setText(cancelst);
        // The callback runs before dismiss. Tapping outside also closes the dialog, but it calls
        // neither callback method.
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        setCanceledOnTouchOutside(true);
    }

}
