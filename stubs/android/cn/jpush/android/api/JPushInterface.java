// Stand-in for the push service client's JPushInterface: no push service can be reached here, so
// it keeps the install's registration id locally.
package cn.jpush.android.api;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Push client entry points the app calls.
 */
public class JPushInterface {
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    /**
     * Extra holding the JSON the sender attached to the notification.
     */
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static final String PREFS = "jpush";
    private static final String KEY_ID = "registration_id";

    /**
     * The id is made on the first call and kept in the app's preferences, so it stays the same
     * for the whole install.
     */
    public static synchronized String getRegistrationID(Context context) {
        // The real JPushInterface returns the id its server assigned, an empty string until
        // registration finishes; this stub always returns a local random id.
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = sp.getString(KEY_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(KEY_ID, id).commit();
        }
        return id;
    }

    /**
     * 页面统计：无推送服务可报告，不做任何事
     */
    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }
}
