/*
 * Besides passing a null body on, every constructor call with a non-null activity stores that
 * activity in a static field shared by all instances, and showSuccessDelete uses it.
 */
package com.km.hm_cn_hm.net;

import android.app.Activity;

import com.km.hm_cn_hm.R;
import com.km.hm_cn_hm.dialog.WarningDialog;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * GET request: NetPostMethod with no body, so Net sends a GET. Callbacks and warnings are
 * NetPostMethod's.
 */
public abstract class NetGetMethod extends NetPostMethod {
    private static Activity ac;

    public NetGetMethod(Activity activity, String url,
                        ThreadPoolExecutor pool, Object... args) {
        super(activity, url, pool, null, args);
        if (activity != null) {
            NetGetMethod.ac = activity;
        }
    }

    /**
     * Posts to the UI thread, so a pool thread may call it. It uses whichever activity was stored
     * last, so a constructor must first have run with a non-null activity.
     */
    public static void showSuccessDelete() {
        ac.runOnUiThread(new Runnable() {
            public void run() {
                new WarningDialog(ac, ac.getString(R.string.success_delete),
                        R.mipmap.pop_icon_warn).show();
            }
        });
    }

}
