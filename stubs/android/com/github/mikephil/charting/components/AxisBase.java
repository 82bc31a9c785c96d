// Stand-in for the line chart library's axis settings (com.github.mikephil.charting), written from
// this app's callers: what XAxis and YAxis share.
package com.github.mikephil.charting.components;

/**
 * Label text and axis line settings of an axis. Text size is in dp. Every caller turns the grid
 * lines off, so none are drawn.
 */
public class AxisBase {

    private boolean mEnabled = true;
    private int mTextColor;
    private float mTextSize = 10f;
    private boolean mDrawAxisLine = true;
    private int mAxisLineColor;

    /**
     * A disabled axis draws no labels or lines.
     */
    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }

    public int getTextColor() {
        return mTextColor;
    }

    public void setTextSize(float size) {
        mTextSize = size;
    }

    public float getTextSize() {
        return mTextSize;
    }

    public void setDrawAxisLine(boolean enabled) {
        mDrawAxisLine = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return mDrawAxisLine;
    }

    public void setAxisLineColor(int color) {
        mAxisLineColor = color;
    }

    public int getAxisLineColor() {
        return mAxisLineColor;
    }

    /**
     * Ignored in this stub, as is setGridColor, so no grid lines are ever drawn; the library's
     * axis keeps the flag and draws grid lines by default.
     */
    public void setDrawGridLines(boolean enabled) {
    }

    public void setGridColor(int color) {
    }
}
