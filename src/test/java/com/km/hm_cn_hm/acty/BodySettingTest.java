/*
 * Checks the body settings screen for watch 2, reached from DeviceEdit. Values typed into the edit
 * dialog must reach the server settings and show again after the watch is reopened. Out-of-range
 * or malformed input must be refused with a message, and the stored values stay as they were. Each
 * test first restores the watch's defaults, so earlier runs leave nothing behind.
 */
package com.km.hm_cn_hm.acty;

import com.alibaba.fastjson.JSONObject;
import com.km.hm_cn_hm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Body settings, from DeviceEdit: step length, height and weight. */
@RunWith(RobolectricTestRunner.class)
public class BodySettingTest {
    @Test
    public void savesStepHeightAndWeight() {
        DeviceSteps s = new DeviceSteps(2);
        // The second test depends on this reset, since it asserts the default values 60, 160 and
        // 55 at the end.
        s.defaults(2);
        s.row(0, R.id.cancel);
        s.host.click(R.id.body_setting_btn);
        s.host.click(R.id.body_foot_btn);
        s.type("70");
        s.host.click(R.id.body_height_btn);
        s.type("175.5");
        s.host.click(R.id.body_weight_btn);
        s.type("65.2");
        JSONObject saved = s.settings(2);
        assertEquals(70, saved.getIntValue("uStep"));
        assertEquals(175.5, saved.getDoubleValue("uHeight"), 0);
        assertEquals(65.2, saved.getDoubleValue("uWeight"), 0);
        // reopen goes back to the list and opens the watch again, so the screen shows what the
        // server returns and not what was just typed.
        s.reopen(0, R.id.body_setting_btn);
        assertTrue(s.host.texts().containsAll(java.util.Arrays.asList("70", "175.5", "65.2")));
    }

    @Test
    public void refusesAStepOf1000MoreThanOneDecimalAndNoNumber() {
        DeviceSteps s = new DeviceSteps(2);
        s.defaults(2);
        s.row(0, R.id.cancel);
        s.host.click(R.id.body_setting_btn);
        s.host.click(R.id.body_foot_btn);
        // A step of 1000 is refused, and so are a height with two decimals and a weight of 1000;
        // each refusal leaves a dialog open, which is dismissed before the next button is tapped.
        s.type("1000");
        s.see(R.string.body_setting_step);
        ShadowDialog.getLatestDialog().dismiss();
        s.host.click(R.id.body_height_btn);
        s.type("75.55");
        s.see(R.string.body_setting_height);
        ShadowDialog.getLatestDialog().dismiss();
        s.host.click(R.id.body_weight_btn);
        s.type("1000");
        // The refused weight is expected with the same message resource as the height,
        // body_setting_height.
        s.see(R.string.body_setting_height);
        ShadowDialog.getLatestDialog().dismiss();
        s.host.click(R.id.body_foot_btn);
        // An empty string and a lone dot are refused as well, so a value needs at least one digit.
        s.type("");
        s.see(R.string.body_setting_step);
        ShadowDialog.getLatestDialog().dismiss();
        s.host.click(R.id.body_height_btn);
        s.type(".");
        s.see(R.string.body_setting_height);
        JSONObject saved = s.settings(2);
        assertEquals(60, saved.getIntValue("uStep"));
        assertEquals(160, saved.getDoubleValue("uHeight"), 0);
        assertEquals(55, saved.getDoubleValue("uWeight"), 0);
        // The defaults show as 60 for the step but as 160.0 and 55.0, so height and weight are
        // displayed with a decimal.
        assertTrue(s.host.texts().containsAll(java.util.Arrays.asList("60", "160.0", "55.0")));
    }
}
