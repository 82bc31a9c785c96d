/*
 * Chart marker that shows the highlighted entry's value as a whole number, centered horizontally
 * just above the point. Each time a new point is highlighted, it also uses getXP() as an index
 * into the static data list of one of five fragments. It writes that record's values, with red or
 * black warning colors, into the fragment's static views. The static MARKER_TYPE picks the
 * fragment and is shared by all markers, so the chart owner must set it before highlighting.
 * position_change remembers the last index handled, so repeated redraws of the same point skip the
 * updates.
 */
package com.km.hm_cn_hm.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.Utils;
import com.km.hm_cn_hm.R;
import com.km.hm_cn_hm.fragment.FragBloodGlucose;
import com.km.hm_cn_hm.fragment.FragBloodOxygen;
import com.km.hm_cn_hm.fragment.FragBloodPressure;
import com.km.hm_cn_hm.fragment.FragHeartRate;
import com.km.hm_cn_hm.fragment.FragStep;

import java.math.BigDecimal;

/**
 * Custom implementation of the MarkerView.
 */
public class MyMarkerView extends MarkerView {

    /**
     * Result of getXP(), used directly as the index into the chosen fragment's data list.
     */
    private int position;
    /**
     * Shared across all instances: 1 blood pressure, 2 glucose, 3 oxygen, 4 heart rate, 5 steps;
     * any other value updates only the label.
     */
    public static int MARKER_TYPE = 1;
    private TextView tvContent;
    /**
     * Starts at -1, which no list index matches, so the first highlight always updates the
     * fragment views.
     */
    private int position_change = -1;

