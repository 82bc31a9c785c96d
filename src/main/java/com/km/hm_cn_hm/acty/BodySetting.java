/*
 * Lets the user view and edit three body values held in DeviceEdit.settingData: foot length,
 * height and weight. initViews fills each text view from settingData and stores the text views and
 * dialog titles in two parallel arrays indexed 0 to 2. onClick maps each row to that index and an
 * input type, and showEditDialog opens an EditDialog seeded with the current text. On confirm, a
 * valid value updates the text view, is written into settingData and is followed by
 * DeviceEdit.updateDate; an invalid value only shows an ErrorDialog.
 */
package com.km.hm_cn_hm.acty;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.RelativeLayout;

import com.km.hm_cn_hm.R;
import com.km.hm_cn_hm.dialog.EditDialog;
import com.km.hm_cn_hm.dialog.ErrorDialog;
import com.km.hm_cn_hm.view.TypeTextView;

public class BodySetting extends BaseActy {
	private TypeTextView bodyFootText, bodyHeightText, bodyWeightText;
	private RelativeLayout bodyFootBtn, bodyHeightBtn, bodyWeightBtn;
	/**
	 * Index order is 0 foot length, 1 height, 2 weight. showEditDialog reads and writes the views
	 * by this index, so the order must match title and the onClick cases.
	 */
	private TypeTextView[] textViews;
	/**
	 * String resource ids for the dialog titles, in the same index order as textViews.
	 */
	private int[] title;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acty_body_setting);
		initViews();

	}

	private void initViews() {
		initTitleBar(R.id.title, R.drawable.back, 0,
				R.string.setting_body_title);
		bodyFootBtn = (RelativeLayout) findViewById(R.id.body_foot_btn);
		bodyFootBtn.setOnClickListener(this);
		bodyFootText = (TypeTextView) findViewById(R.id.body_foot_text);
		bodyFootText.setText(DeviceEdit.settingData.getUStep() + "");
		bodyHeightBtn = (RelativeLayout) findViewById(R.id.body_height_btn);
		bodyHeightBtn.setOnClickListener(this);
		bodyHeightText = (TypeTextView) findViewById(R.id.body_height_text);
		bodyHeightText.setText(DeviceEdit.settingData.getUHeight() + "");
		bodyWeightBtn = (RelativeLayout) findViewById(R.id.body_weight_btn);
		bodyWeightBtn.setOnClickListener(this);
		bodyWeightText = (TypeTextView) findViewById(R.id.body_weight_text);
		bodyWeightText.setText(DeviceEdit.settingData.getUWeight()+ "");
		textViews = new TypeTextView[] { bodyFootText, bodyHeightText,
				bodyWeightText };
		title = new int[] { R.string.setting_body_foot_length,
				R.string.setting_body_height, R.string.setting_body_weight };
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tb_left:
			this.finish();
			break;
		case R.id.body_foot_btn:
			// Foot length accepts digits only; height and weight also allow a decimal point.
			showEditDialog(0, InputType.TYPE_CLASS_NUMBER);
			break;
		case R.id.body_height_btn:
			showEditDialog(1, InputType.TYPE_CLASS_NUMBER
					| InputType.TYPE_NUMBER_FLAG_DECIMAL);
			break;
		case R.id.body_weight_btn:
			showEditDialog(2, InputType.TYPE_CLASS_NUMBER
					| InputType.TYPE_NUMBER_FLAG_DECIMAL);
			break;
		}
	}

	/**
	 * Counts the digits after the point in the double's string form. 175.5 becomes "175.5", which
	 * gives 1. 175 becomes "175.0", which also gives 1, so whole numbers pass the one-decimal
	 * check. Callers match the text as a plain number before calling this.
	 */
	public int numberAfterDec(double number) {
		String string=number+"";
		return string.split("\\.")[1].length();
	}

	/**
	 * index selects the text view, the title and the validation branch (0 to 2), and type becomes
	 * the dialog's input type. The dialog opens on the current text of textViews[index], so the
	 * user edits the shown value.
	 */
	public void showEditDialog(final int index, int type) {
		new EditDialog(BodySetting.this, new EditDialog.Onclick() {

			@Override
			public void sure(String edit) {
				switch (index) {
				case 0:
					// Foot length must be a whole number below 1000. Text that is not a plain
					// integer, such as an empty field, gets the warning too.
					if (!edit.matches("\\d+") || Integer.parseInt(edit) >= 1000) {
						// The warning is posted through runOnUiThread, and its sure callback does
						// nothing, so dismissing it leaves both the view and settingData
						// unchanged.
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								new ErrorDialog(
										BodySetting.this,
										getResources().getString(
												R.string.waring_text2),
										getResources().getString(
												R.string.body_setting_step),
										getResources().getString(
												R.string.confirm_btn),
										new ErrorDialog.Onclick() {

											@Override
											public void sure() {

											}
										}).show();
							}
						});

					} else {
						// The view is updated first, then settingData, and then
						// DeviceEdit.updateDate is called with this activity.
						textViews[0].setText(edit);
						DeviceEdit.settingData.setUStep(Integer.parseInt(edit));
						DeviceEdit.updateDate(BodySetting.this);
					}
					break;
				case 1:
					// Height must be below 1000 with at most one decimal digit. 175.5 is kept;
					// 175.55, 1000, an empty field and a lone point are rejected.
					if (!edit.trim().matches("\\d+\\.?\\d*|\\.\\d+") || Double.parseDouble(edit) >= 1000
							|| numberAfterDec(Double.parseDouble(edit.trim())) > 1) {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								new ErrorDialog(
										BodySetting.this,
										getResources().getString(
												R.string.waring_text2),
										getResources().getString(
												R.string.body_setting_height),
										getResources().getString(
												R.string.confirm_btn),
										new ErrorDialog.Onclick() {

											@Override
											public void sure() {

											}
										}).show();
							}
						});

					} else {
						textViews[1].setText(edit);
						// parseDouble ignores leading and trailing spaces, so the untrimmed text
						// gives the same value that was checked in trimmed form.
						DeviceEdit.settingData.setUHeight(Double.parseDouble(edit));
						DeviceEdit.updateDate(BodySetting.this);
					}
					break;
				case 2:
					// Weight uses the same test as height: the trimmed text must be digits with an
					// optional point (or a leading point), stay below 1000 and have at most one
					// decimal digit. 62.5 is kept; 62.55 and 1000 are rejected.
					if (!edit.trim().matches("\\d+\\.?\\d*|\\.\\d+") || Double.parseDouble(edit) >= 1000
							|| numberAfterDec(Double.parseDouble(edit.trim())) > 1) {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								new ErrorDialog(
										BodySetting.this,
										getResources().getString(
												R.string.waring_text2),
										getResources().getString(
												R.string.body_setting_height),
										getResources().getString(
												R.string.confirm_btn),
										new ErrorDialog.Onclick() {

											@Override
											public void sure() {

											}
										}).show();
							}
						});

					} else {
						textViews[2].setText(edit);
						DeviceEdit.settingData.setUWeight(Double.parseDouble(edit));
						DeviceEdit.updateDate(BodySetting.this);
					}
					break;
				}

			}
		}, getString(title[index]), textViews[index].getText().toString(), 5,
				type).show();
	}

}
