// Stand-in for the push service client's JPushInterface: no push service can be reached here, so
// it keeps the install's registration id locally and logs how long each page was shown.
package cn.jpush.android.api;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.util.Log;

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

    private static final String TAG = "JPush";
    private static final String PREFS = "jpush";
    private static final String KEY_ID = "registration_id";

    private static String page;
    private static long pageStart;

    /**
     * The id is made on the first call and kept in the app's preferences, so it stays the same
     * for the whole install.
     */
    public static synchronized String getRegistrationID(Context context) {
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = sp.getString(KEY_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(KEY_ID, id).commit();
        }
        return id;
    }

    /**
     * 页面统计：记录页面开始显示
     */
    public static void onResume(Activity activity) {
        page = activity.getClass().getSimpleName();
        pageStart = SystemClock.elapsedRealtime();
    }

    /**
     * 页面统计：记录页面显示时长
     */
    public static void onPause(Activity activity) {
        String name = activity.getClass().getSimpleName();
        if (name.equals(page)) {
            Log.d(TAG, name + " shown " + (SystemClock.elapsedRealtime() - pageStart) + " ms");
            page = null;
        }
    }
}
