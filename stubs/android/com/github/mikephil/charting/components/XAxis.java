// Stand-in for the line chart library's XAxis (com.github.mikephil.charting), written from this
// app's callers.
package com.github.mikephil.charting.components;

/**
 * The x labels, drawn under the chart.
 */
public class XAxis extends AxisBase {

    /**
     * Only BOTTOM exists here; the library also offers TOP, its default, and other positions.
     */
    public enum XAxisPosition {
        BOTTOM
    }

    private int mLabelsToSkip;

    /**
     * Callers ask for the bottom, where the labels are always drawn.
     */
    public void setPosition(XAxisPosition position) {
    }

    /**
     * Not kept; the labels drawn are chosen by setLabelsToSkip.
     */
    public void setSpaceBetweenLabels(int characters) {
    }

    /**
     * 0 draws every label, n draws one and skips n.
     */
    public void setLabelsToSkip(int count) {
        mLabelsToSkip = count;
    }

    public int getLabelsToSkip() {
        return mLabelsToSkip;
    }
}
