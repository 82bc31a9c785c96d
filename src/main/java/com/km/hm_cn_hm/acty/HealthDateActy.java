/*
 * Lets the user pick a start date and an end date and returns them to the caller. Both pickers
 * start at today's date. On confirm, the chosen dates are built into day-spanning query strings
 * and date-only strings. A start later than the end shows a dialog and keeps the screen open.
 * Otherwise the activity sets RESULT_OK with four extras and finishes.
 */
package com.km.hm_cn_hm.acty;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;

import com.km.hm_cn_hm.R;
import com.km.hm_cn_hm.dialog.ErrorDialog;
import com.km.hm_cn_hm.util.Utility;
import com.km.hm_cn_hm.view.TypeTextView;

import java.text.ParseException;
import java.util.Calendar;

public class HealthDateActy extends  BaseActy {

	private DatePicker datePicker;
 	private DatePicker datePicker2;
	private TypeTextView okBtn;
	/**
	 * Captured when the activity is created and used only to set today as the initial date in both
	 * pickers.
	 */
	private Calendar ca =Calendar.getInstance();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acty_health_date_choose);
		initView();
	}
	public void initView(){
		initTitleBar(R.id.title, R.drawable.back, 0, R.string.choose_date);
		datePicker = (DatePicker) findViewById(R.id.start_date_picker);
		datePicker2 = (DatePicker) findViewById(R.id.end_date_picker);
		okBtn= (TypeTextView) findViewById(R.id.ok_btn);
		okBtn.setOnClickListener(this);
		datePicker.init(ca.get(Calendar.YEAR), ca.get(Calendar.MONTH), ca.get(Calendar.DATE), null);
		datePicker2.init(ca.get(Calendar.YEAR), ca.get(Calendar.MONTH), ca.get(Calendar.DATE), null);		
	} 

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tb_left:
			finish();
			break;
		case R.id.ok_btn:
			// DatePicker months start at 0, hence the +1. %20 is a URL-encoded space, so the start
			// runs from 00:00:00. For example, year Y, month index 2 and day 5 gives
			// Y-3-5%2000:00:00, with no zero padding.
			String start_date=String.valueOf(datePicker.getYear())+
			"-"+String.valueOf(datePicker.getMonth()+1)+
			"-"+String.valueOf(datePicker.getDayOfMonth())+
			"%2000:00:00";
			String end_date=String.valueOf(datePicker2.getYear())+
			"-"+String.valueOf(datePicker2.getMonth()+1)+
			"-"+String.valueOf(datePicker2.getDayOfMonth())+
			"%2023:59:59";
			// The date-only forms are compared through Utility.strToLong. Equal dates pass, so a
			// single-day range is allowed.
			String date_s=String.valueOf(datePicker.getYear())+
			"-"+String.valueOf(datePicker.getMonth()+1)+
			"-"+String.valueOf(datePicker.getDayOfMonth());
			String date_e=String.valueOf(datePicker2.getYear())+
			"-"+String.valueOf(datePicker2.getMonth()+1)+
			"-"+String.valueOf(datePicker2.getDayOfMonth());
			try {
				if(Utility.strToLong(date_s)>Utility.strToLong(date_e)){
					new ErrorDialog(this, getResources().getString(R.string.waring_text2), getResources().getString(R.string.date_choose_erro), getResources().getString(R.string.confirm_btn), 
							new ErrorDialog.Onclick() {
								
								@Override
								public void sure() {
									
								}
							}).show();
					return;
				}
			} catch (ParseException e) {
				// If parsing fails, the check is skipped and the dates are still returned.
				e.printStackTrace();
			}
			Intent intent = new Intent();
			Log.d("开始时间：", start_date+"结束时间："+end_date);
			intent.putExtra("start_date", start_date);
			intent.putExtra("end_date", end_date);
			intent.putExtra("date_s", date_s);
			intent.putExtra("date_e", date_e);
			setResult(Activity.RESULT_OK, intent);
			finish();
			break;
		default:
			break;
		}
	}

}
