/*
 * Runs one HTTP request on a supplied thread pool and routes the parsed Result to callbacks that a
 * subclass supplies. The constructor formats the URL; a pool task then calls Net.httpMethod,
 * parses the text into Result and picks runSuccsess or runfail by error code. serverfail covers a
 * NullPointerException, and netfinal runs last. All callbacks run on the pool thread, and only
 * while the activity is neither finishing nor destroyed; the static helpers show a WarningDialog
 * on the UI thread of the last activity given.
 */
package com.km.hm_cn_hm.net;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.km.hm_cn_hm.R;
import com.km.hm_cn_hm.dialog.WarningDialog;
import com.km.hm_cn_hm.javabean.Result;
import com.km.hm_cn_hm.util.Utility;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.ThreadPoolExecutor;

public abstract class NetPostMethod {
    /**
     * Shared by all instances and replaced by each non-null activity passed in; the show helpers
     * need it to be set first.
     */
    private static Activity ac;

    public NetPostMethod(Activity activity, String url,
                         ThreadPoolExecutor pool, final JSONObject post,
                         Object... args) {
        if (activity != null) {
            NetPostMethod.ac = activity;
        }
        try {
            // String.format fills each %s with args in order; too few args throw
            // MissingFormatArgumentException to the caller before anything is queued.
            final URL theUrl = new URL(String.format(url, args));
            final Activity ac = activity;
            pool.execute(new Runnable() {
                public void run() {
                    Result result;
                    try {
                        result = JSON.parseObject(Net.httpMethod(theUrl, post).toString(), Result.class);
                        if (!ac.isFinishing() && !ac.isDestroyed()) {
                            // Zero and negative codes both count as success, so 0 or -1 reach
                            // runSuccsess while 1 goes to runfail.
                            if (result.getErrorCode() <= 0) {
                                runSuccsess(result);
                            } else {
                                runfail(ac, result.getErrorCode());
                            }
                        }

                    } catch (NullPointerException e) {
                        if (!ac.isFinishing() && !ac.isDestroyed()) {
                            serverfail();
                        }
                    } finally {
                        if (!ac.isFinishing() && !ac.isDestroyed()) {
                            netfinal();
                        }
                    }
                }
            });
        } catch (MalformedURLException ex) {
            // A malformed URL queues nothing, so no callback ever runs, netfinal included.
            ex.printStackTrace();
        }
    }

    public abstract void runSuccsess(Result result);

    public abstract void serverfail();

    public void runfail(Context context, int paramInt) {
    }

    public void netfinal() {
    }

    public static void showServerWarinning() {
        ac.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                new WarningDialog(ac, ac.getString(R.string.net_error),
                        R.mipmap.pop_icon_warn).show();
            }
        });
    }

    public static void showFailWarinning(final Context context,
                                         final int paramInt) {
        ac.runOnUiThread(new Runnable() {
            public void run() {
                new WarningDialog(ac, Utility.getErrorInfo(context, paramInt),
                        R.mipmap.pop_icon_warn).show();
            }
        });
    }

    public static void showSuccessEdit() {
        ac.runOnUiThread(new Runnable() {
            public void run() {
                new WarningDialog(ac, ac
                        .getString(R.string.success_edit_personinfo),
                        R.mipmap.pop_icon_warn).show();
            }
        });
    }

}
