/*
 * Shows a message with an image and no buttons. The dialog closes when the view with id dialog is
 * tapped or when the user touches outside it.
 */
package com.km.hm_cn_hm.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.km.hm_cn_hm.R;
import com.km.hm_cn_hm.view.TypeTextView;

/**
 * 提示弹窗
 */

public class WarningDialog extends Dialog {
    private TypeTextView text;
    private ImageView image;

    /**
     * 赋值控件
     */
    private void assignViews() {
        text = (TypeTextView) findViewById(R.id.text);
        image = (ImageView) findViewById(R.id.image);
    }

    public WarningDialog(Context context, String textst, int id) {
        super(context, R.style.MyDialog);
        setContentView(R.layout.dlg_warning);
        assignViews();
        // id goes to setImageResource, so it must be a drawable resource id, not a view id.
        image.setImageResource(id);
        text.setText(textst);
        // This listener is the only way to close the dialog from inside its content.
        findViewById(R.id.dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setCanceledOnTouchOutside(true);
    }
}
