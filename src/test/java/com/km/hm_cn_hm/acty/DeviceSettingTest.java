/*
 * Tests the device settings screen for two watch types. Watch 1 shows the lift-to-unlock switch,
 * and its switches and rate dialogs store the minutes as chosen. Watch 2 hides that switch and
 * stores rate codes, which the reopened screen turns back into minute labels. Each change waits
 * for its save, and then both the server settings and the reopened screen are checked.
 */
package com.km.hm_cn_hm.acty;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.km.hm_cn_hm.R;
import com.km.hm_cn_hm.view.SwitchView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Device settings, from DeviceEdit: each change saves the whole settings object, and the values
 * come back when the watch is opened again. Type 85 keeps minutes, the other types codes.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingTest {
    @Test
    public void type85SwitchesAndRatesInMinutes() {
        DeviceSteps s = new DeviceSteps(1);
        s.defaults(1);
        s.row(0, R.id.cancel);
        s.host.click(R.id.device_setting_btn);
        // Both switches are on after the defaults; one tap each turns them off, and each is saved
        // as 0.
        s.host.click(R.id.fall_detection_switch);
        s.saved();
        s.host.click(R.id.lift_detection_switch);
        s.saved();
        // For this watch select_one stores 5 and select_three stores 90, the minutes themselves.
        s.host.click(R.id.gps_start_rate_btn);
        s.dialog(R.id.select_one);
        s.saved();
        s.host.click(R.id.update_rate_btn);
        s.dialog(R.id.select_three);
        s.saved();
        JSONObject saved = s.settings(1);
        assertEquals(0, saved.getIntValue("fallDetect"));
        assertEquals(0, saved.getIntValue("autoread"));
        assertEquals(5, saved.getIntValue("echoGpsT"));
        assertEquals(90, saved.getIntValue("echoPrT"));
        s.reopen(0, R.id.device_setting_btn);
        assertFalse(((SwitchView) s.host.top().findViewById(R.id.fall_detection_switch)).isOpened());
        assertFalse(((SwitchView) s.host.top().findViewById(R.id.lift_detection_switch)).isOpened());
        assertTrue(s.host.texts().contains("5分钟"));
        assertTrue(s.host.texts().contains("90分钟"));
    }

    @Test
    public void otherTypesHideLiftToUnlockAndSaveRateCodes() {
        DeviceSteps s = new DeviceSteps(2);
        s.defaults(2);
        s.row(0, R.id.cancel);
        s.host.click(R.id.device_setting_btn);
        // This watch type gets no lift row at all.
        assertEquals(View.GONE, s.host.top().findViewById(R.id.lift_detection_switch_layout).getVisibility());
        s.host.click(R.id.gps_start_rate_btn);
        // select_five stores 5 and select_four stores 81. The reopened screen labels them 30 and
        // 12 minutes, so the same stored 5 reads as 5 minutes for watch 1 but 30 here.
        s.dialog(R.id.select_five);
        s.saved();
        s.host.click(R.id.update_rate_btn);
        s.dialog(R.id.select_four);
        s.saved();
        JSONObject saved = s.settings(2);
        assertEquals(5, saved.getIntValue("echoGpsT"));
        assertEquals(81, saved.getIntValue("echoPrT"));
        s.reopen(0, R.id.device_setting_btn);
        assertTrue(s.host.texts().contains("30分钟"));
        assertTrue(s.host.texts().contains("12分钟"));
    }
}
