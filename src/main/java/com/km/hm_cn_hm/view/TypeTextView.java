/*
 * Applies Application.fontFace once, in the constructor, after the superclass has read the XML.
 * getTypeface is null when no typeface was set, and then the style falls back to NORMAL.
 */
package com.km.hm_cn_hm.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.km.hm_cn_hm.application.Application;

/**
 * TextView in the app's typeface (Application.fontFace).
 */
public class TypeTextView extends TextView {

    public TypeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout's textStyle (bold) is kept.
        setTypeface(Application.fontFace, getTypeface() == null ? Typeface.NORMAL : getTypeface().getStyle());
    }
}
