/*
 * Drives the sign-up form. Text, focus and check listeners keep the enter button locked until the
 * phone, two matching passwords, a six-character code and the agreement box are all valid. The
 * code button validates the phone, shows the progress dialog and requests an SMS code, falling
 * back to the resend endpoint when the first request is rejected; a success starts the countdown
 * that locks the button. The enter button sends phone, code and confirmed password. On success the
 * credentials are saved and a device refresh runs, and only its callback binds the JPush
 * registration ID and then opens Main. The state field decides which code endpoint the next tap
 * uses.
 */
package com.km.hm_cn_hm.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.km.hm_cn_hm.R;
import com.km.hm_cn_hm.acty.Main;
import com.km.hm_cn_hm.acty.PolicyActy;
import com.km.hm_cn_hm.application.App;
import com.km.hm_cn_hm.dialog.WarningDialog;
import com.km.hm_cn_hm.javabean.Result;
import com.km.hm_cn_hm.net.NetGetMethod;
import com.km.hm_cn_hm.net.NetUrl;
import com.km.hm_cn_hm.util.Utility;
import com.km.hm_cn_hm.view.TypeEditText;
import com.km.hm_cn_hm.view.TypeTextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Registration screen. It collects the phone number, the password and its confirmation, and the
 * SMS code (confirm_pwd_ed). It requests the code with a 60 s resend countdown and, once
 * registration succeeds, chains device refresh and JPush binding before opening Main.
 */
public class FragRegister extends BaseFragment {
    private TypeTextView getCodeBtn;
    private TypeTextView enterBtn;
    private TypeEditText phoneEd, pwdEd, ensurePwdEd;
    private TypeTextView policyTV;
    private CheckBox checkBox;
    /**
     * Countdown used by every code-request path; it is created once in initViews and cancelled in
     * onDestroy, so it must exist before any tap can start it.
     */
    private TimeCount time;
    /**
     * Holds the SMS code despite its confirm_pwd_ed id; textWatcher and listener both require
     * exactly 6 characters here.
     */
    private EditText codeEt;
    /**
     * Stays 0 until the first GET_REGIST attempt has finished, whatever its outcome; netfinal then
     * sets 1, and every later tap goes straight to GET_RE_REGIST.
     */
    private int state = 0;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so layout params from the container are not applied to the
        // root view.
        return inflater.inflate(R.layout.frag_register, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up here rather than in onCreateView because initViews reads them
        // through getView(), which is set only after onCreateView returns.
        initViews();
    }


