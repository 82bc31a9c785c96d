/*
 * Shows heart-rate readings from the shared static list data as a one-line chart of the first
 * seven entries, with the first entry shown as text. onActivityCreated calls initView, which looks
 * up the views, builds chart data with getLineData, styles it with showChart and colours the text
 * for data.get(0). chartRefresh repeats that path on the views initView found and also writes the
 * time of data.get(0) to Health.updateTime, so it may only be called after initView. The static
 * fields are shared by all instances and reassigned whenever a view is created.
 */
package com.km.hm_cn_hm.fragment;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.km.hm_cn_hm.R;
import com.km.hm_cn_hm.acty.Health;
import com.km.hm_cn_hm.application.Application;
import com.km.hm_cn_hm.javabean.HRData;
import com.km.hm_cn_hm.util.MyMarkerView;
import com.km.hm_cn_hm.util.Utility;
import com.km.hm_cn_hm.view.TypeTextView;

import java.util.ArrayList;
import java.util.List;

public class FragHeartRate extends BaseFragment {

    private LineChart mLineChart;
    private LineData mLineData;

    private TypeTextView empty;
    public static TypeTextView hrTv;
    /**
     * Filled outside this class. Index 0 is shown as text, and the first seven entries become
     * chart points at their own indexes.
     */
    public static List<HRData.ListEntity> data = new ArrayList<>();

    public static ImageView belowIV;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_heart_rate, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView is only available after onCreateView, so initView must run here and not earlier.
        initView();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void initView() {
        mLineChart = (LineChart) getView().findViewById(R.id.linechart);
        hrTv = (TypeTextView) getView().findViewById(R.id.hr_tv);
        belowIV = (ImageView) getView().findViewById(R.id.below_iv);

        empty = (TypeTextView) getView().findViewById(R.id.empty_view);
        empty.setVisibility(View.GONE);
        if (data.size() == 0)
            empty.setVisibility(View.VISIBLE);

        // Chart at most 7 readings
        if (data.size() > 7)
            mLineData = getLineData(7);
        else
            mLineData = getLineData(data.size());

        // Unlike chartRefresh, initView does not write Health.updateTime.
        showChart(mLineChart, mLineData);

        if (data.size() > 0) {

            // Values from 60 to 100 inclusive are black with the normal circle. For example, 58 or
            // 101 give red text and a red circle.
            if (data.get(0).getHeartRate() >= 60 && data.get(0).getHeartRate() <= 100) {
                hrTv.setTextColor(getResources().getColor(R.color.black));
                belowIV.setBackground(getResources().getDrawable(R.drawable.circle_l_presuress));
            } else {
                hrTv.setTextColor(getResources().getColor(R.color.red));
                belowIV.setBackground(getResources().getDrawable(R.drawable.circle_red));
            }
            hrTv.setText(data.get(0).getHeartRate() + "");
        }
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Styles lineChart and installs lineData. The top of the left axis is derived from the data,
     * so lineData must already hold the readings.
     */
    private void showChart(LineChart lineChart, LineData lineData) {
        lineChart.setDescription("");
        lineChart.setNoDataTextDescription("");
        lineChart.setDrawGridBackground(false);
        lineChart.setGridBackgroundColor(Color.argb(112, 255, 255, 255));
        lineChart.setTouchEnabled(true);
        lineChart.setDragEnabled(true);
        lineChart.setScaleEnabled(false);
        lineChart.setPinchZoom(false);
        lineChart.setData(lineData);

        Legend mLegend = lineChart.getLegend();
        mLegend.setForm(Legend.LegendForm.CIRCLE);
        mLegend.setFormSize(6f);
        mLegend.setTextColor(Application.getContext().getResources().getColor(R.color.material_blue_grey_800));
        mLegend.setEnabled(false);
        MyMarkerView mv = new MyMarkerView(Application.getContext(), R.layout.custom_marker_view);
        lineChart.setMarkerView(mv);

        // Dashed reference lines at 100 and 60, the bounds of the range used for colouring.
        LimitLine ll1 = new LimitLine(100f, "");
        ll1.setLineWidth(2f);
        ll1.enableDashedLine(10f, 10f, 10f);
        ll1.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
        ll1.setTextSize(10f);

        LimitLine ll2 = new LimitLine(60f, "");
        ll2.setLineWidth(2f);
        ll2.enableDashedLine(10f, 10f, 10f);
        ll2.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
        ll2.setTextSize(10f);

        XAxis xAxis = lineChart.getXAxis();
        xAxis.setTextSize(10f);
        xAxis.setDrawGridLines(false);
        xAxis.setSpaceBetweenLabels(1);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(Application.getContext().getResources().getColor(R.color.material_blue_grey_800));
        xAxis.setAxisLineColor(Application.getContext().getResources().getColor(R.color.material_blue_grey_800));
        xAxis.setLabelsToSkip(0);


        YAxis leftAxis = lineChart.getAxisLeft();
        // Cleared first because showChart runs on the same chart at every refresh; otherwise each
        // call would add two more lines.
        leftAxis.removeAllLimitLines();
        leftAxis.addLimitLine(ll1);
        leftAxis.addLimitLine(ll2);
        // The top of the left axis is 10 above the largest reading, so a maximum of 112 ends the
        // axis at 122. The bottom stays at 0.
        leftAxis.setAxisMaxValue(lineData.getYMax() + 10);
        leftAxis.setDrawGridLines(false);
        leftAxis.setTextColor(Application.getContext().getResources().getColor(R.color.material_blue_grey_800));
        leftAxis.setAxisLineColor(Application.getContext().getResources().getColor(R.color.material_blue_grey_800));
        leftAxis.setGridColor(Application.getContext().getResources().getColor(R.color.material_blue_grey_800));
        leftAxis.setStartAtZero(false);
        leftAxis.setAxisMinValue(0f);


        // The right axis keeps a fixed 0 to 200 range and is not disabled here; only its line is
        // hidden, and its text is white.
        YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.setAxisMaxValue(200f);
        rightAxis.setStartAtZero(false);
        rightAxis.setAxisMinValue(0f);
        rightAxis.setDrawGridLines(false);
        rightAxis.setTextColor(getResources().getColor(R.color.white));
        rightAxis.setDrawAxisLine(false);

        lineChart.animateX(0);
    }

    /**
     * Builds one data set from the first count entries of data; count must not exceed data.size().
     * Entry i has x index i, matching label i, so seven readings give points 0 to 6.
     */
    private LineData getLineData(int count) {

        ArrayList<String> xValues = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            try {
                // The label uses getBsTime when it is present and falls back to getCreateDate
                // otherwise. A reading that fails to format gets an empty label.
                if (data.get(i).getBsTime() != null) {
                    xValues.add(Utility.LongtoString(data.get(i).getBsTime())+"");
                } else {
                    xValues.add(Utility.LongtoString(data.get(i).getCreateDate())+"");
                }
            } catch (Exception e) {
                e.printStackTrace();
                xValues.add("");
            }
        }

        int[] hrColors = new int[data.size()];
        ArrayList<Entry> yValues = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            int hr = data.get(i).getHeartRate();

            if(hr >= 60 && hr <= 100){
                hrColors[i] = getResources().getColor(R.color.line_ox);
            }else{
                hrColors[i] = getResources().getColor(R.color.red);
            }
            // The reading is the y value and i is the x index it shares with xValues.
            yValues.add(new Entry(hr, i));
        }
        // The legend is disabled in showChart, so the name given to this set is not drawn.
        LineDataSet lineDataSet = new LineDataSet(yValues, "折线图");
        lineDataSet.setLineWidth(1.75f);
        lineDataSet.setCircleSize(5f);
        lineDataSet.setColor(getResources().getColor(R.color.line_hr));
        // Every circle gets the single line_hr colour.
        lineDataSet.setCircleColor(getResources().getColor(R.color.line_hr));
        lineDataSet.setHighLightColor(getResources().getColor(R.color.line_hr));
        lineDataSet.setDrawCircleHole(false);
        lineDataSet.setValueTextColor(Application.getContext().getResources().getColor(R.color.material_blue_grey_800));

