/*
 * Lets the user change or reset a verification code for the device in DeviceEdit.imei through two
 * server requests. The set button sends the old and new codes and closes the screen on success.
 * The reset button sends the device imei with the stored account and shows a success notice. Both
 * requests show dlg before sending and dismiss it in netfinal, and failures go to the BaseActy
 * warning helpers.
 */
package com.km.hm_cn_hm.acty;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.km.hm_cn_hm.R;
import com.km.hm_cn_hm.application.App;
import com.km.hm_cn_hm.dialog.WarningDialog;
import com.km.hm_cn_hm.javabean.Result;
import com.km.hm_cn_hm.net.NetGetMethod;
import com.km.hm_cn_hm.net.NetUrl;
import com.km.hm_cn_hm.util.Utility;
import com.km.hm_cn_hm.view.TypeEditText;
import com.km.hm_cn_hm.view.TypeTextView;

public class CertificationCodeActy extends BaseActy{
	private TypeEditText oldCodeEt, newCodeEt;
	private TypeTextView enterBtn, resetBtn;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acty_code_setting);
		initViews();
	}

	private void initViews() {
		initTitleBar(R.id.title, R.drawable.back, 0, R.string.code_seeting);
		oldCodeEt = (TypeEditText) findViewById(R.id.old_code_et);
		newCodeEt = (TypeEditText) findViewById(R.id.new_code_et);
		enterBtn = (TypeTextView) findViewById(R.id.enter_btn);
		resetBtn = (TypeTextView) findViewById(R.id.reset_btn);
		enterBtn.setOnClickListener(this);
		resetBtn.setOnClickListener(this);
	}

	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tb_left:
			this.finish();
			break;
			
		case R.id.enter_btn://设置验证码
			// Both fields must be non-empty according to Utility.emptyString; otherwise only a
			// warning shows and no request is sent.
			if(!Utility.emptyString(oldCodeEt.getText().toString())&&!Utility.emptyString(newCodeEt.getText().toString())){
				dlg.show();
				// After the thread pool come the request values in order: device imei, old code,
				// new code.
				new NetGetMethod(CertificationCodeActy.this,NetUrl.GET_UPDATE_VERITY,App.cachedThreadPool,
						DeviceEdit.imei,oldCodeEt.getText().toString(),newCodeEt.getText().toString()){
					
					@Override
					public void runSuccsess(Result r) {
						finish();
					}
					
					@Override
					public void serverfail() {
						showServerWarinning();
					}
					
					@Override
					public void runfail(Context context, int code) {
						showFailWarinning(context, code);
					}
					
					@Override
					public void netfinal() {
						// The dismissal is posted to the UI thread because the request runs on
						// App.cachedThreadPool, and the base netfinal runs afterwards.
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								dlg.dismiss();
							}
						});
						super.netfinal();
					}
				};
			}else{
				new WarningDialog(this, getString(R.string.edit_full_warn), R.mipmap.pop_icon_warn).show();
				
			}
			break;
			
		case R.id.reset_btn://重置验证码
			dlg.show();
			// Reset needs no user input; it sends the device imei and the account from
			// App.sharedUtility.
			new NetGetMethod(CertificationCodeActy.this,NetUrl.GET_DEFAULT_VERITY,App.cachedThreadPool,
					DeviceEdit.imei,App.sharedUtility.getAccount()){
				@Override
				public void runSuccsess(Result r) {
					// The success notice is posted to the UI thread and the screen stays open,
					// unlike a successful code change, which finishes the screen.
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							new WarningDialog(CertificationCodeActy.this,
									getString(R.string.reset_success),
									R.mipmap.pop_icon_success).show();
						}
					});
				}
				
				@Override
				public void serverfail() {
					showServerWarinning();
				}
				
				@Override
				public void runfail(Context context, int code) {
					showFailWarinning(context, code);
				}
				
				@Override
				public void netfinal() {
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							dlg.dismiss();
						}
					});
					super.netfinal();
				}
			};
			break;
			
		default:
			break;
		}
	}
}
