/*
 * Edits the call settings held in DeviceEdit.settingData: a do-not-disturb switch, a call time
 * limit, and nine phone numbers in three groups of three (family, SOS, fall). initViews loads each
 * stored value into its view and builds the title and textViews arrays in one shared order of nine
 * slots. Row clicks map to slot indexes 0 to 8 and open an EditDialog, the limit row opens
 * ChoosePhoneLimitDialog, and the switch reports through toggleToOn and toggleToOff. Each change
 * is written into settingData and followed by DeviceEdit.updateDate with this activity.
 */
package com.km.hm_cn_hm.acty;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.RelativeLayout;

import com.km.hm_cn_hm.R;
import com.km.hm_cn_hm.dialog.ChoosePhoneLimitDialog;
import com.km.hm_cn_hm.dialog.EditDialog;
import com.km.hm_cn_hm.view.SwitchView;
import com.km.hm_cn_hm.view.SwitchView.OnStateChangedListener;
import com.km.hm_cn_hm.view.TypeTextView;

public class CallSetting extends BaseActy implements OnStateChangedListener{
	private RelativeLayout callLimitBtn, closeGroupOneBtn, closeGroupTwoBtn,
			closeGroupThreeBtn, emergencyGroupOneBtn, emergencyGroupTwoBtn,
			emergencyGroupThreeBtn, fallGroupOneBtn, fallGroupTwoBtn,
			fallGroupThreeBtn;
	private TypeTextView  callLimitTextView, closeGroupOneText, closeGroupTwoText,
			closeGroupThreeText, emergencyGroupOneText, emergencyGroupTwoText,
			emergencyGroupThreeText, fallGroupOneText, fallGroupTwoText,
			fallGroupThreeText;
	/**
	 * Nine slots: family 1 to 3 at indexes 0 to 2, SOS 1 to 3 at 3 to 5, and fall 1 to 3 at 6 to
	 * 8. This matches title and the onClick cases.
	 */
	private TypeTextView[] textViews;

