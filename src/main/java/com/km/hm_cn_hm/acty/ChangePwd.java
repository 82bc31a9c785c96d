/*
 * Lets the signed-in user change their password from three inputs: old password, new password and
 * a confirmation. One shared TextWatcher re-checks all three after every edit and enables the
 * confirm button only when all are filled, the two new entries match and are at least 6
 * characters. Focus listeners on the two new-password fields show toasts as soon as the user
 * leaves a field. On confirm, the new password must differ from the old one; then the account, old
 * and new passwords go to the server, and on success the new password is saved in
 * App.sharedUtility and the screen closes.
 */
package com.km.hm_cn_hm.acty;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import com.km.hm_cn_hm.R;
import com.km.hm_cn_hm.application.App;
import com.km.hm_cn_hm.dialog.ErrorDialog;
import com.km.hm_cn_hm.javabean.Result;
import com.km.hm_cn_hm.net.NetGetMethod;
import com.km.hm_cn_hm.net.NetUrl;
import com.km.hm_cn_hm.util.Utility;
import com.km.hm_cn_hm.view.TypeEditText;
import com.km.hm_cn_hm.view.TypeTextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 修改密码
 */
public class ChangePwd extends BaseActy {

    /**
     * Old password; it must be non-empty to enable confirm, and it is compared with the new one
     * and sent as the first encoded password parameter.
     */
    private TypeEditText oldPwd;
    /**
     * New password entry; the request sends pwdEd2 instead, which equals this one whenever the
     * button can be pressed.
     */
    private TypeEditText pwdEd;
    private TypeEditText pwdEd2;
    /**
     * Confirm button; only textwatcher changes its clickable state and background.
     */
    private TypeTextView ensureBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acty_change_pwd);
        initView();
    }

    private void initView() {
        initTitleBar(R.id.title, R.drawable.back, 0, R.string.change_pwd_title);

        oldPwd = (TypeEditText) findViewById(R.id.old_pwd);
        // All three fields share one watcher, so editing any field re-evaluates the button.
        oldPwd.addTextChangedListener(textwatcher);

        pwdEd = (TypeEditText) findViewById(R.id.pwd_ed);
        pwdEd.addTextChangedListener(textwatcher);

        pwdEd2 = (TypeEditText) findViewById(R.id.pwd_ed_2);
        pwdEd2.addTextChangedListener(textwatcher);

        ensureBtn = (TypeTextView) findViewById(R.id.ensure_btn);
        ensureBtn.setOnClickListener(this);

        // Runs only when the field loses focus. A short entry always gives pwd_six, but a mismatch
        // is reported only once the confirmation has text, e.g. leaving "123456" with pwdEd2 empty
        // shows no toast, while leaving "1234" shows pwd_six.
        pwdEd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (pwdEd.getText().length() < 6) {
                        Toast.makeText(ChangePwd.this, getString(R.string.pwd_six), Toast.LENGTH_SHORT).show();
                    } else if (!pwdEd.getText().toString().equals(pwdEd2.getText().toString()) && !Utility.emptyString(pwdEd2.getText().toString())) {
                        Toast.makeText(ChangePwd.this, getString(R.string.pwd_error), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // Same check for the confirmation field, which waits for pwdEd to have text before
        // reporting a mismatch.
        pwdEd2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (pwdEd2.getText().length() < 6) {
                        Toast.makeText(ChangePwd.this, getString(R.string.pwd_six), Toast.LENGTH_SHORT).show();
                    } else if (!pwdEd.getText().toString().equals(pwdEd2.getText().toString()) && !Utility.emptyString(pwdEd.getText().toString())) {
                        Toast.makeText(ChangePwd.this, getString(R.string.pwd_error), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

    }

    /**
     * Public so it can be attached to each field; only afterTextChanged does work, and it reads
     * all three fields rather than the edited Editable.
     */
    public TextWatcher textwatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

        }

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void afterTextChanged(Editable arg0) {
            //密码两次输入一致并且都不为空
            if (!Utility.emptyString(oldPwd.getText().toString()) && !Utility.emptyString(pwdEd.getText().toString()) &&
                    !Utility.emptyString(pwdEd2.getText().toString()) && pwdEd.getText().toString().equals(pwdEd2.getText().toString()) && pwdEd2.getText().length() >= 6) {
                // Checking only pwdEd2's length is enough because it already equals pwdEd here;
                // e.g. old "abc", new "123456" and confirm "123456" enables the button, while
                // confirm "12345" falls into the mismatch branch.
                ensureBtn.setClickable(true);
                ensureBtn.setBackground(getResources().getDrawable(R.drawable.bg_login_btn));
            }
            //密码两次输入不一致
            else if (!pwdEd.getText().toString().equals(pwdEd2.getText().toString())) {
                // This branch and the final else give the same disabled look and state; they
                // differ only in which condition led there.
                ensureBtn.setBackground(getResources().getDrawable(R.drawable.bg_corner_btn_unclock));
                ensureBtn.setClickable(false);
            }
            //有输入为空或密码长度小于6 btn不可点
            else {
                ensureBtn.setBackground(getResources().getDrawable(R.drawable.bg_corner_btn_unclock));
                ensureBtn.setClickable(false);
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tb_left:
                finish();
                break;
            case R.id.ensure_btn:
                // Rejects a new password equal to the old one before any request; the dialog's
                // sure() does nothing, so the user stays on the form to edit it.
                if (oldPwd.getText().toString().equals(pwdEd.getText().toString())) {
                    new ErrorDialog(ChangePwd.this, getResources().getString(R.string.waring_text2), getResources().getString(R.string.pwd_change_below_same), getResources().getString(R.string.confirm_btn), new ErrorDialog.Onclick() {
                        @Override
                        public void sure() {

                        }
                    }).show();
                    return;
                }
                // The progress dialog shown here is dismissed in netfinal, which runs after either
                // outcome.
                dlg.show();
                try {
                    // The passwords are URL-encoded as UTF-8 so characters such as "&", "=" or
                    // spaces survive as query values; the order is account, old password, new
                    // password.
                    new NetGetMethod(this, NetUrl.GET_OLD_CHANGE_PWD, App.cachedThreadPool, App.sharedUtility.getAccount(),
                            URLEncoder.encode(oldPwd.getText().toString(), "utf-8"), URLEncoder.encode(pwdEd2.getText().toString(), "utf-8")) {

                        @Override
                        public void runSuccsess(Result r) {
                            // Keeps the locally saved password equal to the one just accepted by
                            // the server before the screen closes.
                            App.sharedUtility.setPassword(pwdEd2.getText().toString());
                            finish();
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
                            // The dismissal is posted with runOnUiThread so it touches the dialog
                            // on the UI thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dlg.dismiss();
                                }
                            });
                            super.netfinal();
                        }
                    };
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }
                break;
        }
    }

}
