// Stand-in for the line chart library's YAxis (com.github.mikephil.charting), written from this
// app's callers.
package com.github.mikephil.charting.components;

import java.util.ArrayList;
import java.util.List;

/**
 * A value axis: its range, its labels and its limit lines. The lines are plotted against the
 * left axis.
 */
public class YAxis extends AxisBase {

    private float mAxisMinValue;
    /**
     * The range is fixed at 0 to 100 until set, where the library's axis derives its range from
     * the data unless a limit is given.
     */
    private float mAxisMaxValue = 100f;
    private List<LimitLine> mLimitLines = new ArrayList<LimitLine>();
    private boolean mDrawLimitLinesBehindData;

    public void setAxisMinValue(float min) {
        mAxisMinValue = min;
    }

    public float getAxisMinValue() {
        return mAxisMinValue;
    }

    public void setAxisMaxValue(float max) {
        mAxisMaxValue = max;
    }

    public float getAxisMaxValue() {
        return mAxisMaxValue;
    }

    /**
     * Not kept; the range is the one set by setAxisMinValue and setAxisMaxValue.
     */
    public void setStartAtZero(boolean startAtZero) {
    }

    public void addLimitLine(LimitLine line) {
        mLimitLines.add(line);
    }

    public void removeAllLimitLines() {
        mLimitLines.clear();
    }

    public List<LimitLine> getLimitLines() {
        return mLimitLines;
    }

    public void setDrawLimitLinesBehindData(boolean enabled) {
        mDrawLimitLinesBehindData = enabled;
    }

    public boolean isDrawLimitLinesBehindDataEnabled() {
        return mDrawLimitLinesBehindData;
    }
}
