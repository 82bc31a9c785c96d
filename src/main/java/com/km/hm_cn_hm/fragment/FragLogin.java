/*
 * Login screen with phone and password inputs, a forgot-password link and a login button that is
 * clickable only when both inputs are non-empty. initView restores the stored account and password
 * at its end, which fires the watchers and enables the button when both were saved. On login, the
 * inputs are URL-encoded and sent with the push registration ID through NetGetMethod on the shared
 * thread pool. On success the typed credentials are saved, a device refresh runs, and its callback
 * opens Main. A progress dialog covers the request and is dismissed on the UI thread when the
 * request finishes.
 */
package com.km.hm_cn_hm.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.jpush.android.api.JPushInterface;

import com.km.hm_cn_hm.R;
import com.km.hm_cn_hm.acty.ForgetPwd;
import com.km.hm_cn_hm.acty.Main;
import com.km.hm_cn_hm.application.App;
import com.km.hm_cn_hm.javabean.Result;
import com.km.hm_cn_hm.net.NetGetMethod;
import com.km.hm_cn_hm.net.NetUrl;
import com.km.hm_cn_hm.util.Utility;
import com.km.hm_cn_hm.view.TypeEditText;
import com.km.hm_cn_hm.view.TypeTextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class FragLogin extends BaseFragment {
    private TypeEditText phoneEd, pwdEd;

    private TypeTextView ForgetBtn, loginBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_login, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    public void initView() {
        phoneEd = (TypeEditText) getView().findViewById(R.id.phone_ed);
        pwdEd = (TypeEditText) getView().findViewById(R.id.pwd_ed);

        ForgetBtn = (TypeTextView) getView().findViewById(R.id.forget_pwd_btn);
        // Both buttons route to this fragment's onClick.
        ForgetBtn.setOnClickListener(this);
        loginBtn = (TypeTextView) getView().findViewById(R.id.login_btn);
        loginBtn.setOnClickListener(this);
        // Starts unclickable; from then on the text watchers decide its state.
        loginBtn.setClickable(false);

        // Both watchers apply the same rule, so editing either field re-checks both. When neither
        // is empty by Utility.emptyString, the button gets bg_login_btn and becomes clickable.
        // Otherwise it gets bg_corner_btn_unclock and becomes unclickable.
        phoneEd.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            // setBackground(Drawable) needs API 16, which this annotation declares to lint.
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void afterTextChanged(Editable s) {
                if (!Utility.emptyString(phoneEd.getText().toString())
                        && !Utility.emptyString(pwdEd.getText().toString())) {
                    loginBtn.setBackground(getResources().getDrawable(R.drawable.bg_login_btn));
                    loginBtn.setClickable(true);
                } else {
                    loginBtn.setBackground(getResources().getDrawable(R.drawable.bg_corner_btn_unclock));
                    loginBtn.setClickable(false);
                }

            }
        });

        // Same rule as the phone watcher, so clearing the password also locks the button.
        pwdEd.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void afterTextChanged(Editable s) {
                if (!Utility.emptyString(phoneEd.getText().toString())
                        && !Utility.emptyString(pwdEd.getText().toString())) {
                    loginBtn.setBackground(getResources().getDrawable(R.drawable.bg_login_btn));
                    loginBtn.setClickable(true);
                } else {
                    loginBtn.setBackground(getResources().getDrawable(R.drawable.bg_corner_btn_unclock));
                    loginBtn.setClickable(false);
                }

            }
        });

        // Set after the watchers are attached, so restoring saved values triggers afterTextChanged
        // and unlocks the button when both values are present.
        String username = App.sharedUtility.getAccount();
        String password = App.sharedUtility.getPassword();
        phoneEd.setText(username);
        pwdEd.setText(password);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.forget_pwd_btn:
                //跳转到忘记密码界面
                startActivity(new Intent(getActivity(), ForgetPwd.class));
                break;
            case R.id.login_btn:
                // Shown before the request; netfinal() is what dismisses it.
                dlg.show();

                //网络请求
                try {
                    // Both inputs are URL-encoded as UTF-8, so text "a b+c" is sent as "a+b%2Bc".
                    // The JPush registration ID is the third value. The request uses
                    // App.cachedThreadPool and reports through the overrides below, and no method
                    // is called on the instance after construction.
                    new NetGetMethod(getActivity(), NetUrl.GET_LOGIN,
                            App.cachedThreadPool, URLEncoder.encode(phoneEd.getText().toString(), "utf-8"), URLEncoder.encode(pwdEd.getText().toString(), "utf-8"), JPushInterface.getRegistrationID(getContext())) {

                        @Override
                        public void runSuccsess(Result parser) {

                            //保存本地密码
                            App.sharedUtility.setAccount(phoneEd.getText().toString());
                            App.sharedUtility.setPassword(pwdEd.getText().toString());


                            // Navigation to Main happens only inside RefreshDevice's dosth()
                            // callback, so it waits on that step.
                            new App.RefreshDevice(getActivity(), new App.RefreshDevice.Success() {
                                @Override
                                public void dosth() {
                                    //登陆成功界面调转
                                    startActivity(new Intent(getActivity(), Main.class));
                                }
                            });

                        }


                        @Override
                        public void serverfail() {
                            showServerWarinning();
                        }


                        @Override
                        public void runfail(Context ctx, int code) {
                            // Forwards the context and error code it received to the inherited
                            // warning helper.
                            showFailWarinning(ctx, code);
                        }

                        @Override
                        public void netfinal() {
                            // Posted with runOnUiThread because this callback can arrive off the
                            // UI thread, and the dialog must be touched on it.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dlg.dismiss();
                                }
                            });
                        }
                    };
                } catch (UnsupportedEncodingException e) {
                    // Every Java platform must support UTF-8, so this catch is not expected to
                    // run.
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
