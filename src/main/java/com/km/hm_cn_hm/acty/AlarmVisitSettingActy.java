/*
 * Edits one alarm held in the static data field: its on/off state, time and weekdays, which are
 * then posted to the server. initViews copies data into the Calendar ca and the widgets, and the
 * time dialog later updates ca. The confirm button turns ca and the checkboxes into JSON and sends
 * it with DeviceEdit.imei and the static team. After a successful update it calls
 * AlarmSetting.getDate to reload the shared alarm lists, then sets RESULT_OK and closes.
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

// @ 就诊提醒设置
public class AlarmVisitSettingActy extends BaseActy {

    // @ 参数
    public static AlarmData.ListBean data = null;

    // @ 就诊提醒开关
    private SwitchView openSwitch;
    // @ 时间
    private TypeTextView time;
    // @ 时间按钮
    private RelativeLayout timeBtn;
    // @ 星期一复选框
    private CheckBox mondayCheckbox;
    // @ 星期二复选框
    private CheckBox tuesdayCheckbox;
    // @ 星期三复选框
    private CheckBox wednesdayCheckbox;
    // @ 星期四复选框
    private CheckBox thursdayCheckbox;
    // @ 星期五复选框
    private CheckBox fridayCheckbox;
    // @ 星期六复选框
    private CheckBox saturdayCheckbox;
    // @ 星期日复选框
    private CheckBox sundayCheckbox;
    // @ 标题栏部分
    private ImageView tbLeft;
    private TypeTextView tbRight;
    /**
     * Time being edited; it starts as the current time and is overwritten from data in initViews
     * and by the time dialog. The confirm button sends this value, without its seconds.
     */
    private Calendar ca = Calendar.getInstance();
    /**
     * Static and not assigned in this class; whatever value it holds when confirm is pressed is
     * passed to the update request.
     */
    public static int team;// 时间组

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acty_alarm_visit_setting);
        initViews();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        // @ 标题栏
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
        // @ 时间按钮
        timeBtn = (RelativeLayout) findViewById(R.id.time_btn);
        timeBtn.setOnClickListener(this);

        // Without data the widgets keep their layout defaults and ca stays at the current time.
        if (data != null) {
            // A NumberFormatException from any parseInt skips every later line, so a bad time also
            // leaves the switch and checkboxes at their defaults.
            try {
                // The time is copied only when all five date parts are non-empty; if any is
                // missing, the time text and ca stay as they were.
                if (!Utility.emptyString(data.getSYear()) && !Utility.emptyString(data.getSMon())
                        && !Utility.emptyString(data.getSDay()) && !Utility.emptyString(data.getSHour())
                        && !Utility.emptyString(data.getSMin())) {
                    // Calendar months are 0-based, so a stored month of "3" becomes 2 (March); the
                    // Date constructor below also takes the year minus 1900, so both describe the
                    // same moment.
                    ca.set(Integer.parseInt(data.getSYear()),Integer.parseInt(data.getSMon())-1,Integer.parseInt(data.getSDay()),Integer.parseInt(data.getSHour()),Integer.parseInt(data.getSMin()));
                    time.setText(Utility.dateToStr(new Date(Integer.parseInt(data.getSYear())-1900, Integer.parseInt(data.getSMon())-1, Integer.parseInt(data.getSDay()), Integer.parseInt(data.getSHour()), Integer.parseInt(data.getSMin()))));
                }
                // Flags are strings: an isvalid of "Y" opens the switch, and each tNHex of "1"
                // checks a day, from T1 for Monday to T7 for Sunday; anything else leaves it off.
                openSwitch.setOpened(data.getIsvalid().equals("Y"));
                mondayCheckbox.setChecked(data.getT1Hex().equals("1"));
                tuesdayCheckbox.setChecked(data.getT2Hex().equals("1"));
                wednesdayCheckbox.setChecked(data.getT3Hex().equals("1"));
                thursdayCheckbox.setChecked(data.getT4Hex().equals("1"));
                fridayCheckbox.setChecked(data.getT5Hex().equals("1"));
                saturdayCheckbox.setChecked(data.getT6Hex().equals("1"));
                sundayCheckbox.setChecked(data.getT7Hex().equals("1"));
            } catch (NumberFormatException e) {
                // @ 数据格式错误时保留默认值
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tb_left:
                // @ 返回部分
                finish();
                break;
            case R.id.tb_right:
                // @ 确定
                JSONObject jsonObject = new JSONObject();
                // Every value is sent as a string; the month goes back to 1-based (Calendar 2
                // becomes "3"), and hour is the 24-hour HOUR_OF_DAY, 0 to 23.
                jsonObject.put("isValid", openSwitch.isOpened() ? "Y" : "N");
                jsonObject.put("year", ca.get(Calendar.YEAR) + "");
                jsonObject.put("mon", (ca.get(Calendar.MONTH) + 1) + "");
                jsonObject.put("hour", ca.get(Calendar.HOUR_OF_DAY) + "");
                jsonObject.put("day", ca.get(Calendar.DAY_OF_MONTH) + "");
                jsonObject.put("min", ca.get(Calendar.MINUTE) + "");
                // The weekday flags mirror the mapping used when loading: t1Hex is Monday and
                // t7Hex Sunday, "1" when checked and "0" otherwise.
                jsonObject.put("t1Hex", mondayCheckbox.isChecked() ? "1" : "0");
                jsonObject.put("t2Hex", tuesdayCheckbox.isChecked() ? "1" : "0");
                jsonObject.put("t3Hex", wednesdayCheckbox.isChecked() ? "1" : "0");
                jsonObject.put("t4Hex", thursdayCheckbox.isChecked() ? "1" : "0");
                jsonObject.put("t5Hex", fridayCheckbox.isChecked() ? "1" : "0");
                jsonObject.put("t6Hex", saturdayCheckbox.isChecked() ? "1" : "0");
                jsonObject.put("t7Hex", sundayCheckbox.isChecked() ? "1" : "0");
                // The progress dialog is shown before the request and dismissed in netfinal on the
                // UI thread.
                dlg.show();
                new NetPostMethod(this, NetUrl.POST_UPDATE_ALARM,
                        App.cachedThreadPool, jsonObject,DeviceEdit.imei,team,2) {

                    @Override
                    public void runSuccsess(Result r) {
                        // On success the whole alarm list is fetched again so the shared static
                        // lists reflect the change; the screen sets RESULT_OK and closes only once
                        // that second request completes.
                        AlarmSetting.getDate(AlarmVisitSettingActy.this, new AlarmSetting.refreshSuccess() {
                            @Override
                            public void success() {
                                AlarmVisitSettingActy.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        AlarmVisitSettingActy.this.setResult(RESULT_OK);
                                        AlarmVisitSettingActy.this.finish();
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
                    public void runfail(Context ctx, int stateValue) {
                        showFailWarinning(ctx, stateValue);
                    }

                    @Override
                    public void netfinal() {
                        super.netfinal();
                        AlarmVisitSettingActy.this.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                AlarmVisitSettingActy.this.dlg.dismiss();
                            }
                        });
                    }

                };

                break;
            case R.id.time_btn:
                new ChooseTimeDialog(this, new ChooseTimeDialog.Onclick() {
                    @Override
                    public void sure(Date d) {
                        // Storing the picked date in ca is what makes a later confirm send it; the
                        // label is refreshed with the same value.
                        ca.setTime(d);
                        time.setText(Utility.dateToStr(d));
                    }
                }, getString(R.string.time_text_title), getString(R.string.confirm_btn), ca, true).show();
                break;
        }
        // The base handler runs after the local cases, even after finish() for the back button.
        super.onClick(v);
    }
}