    private void initViews() {
        // Reset so that a recreated view starts again with the first-request endpoint.
        state = 0;
        checkBox = (CheckBox) getView().findViewById(R.id.checkbox);
        phoneEd = (TypeEditText) getView().findViewById(R.id.phone_ed);
        pwdEd = (TypeEditText) getView().findViewById(R.id.pwd_ed);
        ensurePwdEd = (TypeEditText) getView().findViewById(R.id.ensure_pwd_ed);
        policyTV = (TypeTextView) getView().findViewById(R.id.register_policy_tv);
        policyTV.setOnClickListener(this);
        // The password, confirmation and code fields share this one watcher, so an edit to any of
        // them re-runs the full enable check.
        phoneEd.addTextChangedListener(textWatcher);
        pwdEd.addTextChangedListener(textWatcher);
        ensurePwdEd.addTextChangedListener(textWatcher);
        checkBox.setOnCheckedChangeListener(listener);
        codeEt = (EditText) getView().findViewById(R.id.confirm_pwd_ed);
        codeEt.addTextChangedListener(textWatcher);
        //验证码
        getCodeBtn = (TypeTextView) getView().findViewById(R.id.get_code_btn);
        getCodeBtn.setOnClickListener(this);
        enterBtn = (TypeTextView) getView().findViewById(R.id.enter_btn);
        enterBtn.setOnClickListener(this);
        // Starts locked; only textWatcher or listener can unlock it, and only once every rule
        // holds.
        enterBtn.setClickable(false);
        //倒计时
        time = new TimeCount(60000, 1000);
        // When the confirmation field loses focus, a password under 6 characters gives pwd_six.
        // Otherwise, differing fields give pwd_error only if the password field has text.
        ensurePwdEd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (pwdEd.getText().length() < 6) {
                        Toast.makeText(getContext(), getString(R.string.pwd_six), Toast.LENGTH_SHORT).show();
                    } else {
                        if (!ensurePwdEd.getText().toString().equals(pwdEd.getText().toString())) {
                            if (!Utility.emptyString(pwdEd.getText().toString())) {
                                Toast.makeText(getContext(), getString(R.string.pwd_error), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            }
        });
        // Same check when the password field loses focus, except that the mismatch toast needs the
        // confirmation field to be non-empty. Leaving the password before typing a confirmation
        // therefore raises only the length toast.
        pwdEd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (pwdEd.getText().length() < 6) {
                        Toast.makeText(getContext(), getString(R.string.pwd_six), Toast.LENGTH_SHORT).show();
                    } else {
                        if (!ensurePwdEd.getText().toString().equals(pwdEd.getText().toString())) {
                            if (!Utility.emptyString(ensurePwdEd.getText().toString())) {
                                Toast.makeText(getContext(), getString(R.string.pwd_error), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            }
        });
    }

    //检测是否为手机号
    public static boolean isMobileNO(String mobiles) {
        // Whole-string match of 11 digits: a 1, then 3, 5, 7 or 8, then nine more. 13812345678
        // passes, 12812345678 fails on the second digit, and 1381234567 fails on length.
        String telRegex = "[1][3578]\\d{9}";
        // Null or empty input returns false before matches is reached, since calling matches on
        // null would throw.
        if (TextUtils.isEmpty(mobiles))
            return false;
        else
            return mobiles.matches(telRegex);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.enter_btn:
                // dlg comes from BaseFragment; the netfinal override below is what closes it after
                // the request.
                dlg.show();
                try {
                    // Phone, code and confirmed password go out URL-encoded, in that order.
                    // Constructing the anonymous NetGetMethod is the only step taken here, so
                    // building it is what issues the request.
                    new NetGetMethod(getActivity(), NetUrl.GET_COMREGIST, App.cachedThreadPool, URLEncoder.encode(phoneEd.getText().toString(), "utf-8"), URLEncoder.encode(codeEt.getText().toString(), "utf-8"), URLEncoder.encode(ensurePwdEd.getText().toString(), "utf-8")) {
                        @Override
                        public void runSuccsess(Result r) {
                            /*注册成功后的操作*/
                            App.sharedUtility.setAccount(phoneEd.getText().toString());
                            // The saved password comes from pwdEd. The enable rules re-run on
                            // every edit, so at click time it equals the confirmation sent above.
                            App.sharedUtility.setPassword(pwdEd.getText().toString());
                            // Main opens only after the device refresh succeeds and the JPush
                            // binding request then succeeds. A server failure on the binding shows
                            // the warning and leaves the user on this screen.
                            new App.RefreshDevice(getActivity(), new App.RefreshDevice.Success() {
                                @Override
                                public void dosth() {
                                    // Sends the raw phone text together with this install's JPush
                                    // registration ID.
                                    new NetGetMethod(getActivity(), NetUrl.GET_ADD_JPUSH, App.cachedThreadPool, phoneEd.getText().toString(), JPushInterface.getRegistrationID(getContext())) {
                                        @Override
                                        public void runSuccsess(Result r) {
                                            startActivity(new Intent(getContext(), Main.class));
                                        }

                                        @Override
                                        public void serverfail() {
                                            showServerWarinning();
                                        }
                                    };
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
                            // The dismiss is posted to the UI thread because dialogs must be
                            // touched there, whichever thread delivers this callback.
                            getActivity().runOnUiThread(new Runnable() {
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
            case R.id.get_code_btn:
                // An empty number and a malformed number get different warnings. Both return
                // before dlg.show, so no dialog is left open.
                if (Utility.emptyString(phoneEd.getText().toString())) {
                    new WarningDialog(getActivity(), getString(R.string.please_phone), R.mipmap.pop_icon_warn).show();
                    return;
                }
                if (!isMobileNO(phoneEd.getText().toString())) {
                    new WarningDialog(getActivity(), getString(R.string.please_phone1), R.mipmap.pop_icon_warn).show();
                    return;
                }
                dlg.show();
                // The first tap tries GET_REGIST. If that request is rejected, runfail retries the
                // same phone with GET_RE_REGIST, and a success from either starts the countdown.
                if (state == 0) {
                    try {
                        new NetGetMethod(getActivity(), NetUrl.GET_REGIST, App.cachedThreadPool, URLEncoder.encode(phoneEd.getText().toString(), "utf-8")) {

                            @Override
                            public void runSuccsess(Result r) {
                                time.start();

                            }

                            @Override
                            public void serverfail() {
                                showServerWarinning();
                            }

                            @Override
                            public void runfail(Context ctx, int code) {
                                try {
                                    new NetGetMethod(getActivity(), NetUrl.GET_RE_REGIST, App.cachedThreadPool, URLEncoder.encode(phoneEd.getText().toString(), "utf-8")) {

                                        @Override
                                        public void runSuccsess(Result r) {
                                            time.start();

                                        }

                                        @Override
                                        public void serverfail() {
                                            showServerWarinning();
                                        }

                                        @Override
                                        public void runfail(Context ctx, int code) {
                                            showFailWarinning(ctx, code);
                                        }
                                    };
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void netfinal() {
                                // Set after any outcome of the first request, whether success,
                                // server failure or rejection, so the next tap skips GET_REGIST.
                                state = 1;
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        dlg.dismiss();
                                    }
                                });
                                // Runs NetGetMethod's own netfinal after the dialog close has been
                                // posted.
                                super.netfinal();
                            }
                        };
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Later taps call the resend endpoint directly, passing the phone as typed.
                    new NetGetMethod(getActivity(), NetUrl.GET_RE_REGIST, App.cachedThreadPool, phoneEd.getText().toString()) {

                        @Override
                        public void runSuccsess(Result r) {
                            time.start();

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
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dlg.dismiss();
                                }
                            });

                            super.netfinal();
                        }
                    };
                }
                break;
            case R.id.register_policy_tv:
                // Opens the policy page; agreeing is still done separately through the checkbox.
                startActivity(new Intent(getActivity(), PolicyActy.class));
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks, so onTick and onFinish no longer run after the fragment
        // is gone.
        time.cancel();
    }

    /**
     * Code-button countdown. Each tick keeps the button unclickable and shows whole seconds left;
     * finishing re-enables it with the re_get label. Both skip the view updates once the activity
     * is finishing, and onDestroy cancels it.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {

            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔

        }

        @Override

        public void onFinish() {//计时完毕时触发
            if (!getActivity().isFinishing()) {
                getCodeBtn.setText(getString(R.string.re_get));
                getCodeBtn.setClickable(true);
            }

        }

        @Override

        public void onTick(long millisUntilFinished) {//计时过程显示
            if (!getActivity().isFinishing()) {
                getCodeBtn.setClickable(false);
                // Whole seconds come from integer division: 42 500 ms left shows 42, followed by
                // the second string.
                getCodeBtn.setText(millisUntilFinished / 1000 + getString(R.string.second));
            }
        }

    }

    /**
     * Re-checks the enter rules when the agreement box toggles. The conditions match textWatcher,
     * and passing them enables the button.
     */
    public CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Example: phone 13812345678, passwords abc123 and abc123, code 123456 and the box
            // checked unlock the button. A five-character password such as abc12 fails the length
            // rule.
            if (phoneEd.getText().length() >= 8 && !Utility.emptyString(pwdEd.getText().toString()) && !Utility.emptyString(ensurePwdEd.getText().toString()) && checkBox.isChecked() && pwdEd.getText().toString().equals(ensurePwdEd.getText().toString()) && codeEt.getText().length() == 6 && ensurePwdEd.getText().length() >= 6) {
                // setBackground needs API 16, which the TargetApi annotation declares.
                enterBtn.setBackground(getResources().getDrawable(R.drawable.bg_login_btn));
                enterBtn.setClickable(true);
            } else {
                enterBtn.setBackground(getResources().getDrawable(R.drawable.bg_corner_btn_unclock));
                enterBtn.setClickable(false);
            }
        }
    };


    /**
     * Runs the enable check after each edit of phone, password, confirmation or code; the first
     * two callbacks do nothing.
     */
    public TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void afterTextChanged(Editable s) {
            // If any condition fails, the button is greyed and made unclickable, whichever of the
            // two branches below is taken.
            if (phoneEd.getText().length() >= 8 && !Utility.emptyString(pwdEd.getText().toString()) && !Utility.emptyString(ensurePwdEd.getText().toString()) && checkBox.isChecked() && pwdEd.getText().toString().equals(ensurePwdEd.getText().toString()) && codeEt.getText().length() == 6 && ensurePwdEd.getText().length() >= 6) {
                enterBtn.setBackground(getResources().getDrawable(R.drawable.bg_login_btn));
                enterBtn.setClickable(true);
            } else if (!pwdEd.getText().toString().equals(ensurePwdEd.getText().toString())) {
                enterBtn.setBackground(getResources().getDrawable(R.drawable.bg_corner_btn_unclock));
                enterBtn.setClickable(false);
            } else {
                enterBtn.setBackground(getResources().getDrawable(R.drawable.bg_corner_btn_unclock));
                enterBtn.setClickable(false);
            }
        }
    };
}