	private SwitchView NonDisturbSwitch;
	/**
	 * Dialog title resource ids, parallel to textViews.
	 */
	private int[] title;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acty_call_setting);
		initViews();
	}

	private void initViews() {
		initTitleBar(R.id.title, R.drawable.back, 0, R.string.call_setting_title);
		callLimitTextView=(TypeTextView) findViewById(R.id.call_limit_textView);
		NonDisturbSwitch=(SwitchView) findViewById(R.id.non_disturb_switch);
		// Switch changes arrive through OnStateChangedListener, not through onClick.
		NonDisturbSwitch.setOnStateChangedListener(this);
		closeGroupOneBtn = (RelativeLayout) findViewById(R.id.close_group_one_btn);
		closeGroupOneBtn.setOnClickListener(this);
		closeGroupOneText = (TypeTextView) findViewById(R.id.close_group_one_text);
		closeGroupTwoBtn = (RelativeLayout) findViewById(R.id.close_group_two_btn);
		closeGroupTwoBtn.setOnClickListener(this);
		closeGroupTwoText = (TypeTextView) findViewById(R.id.close_group_two_text);
		closeGroupThreeBtn = (RelativeLayout) findViewById(R.id.close_group_three_btn);
		closeGroupThreeBtn.setOnClickListener(this);
		closeGroupThreeText = (TypeTextView) findViewById(R.id.close_group_three_text);
		emergencyGroupOneBtn = (RelativeLayout) findViewById(R.id.emergency_group_one_btn);
		emergencyGroupOneBtn.setOnClickListener(this);
		emergencyGroupOneText = (TypeTextView) findViewById(R.id.emergency_group_one_text);
		emergencyGroupTwoBtn = (RelativeLayout) findViewById(R.id.emergency_group_two_btn);
		emergencyGroupTwoBtn.setOnClickListener(this);
		emergencyGroupTwoText = (TypeTextView) findViewById(R.id.emergency_group_two_text);
		emergencyGroupThreeText = (TypeTextView) findViewById(R.id.emergency_group_three_text);
		emergencyGroupThreeBtn = (RelativeLayout) findViewById(R.id.emergency_group_three_btn);
		emergencyGroupThreeBtn.setOnClickListener(this);
		fallGroupOneBtn = (RelativeLayout) findViewById(R.id.fall_group_one_btn);
		fallGroupOneBtn.setOnClickListener(this);
		fallGroupOneText = (TypeTextView) findViewById(R.id.fall_group_one_text);

		fallGroupTwoBtn = (RelativeLayout) findViewById(R.id.fall_group_two_btn);
		fallGroupTwoBtn.setOnClickListener(this);
		fallGroupTwoText = (TypeTextView) findViewById(R.id.fall_group_two_text);
		fallGroupThreeBtn = (RelativeLayout) findViewById(R.id.fall_group_three_btn);
		fallGroupThreeBtn.setOnClickListener(this);
		fallGroupThreeText = (TypeTextView) findViewById(R.id.fall_group_three_text);
		callLimitBtn=(RelativeLayout) findViewById(R.id.call_limit_btn);
		callLimitBtn.setOnClickListener(this);
		
		// This order must match textViews and the indexes passed to showEditDialog, or a dialog
		// would show one group's title while editing another slot.
		title=new int[]{R.string.setting_call_family_group1,R.string.setting_call_family_group2,
				R.string.setting_call_family_group3,R.string.setting_call_emergency_group1,
				R.string.setting_call_emergency_group2,R.string.setting_call_emergency_group3,
				R.string.setting_call_fall_group1,R.string.setting_call_fall_group2,
				R.string.setting_call_fall_group3};
		textViews=new TypeTextView[]{closeGroupOneText,closeGroupTwoText,closeGroupThreeText, emergencyGroupOneText,emergencyGroupTwoText,emergencyGroupThreeText,
				fallGroupOneText,fallGroupTwoText,fallGroupThreeText};
		
		// Only a stored value of exactly 1 shows the switch as on; any other value shows it off.
		NonDisturbSwitch.setOpened(DeviceEdit.settingData.getNonDistrub()==1?true:false);
		// A limit of 0 shows the close text. Any other value N shows N followed by the limit
		// suffix, so 10 gives "10" plus that string.
		callLimitTextView.setText(DeviceEdit.settingData.getPhoneLimitTime()==0?
				getString(R.string.close):DeviceEdit.settingData.getPhoneLimitTime()+getString(R.string.setting_call_limit));
		closeGroupOneText.setText(DeviceEdit.settingData.getFmlyPhoneNo1());
		closeGroupTwoText.setText(DeviceEdit.settingData.getFmlyPhoneNo2());
		closeGroupThreeText.setText(DeviceEdit.settingData.getFmlyPhoneNo3());
		emergencyGroupOneText.setText(DeviceEdit.settingData.getSosPhoneNo1());
		emergencyGroupTwoText.setText(DeviceEdit.settingData.getSosPhoneNo2());
		emergencyGroupThreeText.setText(DeviceEdit.settingData.getSosPhoneNo3());
		fallGroupOneText.setText(DeviceEdit.settingData.getFallPhoneNo1());
		fallGroupTwoText.setText(DeviceEdit.settingData.getFallPhoneNo2());
		fallGroupThreeText.setText(DeviceEdit.settingData.getFallPhoneNo3());
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tb_left:
			this.finish();
			break;
		case R.id.call_limit_btn:
			// The dialog opens on the stored limit time. Its result sets both the time and the
			// on/off flag.
			new ChoosePhoneLimitDialog(CallSetting.this, new ChoosePhoneLimitDialog.Onclick() {
				
				@Override
				public void sure(int time) {
					// A chosen time of 0 turns the limit off by storing time 0 and flag 0. Any
					// other time, such as 5, stores 5 with flag 1 and shows "5" plus the suffix.
					if(time==0){
						DeviceEdit.settingData.setPhoneLimitTime(0);
						DeviceEdit.settingData.setPhoneLimitOnoff(0);
						DeviceEdit.updateDate(CallSetting.this);
						callLimitTextView.setText(getString(R.string.close));
					}else{
						DeviceEdit.settingData.setPhoneLimitTime(time);
						DeviceEdit.settingData.setPhoneLimitOnoff(1);
						DeviceEdit.updateDate(CallSetting.this);
						callLimitTextView.setText(time+getString(R.string.setting_call_limit));
					}
					
				}
			}, getString(R.string.call_limit_time),
					getString(R.string.confirm_btn), DeviceEdit.settingData.getPhoneLimitTime()).show();
			break;
		case R.id.close_group_one_btn:
			showEditDialog(0);
			break;
		case R.id.close_group_two_btn:
			showEditDialog(1);
			break;
		case R.id.close_group_three_btn:
			showEditDialog(2);
			break;
		case R.id.emergency_group_one_btn:
			showEditDialog(3);
			break;
		case R.id.emergency_group_two_btn:
			showEditDialog(4);
			break;
		case R.id.emergency_group_three_btn:
			showEditDialog(5);
			break;
		case R.id.fall_group_one_btn:
			showEditDialog(6);
			break;
		case R.id.fall_group_two_btn:
			showEditDialog(7);
			break;
		case R.id.fall_group_three_btn:
			showEditDialog(8);
			break;
		}
	}

	/**
	 * index picks one of the nine slots. The dialog opens with that slot's title and current text
	 * and takes numeric input.
	 */
	public void showEditDialog(final int index) {
		new EditDialog(CallSetting.this, new EditDialog.Onclick() {
			
			@Override
			public void sure(String edit) {
				// The view changes before settingData, and the text is stored as entered without
				// any check, so confirming an empty field stores an empty number.
				textViews[index].setText(edit);
				switch (index) {
				case 0:
					DeviceEdit.settingData.setFmlyPhoneNo1(edit);
					DeviceEdit.updateDate(CallSetting.this);
					break;
				case 1:
					DeviceEdit.settingData.setFmlyPhoneNo2(edit);
					DeviceEdit.updateDate(CallSetting.this);
					break;
				case 2:
					DeviceEdit.settingData.setFmlyPhoneNo3(edit);
					DeviceEdit.updateDate(CallSetting.this);
					break;
				case 3:
					DeviceEdit.settingData.setSosPhoneNo1(edit);
					DeviceEdit.updateDate(CallSetting.this);
					break;
				case 4:
					DeviceEdit.settingData.setSosPhoneNo2(edit);
					DeviceEdit.updateDate(CallSetting.this);
					break;
				case 5:
					DeviceEdit.settingData.setSosPhoneNo3(edit);
					DeviceEdit.updateDate(CallSetting.this);
					break;
				case 6:
					DeviceEdit.settingData.setFallPhoneNo1(edit);
					DeviceEdit.updateDate(CallSetting.this);
					break;
				case 7:
					DeviceEdit.settingData.setFallPhoneNo2(edit);
					DeviceEdit.updateDate(CallSetting.this);
					break;
				case 8:
					DeviceEdit.settingData.setFallPhoneNo3(edit);
					DeviceEdit.updateDate(CallSetting.this);
					break;
				}
			}
		}, 
				getString(title[index]), textViews[index].getText().toString(), 15, InputType.TYPE_CLASS_NUMBER).show();
	}

	@Override
	public void toggleToOn(View view) {
		// Only the do-not-disturb switch is handled; any other view is ignored.
		switch (view.getId()) {
		case R.id.non_disturb_switch:
			DeviceEdit.settingData.setNonDistrub(1);
			DeviceEdit.updateDate(CallSetting.this);
			break;
		}
	}

	@Override
	public void toggleToOff(View view) {
		switch (view.getId()) {
		case R.id.non_disturb_switch:
			// Off stores 0, which initViews shows as off on the next visit.
			DeviceEdit.settingData.setNonDistrub(0);
			DeviceEdit.updateDate(CallSetting.this);
			break;
		}
	}
}
