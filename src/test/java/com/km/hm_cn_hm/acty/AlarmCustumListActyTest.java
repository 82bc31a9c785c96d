/*
 * Runs the custom-reminder list of watch 1, a type 85 watch, against the server state in Backend.
 * Each test opens the reminder screen with openReminders, moves to the custom list, and acts
 * through Host's clicks, typing and drags. After each step it waits with until for the app's
 * request to finish, then compares the screen with the server's copy, read through reminder with
 * type "04". Custom slots are 1-based; row n of the list shows slot n, and data index n-1 holds
 * it.
 */
package com.km.hm_cn_hm.acty;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.km.hm_cn_hm.Backend;
import com.km.hm_cn_hm.Host;
import com.km.hm_cn_hm.R;
import com.km.hm_cn_hm.net.NetUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.km.hm_cn_hm.acty.AlarmSettingTest.openReminders;
import static com.km.hm_cn_hm.acty.AlarmSettingTest.post;
import static com.km.hm_cn_hm.acty.AlarmSettingTest.reminder;
import static com.km.hm_cn_hm.acty.AlarmSettingTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The custom reminders of a type 85 watch: add, edit, switch, swipe to delete. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class AlarmCustumListActyTest {
    /**
     * Sets the text of the editor field on the top activity directly, instead of sending key
     * events.
     */
    private static void type(Host host, String text) {
        ((TextView) host.top().findViewById(R.id.affair_et)).setText(text);
    }

    @Test
    public void addEditSwitchAndSwipeDelete() {
        Host host = openReminders(1, 85);
        host.click(R.id.setting_alarm_alarm_btn);
        // The new reminder takes the slot after the last existing one. For example, with two
        // reminders already present, it goes into slot 3, at row 3.
        int slot = AlarmCustumListActy.data.size() + 1;
        // A suffix of up to three digits keeps this text distinct from other reminders, so that
        // contains checks find this entry.
        String text = "散步" + System.nanoTime() % 1000;
        host.click(R.id.tb_right);
        type(host, text);
        host.click(R.id.tb_right);
        until(host, () -> host.top() instanceof AlarmCustumListActy);
        assertEquals(text, reminder(1, "04", slot).getString("attribute1"));
        assertTrue(host.texts().contains(text));

        host.clickRow(R.id.content_layout, slot);
        assertTrue(host.top() instanceof AlarmCustumSettingActy);
        assertTrue(host.texts().contains(text));
        type(host, text + "!");
        host.click(R.id.tb_right);
        until(host, () -> host.top() instanceof AlarmCustumListActy);
        assertEquals(text + "!", reminder(1, "04", slot).getString("attribute1"));

        ListView list = host.top().findViewById(R.id.content_layout);
        View row = list.getChildAt(slot);
        // The expected value is the opposite of the server's current isvalid, so the switch click
        // must flip it.
        String now = reminder(1, "04", slot).getString("isvalid").equals("Y") ? "N" : "Y";
        row.findViewById(R.id.switchView).performClick();
        until(host, () -> AlarmCustumListActy.data.get(slot - 1).getIsvalid().equals(now));
        JSONObject saved = reminder(1, "04", slot);
        assertEquals(now + text + "!", saved.getString("isvalid") + saved.getString("attribute1"));

        // Both drags are made at the vertical middle of the row, in list coordinates.
        int y = row.getTop() + row.getHeight() / 2;
        // A right-to-left swipe across the row shows its delete action without deleting anything.
        host.drag(list, list.getWidth() - 10, y, 10, y);
        assertTrue(host.texts().contains("删除"));
        // A drag with no movement acts as a tap at the right edge, where the exposed delete action
        // sits.
        host.drag(list, list.getWidth() - 10, y, list.getWidth() - 10, y);
        // After deletion the count is the header plus the remaining rows. For example, with slot 3
        // the count goes from 4 to 3.
        until(host, () -> list.getCount() == slot);
        assertNull(reminder(1, "04", slot));
        assertFalse(host.texts().contains(text + "!"));
    }

    @Test
    public void pullingShowsAReminderAddedElsewhereAndASaveTheServerRefusesWarns() throws Exception {
        Host host = openReminders(1, 85);
        host.click(R.id.setting_alarm_alarm_btn);
        int slot = AlarmCustumListActy.data.size() + 1;
        String text = "买菜" + System.nanoTime() % 1000;
        // Adds a reminder to the server outside the app, so the list shows it only after a
        // refresh.
        post(NetUrl.POST_ADD_CUSTUM_ALARM, "{isValid:'Y',year:'2027',mon:'1',day:'2',hour:'6',min:'5',"
                + "t1Hex:'1',t2Hex:'0',t3Hex:'0',t4Hex:'0',t5Hex:'0',t6Hex:'0',t7Hex:'0',attribute1:'" + text
                + "'}", Backend.WATCHES[1][0]);
        ListView list = host.top().findViewById(R.id.content_layout);
        // Dragging down from the top of the list pulls to refresh.
        host.drag(list, 100, 10, 100, 400);
        until(host, () -> list.getCount() == slot + 1 && host.texts().contains(text));

        host.clickRow(R.id.content_layout, slot);
        // Removes the slot on the server while its editor is open, so the save that follows is
        // refused.
        Backend.call(String.format(NetUrl.GET_REMOVE_ALARM, Backend.WATCHES[1][0], slot, 4));
        host.click(R.id.tb_right);
        until(host, () -> host.texts().contains("资料保存失败"));
        // A refused save leaves the editor on top instead of returning to the list.
        assertTrue(host.top() instanceof AlarmCustumSettingActy);
    }
}
