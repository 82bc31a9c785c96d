/*
 * Shows the alarm settings menu and loads every alarm of the current device from the server,
 * sorting them into the medicine, visit and custom alarm lists. initViews calls initAnim first,
 * and onCreate then calls the static getDate with a callback that calls stopAnim once the request
 * ends. getDate rebuilds shared static lists: Alldata here and the data lists of
 * AlarmMedicineListActy, AlarmVisitListActy and AlarmCustumListActy. Because of this, any screen
 * holding a BaseActy can call getDate to refresh them. Each button opens the matching list
 * activity.
 */
package com.km.hm_cn_hm.acty;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.km.hm_cn_hm.R;
import com.km.hm_cn_hm.application.App;
import com.km.hm_cn_hm.javabean.AlarmData;
import com.km.hm_cn_hm.javabean.Result;
import com.km.hm_cn_hm.net.NetGetMethod;
import com.km.hm_cn_hm.net.NetUrl;

import java.util.ArrayList;

public class AlarmSetting extends BaseActy {
	/**
	 * Every alarm parsed from the last fetch, in server order; it is static, so it is shared with
	 * the other alarm screens and rebuilt by each getDate call.
	 */
	public static ArrayList<AlarmData.ListBean> Alldata = new ArrayList<>();
	// @ 控件
	/** 就诊提醒按钮 */
	private RelativeLayout settingAlarmVisitBtn;
	/** 用药提醒按钮 */
	private RelativeLayout settingAlarmMedicineBtn;
	/** 闹钟提醒按钮 */
	private RelativeLayout settingAlarmAlarmBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acty_alarm_setting);
		initViews();
        // The callback runs on the UI thread after the request ends and pairs stopAnim with the
        // initAnim call in initViews.
        getDate(this, new refreshSuccess() {
            @Override
            public void success() {
                stopAnim();
            }
        });
    }

	/**
	 * 初始化控件
	 */
	private void initViews() {
		initAnim();
		// @ 标题栏
		initTitleBar(R.id.title, R.drawable.back, 0, R.string.setting_alarm_title);
		// @ 就诊提醒按钮
		settingAlarmVisitBtn = (RelativeLayout) findViewById(R.id.setting_alarm_visit_btn);
		settingAlarmVisitBtn.setOnClickListener(this);
		// @ 用药提醒按钮
		settingAlarmMedicineBtn = (RelativeLayout) findViewById(R.id.setting_alarm_medicine_btn);
		settingAlarmMedicineBtn.setOnClickListener(this);
		settingAlarmAlarmBtn = (RelativeLayout) findViewById(R.id.setting_alarm_alarm_btn);
		settingAlarmAlarmBtn.setOnClickListener(this);

		// The custom alarm row is shown only when DeviceEdit.type is 85; otherwise it is GONE and
		// takes no space.
		findViewById(R.id.custom_layout).setVisibility(
				DeviceEdit.type == 85 ? View.VISIBLE
						: View.GONE);
	}

    /**
     * Fetches all alarms for DeviceEdit.imei on App.cachedThreadPool; ctx is used to post work to
     * the UI thread, and success is called when the request finishes.
     */
    public static void getDate(final BaseActy ctx, final refreshSuccess success){
        new NetGetMethod(ctx, NetUrl.GET_ALL_ALARM,
                App.cachedThreadPool, DeviceEdit.imei) {

            // @ Json解析完成后，服务器返回成功的后续操作
            @Override
            public void runSuccsess(Result r) {
                ctx.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // All four shared lists are emptied before parsing, so a JSONException
                        // leaves them empty rather than holding old alarms.
                        Alldata.clear();
                        AlarmVisitListActy.data.clear();
                        AlarmMedicineListActy.data.clear();
                        AlarmCustumListActy.data.clear();
                        try {
                            Alldata.addAll(JSON.parseArray(((JSONObject) r.getContent())
                                    .getJSONArray("list").toString(), AlarmData.ListBean.class));
                            for (int i = 0; i < Alldata.size(); i++) {
                                System.out.println(Alldata.get(i).getSType()+"hhah");
                                // Routing by sType: "01" goes to the medicine list, "02" to the
                                // visit list and "04" to the custom list; any other code, such as
                                // "03", stays only in Alldata. A list with types 01, 02, 02 gives
                                // one medicine alarm and two visit alarms.
                                switch (Alldata.get(i).getSType()) {
                                    case "01":
                                        AlarmMedicineListActy.data.add(Alldata.get(i));
                                        break;
                                    case "02":
                                        AlarmVisitListActy.data.add(Alldata.get(i));
                                        break;
                                    case "04":
                                        AlarmCustumListActy.data.add(Alldata.get(i));
                                        break;
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void serverfail() {
                showServerWarinning();
            }
            @Override
            public void netfinal() {
                super.netfinal();
                // The callback is called from netfinal rather than runSuccsess, so it is not tied
                // to a parsed result; it is posted to the UI thread like the list update above.
                ctx.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        success.success();
                    }
                });
            }

        };
    }
	@Override
	public void onClick(View v) {
		// The base handler runs first; the switch then handles back and the three list buttons.
		super.onClick(v);
		switch (v.getId()) {
			// @ 标题栏左
			case R.id.tb_left:
				// @ 返回部分
				finish();
				break;
			// @ 就诊提醒按钮
			case R.id.setting_alarm_visit_btn:
				startActivity(new Intent(AlarmSetting.this, AlarmVisitListActy.class));
				break;
			// @ 用药提醒按钮
			case R.id.setting_alarm_medicine_btn:
				startActivity(new Intent(AlarmSetting.this, AlarmMedicineListActy.class));
				break;
			case R.id.setting_alarm_alarm_btn:
				startActivity(new Intent(AlarmSetting.this, AlarmCustumListActy.class));
				break;
		}
	}
	/**
	 * Callback for getDate, invoked on the UI thread when the fetch completes.
	 */
	public interface refreshSuccess {
        void success();
    }
}
