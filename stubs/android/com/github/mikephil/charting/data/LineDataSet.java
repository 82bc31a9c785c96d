// Stand-in for the line chart library's LineDataSet (com.github.mikephil.charting), written from
// this app's callers: one line's entries and how it is drawn.
package com.github.mikephil.charting.data;

import java.util.List;

/**
 * The entries of one line, and its line, circle, highlight and value text styles.
 * Sizes are in dp.
 */
public class LineDataSet {

    private List<Entry> mYVals;
    private float mLineWidth;
    private float mCircleSize;
    private int mColor;
    /**
     * Stays null until a colour is set, so getCircleColor throws before then, where the library
     * starts with a default circle colour.
     */
    private int[] mCircleColors;
    private int mHighLightColor;
    /**
     * Off until set, where the library draws circle holes by default.
     */
    private boolean mDrawCircleHole;
    private int mValueTextColor;

    /**
     * The label is not drawn: every chart turns its legend off.
     */
    public LineDataSet(List<Entry> yVals, String label) {
        mYVals = yVals;
    }

    public List<Entry> getYVals() {
        return mYVals;
    }

    public void setLineWidth(float width) {
        mLineWidth = width;
    }

    public float getLineWidth() {
        return mLineWidth;
    }

    /**
     * Radius of each point's circle.
     */
    public void setCircleSize(float size) {
        mCircleSize = size;
    }

    public float getCircleSize() {
        return mCircleSize;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public int getColor() {
        return mColor;
    }

    /**
     * One colour per entry, by the entry's place in the list.
     */
    public void setCircleColors(int[] colors) {
        mCircleColors = colors;
    }

    public void setCircleColor(int color) {
        mCircleColors = new int[]{color};
    }

    public int getCircleColor(int index) {
        return mCircleColors[index % mCircleColors.length];
    }

    public void setHighLightColor(int color) {
        mHighLightColor = color;
    }

    public int getHighLightColor() {
        return mHighLightColor;
    }

    /**
     * When on, each circle gets a white centre.
     */
    public void setDrawCircleHole(boolean enabled) {
        mDrawCircleHole = enabled;
    }

    public boolean isDrawCircleHoleEnabled() {
        return mDrawCircleHole;
    }

    public void setValueTextColor(int color) {
        mValueTextColor = color;
    }

    public int getValueTextColor() {
        return mValueTextColor;
    }
}
