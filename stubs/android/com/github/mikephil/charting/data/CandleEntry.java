// Stand-in for the line chart library's CandleEntry (com.github.mikephil.charting), written from
// this app's callers: an entry whose high is read by MyMarkerView.
package com.github.mikephil.charting.data;

/**
 * An entry with a high value, plotted at that value.
 */
public class CandleEntry extends Entry {

    private float mHigh;

    public CandleEntry(int xIndex, float high) {
        super(high, xIndex);
        mHigh = high;
    }

    public float getHigh() {
        return mHigh;
    }
}
