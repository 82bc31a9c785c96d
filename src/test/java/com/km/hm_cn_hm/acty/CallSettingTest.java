/*
 * Exercises the call settings screen for watch 1. It covers nine phone numbers in three groups of
 * three, the do-not-disturb switch and the call-limit wheel. Each entry is saved to the server,
 * and the test then checks that the server settings and the reopened screen agree. Last, it sets
 * the limit to zero to check that the limit switches off. ROWS, TEXTS and KEYS share one order, so
 * index i names a button, its label and its server key.
 */
package com.km.hm_cn_hm.acty;

import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.km.hm_cn_hm.R;
import com.km.hm_cn_hm.view.SwitchView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Call settings, from DeviceEdit: nine numbers, do-not-disturb and the call limit. */
@RunWith(RobolectricTestRunner.class)
public class CallSettingTest {
    /**
     * Buttons of the nine number rows in group order: three close, three emergency, three fall.
     */
    private static final int[] ROWS = {R.id.close_group_one_btn, R.id.close_group_two_btn,
            R.id.close_group_three_btn, R.id.emergency_group_one_btn, R.id.emergency_group_two_btn,
            R.id.emergency_group_three_btn, R.id.fall_group_one_btn, R.id.fall_group_two_btn, R.id.fall_group_three_btn};
    /**
     * Labels showing each row's number, in the same order as ROWS.
     */
    private static final int[] TEXTS = {R.id.close_group_one_text, R.id.close_group_two_text,
            R.id.close_group_three_text, R.id.emergency_group_one_text, R.id.emergency_group_two_text,
            R.id.emergency_group_three_text, R.id.fall_group_one_text, R.id.fall_group_two_text, R.id.fall_group_three_text};
    /**
     * Key prefixes per group: row i is stored under KEYS[i / 3] plus (i % 3 + 1), so row 4 is
     * sosPhoneNo2.
     */
    private static final String[] KEYS = {"fmlyPhoneNo", "sosPhoneNo", "fallPhoneNo"};

    @Test
    public void savesNumbersDoNotDisturbAndTheCallLimit() {
        DeviceSteps s = new DeviceSteps(1);
        s.defaults(1);
        s.row(0, R.id.cancel);
        s.host.click(R.id.phone_setting_btn);
        for (int i = 0; i < ROWS.length; i++) {
            s.host.click(ROWS[i]);
            // Row i gets 1370000000 followed by i, which makes the nine numbers distinct, from
            // 13700000000 to 13700000008.
            s.type("1370000000" + i);
        }
        s.host.click(R.id.non_disturb_switch);
        // Waits for the switch's own save request before the limit dialog is opened.
        s.saved();
        limit(s, 5);
        JSONObject saved = s.settings(1);
        // The switch on stores 1; a limit above zero stores both the minutes and an on flag of 1.
        assertEquals(1, saved.getIntValue("nonDistrub"));
        assertEquals(5, saved.getIntValue("phoneLimitTime"));
        assertEquals(1, saved.getIntValue("phoneLimitOnoff"));
        s.reopen(0, R.id.phone_setting_btn);
        for (int i = 0; i < ROWS.length; i++) {
            // For example, i = 7 expects fallPhoneNo2 to hold 13700000007, and the eighth label to
            // show the same number.
            assertEquals("1370000000" + i, saved.getString(KEYS[i / 3] + (i % 3 + 1)));
            assertEquals("1370000000" + i, ((TextView) s.host.top().findViewById(TEXTS[i])).getText().toString());
        }
        assertTrue(((SwitchView) s.host.top().findViewById(R.id.non_disturb_switch)).isOpened());
        assertTrue(s.host.texts().contains("5分钟"));
        // A limit of 0 turns the limit off: both the minutes and the flag become 0, and the screen
        // shows the label "关闭" instead of a minute count.
        limit(s, 0);
        assertTrue(s.host.texts().contains("关闭"));
        saved = s.settings(1);
        assertEquals(0, saved.getIntValue("phoneLimitTime"));
        assertEquals(0, saved.getIntValue("phoneLimitOnoff"));
    }

    /** Opens the call limit dialog, turns its wheel to the minutes and confirms. */
    private static void limit(DeviceSteps s, int minutes) {
        s.host.click(R.id.call_limit_btn);
        ((NumberPicker) ShadowDialog.getLatestDialog().findViewById(R.id.number_picker)).setValue(minutes);
        // The wheel was set without a change notification, so this confirm works only if the
        // dialog reads the picker's value when sure is tapped.
        s.dialog(R.id.sure);
        // Waits until the screen's save request is answered.
        s.saved();
    }
}
