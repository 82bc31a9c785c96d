/*
 * Inflates view_title_bar into this layout, paints the green background and looks up the three
 * child views once, in the constructor. left and right are public fields, so owners set their
 * images and clicks directly.
 */
package com.km.hm_cn_hm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.km.hm_cn_hm.R;

/**
 * 标题栏: a title between a left and a right button (tb_left, tb_right). BaseActy and
 * BaseFragment set their images and clicks.
 */
public class TitleBar extends RelativeLayout {
    public ImageView left;
    public ImageView right;
    private TypeTextView title;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_title_bar, this);
        setBackgroundResource(R.color.title_green);
        left = (ImageView) findViewById(R.id.tb_left);
        right = (ImageView) findViewById(R.id.tb_right);
        title = (TypeTextView) findViewById(R.id.tb_title);
    }

    public void setTitle(int resId) {
        title.setText(resId);
    }
}
