// Stand-in for the line chart library's LineData (com.github.mikephil.charting), written from this
// app's callers: the x labels and the lines of one chart.
package com.github.mikephil.charting.data;

import java.util.List;

/**
 * The x labels shared by all lines, and the lines.
 */
public class LineData {

    private List<String> mXVals;
    private List<LineDataSet> mDataSets;

    public LineData(List<String> xVals, List<LineDataSet> dataSets) {
        mXVals = xVals;
        mDataSets = dataSets;
    }

    public List<String> getXVals() {
        return mXVals;
    }

    public List<LineDataSet> getDataSets() {
        return mDataSets;
    }

    /**
     * Highest value over all lines; 0 when there are no entries.
     */
    public float getYMax() {
        float max = 0f;
        boolean first = true;
        for (LineDataSet set : mDataSets) {
            for (Entry e : set.getYVals()) {
                if (first || e.getVal() > max) {
                    max = e.getVal();
                    first = false;
                }
            }
        }
        return max;
    }

    public int getEntryCount() {
        int count = 0;
        for (LineDataSet set : mDataSets) {
            count += set.getYVals().size();
        }
        return count;
    }
}
