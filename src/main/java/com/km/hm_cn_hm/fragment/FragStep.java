/*
 * Shows recent step counts as a line chart, plus summary values for one entry. Both initView and
 * chartRefresh read the static data list and chart at most its first seven entries through
 * getLineData and showChart. They also copy the steps, calories and distance of entry 0 into the
 * static text views. chartRefresh additionally writes that entry's time into Health.updateTime and
 * relies on initView having run first, because it uses mLineChart and empty.
 */
package com.km.hm_cn_hm.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.km.hm_cn_hm.R;
import com.km.hm_cn_hm.acty.Health;
import com.km.hm_cn_hm.application.Application;
import com.km.hm_cn_hm.javabean.StepData;
import com.km.hm_cn_hm.util.MyMarkerView;
import com.km.hm_cn_hm.util.Utility;
import com.km.hm_cn_hm.view.TypeTextView;

import java.util.ArrayList;
import java.util.List;

public class FragStep extends BaseFragment {
    /**
     * Public and static, so they hold the views from the most recent initView call and are shared
     * by every instance.
     */
    public static TypeTextView stepStepTv, stepCalTv, stepDisTv;
    private LineChart mLineChart;
    private LineData mLineData;
    /**
     * Shared by every instance: entry 0 supplies the summary and entries 0 to 6 the chart. It must
     * be filled before initView or chartRefresh run for anything to show.
     */
    public static List<StepData.ListEntity> data = new ArrayList<StepData.ListEntity>();
    private TypeTextView empty;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_step, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    private void initView() {
        mLineChart = (LineChart) getView().findViewById(R.id.linechart);
        stepStepTv = (TypeTextView) getView().findViewById(R.id.step_step_tv);
        stepCalTv = (TypeTextView) getView().findViewById(R.id.step_cal_tv);
        stepDisTv = (TypeTextView) getView().findViewById(R.id.step_dis_tv);
        empty = (TypeTextView) getView().findViewById(R.id.empty_view);
        // Hidden first and then shown only for an empty list, so the empty view's visibility
        // always reflects the current data.
        empty.setVisibility(View.GONE);
        if (data.size() == 0)
            empty.setVisibility(View.VISIBLE);
        // The chart is capped at seven points: 12 entries give getLineData(7), while 3 entries
        // give getLineData(3).
        if (data.size() > 7) {
            mLineData = getLineData(7);
        } else {
            mLineData = getLineData(data.size());
        }
        showChart(mLineChart, mLineData);
        if (data.size() > 0) {
            // The summary uses entry 0, which is also the first point on the chart.
            stepStepTv.setText(data.get(0).getSteps() + "");
            stepCalTv.setText(data.get(0).getCal() + "");
            stepDisTv.setText(data.get(0).getDistance() + "");
        }
    }

    @Override
    public void onClick(View v) {

    }

