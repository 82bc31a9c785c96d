/*
 * Handles JPush broadcasts, and acts only when the user opens a notification. The custom JSON in
 * the extras must hold a nested "content" object whose "type" picks the screen. FALL and SOS open
 * the location map with coordinates, imei, address and a localized message. BATTERY opens Main.
 * BS, BO and BP open Health with the type and imei. After every screen it opens, showDialog starts
 * JPushActivity on top of it with the full original extras.
 */
package com.km.hm_cn_hm.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.km.hm_cn_hm.R;
import com.km.hm_cn_hm.acty.AMapLocation;
import com.km.hm_cn_hm.acty.Health;
import com.km.hm_cn_hm.acty.Main;
import com.km.hm_cn_hm.dialog.JPushActivity;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";

    @Override
    public void onReceive(Context context, Intent intent) {
        System.out.println("tttth");
        Bundle bundle = intent.getExtras();
        // The custom payload is read and parsed once for every action, even for actions that never
        // use it.
        String content = bundle.getString(JPushInterface.EXTRA_EXTRA);
        JSONObject scontent = JSON.parseObject(content);
        if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            // received notifications need no handling

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            //打开自定义的Activity
            JSONObject jsonContent = scontent == null ? null : scontent.getJSONObject("content");
            // Parsing alone is not enough: the payload must have the shape
            // {"content":{"type":...}}, and if either level is missing the method returns without
            // starting anything.
            if (jsonContent == null || jsonContent.get("type") == null) {
                return; // a notification with no content of ours opens nothing
            }
            // toString lets "type" be any JSON value; an unknown type goes to the default branch,
            // which opens neither a screen nor the dialog.
            switch (jsonContent.get("type").toString()) {
                case "FALL":
                    // NEW_TASK is required because a receiver's context is not an Activity;
                    // CLEAR_TOP finishes any activities above an existing AMapLocation in that
                    // task; EXCLUDE_FROM_RECENTS keeps the task out of the recent-apps list.
                    Intent fall_i = new Intent(context, AMapLocation.class)
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    fall_i.putExtra("lat", jsonContent.getDouble("lat"));
                    fall_i.putExtra("lon", jsonContent.getDouble("lon"));
                    fall_i.putExtra("imei", jsonContent.getString("imei"));
                    fall_i.putExtra("address", jsonContent.getString("address"));
                    // FALL and SOS share the same map screen and the same extras; only this
                    // localized text tells them apart.
                    fall_i.putExtra("text", context.getString(R.string.jpush_fall));
                    context.startActivity(fall_i);
                    // The dialog activity is started after the target screen, so it is shown above
                    // it.
                    showDialog(context, bundle);
                    break;
                case "SOS":
                    Intent sos_i = new Intent(context, AMapLocation.class)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    sos_i.putExtra("lat", jsonContent.getDouble("lat"));
                    sos_i.putExtra("lon", jsonContent.getDouble("lon"));
                    sos_i.putExtra("imei", jsonContent.getString("imei"));
                    sos_i.putExtra("address", jsonContent.getString("address"));
                    sos_i.putExtra("text", context.getString(R.string.jpush_sos));
                    context.startActivity(sos_i);
                    showDialog(context, bundle);
                    break;
                case "BATTERY":
                    Intent battery_i = new Intent(context, Main.class)
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    context.startActivity(battery_i);
                    showDialog(context, bundle);
                    break;
                case "BS":
                    // The raw type string itself ("BS", "BO" or "BP") is passed on, so all three
                    // cases reach the same Health screen and differ only in this extra.
                    Intent bs_i = new Intent(context, Health.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
                            .putExtra("type", jsonContent.getString("type"))
                            .putExtra("imei", jsonContent.getString("imei"));
                    context.startActivity(bs_i);
                    showDialog(context, bundle);
                    break;
                case "BO":
                    Intent bo_i = new Intent(context, Health.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
                            .putExtra("type", jsonContent.getString("type"))
                            .putExtra("imei", jsonContent.getString("imei"));
                    context.startActivity(bo_i);
                    showDialog(context, bundle);
                    break;
                case "BP":
                    Intent bp_i = new Intent(context, Health.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
                            .putExtra("type", jsonContent.getString("type"))
                            .putExtra("imei", jsonContent.getString("imei"));
                    context.startActivity(bp_i);
                    showDialog(context, bundle);
                    break;
                default:
                    break;
            }


        } else {
            // Any other broadcast action is only written to the debug log.
            Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    /**
     * All extras of the original broadcast, including JPush's own fields, are copied into
     * JPushActivity; NEW_TASK is needed for the same non-Activity context reason as the screens
     * above.
     */
    private void showDialog(final Context context, Bundle bundle) {
        Intent jpush = new Intent(context, JPushActivity.class);
        jpush.putExtras(bundle);
        jpush.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(jpush);
    }
}
