/*
 * Draws a blood glucose line chart of up to seven readings from the static data list. It also
 * shows the value and a coloured circle for the entry at index 0. onActivityCreated calls
 * initView, which binds the views and builds the chart through getLineData and showChart. The text
 * of bgYUnitTv is the only unit state. getLineData, showChart, onClick and chartRefresh each
 * compare it with boold_glucose_x2 to decide whether readings are divided by 18 or drawn as
 * stored. chartRefresh is public so callers can redraw after the static list changes; it also
 * writes the timestamp into Health.updateTime.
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
import com.km.hm_cn_hm.javabean.BGData;
import com.km.hm_cn_hm.util.MyMarkerView;
import com.km.hm_cn_hm.util.Utility;
import com.km.hm_cn_hm.view.TypeTextView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class FragBloodGlucose extends BaseFragment {

    private LineChart mLineChart;
    private LineData mLineData;
    private TypeTextView empty;
    private TypeTextView bgUnitTv;
    private TypeTextView bgUnitBtn;
    /**
     * Static view references point at the views of the most recently created instance.
     */
    public static TypeTextView bgTv;
    public static TypeTextView bgYUnitTv ;
    public TypeTextView bgStandTv;
    public static ImageView belowIV;
    /**
     * Readings are read from index 0 upward; only the first seven are charted.
     */
    public static List<BGData.ListEntity> data = new ArrayList<BGData.ListEntity>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        return inflater.inflate(R.layout.frag_blood_glucose,null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void initView(){
        mLineChart = (LineChart)getView().findViewById(R.id.linechart);
        bgYUnitTv = (TypeTextView)getView().findViewById(R.id.bg_y_unit_tv);
        bgStandTv = (TypeTextView)getView().findViewById(R.id.bg_stand_tv);
        bgUnitBtn = (TypeTextView)getView().findViewById(R.id.bg_unit_btn);
        empty = (TypeTextView)getView().findViewById(R.id.empty_view);
        bgTv = (TypeTextView)getView().findViewById(R.id.bg_tv);
        belowIV =(ImageView) getView().findViewById(R.id.below_iv);
        bgUnitTv = (TypeTextView)getView().findViewById(R.id.bg_unit_tv);
        bgUnitBtn.setOnClickListener(this);
        empty.setVisibility(View.GONE);
        // The empty label is only an overlay; the chart is still built, from an empty LineData
        // when the list has no items.
        if(data.size()==0){
            empty.setVisibility(View.VISIBLE);
        }
        // Caps the chart at seven points. With 10 readings, entries 0 to 6 are drawn and 7 to 9
        // are ignored.
        if(data.size()>7){
            mLineData = getLineData(7);
        }else {
            mLineData = getLineData(data.size());
        }
        showChart(mLineChart, mLineData);
        if(data.size()>0) {
            // The colour test uses the stored value, with 72 to 124 inclusive counted as in range.
            // For example, 124 is black, while 125 and 71 are red.
            if (data.get(0).getGlu() >= 72 && data.get(0).getGlu() <= 124) {
                bgTv.setTextColor(getResources().getColor(R.color.black));
                belowIV.setBackground(getResources().getDrawable(R.drawable.circle_l_presuress));
            } else {
                bgTv.setTextColor(getResources().getColor(R.color.red));
                belowIV.setBackground(getResources().getDrawable(R.drawable.circle_red));
            }

            // mg/dL 换算为 mmol/L，保留一位小数
            BigDecimal bd = new BigDecimal(data.get(0).getGlu() / 18.0);
            // ROUND_DOWN truncates rather than rounds. For example, 100 / 18 = 5.555… is shown as
            // 5.5, and 130 / 18 = 7.222… as 7.2.
            bd = bd.setScale(1, BigDecimal.ROUND_DOWN);
            bgTv.setText(bd+"");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.bg_unit_btn:
                // The labels are switched before chartRefresh because chartRefresh and getLineData
                // read bgYUnitTv to pick the unit. The axis maximum set here is replaced later:
                // chartRefresh sets it again, and showChart sets it last from the rebuilt data.
                if (bgYUnitTv.getText().toString().equals(getResources().getString(R.string.boold_glucose_x2))){
                    mLineChart.getAxisLeft().setAxisMaxValue(mLineData.getYMax() * 18F + 40F);
                    bgYUnitTv.setText(R.string.boold_glucose_x1);
                    bgUnitTv.setText(R.string.bg_unit1_x);
                    bgStandTv.setText(R.string.bg_standard1);
                    chartRefresh();
                }
                else {
                    mLineChart.getAxisLeft().setAxisMaxValue(mLineData.getYMax() / 18F+3F);
                    bgYUnitTv.setText(R.string.boold_glucose_x2);
                    bgUnitTv.setText(R.string.bg_unit2_x);
                    bgStandTv.setText(R.string.bg_standard);
                    chartRefresh();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Called on every refresh with the same chart, so each axis and limit line setting is applied
     * again from scratch.
     */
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

        LimitLine ll1 ;
        // Limit line heights follow the current unit label: 6.9 and 4 when values are divided by
        // 18, and 124 and 72 when values are drawn as stored.
        if (bgYUnitTv.getText().toString().equals(getResources().getString(R.string.boold_glucose_x2))){
            ll1 = new LimitLine(7.9f - 1f, "");
        }else {
            ll1 = new LimitLine(124f , "");
        }
        ll1.setLineWidth(2f);
        ll1.enableDashedLine(10f, 10f, 10f);
        ll1.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
        ll1.setTextSize(10f);
        LimitLine ll2;
        if (bgYUnitTv.getText().toString().equals(getResources().getString(R.string.boold_glucose_x2))){
            ll2 = new LimitLine(5f - 1f, "");
        }else {
            ll2 = new LimitLine(72f, "");
        }
        ll2.setLineWidth(2f);
        ll2.enableDashedLine(10f, 10f, 10f);
        ll2.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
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

        //左轴最大值可根据数据动态调整
        if (lineData.getYMax() != 0){
            // Leaves headroom above the highest point; for example, a maximum of 130 gives an axis
            // top of 133. An empty data set has a maximum of 0 and gets 0 to 8.
            leftAxis.setAxisMaxValue(lineData.getYMax() + 3f  );
        }else {
            leftAxis.setAxisMaxValue(lineData.getYMax() + 8f);
        }
        leftAxis.setAxisMinValue(0);//参数为最小值，软件界面的左轴最小值为0f

        leftAxis.setDrawGridLines(false);
        leftAxis.setTextColor(Application.getContext().getResources().getColor(R.color.material_blue_grey_800));
        leftAxis.setAxisLineColor(Application.getContext().getResources().getColor(R.color.material_blue_grey_800));
        leftAxis.setGridColor(Application.getContext().getResources().getColor(R.color.material_blue_grey_800));
        leftAxis.setDrawLimitLinesBehindData(true);
        leftAxis.setStartAtZero(false);

        YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.setStartAtZero(false);
        rightAxis.setAxisMinValue(0);
        rightAxis.setDrawGridLines(false);
        rightAxis.setTextColor(getResources().getColor(R.color.white));
        rightAxis.setDrawAxisLine(false);
        // Only the left axis is shown; the right one is configured but disabled.
        rightAxis.setEnabled(false);
        lineChart.animateX(0);
    }

    /**
     * Builds index-aligned x labels and y entries for the first count readings. Entry i uses x
     * index i, so label i must exist for every point.
     */
    private LineData getLineData(int count) {
        ArrayList<String> xValues = new ArrayList<String>();//x轴的值
        for (int i = 0; i <count ; i++) {
            try {
                xValues.add("" + Utility.LongtoString(data.get(i).getBsTime()));
            } catch (Exception e) {
                e.printStackTrace();
                xValues.add("");
            }
        }
        int[] colorBG = new int[data.size()];
        ArrayList<Entry> yValues = new ArrayList<Entry>();//y轴的值
        int value;
        for (int i = 0; i < count; i++) {

            value = data.get(i).getGlu();
            // Same 72 to 124 inclusive band as the big number, checked on the stored value before
            // any conversion. In-range points use line_glucose, the others red.
            if (value>=72 && value <=124){
                colorBG[i] = getResources().getColor(R.color.line_glucose);
            }else {
                colorBG[i] = getResources().getColor(R.color.red);
            }
            // In the divided unit the value is truncated to one decimal and turned back into a
            // float. For example, 100 becomes 5.5.
            if (bgYUnitTv.getText().toString().equals(getResources().getString(R.string.boold_glucose_x2))){
                BigDecimal bd = new BigDecimal(value / 18.0);
                bd = bd.setScale(1,BigDecimal.ROUND_DOWN);
                yValues.add(new Entry(Float.valueOf(bd.toString()), i));
            }else {
                // In the stored unit the integer reading is charted as is.
                yValues.add(new Entry(value, i));
            }
        }
        // create a dataset and give it a type
        LineDataSet lineDataSet = new LineDataSet(yValues, "折线图");

        lineDataSet.setLineWidth(1.75f);
        lineDataSet.setCircleSize(5f);
        lineDataSet.setColor(getResources().getColor(R.color.line_glucose));
        lineDataSet.setCircleColors(colorBG);
        lineDataSet.setHighLightColor(getResources().getColor(R.color.line_glucose));
        lineDataSet.setDrawCircleHole(false);
        lineDataSet.setValueTextColor(Application.getContext().getResources().getColor(R.color.material_blue_grey_800));
        ArrayList<LineDataSet> lineDataSets = new ArrayList<LineDataSet>();
        lineDataSets.add(lineDataSet); // add the datasets
        // create the line data with the datasets
        LineData lineData = new LineData(xValues, lineDataSets);
        return lineData;

    }

    /**
     * Rebuilds the chart, the big number, its colour and Health.updateTime from the static list
     * and the current unit label.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void chartRefresh(){
        // Drops the old data before the new LineData is attached.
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

        // Overwritten when showChart sets the maximum from the same data a few lines later.
        if (bgYUnitTv.getText().toString().equals(getResources().getString(R.string.boold_glucose_x2))) {
            mLineChart.getAxisLeft().setAxisMaxValue(mLineData.getYMax()+3F);
        }else {
            mLineChart.getAxisLeft().setAxisMaxValue(mLineData.getYMax()+40F);
        }
        showChart(mLineChart, mLineData);
        // The two branches differ only in how bgTv shows the value: truncated to one decimal after
        // dividing by 18, or as the stored integer. The colour thresholds use the stored value in
        // both.
        if (bgYUnitTv.getText().toString().equals(getResources().getString(R.string.boold_glucose_x2))){
            if(data.size()>0) {
                if (data.get(0).getGlu() >= 72 && data.get(0).getGlu() <= 124) {
                    bgTv.setTextColor(getResources().getColor(R.color.black));
                    belowIV.setBackground(getResources().getDrawable(R.drawable.circle_l_presuress));
                } else {
                    bgTv.setTextColor(getResources().getColor(R.color.red));
                    belowIV.setBackground(getResources().getDrawable(R.drawable.circle_red));
                }

                BigDecimal bd = new BigDecimal(data.get(0).getGlu() / 18.0);
                bd = bd.setScale(1, BigDecimal.ROUND_DOWN);
                bgTv.setText(bd+"");
                try {
                    // Any exception here, including one from formatting the timestamp, is printed
                    // and leaves the previous update time on screen.
                    Health.updateTime.setText(Utility.LongtoString1(data.get(0).getBsTime()) + "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }else {
            if(data.size()>0){
                if (data.get(0).getGlu()>= 72 && data.get(0).getGlu()<=124){
                    bgTv.setTextColor(getResources().getColor(R.color.black));
                    belowIV.setBackground(getResources().getDrawable(R.drawable.circle_l_presuress));
                }else {
                    bgTv.setTextColor(getResources().getColor(R.color.red));
                    belowIV.setBackground(getResources().getDrawable(R.drawable.circle_red));
                }
                bgTv.setText(data.get(0).getGlu()+"");
                try {
                    Health.updateTime.setText(Utility.LongtoString1(data.get(0).getBsTime()) + "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
