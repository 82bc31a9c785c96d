/*
 * Shows and edits a device's settings: two on/off switches and two rate rows, where every change
 * is written into the shared DeviceEdit.settingData and pushed at once through
 * DeviceEdit.updateDate. On creation the views are bound and filled from settingData, with
 * SwitchGps and SwitchUpload turning stored codes back into labels. DeviceEdit.type picks the
 * variant. At 85 the lift detection row is shown and the rate dialogs store the minute number
 * itself; any other type gets longer option lists that store separate codes. initViews
 * dereferences settingData immediately, so it has to be set before this activity starts.
 */
package com.km.hm_cn_hm.acty;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.km.hm_cn_hm.R;
import com.km.hm_cn_hm.dialog.SelectRateDialog;
import com.km.hm_cn_hm.dialog.SelectRateDialogType2;
import com.km.hm_cn_hm.dialog.SelectRateDialogType3;
import com.km.hm_cn_hm.view.SwitchView;
import com.km.hm_cn_hm.view.TypeTextView;

/**
 * Implements OnStateChangedListener so both switches report to toggleToOn and toggleToOff, which
 * tell them apart by view id.
 */
public class DeviceSetting extends BaseActy implements
		SwitchView.OnStateChangedListener {
	/**
	 * Each switch mirrors a 1/0 field of settingData: FallDetect for the first, Autoread for the
	 * second.
	 */
	private SwitchView fallDetectionSwitch, liftDetectionSwitch;
	/**
	 * Clickable rows that open the rate dialogs; both use this activity as listener and are told
	 * apart by id in onClick.
	 */
	private RelativeLayout gpsStartRateBtn, updateRateBtn;
	
	/**
	 * Labels showing the current GPS and upload rates; set from settingData at start and rewritten
	 * by the dialog handlers.
	 */
	private TypeTextView gpsStartRateText,updateRateText;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout has to be set before initViews, or every findViewById there returns null and
		// the casts and listener calls fail.
		setContentView(R.layout.acty_device_setting);
		initViews();
	}

	private void initViews() {
		initTitleBar(R.id.title, R.drawable.back,0,R.string.device_edit_title);
		fallDetectionSwitch = (SwitchView) findViewById(R.id.fall_detection_switch);
		fallDetectionSwitch.setOnStateChangedListener(this);
		liftDetectionSwitch = (SwitchView) findViewById(R.id.lift_detection_switch);
		liftDetectionSwitch.setOnStateChangedListener(this);
		gpsStartRateBtn = (RelativeLayout) findViewById(R.id.gps_start_rate_btn);
		gpsStartRateBtn.setOnClickListener(this);
		gpsStartRateText = (TypeTextView) findViewById(R.id.gps_start_rate_text);
		updateRateBtn = (RelativeLayout) findViewById(R.id.update_rate_btn);
		updateRateBtn.setOnClickListener(this);
		updateRateText = (TypeTextView) findViewById(R.id.update_rate_text);
		
		//表不同初始	
		fallDetectionSwitch
				.setOpened(DeviceEdit.settingData.getFallDetect() == 1 ? true
						: false);
		// Only the value 1 turns a switch on; 0 or any other value leaves it off, the same rule as
		// FallDetect above.
		liftDetectionSwitch
				.setOpened(DeviceEdit.settingData.getAutoread() == 1 ? true
						: false);	
		
		// For a non-85 device a stored 4 shows the 5-minute GPS label; a code with no case in
		// SwitchGps yields null here.
		gpsStartRateText.setText(SwitchGps(DeviceEdit.settingData.getEchoGpsT()));
		// For example a stored 97 shows the 10-minute upload label and a stored 30 the 30-minute
		// one.
		updateRateText.setText(SwitchUpload(DeviceEdit.settingData.getEchoPrT()));
		// The lift detection row is hidden for other types, but its switch is still bound and set
		// above.
		findViewById(R.id.lift_detection_switch_layout).setVisibility(DeviceEdit.type==85?View.VISIBLE:View.GONE);
		
	}

	@Override
	public void onClick(View v) {
		// The base class handles the click first; only the ids below are handled locally.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tb_left: //返回
			finish();
			break;
		case R.id.gps_start_rate_btn: //定位频率
			// Type 85 offers four GPS options, and the value stored is the number in the chosen
			// label's resource name, e.g. index 3 stores 30 and shows gps_30.
			if (DeviceEdit.type == 85) {
				new SelectRateDialog(new SelectRateDialog.Onclick() {
					
					@Override
					public void close(int index) {
						// Index 0 always means close and stores 0; indexes 1 to 4 follow the order
						// of the four labels passed to the dialog.
						switch (index) {
						case 0:
							gpsStartRateText.setText(getString(R.string.close));
							DeviceEdit.settingData.setEchoGpsT(0);
							// Each choice is pushed straight away; an index with no case falls to
							// default and changes nothing.
							DeviceEdit.updateDate(DeviceSetting.this);
							break;
						case 1:
							gpsStartRateText.setText(getString(R.string.start_frequency_gps_5));
							DeviceEdit.settingData.setEchoGpsT(5);
							DeviceEdit.updateDate(DeviceSetting.this);
							break;
						case 2:
							gpsStartRateText.setText(getString(R.string.start_frequency_gps_15));
							DeviceEdit.settingData.setEchoGpsT(15);
							DeviceEdit.updateDate(DeviceSetting.this);
							break;
						case 3:
							gpsStartRateText.setText(getString(R.string.start_frequency_gps_30));
							DeviceEdit.settingData.setEchoGpsT(30);
							DeviceEdit.updateDate(DeviceSetting.this);
							break;
						case 4:
							gpsStartRateText.setText(getString(R.string.start_frequency_gps_60));
							DeviceEdit.settingData.setEchoGpsT(60);
							DeviceEdit.updateDate(DeviceSetting.this);
							break;

						default:
							break;
						}
					}
				}, this, getString(R.string.GPS_start_rate),
						getString(R.string.start_frequency_gps_5),
						getString(R.string.start_frequency_gps_15),
						getString(R.string.start_frequency_gps_30),
						getString(R.string.start_frequency_gps_60)).show();
				
			}else {
				
				// Other types get five GPS options whose stored codes differ from the label
				// numbers: index 1 stores 4, 2 stores 1, 3 stores 2, 4 stores 3 and 5 stores 5.
				// SwitchGps maps these back.
				new SelectRateDialogType2(new SelectRateDialogType2.Onclick() {
					
					@Override
					public void close(int index) {
						switch (index) {
						case 0: //关闭
							gpsStartRateText.setText(getString(R.string.close));
							DeviceEdit.settingData.setEchoGpsT(0);
							DeviceEdit.updateDate(DeviceSetting.this);
							break;
						case 1: //5分钟
							gpsStartRateText.setText(getString(R.string.start_frequency_gps_5));
							// Choosing the 5-minute option stores 4, and SwitchGps(4) later shows
							// gps_5 again.
							DeviceEdit.settingData.setEchoGpsT(4);
							DeviceEdit.updateDate(DeviceSetting.this);
							break;
						case 2:  //10分钟
							gpsStartRateText.setText(getString(R.string.start_frequency_gps_10));
							DeviceEdit.settingData.setEchoGpsT(1);
							DeviceEdit.updateDate(DeviceSetting.this);
							break;
						case 3:  //15分钟
							gpsStartRateText.setText(getString(R.string.start_frequency_gps_15));
							DeviceEdit.settingData.setEchoGpsT(2);
							DeviceEdit.updateDate(DeviceSetting.this);
							break;
						case 4:  //20分钟
							gpsStartRateText.setText(getString(R.string.start_frequency_gps_20));
							DeviceEdit.settingData.setEchoGpsT(3);
							DeviceEdit.updateDate(DeviceSetting.this);
							break;
						case 5://30分钟
							gpsStartRateText.setText(getString(R.string.start_frequency_gps_30));
							// Code 5 means 30 minutes here but 5 minutes for type 85; SwitchGps
							// tells them apart by DeviceEdit.type.
							DeviceEdit.settingData.setEchoGpsT(5);
							DeviceEdit.updateDate(DeviceSetting.this);
							break;

						default:
							break;
						}
					}
				}, this, getString(R.string.GPS_start_rate),
						getString(R.string.start_frequency_gps_5),
						getString(R.string.start_frequency_gps_10),
						getString(R.string.start_frequency_gps_15),
						getString(R.string.start_frequency_gps_20),
						getString(R.string.start_frequency_gps_30)).show();
			}
			
			
			
			break;
		case R.id.update_rate_btn: //上传频率
			
			// Type 85 stores upload minutes directly (30, 60, 90 or 120), which SwitchUpload reads
			// back through matching cases.
			if (DeviceEdit.type ==85) {
				new SelectRateDialog(new SelectRateDialog.Onclick() {
					
					@Override
					public void close(int index) {
						switch (index) {
						case 0:
							DeviceEdit.settingData.setEchoPrT(0);
							DeviceEdit.updateDate(DeviceSetting.this);
							updateRateText.setText(getString(R.string.close));
							break;
						case 1:
							DeviceEdit.settingData.setEchoPrT(30);
							DeviceEdit.updateDate(DeviceSetting.this);
							updateRateText.setText(getString(R.string.upload_frequency_30));
							break;
						case 2:
							DeviceEdit.settingData.setEchoPrT(60);
							DeviceEdit.updateDate(DeviceSetting.this);
							updateRateText.setText(getString(R.string.upload_frequency_60));
							break;
						case 3:
							DeviceEdit.settingData.setEchoPrT(90);
							DeviceEdit.updateDate(DeviceSetting.this);
							updateRateText.setText(getString(R.string.upload_frequency_90));
							break;
						case 4:
							DeviceEdit.settingData.setEchoPrT(120);
							DeviceEdit.updateDate(DeviceSetting.this);
							updateRateText.setText(getString(R.string.upload_frequency_120));
							break;

						default:
							break;
						}
					}
				}, this, getString(R.string.update_rate),
						getString(R.string.upload_frequency_30),
						getString(R.string.upload_frequency_60),
						getString(R.string.upload_frequency_90),
						getString(R.string.upload_frequency_120)).show();
			}else {
				// Other types get thirteen upload options, each stored as a fixed code that
				// SwitchUpload has a case for.
				new SelectRateDialogType3(new SelectRateDialogType3.Onclick() {
					
					@Override
					public void close(int index) {
						switch (index) {
						case 0:
							DeviceEdit.settingData.setEchoPrT(0);
							DeviceEdit.updateDate(DeviceSetting.this);
							updateRateText.setText(getString(R.string.close));
							break;
						case 1: //5分钟
							// Example: index 1 stores 177, and on the next opening
							// SwitchUpload(177) shows upload_frequency_5.
							DeviceEdit.settingData.setEchoPrT(177);
							DeviceEdit.updateDate(DeviceSetting.this);
							updateRateText.setText(getString(R.string.upload_frequency_5));
							break;
						
						case 2: //6分钟
							DeviceEdit.settingData.setEchoPrT(161);
							DeviceEdit.updateDate(DeviceSetting.this);
							updateRateText.setText(getString(R.string.upload_frequency_6));
							break;
						case 3: //10分钟
							DeviceEdit.settingData.setEchoPrT(97);
							DeviceEdit.updateDate(DeviceSetting.this);
							updateRateText.setText(getString(R.string.upload_frequency_10));
							break;
						case 4: //12分钟
							DeviceEdit.settingData.setEchoPrT(81);
							DeviceEdit.updateDate(DeviceSetting.this);
							updateRateText.setText(getString(R.string.upload_frequency_12));
							break;
						case 5: //15分钟
							DeviceEdit.settingData.setEchoPrT(65);
							DeviceEdit.updateDate(DeviceSetting.this);
							updateRateText.setText(getString(R.string.upload_frequency_15));
							break;
						case 6: //20分钟
							DeviceEdit.settingData.setEchoPrT(49);
							DeviceEdit.updateDate(DeviceSetting.this);
							updateRateText.setText(getString(R.string.upload_frequency_20));
							break;
						case 7: //30分钟
							DeviceEdit.settingData.setEchoPrT(33);
							DeviceEdit.updateDate(DeviceSetting.this);
							updateRateText.setText(getString(R.string.upload_frequency_30));
							break;
						case 8: //60分钟
							// Here code 1 stands for the 60-minute option, not the dialog index.
							DeviceEdit.settingData.setEchoPrT(1);
							DeviceEdit.updateDate(DeviceSetting.this);
							updateRateText.setText(getString(R.string.upload_frequency_60));
							break;
						case 9: //120分钟
							DeviceEdit.settingData.setEchoPrT(2);
							DeviceEdit.updateDate(DeviceSetting.this);
							updateRateText.setText(getString(R.string.upload_frequency_120));
							break;
						case 10: //180分钟
							DeviceEdit.settingData.setEchoPrT(3);
							DeviceEdit.updateDate(DeviceSetting.this);
							updateRateText.setText(getString(R.string.upload_frequency_180));
							break;
						case 11: //240分钟
							DeviceEdit.settingData.setEchoPrT(4);
							DeviceEdit.updateDate(DeviceSetting.this);
							updateRateText.setText(getString(R.string.upload_frequency_240));
							break;
						case 12: //360分钟
							DeviceEdit.settingData.setEchoPrT(6);
							DeviceEdit.updateDate(DeviceSetting.this);
							updateRateText.setText(getString(R.string.upload_frequency_360));
							break;
						case 13: //720分钟
							DeviceEdit.settingData.setEchoPrT(11);
							DeviceEdit.updateDate(DeviceSetting.this);
							updateRateText.setText(getString(R.string.upload_frequency_720));
							break;
							
						default:
							break;
						}
					}
				}, this, getString(R.string.update_rate),
						getString(R.string.upload_frequency_5),
						getString(R.string.upload_frequency_6),
						getString(R.string.upload_frequency_10),
						getString(R.string.upload_frequency_12),
						getString(R.string.upload_frequency_15),
						getString(R.string.upload_frequency_20),
						getString(R.string.upload_frequency_30),
						getString(R.string.upload_frequency_60),
						getString(R.string.upload_frequency_120),
						getString(R.string.upload_frequency_180),
						getString(R.string.upload_frequency_240),
						getString(R.string.upload_frequency_360),
						getString(R.string.upload_frequency_720)).show();
				
			}
			
	
			break;

		default:
			break;
		}
	}
	
    
    

	/**
	 * Only defers to the base class.
	 */
	@Override
	protected void initAnim() {
		super.initAnim();
	}

	@Override
	public void toggleToOn(View view) {
		// Turning a switch on writes 1 into its field and pushes the change; other ids are
		// ignored.
		switch (view.getId()) {
		case R.id.fall_detection_switch: //跌倒侦测
			DeviceEdit.settingData.setFallDetect(1);
			DeviceEdit.updateDate(this);
			break;
		case R.id.lift_detection_switch: //抬腕解锁
			DeviceEdit.settingData.setAutoread(1);
			DeviceEdit.updateDate(this);
			break;

		default:
			break;
		}
	}

	@Override
	public void toggleToOff(View view) {
		// Writes 0, which initViews reads back as off.
		switch (view.getId()) {
		case R.id.fall_detection_switch: //跌倒侦测
			DeviceEdit.settingData.setFallDetect(0);
			DeviceEdit.updateDate(this);
			break;
		case R.id.lift_detection_switch: // 抬腕解锁
			DeviceEdit.settingData.setAutoread(0);
			DeviceEdit.updateDate(this);
			break;

		default:
			break;
		}
	}
	 /**
     * 定位频率
     */
		private String SwitchGps(int i) {
			// retstr stays null for any code without a case, e.g. 7, and the caller passes it
			// straight to setText.
			String retstr = null;
			switch (i) {
			case 0: //关闭
					retstr = getString(R.string.close);
					break;
			case 1: //10分钟
				retstr = getString(R.string.start_frequency_gps_10);
				break;
			case 2: //15分钟
				retstr = getString(R.string.start_frequency_gps_15);
				break;
			case 3: //20分钟
				retstr = getString(R.string.start_frequency_gps_20);
				break;
			case 4: //5分钟
				retstr = getString(R.string.start_frequency_gps_5);
				break;
			case 5: //5分钟或30分钟
				// Both dialogs can store 5: type 85 for its 5-minute option and other types for
				// their 30-minute option, so the type decides the label.
				if (DeviceEdit.type==85) {
					retstr = getString(R.string.start_frequency_gps_5);
				}else {
					retstr = getString(R.string.start_frequency_gps_30);
				}
				break;
			// Codes 15, 30 and 60 come only from the type 85 dialog; codes 1 to 4 come only from
			// the other one.
			case 15: //15分钟
				retstr = getString(R.string.start_frequency_gps_15);
				break;
			case 30: //30分钟
				retstr = getString(R.string.start_frequency_gps_30);
				break;
			case 60: //60分钟
				retstr = getString(R.string.start_frequency_gps_60);
				break;

			default:
				break;
			}
			return retstr;
		}
		
		
		 /**
	     * 上传频率
	     */
		private String SwitchUpload(int i) {
			// No type check is needed here: apart from 0 the codes of the two upload dialogs never
			// overlap, so one switch covers both.
			String retstr=null;
			switch (i) {
			case 0: //关闭
				retstr = getString(R.string.close);
				break;
			// Codes 1 and 60 both show the 60-minute label, one from each dialog; 2 and 120 pair
			// up the same way.
			case 1: //60分钟
				retstr = getString(R.string.upload_frequency_60);
				break;
			case 2: //120分钟
				retstr = getString(R.string.upload_frequency_120);
				break;
			case 3: //180分钟
				retstr = getString(R.string.upload_frequency_180);
				break;
			case 4: //240分钟
				retstr = getString(R.string.upload_frequency_240);
				break;
			case 6: //360分钟
				retstr = getString(R.string.upload_frequency_360);
				break;
			case 11: //720分钟
				retstr = getString(R.string.upload_frequency_720);
				break;
			case 30: //30分钟
				retstr = getString(R.string.upload_frequency_30);
				break;
			// 33 from the longer dialog and 30 from the type 85 dialog share the 30-minute label.
			case 33: //30分钟
				retstr = getString(R.string.upload_frequency_30);
				break;
			case 49: // 20分钟
				retstr = getString(R.string.upload_frequency_20);
				break;
			case 60: // 60分钟
				retstr = getString(R.string.upload_frequency_60);
				break;
			case 65: // 15分钟
				retstr = getString(R.string.upload_frequency_15);
				break;
			case 81: // 12分钟
				retstr = getString(R.string.upload_frequency_12);
				break;
			case 90: // 90分钟
				retstr = getString(R.string.upload_frequency_90);
				break;
			case 97: //10分钟
				retstr = getString(R.string.upload_frequency_10);
				break;
			case 120: // 120分钟
				retstr = getString(R.string.upload_frequency_120);
				break;
			case 161: // 6分钟
				retstr = getString(R.string.upload_frequency_6);
				break;
			case 177: // 5分钟
				retstr = getString(R.string.upload_frequency_5);
				break;
			// An unknown code leaves retstr null.
			default:
				break;
			}
			return retstr;
		}
}
