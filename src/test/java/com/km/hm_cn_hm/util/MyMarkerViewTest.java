/*
 * Opens Health through HealthTest and taps points on the blood-pressure and blood-oxygen charts at
 * the positions where the chart draws them. It then checks that the page's big value views show
 * the tapped reading, in red or black. On the oxygen page the last tap changes the data behind a
 * point first, to show that the displayed value comes from the data list, not from the drawn
 * height.
 */
package com.km.hm_cn_hm.util;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.YAxis;
import com.km.hm_cn_hm.Host;
import com.km.hm_cn_hm.R;
import com.km.hm_cn_hm.acty.Health;
import com.km.hm_cn_hm.acty.HealthTest;
import com.km.hm_cn_hm.fragment.FragBloodOxygen;
import com.km.hm_cn_hm.fragment.FragBloodPressure;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** Tapping a point of a health chart shows that reading in the page's big values. */
@RunWith(RobolectricTestRunner.class)
public class MyMarkerViewTest {
    private final Host host = new Host();

    /** Taps the chart on its point i of n, of value v, where the chart places its points. */
    private void tap(LineChart chart, int i, int n, float v) {
        float dp = chart.getResources().getDisplayMetrics().density;
        // The plot area is taken as 12 dp below the chart's top to 18 dp above its bottom.
        float top = 12 * dp, bottom = chart.getHeight() - 18 * dp;
        YAxis axis = chart.getAxisLeft();
        // Centre of column i of n equal columns: for i 2, n 7 and a 700 px chart, 700 * 2.5 / 7 =
        // 250.
        float x = chart.getWidth() * (i + 0.5f) / n;
        // Linear between the left axis's minimum and maximum. For example, with top 12, bottom
        // 282, axis 40..200 and v 143: 282 - 103 / 160 * 270 ≈ 108.2.
        float y = bottom - (v - axis.getAxisMinValue()) / (axis.getAxisMaxValue() - axis.getAxisMinValue()) * (bottom - top);
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same time and place make a tap that the chart treats as
        // selecting the nearest point.
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        host.settle();
    }

    @Test
    public void aTappedPointSwitchesTheBigValuesOfItsPage() {
        Health h = HealthTest.open(host, 0);
        int red = h.getResources().getColor(R.color.red), black = h.getResources().getColor(R.color.black);
        tap(((FragBloodPressure) HealthTest.page(h, 0)).mLineChart, 2, 7, 143);
        // The big value views are static fields of the fragment classes, read here without going
        // through the page.
        assertEquals("143", FragBloodPressure.bpHTv.getText().toString());
        assertEquals(red, FragBloodPressure.bpHTv.getCurrentTextColor());
        assertEquals("74", FragBloodPressure.bpLTv.getText().toString());
        assertEquals(black, FragBloodPressure.bpLTv.getCurrentTextColor());
        HealthTest.swipe(host, h, 4); // marker type 3
        // Gives the pager a short moment so page 4's chart is laid out before its size is used.
        host.advance(100);
        LineChart oxygen = HealthTest.page(h, 4).getView().findViewById(R.id.linechart);
        tap(oxygen, 4, 7, 92);
        assertEquals("92", FragBloodOxygen.boTv.getText().toString());
        assertEquals(red, FragBloodOxygen.boTv.getCurrentTextColor());
        FragBloodOxygen.data.get(3).setSpo2(99); // the point drawn at 93
        tap(oxygen, 3, 7, 93);
        // The value shown is the edited 99 from the data list, in black, even though the tap hit
        // where 93 is drawn.
        assertEquals("99", FragBloodOxygen.boTv.getText().toString());
        assertEquals(black, FragBloodOxygen.boTv.getCurrentTextColor());
    }
}