    private void showChart(LineChart lineChart, LineData lineData) {
        // Empty strings keep the library's default description and no-data text off the chart.
        lineChart.setDescription("");
        lineChart.setNoDataTextDescription("");//没有数据时显示的文字
        lineChart.setDrawGridBackground(false);
        lineChart.setGridBackgroundColor(0X70ffffff);//网格颜色;
        lineChart.setTouchEnabled(true);
        lineChart.setDragEnabled(true);//设置是否可以拖拽
        lineChart.setScaleEnabled(false);//设置能否缩放
        lineChart.setPinchZoom(false);
        lineChart.setData(lineData);
        Legend mLegend = lineChart.getLegend();
        mLegend.setForm(Legend.LegendForm.CIRCLE);
        mLegend.setFormSize(6f);
        mLegend.setTextColor(Application.getContext().getResources().getColor(R.color.material_blue_grey_800));
        mLegend.setEnabled(false);
        MyMarkerView mv = new MyMarkerView(Application.getContext(), R.layout.custom_marker_view);
        // set the marker to the chart
        lineChart.setMarkerView(mv);
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setTextSize(10f);
        xAxis.setDrawGridLines(false);
        xAxis.setSpaceBetweenLabels(1);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(Application.getContext().getResources().getColor(R.color.material_blue_grey_800));
        xAxis.setAxisLineColor(Application.getContext().getResources().getColor(R.color.material_blue_grey_800));
        xAxis.setLabelsToSkip(0);
        YAxis leftAxis = lineChart.getAxisLeft();
        // The left axis runs from 0 to 10 above the highest step value; for example, a peak of
        // 5000 steps gives a top of 5010.
        leftAxis.setAxisMaxValue(lineData.getYMax() + 10f);
        leftAxis.setDrawGridLines(false);
        leftAxis.setTextColor(Application.getContext().getResources().getColor(R.color.material_blue_grey_800));
        leftAxis.setAxisLineColor(Application.getContext().getResources().getColor(R.color.material_blue_grey_800));
        leftAxis.setGridColor(Application.getContext().getResources().getColor(R.color.material_blue_grey_800));
        leftAxis.setStartAtZero(false);
        leftAxis.setAxisMinValue(0f);
        YAxis rightAxis = lineChart.getAxisRight();
        // The right axis is fixed at 0 to 200, with white labels and no axis line, whatever the
        // data.
        rightAxis.setAxisMaxValue(200);
        rightAxis.setStartAtZero(false);
        rightAxis.setAxisMinValue(0f);
        rightAxis.setDrawGridLines(false);
        rightAxis.setTextColor(getResources().getColor(R.color.white));
        rightAxis.setDrawAxisLine(false);
        // A zero-length X animation draws the chart at once.
        lineChart.animateX(0);
    }

    /**
     * Builds parallel lists, label i and Entry(steps, i), for the first count entries; count must
     * not exceed data.size().
     */
    private LineData getLineData(int count) {
        ArrayList<String> xValues = new ArrayList<String>();
        for (int i = 0; i < count; i++) {
            try {
                xValues.add("" + Utility.LongtoString(data.get(i).getSTime()));
            } catch (Exception e) {
                e.printStackTrace();
                xValues.add("");
            }
        }
        // y轴的数据
        ArrayList<Entry> yValues = new ArrayList<Entry>();
        for (int i = 0; i < count; i++) {
            int value = data.get(i).getSteps();
            // The second Entry argument is the x index into xValues, not a time.
            yValues.add(new Entry(value, i));
        }

        // create a dataset and give it a type
        LineDataSet lineDataSet = new LineDataSet(yValues, "折线图");
        lineDataSet.setLineWidth(1.75f); // 线宽
        lineDataSet.setCircleSize(5f);
        lineDataSet.setColor(getResources().getColor(R.color.line_step));
        lineDataSet.setCircleColor(getResources().getColor(R.color.line_step));
        lineDataSet.setHighLightColor(getResources().getColor(R.color.line_step));
        lineDataSet.setDrawCircleHole(false);
        lineDataSet.setValueTextColor(Application.getContext().getResources().getColor(R.color.material_blue_grey_800));
        // create a data object with the dataset list
        ArrayList<LineDataSet> lineDataSets = new ArrayList<LineDataSet>();
        lineDataSets.add(lineDataSet);

        LineData lineData = new LineData(xValues, lineDataSets);
        return lineData;
    }

    public void chartRefresh() {
        // Cleared before rebuilding so that no old points remain when the new list is shorter or
        // empty.
        mLineChart.clear();
        empty.setVisibility(View.GONE);
        if (data.size() == 0)
            empty.setVisibility(View.VISIBLE);
        if (data.size() > 7) {
            mLineData = getLineData(7);
        } else {
            mLineData = getLineData(data.size());
        }
        mLineChart.getAxisLeft().setAxisMaxValue(mLineData.getYMax() + 10f);
        showChart(mLineChart, mLineData);
        if (data.size() > 0) {
            stepStepTv.setText(data.get(0).getSteps() + "");
            stepCalTv.setText(data.get(0).getCal() + "");
            stepDisTv.setText(data.get(0).getDistance() + "");
            try {
                // Writes the update time shown by Health; if the conversion fails, the error is
                // only logged and the previous text stays.
                Health.updateTime.setText(Utility.LongtoString1(data.get(0).getSTime()) + "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
