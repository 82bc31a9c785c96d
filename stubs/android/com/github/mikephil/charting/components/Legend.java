// Stand-in for the line chart library's Legend (com.github.mikephil.charting), written from this
// app's callers.
package com.github.mikephil.charting.components;

import android.graphics.Color;

/**
 * Legend settings, kept by the chart. Every caller turns the legend off, so the chart draws none.
 */
public class Legend {

    public enum LegendForm {
        CIRCLE
    }

    private boolean mEnabled = true;
    private LegendForm mForm = LegendForm.CIRCLE;
    private float mFormSize = 8f;
    private int mTextColor = Color.BLACK;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public void setForm(LegendForm form) {
        mForm = form;
    }

    public void setFormSize(float size) {
        mFormSize = size;
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }
}
