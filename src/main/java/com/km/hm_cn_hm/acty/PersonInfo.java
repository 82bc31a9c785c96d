/*
 * Shows and edits the signed-in user's profile: name, ID number, birthday and address, with the
 * phone number taken from the stored account. Each onStart fetches the profile from the server and
 * fills the fields on the UI thread, and also sets the shared calendar to the fetched birthday.
 * The birthday dialog replaces that calendar, and the save button posts the current field values
 * plus the calendar's millis. A progress dialog is shown while the save runs and is dismissed in
 * netfinal.
 */
package com.km.hm_cn_hm.acty;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.km.hm_cn_hm.R;
import com.km.hm_cn_hm.application.App;
import com.km.hm_cn_hm.dialog.ChooseBirthdayDialog;
import com.km.hm_cn_hm.dialog.WarningDialog;
import com.km.hm_cn_hm.javabean.PersonInfoData;
import com.km.hm_cn_hm.javabean.Result;
import com.km.hm_cn_hm.net.NetGetMethod;
import com.km.hm_cn_hm.net.NetPostMethod;
import com.km.hm_cn_hm.net.NetUrl;
import com.km.hm_cn_hm.util.Utility;
import com.km.hm_cn_hm.view.TypeEditText;
import com.km.hm_cn_hm.view.TypeTextView;

import java.util.Calendar;
import java.util.Date;

public class PersonInfo extends BaseActy {

    private ImageView tbLeft;
    private TypeTextView tbRight;
    private TypeEditText nameEd;
    private TypeTextView birthdayEd;
    private TypeEditText idEd;
    private TypeEditText addressEd;
    private LinearLayout changepwdBtn;
    private TypeTextView phoneTv;
    /**
     * Holds the birthday that will be saved; it starts at the current time until the fetch or the
     * date dialog replaces it, so saving before either happens sends today's millis.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * First entry of the fetched profile list; set only after a successful fetch.
     */
    private PersonInfoData.ListBean persondata;
    /**
     * Birthday millis copied from the calendar at the moment the save request is built.
     */
    private long time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acty_person_info);
        initViews();
    }

    private void initViews() {
        tbLeft = (ImageView) findViewById(R.id.tb_left);
        tbLeft.setOnClickListener(this);
        tbRight = (TypeTextView) findViewById(R.id.tb_right);
        tbRight.setOnClickListener(this);
        phoneTv = (TypeTextView) findViewById(R.id.phone_tv);
        // The phone field is read-only here and comes from local storage, not from the server
        // response.
        phoneTv.setText(App.sharedUtility.getAccount());
        nameEd = (TypeEditText) findViewById(R.id.name_ed);
        birthdayEd = (TypeTextView) findViewById(R.id.birthday_ed);
        idEd = (TypeEditText) findViewById(R.id.id_ed);
        birthdayEd.setOnClickListener(this);
        addressEd = (TypeEditText) findViewById(R.id.address_ed);
        changepwdBtn = (LinearLayout) findViewById(R.id.change_pwd_btn);
        changepwdBtn.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with stopAnim, which runs only on the success path once every field is filled.
        initAnim();
        // Runs on every onStart, so returning from ChangePwd reloads the profile and overwrites
        // any unsaved edits in the fields.
        new NetGetMethod(PersonInfo.this, NetUrl.GET_USER_INFO, App.cachedThreadPool, App.sharedUtility.getAccount()) {

            @Override
            public void runSuccsess(final Result r) {
                // View updates and parsing are posted to the UI thread because the fields are
                // touched directly.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PersonInfoData personInfoData = JSON.parseObject(r.getContent().toString(), PersonInfoData.class);
                        // Only the first list entry is used; an empty list would throw here.
                        persondata = personInfoData.getList().get(0);
                        nameEd.setText(persondata.getRealName());
                        if (!TextUtils.isEmpty(persondata.getMemberIdNumber())) {
                            idEd.setText(persondata.getMemberIdNumber());
                        } else {
                            // A missing ID number leaves the field as it was and shows a warning
                            // instead.
                            new WarningDialog(PersonInfo.this, getString(R.string.edit_id_none), R.mipmap.pop_icon_warn).show();
                        }

                        birthdayEd.setText(Utility.dateToStr4(new Date(persondata.getBirthday())));
                        addressEd.setText(persondata.getAddress());
                        // The calendar is synced to the fetched birthday, so a save without
                        // opening the date dialog sends the birthday back unchanged.
                        calendar.setTime(new Date(persondata.getBirthday()));
                        stopAnim();
                    }
                });
            }

            @Override
            public void serverfail() {
                showServerWarinning();
            }
        };
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tb_left://back
                finish();
                break;
            case R.id.tb_right:
                // The dialog is shown before the request starts and dismissed in netfinal rather
                // than in the success or failure callbacks, so it closes on every outcome.
                dlg.show();
                time = calendar.getTimeInMillis();
                JSONObject post = new JSONObject();
                post.put("realName", nameEd.getText().toString());
                post.put("birthday", time);
                post.put("address", addressEd.getText().toString());
                post.put("memberIdNumber", idEd.getText().toString());
                new NetPostMethod(this, NetUrl.POST_UPDATE_USER_INFO, App.cachedThreadPool, post, App.sharedUtility.getAccount()) {
                    @Override
                    public void runSuccsess(Result r) {
                        // The screen closes only on success; on server failure it stays open with
                        // the edits kept.
                        finish();
                    }

                    @Override
                    public void serverfail() {
                        showServerWarinning();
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
                break;
            case R.id.birthday_ed:
                new ChooseBirthdayDialog(PersonInfo.this, new ChooseBirthdayDialog.Onclick() {
                    @Override
                    public void sure(Calendar ca) {
                        // The chosen Calendar replaces the field, so the next save and the next
                        // dialog both start from this date.
                        calendar = ca;
                        birthdayEd.setText(Utility.dateToStr2(ca.getTime()));
                    }
                },
                        getString(R.string.choose_birthday_title),
                        getString(R.string.confirm_btn), calendar).show();
                break;
            case R.id.change_pwd_btn:
                startActivity(new Intent(this, ChangePwd.class));
                break;
            default:
                break;
        }
    }
}
