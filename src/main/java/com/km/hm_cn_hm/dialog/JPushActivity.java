/*
 * Activity shown as a dialog for a push notification. It reads the JSON extra from the launching
 * intent, takes its "content" object and builds a message from a type-specific prefix plus the
 * device imei. Tapping the dialog view or outside it closes the activity.
 */
package com.km.hm_cn_hm.dialog;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.km.hm_cn_hm.R;
import com.km.hm_cn_hm.acty.BaseActy;

/**
 * 推送消息弹出窗体
 */
public class JPushActivity extends BaseActy {

    private String content;
    private JSONObject contentObject;
    private Bundle bundle;

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dlg_content_mydialog);
        findViewById(R.id.dialog).setOnClickListener(this);

        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The window is stretched to the full display width; the height stays as the layout sets
        // it.
        lp.width = display.getWidth(); //设置宽度
        getWindow().setAttributes(lp);

        //默认点击取消
        this.setFinishOnTouchOutside(true);

        Intent intent = this.getIntent();
        if (intent != null) {
            this.bundle = this.getIntent().getExtras();
            // The push payload is the JSON string in the push library's EXTRA_EXTRA extra; the
            // code reads "type" and "imei" from its "content" object.
            this.content = this.bundle.getString(JPushInterface.EXTRA_EXTRA);
            this.contentObject =  JSON.parseObject(content).getJSONObject("content");
            // SOS and FALL share the same prefix. Any type not listed here leaves the layout's
            // default message text.
            switch (contentObject.get("type").toString()){
                case "SOS":
                    ((TextView)findViewById(R.id.mdlg_tv_message)).setText(getString(R.string.jpush_text_one) + contentObject.getString("imei")); break;
                case "FALL":
                    ((TextView)findViewById(R.id.mdlg_tv_message)).setText(getString(R.string.jpush_text_one) + contentObject.getString("imei")); break;
                case "BS":
                    ((TextView)findViewById(R.id.mdlg_tv_message)).setText(getString(R.string.jpush_text_two) + contentObject.getString("imei")); break;
                case "BP":
                    ((TextView)findViewById(R.id.mdlg_tv_message)).setText(getString(R.string.jpush_text_three) + contentObject.getString("imei")); break;
                case "BO":
                    ((TextView)findViewById(R.id.mdlg_tv_message)).setText(getString(R.string.jpush_text_six) + contentObject.getString("imei")); break;
                case "BATTERY":
                    ((TextView)findViewById(R.id.mdlg_tv_message)).setText(getString(R.string.jpush_text_four) + contentObject.getString("imei")); break;
            }
        }
    }

    /**
     * Any click on the registered dialog view closes the activity.
     */
    @Override
    public void onClick(View v) {
        finish();
    }

}
