/*
 * Edits one medicine reminder's time, on/off switch and weekday boxes, starting from the static
 * data and team fields, then posts the change as an update for DeviceEdit.imei. How much of the
 * time is used depends on DeviceEdit.type. For 85 a full date and time are loaded, picked, shown
 * and sent. For other types only the hour and minute are used, with a fixed placeholder date kept
 * in ca. On success it calls AlarmSetting.getDate and returns RESULT_OK; there is no add path and
 * no note field.
 */
package com.km.hm_cn_hm.acty;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.km.hm_cn_hm.R;
import com.km.hm_cn_hm.application.App;
import com.km.hm_cn_hm.dialog.ChooseTimeDialog;
import com.km.hm_cn_hm.javabean.AlarmData;
import com.km.hm_cn_hm.javabean.Result;
import com.km.hm_cn_hm.net.NetPostMethod;
import com.km.hm_cn_hm.net.NetUrl;
import com.km.hm_cn_hm.util.Utility;
import com.km.hm_cn_hm.view.SwitchView;
import com.km.hm_cn_hm.view.TypeTextView;

import java.util.Calendar;
import java.util.Date;

//服药提醒设置
public class AlarmMedicineSettingActy extends BaseActy {
    private ImageView tbLeft;
    private TypeTextView tbRight;
    private RelativeLayout timeBtn;
    private SwitchView openSwitch;
    private TypeTextView time;
    private CheckBox mondayCheckbox;
    private CheckBox tuesdayCheckbox;
    private CheckBox wednesdayCheckbox;
    private CheckBox thursdayCheckbox;
    private CheckBox fridayCheckbox;
    private CheckBox saturdayCheckbox;
    private CheckBox sundayCheckbox;
    /**
     * Reminder to edit, read once in initViews; when it is null every widget keeps its layout
     * default and ca keeps the current time.
     */
    public static AlarmData.ListBean data = null;
    /**
     * Holds the picked moment; for types other than 85 only its hour and minute are sent.
     */
    private Calendar ca = Calendar.getInstance();
    /**
     * 1-based slot sent with every update request.
     */
    public static int team;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acty_alarm_medicine_setting);
        initViews();
    }

    private void initViews() {
        tbLeft = (ImageView) findViewById(R.id.tb_left);
        tbLeft.setOnClickListener(this);
        tbRight = (TypeTextView) findViewById(R.id.tb_right);
        tbRight.setOnClickListener(this);
        openSwitch = (SwitchView) findViewById(R.id.open_switch);
        time = (TypeTextView) findViewById(R.id.time);
        mondayCheckbox = (CheckBox) findViewById(R.id.monday_checkbox);
        tuesdayCheckbox = (CheckBox) findViewById(R.id.tuesday_checkbox);
        wednesdayCheckbox = (CheckBox) findViewById(R.id.wednesday_checkbox);
        thursdayCheckbox = (CheckBox) findViewById(R.id.thursday_checkbox);
        fridayCheckbox = (CheckBox) findViewById(R.id.friday_checkbox);
        saturdayCheckbox = (CheckBox) findViewById(R.id.saturday_checkbox);
        sundayCheckbox = (CheckBox) findViewById(R.id.sunday_checkbox);
        timeBtn = (RelativeLayout) findViewById(R.id.time_btn);
        timeBtn.setOnClickListener(this);
        // With data null nothing is loaded, and the time label is not filled from ca either.
        if(data!=null){
            // A non-numeric time part throws NumberFormatException, which is caught and ignored,
            // and that also skips the switch and checkbox lines after it.
            try{
                // Type 85 needs all five date parts to load; other types need only the hour and
                // minute.
                if (DeviceEdit.type == 85) {
                    if (!Utility.emptyString(data.getSYear()) && !Utility.emptyString(data.getSMon()) && !Utility.emptyString(data
                            .getSDay()) && !Utility.emptyString(data
                            .getSHour()) && !Utility.emptyString(data.getSMin())) {
                        // The month is stored 1-based and Calendar counts from 0, so 5 becomes 4;
                        // onClick adds the 1 back for type 85.
                        ca.set(Integer.parseInt(data.getSYear()), Integer.parseInt(data.getSMon()) - 1, Integer.parseInt(data.getSDay()), Integer.parseInt(data.getSHour
                                ()), Integer.parseInt(data.getSMin()));
                        // The label uses dateToStr for type 85 and dateToStr3 in the other branch,
                        // the same split the dialog callback makes.
                        time.setText(Utility.dateToStr(new Date(Integer.parseInt(data
                                .getSYear()) - 1900, Integer.parseInt(data.getSMon()) - 1, Integer.parseInt(data.getSDay()), Integer
                                .parseInt(data.getSHour()), Integer.parseInt(data
                                .getSMin()))));
                    }
                }else if (!Utility.emptyString(data.getSHour()) && !Utility.emptyString(data.getSMin())) {
                    // Only hour and minute come from data here, loaded only when both are
                    // non-empty. The Date year 300 is 1900 + 300, the same year 2200 set on ca, and
                    // month 2 is March in both.
                    ca.set(2200, 2, 1, Integer.parseInt(data.getSHour()), Integer.parseInt(data.getSMin()));
                    time.setText(Utility.dateToStr3(new Date(300, 2, 1, Integer
                            .parseInt(data.getSHour()), Integer
                            .parseInt(data.getSMin()))));
                }
                // Y and 1 are the only values that turn the switch and the boxes on.
                openSwitch.setOpened(data.getIsvalid().equals("Y"));
                mondayCheckbox.setChecked(data.getT1Hex().equals("1"));
                tuesdayCheckbox.setChecked(data.getT2Hex().equals("1"));
                wednesdayCheckbox.setChecked(data.getT3Hex().equals("1"));
                thursdayCheckbox.setChecked(data.getT4Hex().equals("1"));
                fridayCheckbox.setChecked(data.getT5Hex().equals("1"));
                saturdayCheckbox.setChecked(data.getT6Hex().equals("1"));
                sundayCheckbox.setChecked(data.getT7Hex().equals("1"));
            }catch (NumberFormatException e){

            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tb_left:
                finish();
                break;
            case R.id.tb_right:
                JSONObject jsonObject = new JSONObject();
                // Year, month and day are sent only for type 85; other types send just hour and
                // minute, so the placeholder date in ca is never sent.
                if (DeviceEdit.type == 85) {
                    jsonObject.put("year", "" + ca.get(Calendar.YEAR));
                    jsonObject.put("mon", "" + (ca.get(Calendar.MONTH) + 1));
                    jsonObject.put("day", "" + ca.get(Calendar.DAY_OF_MONTH));
                }
                jsonObject.put("isValid", openSwitch.isOpened() ? "Y" : "N");
                // HOUR_OF_DAY runs from 0 to 23, so 9 pm is sent as 21.
                jsonObject.put("hour", "" + ca.get(Calendar.HOUR_OF_DAY));
                jsonObject.put("min", "" + ca.get(Calendar.MINUTE));
                // t1Hex to t7Hex map Monday to Sunday as 1 or 0, mirroring how initViews reads
                // them.
                jsonObject.put("t1Hex", mondayCheckbox.isChecked() ? "1" : "0");
                jsonObject.put("t2Hex", tuesdayCheckbox.isChecked() ? "1" : "0");
                jsonObject.put("t3Hex", wednesdayCheckbox.isChecked() ? "1" : "0");
                jsonObject.put("t4Hex", thursdayCheckbox.isChecked() ? "1" : "0");
                jsonObject.put("t5Hex", fridayCheckbox.isChecked() ? "1" : "0");
                jsonObject.put("t6Hex", saturdayCheckbox.isChecked() ? "1" : "0");
                jsonObject.put("t7Hex", sundayCheckbox.isChecked() ? "1" : "0");

                dlg.show();
                // This is always an update, sending team and a trailing 1 where the long-term
                // screen passes 4.
                new NetPostMethod(this, NetUrl.POST_UPDATE_ALARM, App.cachedThreadPool, jsonObject, DeviceEdit.imei,team,1) {
                    @Override
                    public void runSuccsess(Result r) {
                        AlarmSetting.getDate(AlarmMedicineSettingActy.this, new AlarmSetting
                                .refreshSuccess() {
                            @Override
                            public void success() {
                                // setResult and finish are posted to the main thread here, while
                                // the long-term screen calls them straight from getDate's
                                // callback.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        AlarmMedicineSettingActy.this.setResult(RESULT_OK);
                                        finish();
                                    }
                                });
                            }
                        });
                    }

                    @Override
                    public void serverfail() {
                        showServerWarinning();
                    }

                    @Override
                    public void runfail(Context ctx, int code) {
                        showFailWarinning(ctx, code);
                    }

                    @Override
                    public void netfinal() {
                        super.netfinal();
                        // Dismissal is posted to the main thread so it does not depend on which
                        // thread calls netfinal.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dlg.dismiss();
                            }
                        });

                    }
                };
                break;
            case R.id.time_btn:
                // The last argument is true only for type 85, the same test that picks dateToStr
                // or dateToStr3 for the label after a pick.
                new ChooseTimeDialog(this, new ChooseTimeDialog.Onclick() {
                    @Override
                    public void sure(Date d) {
                        ca.setTime(d);
                        if (DeviceEdit.type == 85) {
                            time.setText(Utility.dateToStr(d));
                        }else{
                            time.setText(Utility.dateToStr3(d));
                        }
                    }
                }, getString(R.string.time_text_title), getString(R.string.confirm_btn), ca, DeviceEdit.type == 85)
                        .show();
                break;
        }
        // The base class receives every click after the cases above.
        super.onClick(v);
    }

}
