/*
 * Shows blood-pressure readings from the shared static list data as a two-line chart of the first
 * seven entries, plus text for the first entry. onActivityCreated calls initView once the view
 * exists. initView looks up the views, builds chart data with getLineData, styles and attaches it
 * with showChart, then colours and fills the text fields for data.get(0). chartRefresh repeats the
 * same path on the views initView already found, so it may only be called after initView. The
 * static fields are shared by every instance and are reassigned whenever a view is created.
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
import com.km.hm_cn_hm.javabean.BPData;
import com.km.hm_cn_hm.util.MyMarkerView;
import com.km.hm_cn_hm.util.Utility;
import com.km.hm_cn_hm.view.TypeTextView;

import java.util.ArrayList;
import java.util.List;

public class FragBloodPressure extends BaseFragment {

    /**
     * Assigned in initView; chartRefresh clears and reuses it.
     */
    public LineChart mLineChart;
    /**
     * Visible only while data is empty.
     */
    private TypeTextView empty;

    /**
     * Readings to display, filled outside this class. Index 0 is the one shown in the text fields,
     * and each of the first seven becomes a chart point at its own index.
     */
    public static List<BPData.ListEntity> data = new ArrayList<BPData.ListEntity>();
    public static TypeTextView bpHTv, bpLTv, bpPluTv;
    public static LineData mLineData;
    /**
     * Last time string written to Health.updateTime by initView. Each time initView runs it starts
     * as the R.string.location_empty text, and it is replaced when a different formatted time is
     * written.
     */
    public static String date;
    public static ImageView belowIV, belowIV1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout_ attributes are not resolved against
        // container.
        return inflater.inflate(R.layout.frag_blood_pressure, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView calls getView, which is only non-null after onCreateView has returned, so the
        // view lookup cannot move into onCreate.
        initView();
    }

    /**
     * The annotation covers View.setBackground, which exists only from API 16.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void initView() {
        mLineChart = (LineChart) getView().findViewById(R.id.linechart);
        bpHTv = (TypeTextView) getView().findViewById(R.id.bp_h_tv);
        bpLTv = (TypeTextView) getView().findViewById(R.id.bp_l_tv);
        bpPluTv = (TypeTextView) getView().findViewById(R.id.bp_plu_tv);
        belowIV = (ImageView) getView().findViewById(R.id.below_iv1);
        belowIV1 = (ImageView) getView().findViewById(R.id.below_iv2);
        date = getResources().getString(R.string.location_empty);

        empty = (TypeTextView) getView().findViewById(R.id.empty_view);
        empty.setVisibility(View.GONE);
        if (data.size() == 0)
            empty.setVisibility(View.VISIBLE);

        // Chart at most 7 readings
        if (data.size() > 7)
            mLineData = getLineData(7);
        else
            mLineData = getLineData(data.size());

        // showChart gets the new data even when it holds no points. An empty list yields a
        // LineData with no x values and two empty sets.
        showChart(mLineChart, mLineData);

        if (data.size() > 0) {

            // Values from 90 to 139 inclusive are drawn black with the normal circle. Anything
            // else, for example 140 or 89, turns both the text and the circle red.
            if (data.get(0).getHPressure() >= 90 && data.get(0).getHPressure() <= 139) {
                bpHTv.setTextColor(getResources().getColor(R.color.black));
                belowIV.setBackground(getResources().getDrawable(R.drawable.circle_h_presuress));
            } else {
                bpHTv.setTextColor(getResources().getColor(R.color.red));
                belowIV.setBackground(getResources().getDrawable(R.drawable.circle_red));
            }

            // Same scheme for getLPressure, with 60 to 89 inclusive as the normal range; 59 or 90
            // are shown in red.
            if (data.get(0).getLPressure() >= 60 && data.get(0).getLPressure() <= 89) {
                bpLTv.setTextColor(getResources().getColor(R.color.black));
                belowIV1.setBackground(getResources().getDrawable(R.drawable.circle_l_presuress));
            } else {
                bpLTv.setTextColor(getResources().getColor(R.color.red));
                belowIV1.setBackground(getResources().getDrawable(R.drawable.circle_red));
            }

            // Pulse from 60 to 100 inclusive is black, otherwise red. There is no circle image to
            // change for pulse.
            if (data.get(0).getPuls() >= 60 && data.get(0).getPuls() <= 100) {
                bpPluTv.setTextColor(getResources().getColor(R.color.black));
            } else {
                bpPluTv.setTextColor(getResources().getColor(R.color.red));
            }
            bpHTv.setText(data.get(0).getHPressure() + "");
            bpLTv.setText(data.get(0).getLPressure() + "");
            bpPluTv.setText(data.get(0).getPuls() + "");
            try {
                // Formatting may throw. The catch means a bad time leaves the label and date
                // unchanged while the values above are still shown. The label is only rewritten
                // when the formatted time differs from date.
                if (!Utility.LongtoString1(data.get(0).getBpTime()).equals(date)) {
                    Health.updateTime.setText(Utility.LongtoString1(data.get(0).getBpTime()) + "");
                    date = Utility.LongtoString1(data.get(0).getBpTime());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View view) {

    }


    /**
     * Static, and it takes resources from Application.getContext, so it needs no attached
     * fragment. It applies the same styling on every call and replaces the chart's data with
     * lineData.
     */
    public static void showChart(LineChart lineChart, LineData lineData) {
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
        // The legend is styled but then disabled, so the data-set names given in getLineData are
        // never drawn.
        mLegend.setEnabled(false);
        MyMarkerView mv = new MyMarkerView(Application.getContext(), R.layout.custom_marker_view);
        lineChart.setMarkerView(mv);

        // Dashed reference lines at 139 and 89, the upper ends of the ranges used to colour the
        // two pressure values.
        LimitLine ll1 = new LimitLine(139f, "");
        ll1.setLineWidth(2f);
        ll1.enableDashedLine(10f, 10f, 10f);
        ll1.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
        ll1.setTextSize(10f);

        LimitLine ll2 = new LimitLine(89f, "");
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
        // Limit lines are removed first because showChart runs on the same chart at every refresh;
        // without this each call would add two more lines.
        leftAxis.removeAllLimitLines();
        leftAxis.addLimitLine(ll1);
        leftAxis.addLimitLine(ll2);
        // The left axis is fixed at 0 to 200 whatever the readings are.
        leftAxis.setAxisMaxValue(200f);
        leftAxis.setDrawGridLines(false);
        leftAxis.setTextColor(Application.getContext().getResources().getColor(R.color.material_blue_grey_800));
        leftAxis.setAxisLineColor(Application.getContext().getResources().getColor(R.color.material_blue_grey_800));
        leftAxis.setGridColor(Application.getContext().getResources().getColor(R.color.material_blue_grey_800));
        leftAxis.setDrawLimitLinesBehindData(true);
        leftAxis.setStartAtZero(false);
        leftAxis.setAxisMinValue(0f);

        YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.setAxisMaxValue(200f);
        rightAxis.setStartAtZero(false);
        rightAxis.setAxisMinValue(0f);
        rightAxis.setDrawGridLines(false);
        rightAxis.setTextColor(Application.getContext().getResources().getColor(R.color.white));
        rightAxis.setDrawAxisLine(false);
        // The right axis gets the same range but is disabled, so only the left axis is drawn.
        rightAxis.setEnabled(false);

        lineChart.animateX(0);
    }

    /**
     * Builds two data sets from the first count entries of data; count must not exceed
     * data.size(). Entry i uses x index i, which matches label i in xValues. With ten readings the
     * callers pass 7, giving points at indexes 0 to 6 from data.get(0) to data.get(6).
     */
    private LineData getLineData(int count) {
        ArrayList<String> xValues = new ArrayList<String>();
        for (int i = 0; i < count; i++) {
            try {
                // A reading whose time fails to format keeps its slot with an empty label, so
                // labels and points stay aligned.
                xValues.add(Utility.LongtoString(data.get(i).getBpTime()));
            } catch (Exception e) {
                e.printStackTrace();
                xValues.add("");
            }
        }

        // Sized by data.size() rather than count; only the first count slots are filled.
        int[] hColors = new int[data.size()];
        ArrayList<Entry> yValues = new ArrayList<Entry>();

        for (int i = 0; i < count; i++) {
            int Hpresure = data.get(i).getHPressure();

            // Per-point circle colour uses the same range as the text in initView. A value of 120
            // gets the line_h_press colour, while 145 gets red.
            if (Hpresure >= 90 && Hpresure <= 139) {
                hColors[i] = getResources().getColor(R.color.line_h_press);
            } else {
                hColors[i] = getResources().getColor(R.color.red);
            }
            yValues.add(new Entry(Hpresure, i));
        }

        // The line itself always uses line_h_press; only the circles carry the out-of-range red.
        LineDataSet lineDataSet = new LineDataSet(yValues, "高压");
        lineDataSet.setLineWidth(1.75f);
        lineDataSet.setCircleSize(5f);
        lineDataSet.setColor(getResources().getColor(R.color.line_h_press));
        lineDataSet.setCircleColors(hColors);
        lineDataSet.setHighLightColor(getResources().getColor(R.color.line_h_press));
        lineDataSet.setDrawCircleHole(false);
        lineDataSet.setValueTextColor(getResources().getColor(R.color.material_grey_800));

        int[] lColors = new int[data.size()];
        ArrayList<Entry> yValues2 = new ArrayList<Entry>();

        // Second set, for getLPressure, coloured with the 60 to 89 range; for example, 95 gives a
        // red circle.
        for (int i = 0; i < count; i++) {
            int Lpresure = data.get(i).getLPressure();

            if (Lpresure >= 60 && Lpresure <= 89) {
                lColors[i] = getResources().getColor(R.color.line_l_press);
            } else {
                lColors[i] = getResources().getColor(R.color.red);
            }
            yValues2.add(new Entry(Lpresure, i));
        }

        LineDataSet lineDataSet2 = new LineDataSet(yValues2, "低压");
        lineDataSet2.setLineWidth(1.75f);
        lineDataSet2.setCircleSize(5f);
        lineDataSet2.setColor(getResources().getColor(R.color.line_l_press));
        lineDataSet2.setCircleColors(lColors);
        lineDataSet2.setHighLightColor(getResources().getColor(R.color.line_l_press));
        lineDataSet2.setDrawCircleHole(false);
        lineDataSet2.setValueTextColor(getResources().getColor(R.color.material_grey_800));

        ArrayList<LineDataSet> lineDataSets = new ArrayList<LineDataSet>();
        lineDataSets.add(lineDataSet);
        lineDataSets.add(lineDataSet2);

        // Both sets share xValues, so each x index refers to the same reading in either line.
        LineData lineData = new LineData(xValues, lineDataSets);

        return lineData;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void chartRefresh() {
        // Drops the old data before showChart installs the new set.
        mLineChart.clear();

        // Hidden first, so a list that has become non-empty since the last call hides the empty
        // view again.
        empty.setVisibility(View.GONE);
        if (data.size() == 0)
            empty.setVisibility(View.VISIBLE);

        if (data.size() > 7)
            mLineData = getLineData(7);
        else
            mLineData = getLineData(data.size());

        showChart(mLineChart, mLineData);

        if (data.size() > 0) {

            if (data.get(0).getHPressure() >= 90 && data.get(0).getHPressure() <= 139) {
                bpHTv.setTextColor(getResources().getColor(R.color.black));
                belowIV.setBackground(getResources().getDrawable(R.drawable.circle_h_presuress));
            } else {
                bpHTv.setTextColor(getResources().getColor(R.color.red));
                belowIV.setBackground(getResources().getDrawable(R.drawable.circle_red));
            }

            if (data.get(0).getLPressure() >= 60 && data.get(0).getLPressure() <= 89) {
                bpLTv.setTextColor(getResources().getColor(R.color.black));
                belowIV1.setBackground(getResources().getDrawable(R.drawable.circle_l_presuress));
            } else {
                bpLTv.setTextColor(getResources().getColor(R.color.red));
                belowIV1.setBackground(getResources().getDrawable(R.drawable.circle_red));
            }

            if (data.get(0).getPuls() >= 60 && data.get(0).getPuls() <= 100) {
                bpPluTv.setTextColor(getResources().getColor(R.color.black));
            } else {
                bpPluTv.setTextColor(getResources().getColor(R.color.red));
            }
            bpHTv.setText(data.get(0).getHPressure() + "");
            bpLTv.setText(data.get(0).getLPressure() + "");
            bpPluTv.setText(data.get(0).getPuls() + "");
            try {
                Health.updateTime.setText(Utility.LongtoString1(data.get(0).getBpTime()) + "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