    /**
     * The layout passed in must contain a TextView with id tvContent, or later setText calls have
     * no target.
     */
    public MyMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        tvContent = (TextView) findViewById(R.id.tvContent);
    }

    // callbacks everytime the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // A candle entry shows its high value; every other entry shows getVal(); both are
        // formatted with zero decimals and digit separators.
        if (e instanceof CandleEntry) {
            CandleEntry ce = (CandleEntry) e;
            tvContent.setText("" + Utils.formatNumber(ce.getHigh(), 0, true));
        } else {
            tvContent.setText("" + Utils.formatNumber(e.getVal(), 0, true));
        }
        position = getXP();
        LogUtil.d("Keven-2-", position + "");
        LogUtil.d("type", MARKER_TYPE + "");
        // Same index as last time: fragment views already show this record, so only the label
        // above was refreshed.
        if (position_change != position) {
            switch (MARKER_TYPE) {
                //血压
                case 1:
                    try {
                        // no data: leave position_change untouched
                        if (FragBloodPressure.data.size() == 0) {
                            break;
                        }
                        // Systolic is red below 90 or above 139 and black from 90 to 139, so 145
                        // is red and 120 black.
                        if (FragBloodPressure.data.get(position).getHPressure() < 90) {
                            FragBloodPressure.bpHTv.setTextColor(getResources().getColor(R.color.red));
                            FragBloodPressure.belowIV.setBackground(getResources().getDrawable(R.drawable.circle_red));
                        } else if (FragBloodPressure.data.get(position).getHPressure() > 139) {
                            FragBloodPressure.bpHTv.setTextColor(getResources().getColor(R.color.red));
                            FragBloodPressure.belowIV.setBackground(getResources().getDrawable(R.drawable.circle_red));
                        } else {
                            FragBloodPressure.bpHTv.setTextColor(getResources().getColor(R.color.black));
                            FragBloodPressure.belowIV.setBackground(getResources().getDrawable(R.drawable.circle_h_presuress));

                        }
                        // Diastolic is red below 60 or above 89, so 95 is red and 75 black.
                        if (FragBloodPressure.data.get(position).getLPressure() < 60) {
                            FragBloodPressure.bpLTv.setTextColor(getResources().getColor(R.color.red));
                            FragBloodPressure.belowIV1.setBackground(getResources().getDrawable(R.drawable.circle_red));

                        } else if (FragBloodPressure.data.get(position).getLPressure() > 89) {
                            FragBloodPressure.bpLTv.setTextColor(getResources().getColor(R.color.red));
                            FragBloodPressure.belowIV1.setBackground(getResources().getDrawable(R.drawable.circle_red));
                        } else {
                            FragBloodPressure.bpLTv.setTextColor(getResources().getColor(R.color.black));
                            FragBloodPressure.belowIV1.setBackground(getResources().getDrawable(R.drawable.circle_l_presuress));

                        }
                        // Pulse is red outside 60 to 100; only the text color changes, with no
                        // circle background.
                        if (FragBloodPressure.data.get(position).getPuls() < 60 || FragBloodPressure.data.get(position).getPuls() > 100) {
                            FragBloodPressure.bpPluTv.setTextColor(getResources().getColor(R.color.red));
                        } else {
                            FragBloodPressure.bpPluTv.setTextColor(getResources().getColor(R.color.black));
                        }
                        FragBloodPressure.bpHTv.setText(FragBloodPressure.data.get(position).getHPressure() + "");
                        FragBloodPressure.bpLTv.setText(FragBloodPressure.data.get(position).getLPressure() + "");
                        FragBloodPressure.bpPluTv.setText(FragBloodPressure.data.get(position).getPuls() + "");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    position_change = position;
                    break;
                //血糖
                case 2:
                    if (FragBloodGlucose.data.size() != 0) {
                        try {
                            // Glucose is checked in stored units: red below 72 or above 124, black
                            // from 72 to 124.
                            if (FragBloodGlucose.data.get(position).getGlu() < 72) {
                                FragBloodGlucose.bgTv.setTextColor(getResources().getColor(R.color.red));
                                FragBloodGlucose.belowIV.setBackground(getResources().getDrawable(R.drawable.circle_red));
                            } else if (FragBloodGlucose.data.get(position).getGlu() > 124) {
                                FragBloodGlucose.bgTv.setTextColor(getResources().getColor(R.color.red));
                                FragBloodGlucose.belowIV.setBackground(getResources().getDrawable(R.drawable.circle_red));
                            } else {
                                FragBloodGlucose.bgTv.setTextColor(getResources().getColor(R.color.black));
                                FragBloodGlucose.belowIV.setBackground(getResources().getDrawable(R.drawable.circle_l_presuress));

                            }
                            // When the unit label shows the boold_glucose_x2 string, the value is
                            // divided by 18 and cut to one decimal, so 100 / 18 = 5.555… shows as
                            // "5.5".
                            if (FragBloodGlucose.bgYUnitTv.getText().toString().equals(getResources().getString(R.string.boold_glucose_x2))) {
                                BigDecimal bd = new BigDecimal(FragBloodGlucose.data.get(position).getGlu() / 18.0);
                                FragBloodGlucose.bgTv.setText(bd.setScale(1, BigDecimal.ROUND_DOWN) + "");
                            } else {
                                FragBloodGlucose.bgTv.setText(FragBloodGlucose.data.get(position).getGlu() + "");
                            }

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        position_change = position;
                    }
                    break;
                //血氧
                case 3:
                    if (FragBloodOxygen.data.size() != 0) {
                        // Oxygen 91 to 94 is red, 95 to 100 is black, and 90 or below or above 100
                        // falls to the else branch and is red.
                        if (FragBloodOxygen.data.get(position).getSpo2() < 95 && FragBloodOxygen.data.get(position).getSpo2() > 90) {
                            FragBloodOxygen.boTv.setTextColor(getResources().getColor(R.color.red));
                            FragBloodOxygen.belowIV.setBackground(getResources().getDrawable(R.drawable.circle_red));
                        } else if (FragBloodOxygen.data.get(position).getSpo2() <= 100 && FragBloodOxygen.data.get(position).getSpo2() > 90) {
                            FragBloodOxygen.boTv.setTextColor(getResources().getColor(R.color.black));
                            FragBloodOxygen.belowIV.setBackground(getResources().getDrawable(R.drawable.circle_l_presuress));
                        } else {
                            FragBloodOxygen.boTv.setTextColor(getResources().getColor(R.color.red));
                            FragBloodOxygen.belowIV.setBackground(getResources().getDrawable(R.drawable.circle_red));
                        }
                        try {
                            FragBloodOxygen.boTv.setText(FragBloodOxygen.data.get(position).getSpo2() + "");
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        position_change = position;
                    }
                    break;
                //心率
                case 4:
                    if (FragHeartRate.data.size() != 0) {
                        try {
                            // Heart rate is red outside 60 to 100, so 55 and 110 are red and 72
                            // black.
                            if (FragHeartRate.data.get(position).getHeartRate() < 60 || FragHeartRate.data.get(position).getHeartRate() > 100) {
                                FragHeartRate.hrTv.setTextColor(getResources().getColor(R.color.red));
                                FragHeartRate.belowIV.setBackground(getResources().getDrawable(R.drawable.circle_red));
                            } else {
                                FragHeartRate.hrTv.setTextColor(getResources().getColor(R.color.black));
                                FragHeartRate.belowIV.setBackground(getResources().getDrawable(R.drawable.circle_l_presuress));
                            }
                            FragHeartRate.hrTv.setText(FragHeartRate.data.get(position).getHeartRate() + "");
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        position_change = position;
                    }
                    break;
                //运动
                case 5:
                    // Step, calorie and distance values are written as plain text with no range
                    // coloring.
                    if (FragStep.data.size() != 0) {
                        try {
                            FragStep.stepStepTv.setText(FragStep.data.get(position).getSteps() + "");
                            FragStep.stepCalTv.setText(FragStep.data.get(position).getCal() + "");
                            FragStep.stepDisTv.setText(FragStep.data.get(position).getDistance() + "");
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        position_change = position;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Shifting left by half the marker's width centers it on the highlighted x position.
     */
    @Override
    public int getXOffset(float xpos) {
        return -(getWidth() / 2);
    }

    /**
     * Shifting up by the full height places the whole marker above the point.
     */
    @Override
    public int getYOffset(float ypos) {
        return -getHeight();
    }
}
