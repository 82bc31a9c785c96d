/*
 * Sends the broadcasts JPush delivers and checks what the app's receiver opens. An opened
 * notification brings up JPushActivity over the screen for its type; the popup's text is a string
 * resource followed by the IMEI. Tapping the popup's dialog view shows that screen: AMapLocation
 * with position and text for SOS and FALL, Health with the type for BS, BO and BP, or Main with no
 * imei extra for BATTERY. A received notification, or an opened one lacking the content or its
 * type, leaves Main on top.
 */
package com.km.hm_cn_hm.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.km.hm_cn_hm.Backend;
import com.km.hm_cn_hm.Host;
import com.km.hm_cn_hm.R;
import com.km.hm_cn_hm.acty.AMapLocation;
import com.km.hm_cn_hm.acty.Health;
import com.km.hm_cn_hm.acty.Main;
import com.km.hm_cn_hm.dialog.JPushActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Opening a push notification shows its screen with the popup over it. */
@RunWith(RobolectricTestRunner.class)
public class MyReceiverTest {
    /**
     * The first watch known to the backend; Backend.newAccount(0) in each test presumably pairs it
     * with the new account, and every notification names it.
     */
    private static final String IMEI = Backend.WATCHES[0][0];
    private final Context app = RuntimeEnvironment.getApplication();
    private final Host host = new Host();

    /** Delivers the broadcast JPush sends for a notification of this type. */
    private Activity push(String action, String type) {
        // Builds for example {"type":"BP","imei":IMEI}; only SOS and FALL add lat, lon and
        // address, which the map screen receives.
        String content = "{\"type\":\"" + type + "\",\"imei\":\"" + IMEI + "\""
                + (type.equals("SOS") || type.equals("FALL")
                ? ",\"lat\":39.9219,\"lon\":116.4436,\"address\":\"北京市朝阳区工人体育场北路\"" : "") + "}";
        // The content is wrapped as {"content":…} in EXTRA_EXTRA, and the app's package name is
        // the intent's category.
        app.sendBroadcast(new Intent(action).addCategory(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"content\":" + content + "}"));
        // the receiver starts two activities at once: Android opens them in order, one over the other
        host.settle();
        return host.top();
    }

    @Test
    public void openedSosShowsTheMapWithThePopup() {
        host.startSignedIn(Backend.newAccount(0));
        assertTrue(host.top() instanceof Main);
        Activity popup = push(JPushInterface.ACTION_NOTIFICATION_OPENED, "SOS");
        assertTrue(popup instanceof JPushActivity);
        assertTrue(host.texts().contains(app.getString(R.string.jpush_text_one) + IMEI));

        Activity map = host.click(R.id.dialog);
        assertTrue(map instanceof AMapLocation);
        Intent i = map.getIntent();
        assertEquals(IMEI, i.getStringExtra("imei"));
        // Delta 0 requires the exact doubles sent in the content.
        assertEquals(39.9219, i.getDoubleExtra("lat", 0), 0);
        assertEquals(116.4436, i.getDoubleExtra("lon", 0), 0);
        assertEquals("北京市朝阳区工人体育场北路", i.getStringExtra("address"));
        assertEquals(app.getString(R.string.jpush_sos), i.getStringExtra("text"));
    }

    @Test
    public void eachTypeOpensItsScreenAndReceivedDoesNothing() {
        host.startSignedIn(Backend.newAccount(0));
        assertTrue(host.top() instanceof Main);
        Activity main = host.top();
        // A received, not opened, notification starts nothing, so Main stays on top.
        assertEquals(main, push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "SOS"));
        // an opened notification without content of ours, or without its type, opens nothing
        for (String extra : new String[]{"{}", "{\"content\":{\"imei\":\"" + IMEI + "\"}}"}) {
            app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                    .addCategory(app.getPackageName()).putExtra(JPushInterface.EXTRA_EXTRA, extra));
            assertEquals(main, host.settle());
        }

        // type, screen, popup text, an extra of the screen's intent and its value
        Object[][] cases = {{"FALL", AMapLocation.class, R.string.jpush_text_one, "text", app.getString(R.string.jpush_fall)},
                {"BATTERY", Main.class, R.string.jpush_text_four, "imei", null},
                {"BS", Health.class, R.string.jpush_text_two, "type", "BS"},
                {"BO", Health.class, R.string.jpush_text_six, "type", "BO"},
                {"BP", Health.class, R.string.jpush_text_three, "type", "BP"}};
        for (Object[] c : cases) {
            // Each case pushes onto whatever screen the previous case left on top; the popup must
            // still come up over it.
            assertTrue(push(JPushInterface.ACTION_NOTIFICATION_OPENED, (String) c[0]) instanceof JPushActivity);
            assertTrue(host.texts().contains(app.getString((Integer) c[2]) + IMEI));
            Activity shown = host.click(R.id.dialog);
            assertEquals(c[1], shown.getClass());
            // For BATTERY the expected value is null: Main is opened without an imei extra.
            assertEquals(c[4], shown.getIntent().getStringExtra((String) c[3]));
        }
    }
}
