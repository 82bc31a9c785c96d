/*
 * Draws a blood oxygen (SpO2) line chart of up to seven readings from the static data list, and
 * shows the value and a coloured circle for the entry at index 0. onActivityCreated calls
 * initView, which binds the views and builds the chart through getLineData and showChart. The
 * public chartRefresh repeats the same steps on the existing chart and also writes the reading's
 * timestamp into Health.updateTime. Unlike the glucose screen, there is no unit switch and the
 * axis range is fixed.
 */
package com.km.hm_cn_hm.fragment;

import android.annotation.TargetApi;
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
import com.km.hm_cn_hm.javabean.BOData;
import com.km.hm_cn_hm.util.MyMarkerView;
import com.km.hm_cn_hm.util.Utility;
import com.km.hm_cn_hm.view.TypeTextView;

import java.util.ArrayList;
import java.util.List;

public class FragBloodOxygen extends BaseFragment {

    private LineChart mLineChart;
    private LineData mLineData;
    private TypeTextView empty;
    /**
     * Static view references point at the views of the most recently created instance.
     */
    public static TypeTextView boTv;
    public static ImageView belowIV;
    /**
     * Charted from index 0 upward, at most seven items; the item at index 0 also drives the big
     * number.
     */
    public static List<BOData.ListEntity> data = new ArrayList<BOData.ListEntity>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.frag_blood_oxygen,null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void initView(){
        mLineChart = (LineChart) getView().findViewById(R.id.linechart);
        boTv = (TypeTextView) getView().findViewById(R.id.bo_tv);
        belowIV = (ImageView)getView().findViewById(R.id.below_iv);
        empty = (TypeTextView) getView().findViewById(R.id.empty_view);
        empty.setVisibility(View.GONE);
        // The empty label is an overlay only; showChart still runs with an empty LineData.
        if(data.size()==0){
            empty.setVisibility(View.VISIBLE);
        }
        // With more than seven readings only indices 0 to 6 are charted.
        if(data.size()>7){
            mLineData = getLineData(7);
        }else {
            mLineData = getLineData(data.size());
        }
        showChart(mLineChart, mLineData);
        if(data.size()>0){
            // Only 95 to 100 inclusive is drawn in black; everything else is red. For example, 96
            // and 99 are black, while 93 and 90 are red.
            if(data.get(0).getSpo2()<95 && data.get(0).getSpo2()>90){
                boTv.setTextColor(getResources().getColor(R.color.red));
                belowIV.setBackground(getResources().getDrawable(R.drawable.circle_red));
            }else if (data.get(0).getSpo2()<=100 && data.get(0).getSpo2()>90){
                boTv.setTextColor(getResources().getColor(R.color.black));
                belowIV.setBackground(getResources().getDrawable(R.drawable.circle_l_presuress));
            }else {
                boTv.setTextColor(getResources().getColor(R.color.red));
                belowIV.setBackground(getResources().getDrawable(R.drawable.circle_red));
            }

            boTv.setText(data.get(0).getSpo2()+"");
        }
    }

