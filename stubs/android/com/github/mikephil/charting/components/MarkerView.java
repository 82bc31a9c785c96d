// Stand-in for the line chart library's MarkerView (com.github.mikephil.charting), a modified
// copy with getXP(); written from this app's callers.
package com.github.mikephil.charting.components;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * The view a chart draws beside a highlighted point. It holds the inflated layout; subclasses
 * fill it in refreshContent and place it with the offsets.
 */
public abstract class MarkerView extends RelativeLayout {

    private int mXP;

    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
    }

    /**
     * Called with the highlighted entry before the marker is drawn for it.
     */
    public abstract void refreshContent(Entry e, Highlight highlight);

    /**
     * Horizontal shift from the point, in pixels.
     */
    public abstract int getXOffset(float xpos);

    /**
     * Vertical shift from the point, in pixels.
     */
    public abstract int getYOffset(float ypos);

    /**
     * The x index of the entry the marker was last refreshed for.
     */
    public int getXP() {
        return mXP;
    }

    /**
     * Called by the chart when a point is highlighted: keeps its x index, lets the subclass fill
     * in the content, then measures and lays out the marker at its wanted size.
     */
    public void refresh(Entry e, Highlight highlight) {
        mXP = e.getXIndex();
        refreshContent(e, highlight);
        int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        measure(spec, spec);
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    /**
     * Draws the marker at the point (posx, posy), moved by the offsets.
     */
    public void draw(Canvas canvas, float posx, float posy) {
        canvas.save();
        canvas.translate(posx + getXOffset(posx), posy + getYOffset(posy));
        draw(canvas);
        canvas.restore();
    }
}
