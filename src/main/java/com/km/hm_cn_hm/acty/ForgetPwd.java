/*
 * Resets a forgotten password in two requests: the user first asks for a text-message code for the
 * phone number, then submits that code with a new password typed twice. The text watchers and
 * focus listeners keep the submit button locked until the fields look valid. A 60-second countdown
 * locks the code button after each successful code request. On a successful reset, the account and
 * password are saved in App.sharedUtility and the device list is refreshed before Main is opened.
 */
package com.km.hm_cn_hm.acty;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.km.hm_cn_hm.R;
import com.km.hm_cn_hm.application.App;
import com.km.hm_cn_hm.javabean.ImeiAccountData;
import com.km.hm_cn_hm.javabean.Result;
import com.km.hm_cn_hm.net.NetGetMethod;
import com.km.hm_cn_hm.net.NetUrl;
import com.km.hm_cn_hm.util.Utility;
import com.km.hm_cn_hm.view.TypeEditText;
import com.km.hm_cn_hm.view.TypeTextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ForgetPwd extends BaseActy {

    private TypeTextView enterBtn, getCodeBtn;
    private TypeEditText phoneEt, newPwdEt, newPwdEt2;
    private EditText codeEt;

    /**
     * Countdown that locks and relabels getCodeBtn after a code is sent. It is cancelled in
     * onDestroy so it stops updating the button once the screen is gone.
     */
    private TimeCount time;
    private ImeiAccountData imei_data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acty_forget_pwd);
        initView();
    }

    private void initView() {
        initTitleBar(R.id.title, R.drawable.back, 0, R.string.forget_pwd_title);

        phoneEt = (TypeEditText) findViewById(R.id.phone_ed);
        newPwdEt = (TypeEditText) findViewById(R.id.new_pwd_et);
        newPwdEt2 = (TypeEditText) findViewById(R.id.new_pwd_et_2);
        codeEt = (EditText) findViewById(R.id.confirm_pwd_ed);

        phoneEt.addTextChangedListener(editWatcher);
        newPwdEt.addTextChangedListener(editWatcher);
        newPwdEt2.addTextChangedListener(editWatcher);
        // The code field gets its own watcher, which checks the same fields as editWatcher but not
        // the empty-password test; two equal passwords of 6 or more characters already rule out
        // empty input.
        codeEt.addTextChangedListener(enterwatcher);

        getCodeBtn = (TypeTextView) findViewById(R.id.get_code_btn);
        getCodeBtn.setOnClickListener(this);

        enterBtn = (TypeTextView) findViewById(R.id.enter_btn);
        enterBtn.setOnClickListener(this);
        // setOnClickListener makes a view clickable, so the button has to be locked after the
        // listener is attached, not before.
        enterBtn.setClickable(false);

        // 60000 ms in total with a tick every 1000 ms, so the label counts down from about 59
        // seconds.
        time = new TimeCount(60000, 1000);

        newPwdEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Checks run only when focus leaves the field. Under 6 characters shows the length
                // warning; otherwise a mismatch is reported only if the other field is not empty.
                // For example, "abcdef" against an empty confirm field shows nothing yet.
                if (!hasFocus) {
                    if (newPwdEt.getText().length() < 6) {
                        Toast.makeText(ForgetPwd.this, getString(R.string.pwd_six), Toast.LENGTH_SHORT).show();
                    } else {
                        if (!newPwdEt.getText().toString().equals(newPwdEt2.getText().toString()) && !Utility.emptyString(newPwdEt2.getText().toString())) {
                            Toast.makeText(ForgetPwd.this, getString(R.string.pwd_error), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });

        newPwdEt2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Same checks as above, from the confirm field's side.
                if (!hasFocus) {
                    if (newPwdEt2.getText().length() < 6) {
                        Toast.makeText(ForgetPwd.this, getString(R.string.pwd_six), Toast.LENGTH_SHORT).show();
                    } else {
                        if (!newPwdEt.getText().toString().equals(newPwdEt2.getText().toString()) && !Utility.emptyString(newPwdEt.getText().toString())) {
                            Toast.makeText(ForgetPwd.this, getString(R.string.pwd_error), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tb_left:
                finish();
                break;

            case R.id.enter_btn: // 重置密码
                // The dialog is dismissed in netfinal, so it closes after success, failure and
                // server errors alike.
                dlg.show();
                try {
                    // Sends the phone number, the code and the new password; the code and password
                    // are URL-encoded as UTF-8 before they go into the request.
                    new NetGetMethod(ForgetPwd.this, NetUrl.GET_CHANGE_PWD, App.cachedThreadPool, phoneEt.getText(), URLEncoder.encode(codeEt.getText().toString(), "utf-8"),
                            URLEncoder.encode(newPwdEt.getText().toString(), "utf-8")) {
                        @Override
                        public void runSuccsess(Result r) {
                            // Saves the confirm-field password. The button only unlocks when both
                            // password fields match, so it equals the password that was sent.
                            App.sharedUtility.setAccount(phoneEt.getText().toString());
                            App.sharedUtility.setPassword(newPwdEt2.getText().toString());
                            // Main is opened only from the refresh's success callback, so it
                            // starts after the device data has been refreshed.
                            new App.RefreshDevice(ForgetPwd.this, new App.RefreshDevice.Success() {
                                @Override
                                public void dosth() {
                                    startActivity(new Intent(ForgetPwd.this, Main.class));
                                }
                            });
                        }

                        @Override
                        public void runfail(Context ctx, int code) {
                            showFailWarinning(ctx, code);
                        }

                        @Override
                        public void serverfail() {
                            showServerWarinning();
                        }

                        @Override
                        public void netfinal() {
                            // The request is given App.cachedThreadPool, so this may run off the
                            // main thread; the dialog is dismissed through runOnUiThread.
                            super.netfinal();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dlg.dismiss();
                                }
                            });
                        }
                    };
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                break;

            case R.id.get_code_btn: // 获取短信验证码
                dlg.show();
                // Requests the code for the number in phoneEt; the countdown starts only after the
                // server reports success, so a failed request leaves the button usable.
                new NetGetMethod(ForgetPwd.this, NetUrl.GET_FORGET_SEND_SMS, App.cachedThreadPool, phoneEt.getText()) {
                    @Override
                    public void runSuccsess(Result r) {
                        time.start();
                    }

                    @Override
                    public void runfail(Context ctx, int code) {
                        showFailWarinning(ctx, code);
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
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending ticks so they don't write to the button after the activity is destroyed.
        time.cancel();
    }

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {
            // When the countdown ends, the button shows the retry label and accepts clicks again.
            getCodeBtn.setText(getString(R.string.re_get));
            getCodeBtn.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The button is locked again on every tick, so it can't send a second code while the
            // countdown runs.
            getCodeBtn.setClickable(false);
            // Integer division drops the fraction: 59400 ms left shows 59 followed by the seconds
            // label.
            getCodeBtn.setText((millisUntilFinished / 1000) + getString(R.string.second));
        }
    }

    public TextWatcher enterwatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void afterTextChanged(Editable s) {
            // All four conditions must hold to unlock: a code of exactly 6 characters, matching
            // passwords, a phone number of at least 8 characters, and a confirm password of at
            // least 6. Since the passwords must be equal, the first password is also at least 6.
            if (codeEt.getText().length() == 6 && newPwdEt.getText().toString().equals(newPwdEt2.getText().toString()) && phoneEt.getText().length() >= 8
                    && newPwdEt2.getText().length() >= 6) {
                enterBtn.setBackground(getResources().getDrawable(R.drawable.bg_login_btn));
                enterBtn.setClickable(true);
            } else {
                enterBtn.setBackground(getResources().getDrawable(R.drawable.bg_corner_btn_unclock));
                enterBtn.setClickable(false);
            }
        }
    };

    public TextWatcher editWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void afterTextChanged(Editable s) {
            // Runs whenever the phone or either password changes. It unlocks the button under the
            // same conditions as enterwatcher, plus both passwords being non-empty.
            if (codeEt.getText().length() == 6 && phoneEt.getText().length() >= 8
                    && !Utility.emptyString(newPwdEt.getText().toString())
                    && !Utility.emptyString(newPwdEt2.getText().toString())
                    && newPwdEt.getText().toString().equals(newPwdEt2.getText().toString()) && newPwdEt2.getText().length() >= 6) {
                enterBtn.setClickable(true);
                enterBtn.setBackground(getResources().getDrawable(R.drawable.bg_login_btn));
            } else {
                // Both branches lock the button with the same background, whether or not the
                // passwords match.
                if (!newPwdEt.getText().toString().equals(newPwdEt2.getText().toString())) {
                    enterBtn.setBackground(getResources().getDrawable(R.drawable.bg_corner_btn_unclock));
                    enterBtn.setClickable(false);
                } else {
                    enterBtn.setBackground(getResources().getDrawable(R.drawable.bg_corner_btn_unclock));
                    enterBtn.setClickable(false);
                }

            }
        }
    };
}