        ArrayList<LineDataSet> lineDataSets = new ArrayList<>();
        lineDataSets.add(lineDataSet);

        LineData lineData = new LineData(xValues, lineDataSets);

        return lineData;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void chartRefresh() {
        // Removes the previous data before the new set is built and attached.
        mLineChart.clear();
        // Hidden first, so the empty view disappears again once readings arrive.
        empty.setVisibility(View.GONE);
        if (data.size() == 0)
            empty.setVisibility(View.VISIBLE);

        if (data.size() > 7)
            mLineData = getLineData(7);
        else
            mLineData = getLineData(data.size());

        mLineChart.getAxisLeft().setAxisMaxValue(mLineData.getYMax() + 10);
        showChart(mLineChart, mLineData);

        if (data.size() > 0) {

            if (data.get(0).getHeartRate() >= 60 && data.get(0).getHeartRate() <= 100) {
                hrTv.setTextColor(getResources().getColor(R.color.black));
                belowIV.setBackground(getResources().getDrawable(R.drawable.circle_l_presuress));
            } else {
                hrTv.setTextColor(getResources().getColor(R.color.red));
                belowIV.setBackground(getResources().getDrawable(R.drawable.circle_red));
            }
            hrTv.setText(data.get(0).getHeartRate() + "");
            // Time formatting may throw; the catch keeps the values above on screen. getBsTime is
            // preferred, with getCreateDate as the fallback, as for the chart labels.
            try {
                if (data.get(0).getBsTime() != null) {
                    Health.updateTime.setText(Utility.LongtoString1(data.get(0).getBsTime()) + "");
                } else {
                    Health.updateTime.setText(Utility.LongtoString1(data.get(0).getCreateDate()) + "");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

}
