// Stand-in for the line chart library's Legend (com.github.mikephil.charting), written from this
// app's callers.
package com.github.mikephil.charting.components;

/**
 * Legend settings. Every caller turns the legend off, so the chart draws none and keeps nothing.
 */
public class Legend {

    public enum LegendForm {
        CIRCLE
    }

    /**
     * Ignored here: this stub never draws a legend, where the library's legend is on by default.
     */
    public void setEnabled(boolean enabled) {
    }

    public void setForm(LegendForm form) {
    }

    public void setFormSize(float size) {
    }

    public void setTextColor(int color) {
    }
}