    /**
     * The switch has no cases, so clicks routed here are ignored.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            default:break;
        }
    }

    private void showChart(LineChart lineChart, LineData lineData){
        lineChart.setDescription("");
        lineChart.setNoDataTextDescription("");
        lineChart.setDrawGridBackground(false);
        lineChart.setGridBackgroundColor(0x70FFFFFF);
        // enable touch gestures
        lineChart.setTouchEnabled(true);
        // enable dragging, disable scaling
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
        // The dashed lines at 98 and 95 mark the usual band; the colour test treats 95 and above as
        // normal.
        LimitLine ll1 = new LimitLine(98f, "");
        ll1.setLineWidth(2f);
        ll1.enableDashedLine(10f, 10f, 10f);
        ll1.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
        ll1.setTextSize(10f);
        // Its label sits at the bottom right, while the 98 line's label sits at the top right.
        LimitLine ll2 = new LimitLine(95f, "");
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
        leftAxis.removeAllLimitLines(); // 重置所有限制线以避免重叠线。
        leftAxis.addLimitLine(ll1);
        leftAxis.addLimitLine(ll2);
        // A fixed 0 to 110 range keeps a 100 reading below the top edge, whatever the data holds.
        leftAxis.setAxisMaxValue(110f);
        leftAxis.setDrawGridLines(false);
        leftAxis.setTextColor(Application.getContext().getResources().getColor(R.color.material_blue_grey_800));
        leftAxis.setAxisLineColor(Application.getContext().getResources().getColor(R.color.material_blue_grey_800));
        leftAxis.setGridColor(Application.getContext().getResources().getColor(R.color.material_blue_grey_800));
        leftAxis.setDrawLimitLinesBehindData(true);
        leftAxis.setStartAtZero(false);
        leftAxis.setAxisMinValue(0f);
        YAxis rightAxis = lineChart.getAxisRight();

        // The right axis gets the same fixed range and, unlike the glucose chart, is not disabled.
        rightAxis.setAxisMaxValue(110f);
        rightAxis.setStartAtZero(false);
        rightAxis.setAxisMinValue(0f);
        rightAxis.setDrawGridLines(false);
        rightAxis.setTextColor(getResources().getColor(R.color.white));
        rightAxis.setDrawAxisLine(false);
        lineChart.animateX(0);

    }

    /**
     * Builds index-aligned x labels from each reading's oxyTime and y entries from its SpO2 value.
     * Entry i uses x index i.
     */
    private LineData getLineData(int count) {
        ArrayList<String> xValues = new ArrayList<String>();//x轴的值
        for (int i = 0; i <count ; i++) {
            try {
                xValues.add("" + Utility.LongtoString(data.get(i).getOxyTime()));
            } catch (Exception e) {
                e.printStackTrace();
                // An empty label keeps the label list the same length as the entries when
                // formatting fails.
                xValues.add("");
            }
        }
        int[] colorBO = new int[data.size()];
        ArrayList<Entry> yValues = new ArrayList<Entry>();//y轴的值
        int value;
        for (int i = 0; i < count; i++) {

            value = data.get(i).getSpo2();
            // Circle colours use the same bands as the big number: 93 is red, 97 uses line_ox, and
            // both 101 and 90 are red.
            if (value<95 && value>90) {
                colorBO[i] = getResources().getColor(R.color.red);
            } else if (value<=100 &&value> 90) {
                colorBO[i] = getResources().getColor(R.color.line_ox);
            } else {
                colorBO[i] = getResources().getColor(R.color.red);
            }
            // The raw integer is charted; oxygen values are never converted.
            yValues.add(new Entry(value, i));
        }
        // create a dataset and give it a type
        LineDataSet lineDataSet = new LineDataSet(yValues, "折线图");

        lineDataSet.setLineWidth(1.75f);
        lineDataSet.setCircleSize(5f);
        lineDataSet.setColor(getResources().getColor(R.color.line_ox));
        lineDataSet.setCircleColors(colorBO);
        lineDataSet.setHighLightColor(getResources().getColor(R.color.line_ox));
        lineDataSet.setDrawCircleHole(false);
        lineDataSet.setValueTextColor(Application.getContext().getResources().getColor(R.color.material_blue_grey_800));
        ArrayList<LineDataSet> lineDataSets = new ArrayList<LineDataSet>();
        lineDataSets.add(lineDataSet); // add the datasets
        // create the line data with the datasets
        LineData lineData = new LineData(xValues, lineDataSets);
        return lineData;

    }

    /**
     * Rebuilds the chart, the big number, its colour and the update time from the current static
     * list.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void chartRefresh(){
        // Clears the previous data so the rebuilt LineData replaces it rather than adding to it.
        mLineChart.clear();
        empty.setVisibility(View.GONE);
        if(data.size()==0){
            empty.setVisibility(View.VISIBLE);
        }
        if(data.size()>7){
            mLineData = getLineData(7);
        }else {
            mLineData = getLineData(data.size());
        }

        showChart(mLineChart, mLineData);
        if(data.size()>0){
            // Same bands as initView: 91 to 94 red, 95 to 100 black, anything else red.
            if(data.get(0).getSpo2()<95 && data.get(0).getSpo2()>90){
                boTv.setTextColor(getResources().getColor(R.color.red));
                belowIV.setBackground(getResources().getDrawable(R.drawable.circle_red));
            }else if (data.get(0).getSpo2()<=100 && data.get(0).getSpo2()>90){
                boTv.setTextColor(getResources().getColor(R.color.black));
                belowIV.setBackground(getResources().getDrawable(R.drawable.circle_l_presuress));
            }else {
                boTv.setTextColor(getResources().getColor(R.color.red));
                belowIV.setBackground(getResources().getDrawable(R.drawable.circle_red));
            }

            boTv.setText(data.get(0).getSpo2()+"");
            try {
                // Any exception while formatting or setting the time is printed, and the previous
                // update time stays on screen.
                Health.updateTime.setText(Utility.LongtoString1(data.get(0).getOxyTime()) + "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
