// Stand-in for the line chart library's Highlight (com.github.mikephil.charting), written from this
// app's callers: which point of the chart is highlighted.
package com.github.mikephil.charting.highlight;

/**
 * The x index and the line (data set index) of a highlighted point.
 */
public class Highlight {

    private int mXIndex;
    private int mDataSetIndex;

    public Highlight(int xIndex, int dataSetIndex) {
        mXIndex = xIndex;
        mDataSetIndex = dataSetIndex;
    }

    public int getXIndex() {
        return mXIndex;
    }

    public int getDataSetIndex() {
        return mDataSetIndex;
    }
}
