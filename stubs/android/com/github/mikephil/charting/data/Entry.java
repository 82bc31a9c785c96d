// Stand-in for the line chart library's Entry (com.github.mikephil.charting), written from this
// app's callers: one value at one x index.
package com.github.mikephil.charting.data;

/**
 * A value plotted at an x index; the index pairs it with the x label of the same position.
 */
public class Entry {

    private float mVal;
    private int mXIndex;

    public Entry(float val, int xIndex) {
        mVal = val;
        mXIndex = xIndex;
    }

    public float getVal() {
        return mVal;
    }

    public int getXIndex() {
        return mXIndex;
    }
}
