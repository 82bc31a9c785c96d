// Stand-in for the line chart library's LineChart (com.github.mikephil.charting), written from
// this app's callers: a view that draws LineData and highlights a tapped point.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.Utils;

import java.util.List;

/**
 * Draws the x labels under the chart, each x index in the middle of its own slot, the labels of
 * the enabled y axes, the limit lines of the left axis and each line with its circles and values,
 * all plotted against the left axis range. A tap highlights the nearest point and shows the
 * marker view above it.
 */
public class LineChart extends View {

    private LineData mData;
    /**
     * The legend is never drawn in this stub, while MPAndroidChart draws it unless it is disabled.
     */
    private Legend mLegend = new Legend();
    private XAxis mXAxis = new XAxis();
    private YAxis mAxisLeft = new YAxis();
    private YAxis mAxisRight = new YAxis();
    private MarkerView mMarkerView;
    private Highlight mHighlight;

    private Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** 画图区域 (the plotted area inside the axis labels) */
    private RectF mContent = new RectF();
    private float mDensity;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        mLinePaint.setStyle(Paint.Style.STROKE);
    }

    public void setData(LineData data) {
        mData = data;
        mHighlight = null;
        invalidate();
    }

    /**
     * Removes the data and the highlight.
     */
    public void clear() {
        mData = null;
        mHighlight = null;
        invalidate();
    }

    /**
     * Every caller passes "", so no description is drawn.
     */
    public void setDescription(String desc) {
    }

    /**
     * Every caller passes "", so an empty chart stays blank.
     */
    public void setNoDataTextDescription(String text) {
    }

    /**
     * Every caller turns the grid background off, so none is drawn.
     */
    public void setDrawGridBackground(boolean enabled) {
    }

    /**
     * The colour is ignored here, while MPAndroidChart fills the grid background with it when that
     * background is drawn.
     */
    public void setGridBackgroundColor(int color) {
    }

    /**
     * Every caller turns touch on: a tap highlights a point.
     */
    public void setTouchEnabled(boolean enabled) {
    }

    /**
     * The chart shows all its points unscaled, so there is nothing to drag.
     */
    public void setDragEnabled(boolean enabled) {
    }

    /**
     * The chart does not scale.
     */
    public void setScaleEnabled(boolean enabled) {
    }

    /**
     * Ignored here, while in MPAndroidChart pinch zoom makes a pinch scale both axes together.
     */
    public void setPinchZoom(boolean enabled) {
    }

    public Legend getLegend() {
        return mLegend;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setMarkerView(MarkerView v) {
        mMarkerView = v;
        invalidate();
    }

    /**
     * Callers pass 0, which shows the lines at once.
     */
    public void animateX(int durationMillis) {
        invalidate();
    }

    private boolean isEmpty() {
        return mData == null || mData.getEntryCount() == 0;
    }

    private float dp(float value) {
        return value * mDensity;
    }

    /**
     * Number of x slots: one per label, or more if an entry's index lies beyond the labels.
     */
    private int xCount() {
        int count = mData.getXVals().size();
        for (LineDataSet set : mData.getDataSets()) {
            for (Entry e : set.getYVals()) {
                count = Math.max(count, e.getXIndex() + 1);
            }
        }
        return count;
    }

    private float xPos(int xIndex) {
        // MPAndroidChart's line chart puts the first and last x index on the plot's left and right
        // edges, while here each index sits mid-slot: with 4 slots on a 400 px plot, index 0 is 50
        // px in.
        return mContent.left + (xIndex + 0.5f) * mContent.width() / xCount();
    }

    private float yPos(float val) {
        float min = mAxisLeft.getAxisMinValue();
        float max = mAxisLeft.getAxisMaxValue();
        return mContent.bottom - (val - min) / (max - min) * mContent.height();
    }

    /**
     * Label spacing of a y axis: about five steps of 1, 2, 3 ... times a power of ten.
     */
    private float labelStep(YAxis axis) {
        float raw = (axis.getAxisMaxValue() - axis.getAxisMinValue()) / 5f;
        float mag = (float) Math.pow(10, Math.floor(Math.log10(raw)));
        return (float) Math.ceil(raw / mag) * mag;
    }

    private String yLabel(float val, float step) {
        return Utils.formatNumber(val, step < 1f ? 1 : 0, false);
    }

    /**
     * Widest label of an enabled y axis, 0 for a disabled one.
     */
    private float yLabelWidth(YAxis axis) {
        if (!axis.isEnabled())
            return 0f;
        mTextPaint.setTextSize(dp(axis.getTextSize()));
        float step = labelStep(axis);
        return Math.max(mTextPaint.measureText(yLabel(axis.getAxisMinValue(), step)),
                mTextPaint.measureText(yLabel(axis.getAxisMaxValue(), step)));
    }

    private void calcContent() {
        mTextPaint.setTextSize(dp(mXAxis.getTextSize()));
        mContent.set(getPaddingLeft() + yLabelWidth(mAxisLeft) + dp(8),
                getPaddingTop() + dp(12),
                getWidth() - getPaddingRight() - yLabelWidth(mAxisRight) - dp(8),
                getHeight() - getPaddingBottom() - mTextPaint.getTextSize() - dp(8));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isEmpty())
            return;
        calcContent();
        if (mAxisLeft.isDrawLimitLinesBehindDataEnabled())
            drawLimitLines(canvas);
        // No grid lines are drawn here, while MPAndroidChart draws x and y grid lines by default.
        drawXAxis(canvas);
        drawYAxis(canvas, mAxisLeft, true);
        drawYAxis(canvas, mAxisRight, false);
        List<LineDataSet> sets = mData.getDataSets();
        for (LineDataSet set : sets) {
            drawDataSet(canvas, set);
        }
        if (!mAxisLeft.isDrawLimitLinesBehindDataEnabled())
            drawLimitLines(canvas);
        if (mHighlight != null) {
            LineDataSet set = sets.get(mHighlight.getDataSetIndex());
            float x = xPos(mHighlight.getXIndex());
            mLinePaint.setColor(set.getHighLightColor());
            mLinePaint.setStrokeWidth(dp(1));
            canvas.drawLine(x, mContent.top, x, mContent.bottom, mLinePaint);
            if (mMarkerView != null) {
                for (Entry e : set.getYVals()) {
                    if (e.getXIndex() == mHighlight.getXIndex())
                        mMarkerView.draw(canvas, x, yPos(e.getVal()));
                }
            }
        }
    }

    private void drawXAxis(Canvas canvas) {
        if (!mXAxis.isEnabled())
            return;
        List<String> labels = mData.getXVals();
        mLinePaint.setStrokeWidth(dp(1));
        if (mXAxis.isDrawAxisLineEnabled()) {
            mLinePaint.setColor(mXAxis.getAxisLineColor());
            canvas.drawLine(mContent.left, mContent.bottom, mContent.right, mContent.bottom, mLinePaint);
        }
        mTextPaint.setColor(mXAxis.getTextColor());
        mTextPaint.setTextSize(dp(mXAxis.getTextSize()));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < labels.size(); i += mXAxis.getLabelsToSkip() + 1) {
            canvas.drawText(labels.get(i), xPos(i), mContent.bottom + dp(4) + mTextPaint.getTextSize(), mTextPaint);
        }
    }

    /**
     * Labels of an axis in its own range, at the left or right of the plotted area.
     */
    private void drawYAxis(Canvas canvas, YAxis axis, boolean left) {
        if (!axis.isEnabled())
            return;
        float min = axis.getAxisMinValue();
        float max = axis.getAxisMaxValue();
        float step = labelStep(axis);
        float lineX = left ? mContent.left : mContent.right;
        mLinePaint.setStrokeWidth(dp(1));
        mTextPaint.setColor(axis.getTextColor());
        mTextPaint.setTextSize(dp(axis.getTextSize()));
        mTextPaint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
        for (float v = (float) Math.ceil(min / step) * step; v <= max; v += step) {
            float y = mContent.bottom - (v - min) / (max - min) * mContent.height();
            canvas.drawText(yLabel(v, step), left ? lineX - dp(4) : lineX + dp(4),
                    y + mTextPaint.getTextSize() / 3f, mTextPaint);
        }
        if (axis.isDrawAxisLineEnabled()) {
            mLinePaint.setColor(axis.getAxisLineColor());
            canvas.drawLine(lineX, mContent.top, lineX, mContent.bottom, mLinePaint);
        }
    }

    private void drawLimitLines(Canvas canvas) {
        // Only the left axis's limit lines are drawn, while MPAndroidChart also draws those of the
        // right axis.
        for (LimitLine line : mAxisLeft.getLimitLines()) {
            float y = yPos(line.getLimit());
            Path path = new Path();
            path.moveTo(mContent.left, y);
            path.lineTo(mContent.right, y);
            mLinePaint.setColor(line.getLineColor());
            mLinePaint.setStrokeWidth(dp(line.getLineWidth()));
            mLinePaint.setPathEffect(line.getDashPathEffect());
            canvas.drawPath(path, mLinePaint);
            mLinePaint.setPathEffect(null);
        }
    }

    /**
     * The line through the entries in list order, then each entry's circle and value.
     */
    private void drawDataSet(Canvas canvas, LineDataSet set) {
        List<Entry> entries = set.getYVals();
        Path path = new Path();
        for (int i = 0; i < entries.size(); i++) {
            Entry e = entries.get(i);
            if (i == 0)
                path.moveTo(xPos(e.getXIndex()), yPos(e.getVal()));
            else
                path.lineTo(xPos(e.getXIndex()), yPos(e.getVal()));
        }
        mLinePaint.setColor(set.getColor());
        mLinePaint.setStrokeWidth(dp(set.getLineWidth()));
        canvas.drawPath(path, mLinePaint);

        float radius = dp(set.getCircleSize());
        mTextPaint.setTextSize(dp(9));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < entries.size(); i++) {
            Entry e = entries.get(i);
            float x = xPos(e.getXIndex());
            float y = yPos(e.getVal());
            mTextPaint.setColor(set.getCircleColor(i));
            canvas.drawCircle(x, y, radius, mTextPaint);
            if (set.isDrawCircleHoleEnabled()) {
                mTextPaint.setColor(Color.WHITE);
                canvas.drawCircle(x, y, radius / 2f, mTextPaint);
            }
            mTextPaint.setColor(set.getValueTextColor());
            canvas.drawText(Utils.formatNumber(e.getVal(), e.getVal() == (int) e.getVal() ? 0 : 1, false),
                    x, y - radius - dp(3), mTextPaint);
        }
    }

    /**
     * A tap (down, then up) highlights the entry nearest to where it was lifted, and refreshes
     * the marker view for it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isEmpty())
            return false;
        if (event.getAction() == MotionEvent.ACTION_UP) {
            calcContent();
            Entry nearest = null;
            int nearestSet = 0;
            float nearestDist = 0f;
            List<LineDataSet> sets = mData.getDataSets();
            for (int s = 0; s < sets.size(); s++) {
                for (Entry e : sets.get(s).getYVals()) {
                    float dist = (float) Math.hypot(xPos(e.getXIndex()) - event.getX(), yPos(e.getVal()) - event.getY());
                    if (nearest == null || dist < nearestDist) {
                        nearest = e;
                        nearestSet = s;
                        nearestDist = dist;
                    }
                }
            }
            // Tapping the highlighted point again keeps it highlighted here, while MPAndroidChart
            // clears the highlight.
            mHighlight = new Highlight(nearest.getXIndex(), nearestSet);
            if (mMarkerView != null)
                mMarkerView.refresh(nearest, mHighlight);
            invalidate();
        }
        return true;
    }
}
