/*
 * Edits or creates one long-term reminder made of a date and time, an on/off switch, seven weekday
 * boxes and a free-text note. The list screen fills the static fields first: isadd for a new
 * reminder, or data and team for an existing one. initViews copies data into the widgets, while
 * the private Calendar ca holds the chosen moment. Saving turns the widgets into a JSON object of
 * strings and posts it as an add or an update for DeviceEdit.imei, then calls AlarmSetting.getDate
 * and returns RESULT_OK. onDestroy clears isadd and data so the next launch does not inherit them.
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
import com.km.hm_cn_hm.view.TypeEditText;
import com.km.hm_cn_hm.view.TypeTextView;

import java.util.Calendar;
import java.util.Date;

/**
 * 长期提醒设置
 *
 */
public class AlarmCustumSettingActy extends BaseActy {
    private ImageView tbLeft;
    private TypeTextView tbRight;
    private RelativeLayout timeBtn;
    private SwitchView openSwitch;
    private TypeTextView time;
    private TypeEditText affairET;
    private CheckBox mondayCheckbox;
    private CheckBox tuesdayCheckbox;
    private CheckBox wednesdayCheckbox;
    private CheckBox thursdayCheckbox;
    private CheckBox fridayCheckbox;
    private CheckBox saturdayCheckbox;
    private CheckBox sundayCheckbox;
    /**
     * Starts at the current time; a loaded reminder or the time dialog overwrites it, and the save
     * handler reads every date field from it.
     */
    private Calendar ca = Calendar.getInstance();
    /**
     * 1-based slot of the edited reminder, sent only with update requests; onDestroy does not
     * reset it.
     */
    public static int team;
    /**
     * Only the list screen's add button sets this to true; the edit path relies on onDestroy
     * having set it back to false.
     */
    public static boolean isadd = false;
    /**
     * Reminder to edit, or null for a new one; it is read only in initViews.
     */
    public static AlarmData.ListBean data = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acty_alarm_custum_setting);
        initViews();
    }

    private void initViews() {
        tbLeft = (ImageView) findViewById(R.id.tb_left);
        tbLeft.setOnClickListener(this);
        tbRight = (TypeTextView) findViewById(R.id.tb_right);
        tbRight.setOnClickListener(this);
        openSwitch = (SwitchView) findViewById(R.id.open_switch);
        time = (TypeTextView) findViewById(R.id.time);
        affairET = (TypeEditText) findViewById(R.id.affair_et);
        mondayCheckbox = (CheckBox) findViewById(R.id.monday_checkbox);
        tuesdayCheckbox = (CheckBox) findViewById(R.id.tuesday_checkbox);
        wednesdayCheckbox = (CheckBox) findViewById(R.id.wednesday_checkbox);
        thursdayCheckbox = (CheckBox) findViewById(R.id.thursday_checkbox);
        fridayCheckbox = (CheckBox) findViewById(R.id.friday_checkbox);
        saturdayCheckbox = (CheckBox) findViewById(R.id.saturday_checkbox);
        sundayCheckbox = (CheckBox) findViewById(R.id.sunday_checkbox);
        timeBtn = (RelativeLayout) findViewById(R.id.time_btn);
        timeBtn.setOnClickListener(this);
        if (data != null) {
            // A non-numeric date part throws NumberFormatException, which is swallowed, so every
            // widget after the failing parse keeps its layout default.
            try{
                // The date is loaded only when all five parts are non-empty; otherwise ca keeps
                // the current time and the time label keeps its layout text.
                if (!Utility.emptyString(data.getSYear()) && !Utility.emptyString(data.getSMon()) && !Utility.emptyString(data
                        .getSDay()) && !Utility.emptyString(data
                        .getSHour()) && !Utility.emptyString(data.getSMin())) {
                    // Calendar months start at 0, so a stored month of 5 becomes 4; the save
                    // handler adds the 1 back.
                    ca.set(Integer.parseInt(data.getSYear()), Integer.parseInt(data.getSMon()) - 1, Integer.parseInt(data.getSDay()), Integer.parseInt(data.getSHour
                            ()), Integer.parseInt(data.getSMin()));
                    // The deprecated Date constructor counts years from 1900 and months from 0,
                    // hence both subtractions; the label then shows the same moment that ca holds.
                    time.setText(Utility.dateToStr(new Date(Integer.parseInt(data
                            .getSYear()) - 1900, Integer.parseInt(data.getSMon()) - 1, Integer.parseInt(data.getSDay()), Integer
                            .parseInt(data.getSHour()), Integer.parseInt(data
                            .getSMin()))));
                }
                // The switch and the checkboxes are turned on only for the exact strings Y and 1;
                // any other value leaves them off.
                openSwitch.setOpened(data.getIsvalid().equals("Y"));
                mondayCheckbox.setChecked(data.getT1Hex().equals("1"));
                tuesdayCheckbox.setChecked(data.getT2Hex().equals("1"));
                wednesdayCheckbox.setChecked(data.getT3Hex().equals("1"));
                thursdayCheckbox.setChecked(data.getT4Hex().equals("1"));
                fridayCheckbox.setChecked(data.getT5Hex().equals("1"));
                saturdayCheckbox.setChecked(data.getT6Hex().equals("1"));
                sundayCheckbox.setChecked(data.getT7Hex().equals("1"));
                affairET.setText("" + data.getAttribute1());
            }catch (NumberFormatException e){

            }
        } else {
            // A new reminder starts with the current time taken from ca.
            time.setText(Utility.dateToStr(ca.getTime()));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tb_left:
                finish();
                break;
            case R.id.tb_right:
                // Every value is sent as a string. The month is put back to 1-based, and the hour
                // is the 24-hour HOUR_OF_DAY, so 3 pm goes out as 15.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("isValid", openSwitch.isOpened() ? "Y" : "N");
                jsonObject.put("year", "" + ca.get(Calendar.YEAR));
                jsonObject.put("mon", "" + (ca.get(Calendar.MONTH) + 1));
                jsonObject.put("hour", "" + ca.get(Calendar.HOUR_OF_DAY));
                jsonObject.put("day", "" + ca.get(Calendar.DAY_OF_MONTH));
                jsonObject.put("min", "" + ca.get(Calendar.MINUTE));
                // t1Hex through t7Hex follow Monday to Sunday, each 1 when checked and 0
                // otherwise, matching how initViews reads them.
                jsonObject.put("t1Hex", mondayCheckbox.isChecked() ? "1" : "0");
                jsonObject.put("t2Hex", tuesdayCheckbox.isChecked() ? "1" : "0");
                jsonObject.put("t3Hex", wednesdayCheckbox.isChecked() ? "1" : "0");
                jsonObject.put("t4Hex", thursdayCheckbox.isChecked() ? "1" : "0");
                jsonObject.put("t5Hex", fridayCheckbox.isChecked() ? "1" : "0");
                jsonObject.put("t6Hex", saturdayCheckbox.isChecked() ? "1" : "0");
                jsonObject.put("t7Hex", sundayCheckbox.isChecked() ? "1" : "0");
                jsonObject.put("attribute1", affairET.getText().toString());

                dlg.show();
                // isadd picks the endpoint. An add sends only the IMEI; an update also sends team
                // and 4, the same trailing 4 the list screen passes with removals.
                if (isadd) {
                    new NetPostMethod(this, NetUrl.POST_ADD_CUSTUM_ALARM, App.cachedThreadPool,
                            jsonObject, DeviceEdit.imei) {
                        @Override
                        public void runSuccsess(Result r) {
                            // The list is reloaded before RESULT_OK is set, so the list screen's
                            // onActivityResult only has to redraw.
                            AlarmSetting.getDate(AlarmCustumSettingActy.this, new AlarmSetting.refreshSuccess() {
                                @Override
                                public void success() {
                                    AlarmCustumSettingActy.this.setResult(RESULT_OK);
                                    finish();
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
                            // Dismissal is posted with runOnUiThread so it runs on the main thread
                            // whichever thread netfinal is called on.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dlg.dismiss();
                                }
                            });

                        }
                    };
                } else {
                    // The handlers match the add request; only the endpoint and the team and 4
                    // arguments differ.
                    new NetPostMethod(this, NetUrl.POST_UPDATE_ALARM, App.cachedThreadPool,
                            jsonObject, DeviceEdit.imei, team,4) {
                        @Override
                        public void runSuccsess(Result r) {
                            AlarmSetting.getDate(AlarmCustumSettingActy.this, new AlarmSetting
                                    .refreshSuccess() {
                                @Override
                                public void success() {
                                    AlarmCustumSettingActy.this.setResult(RESULT_OK);
                                    finish();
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
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dlg.dismiss();
                                }
                            });

                        }
                    };
                }
                break;
            case R.id.time_btn:
                // The dialog starts from ca, and the picked Date replaces both ca and the label.
                // The true passed here is the value the medicine screen passes only for device
                // type 85, where a full date is shown.
                new ChooseTimeDialog(this, new ChooseTimeDialog.Onclick() {
                    @Override
                    public void sure(Date d) {
                        ca.setTime(d);
                        time.setText(Utility.dateToStr(d));
                    }
                }, getString(R.string.time_text_title), getString(R.string.confirm_btn), ca, true)
                        .show();
                break;
        }
        // The base class receives every click after the cases above.
        super.onClick(v);
    }

    @Override
    protected void onDestroy() {
        // Static state would otherwise survive into the next launch: a leftover isadd would turn
        // an edit into an add, and a leftover data would prefill a new reminder.
        isadd = false;
        data =  null;
        super.onDestroy();
    }
}
