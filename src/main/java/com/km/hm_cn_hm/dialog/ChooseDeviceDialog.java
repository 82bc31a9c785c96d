/*
 * Dialog for choosing one of several devices on a carousel. The arrow buttons fling it left or
 * right, and confirm reports the carousel's current item id as a position.
 */
package com.km.hm_cn_hm.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.km.hm_cn_hm.R;
import com.km.hm_cn_hm.view.TypeTextView;
import com.km.hm_cn_hm.view.carouse.Carousel;

/**
 * 多个设备选择对话框
 */
public class ChooseDeviceDialog extends Dialog implements View.OnClickListener {
    private Carousel carousel;
    private Onclick onclick;
    private ImageView carouselChangeLeft;
    private ImageView carouselChangeRight;
    private TypeTextView sure;

    public interface Onclick {
        void sure(int position);
    }

    private void assignViews() {
        carouselChangeLeft = (ImageView) findViewById(R.id.carousel_change_left);
        carouselChangeLeft.setOnClickListener(this);
        carousel = (Carousel) findViewById(R.id.carousel);
        carouselChangeRight = (ImageView) findViewById(R.id.carousel_change_right);
        carouselChangeRight.setOnClickListener(this);
        sure = (TypeTextView) findViewById(R.id.sure);
        sure.setOnClickListener(this);
    }

    public ChooseDeviceDialog(Onclick onclick, Context context, int position) {
        super(context, R.style.MyDialog);
        this.onclick = onclick;
        this.setContentView(R.layout.dlg_choose_device);
        assignViews();
        setCanceledOnTouchOutside(true);
        // The carousel opens with the item at the caller's position already selected.
        carousel.setSelection(position);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sure:
                // The dialog is dismissed before the callback, and the carousel's long item id is
                // cast to int for Onclick.
                dismiss();
                onclick.sure((int) carousel.getcurrentSelectedItemId());
                break;
            case R.id.carousel_change_left:
                // The fling speed is twice the measured width, negative for left; a 600-pixel
                // carousel gives -1200 here and 1200 for the right arrow.
                carousel.mFlingRunnable.startUsingVelocity(-carousel.getMeasuredWidth() * 2);
                break;
            case R.id.carousel_change_right:
                carousel.mFlingRunnable.startUsingVelocity(carousel.getMeasuredWidth() * 2);
                break;
        }
    }
}
