/*
 * Checks the medicine reminders of watch 2, a type 81 watch: the reminder screen shows no custom
 * entry, and the time dialog hides its date picker. The test edits slot 3's time, flips slot 1's
 * switch, and pulls to see a change made on the server. Each step waits for the app's request with
 * until, then compares the list rows with the server's "01" reminders. Row n of the list shows
 * slot n, and data index n-1 holds it.
 */
package com.km.hm_cn_hm.acty;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.alibaba.fastjson.JSONObject;
import com.km.hm_cn_hm.Backend;
import com.km.hm_cn_hm.Host;
import com.km.hm_cn_hm.R;
import com.km.hm_cn_hm.net.NetUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.km.hm_cn_hm.acty.AlarmSettingTest.openReminders;
import static com.km.hm_cn_hm.acty.AlarmSettingTest.post;
import static com.km.hm_cn_hm.acty.AlarmSettingTest.reminder;
import static com.km.hm_cn_hm.acty.AlarmSettingTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The medicine reminders of a type 81 watch, which keeps only their hour and days. */
@RunWith(RobolectricTestRunner.class)
public class AlarmMedicineListActyTest {
    /**
     * Reads a text of the child at this index. Index 0 is the header, so the index equals the
     * slot.
     */
    private static String text(ListView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void onAType81WatchAHourIsSetWithoutDateAndThereIsNoCustomEntry() throws Exception {
        Host host = openReminders(2, 81);
        assertEquals(View.GONE, host.top().findViewById(R.id.custom_layout).getVisibility());
        host.click(R.id.setting_alarm_medicine_btn);
        ListView list = host.top().findViewById(R.id.content_layout);
        JSONObject slot = reminder(2, "01", 3);
        assertEquals(slot.getString("sHour") + ":" + slot.getString("sMin"), text(list, 3, R.id.time));
        assertEquals("周一周二周三周四周五周六周日", text(list, 3, R.id.info));

        host.clickRow(R.id.content_layout, 3);
        assertTrue(host.texts().contains(
                String.format("%02d:%02d", slot.getIntValue("sHour"), slot.getIntValue("sMin"))));
        // Adding 7 minutes modulo 60 guarantees a new minute; for example, 55 becomes 2.
        int min = (slot.getIntValue("sMin") + 7) % 60;
        host.click(R.id.time_btn);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.date_picker).getVisibility());
        ((TimePicker) dialog.findViewById(R.id.time_picker)).setCurrentHour(21);
        ((TimePicker) dialog.findViewById(R.id.time_picker)).setCurrentMinute(min);
        dialog.findViewById(R.id.sure).performClick();
        host.click(R.id.tb_right);
        until(host, () -> host.top() instanceof AlarmMedicineListActy);
        JSONObject saved = reminder(2, "01", 3);
        // The saved year is expected to be empty, so the joined string ends right after the space.
        // The minute is saved unpadded, as in "21:2".
        assertEquals("21:" + min + " ",
                saved.getString("sHour") + ":" + saved.getString("sMin") + " " + saved.getString("sYear"));
        assertEquals("21:" + min, text(list, 3, R.id.time));

        String now = reminder(2, "01", 1).getString("isvalid").equals("Y") ? "N" : "Y";
        list.getChildAt(1).findViewById(R.id.switchView).performClick();
        // Row 1 holds slot 1, which is data index 0.
        until(host, () -> AlarmMedicineListActy.data.get(0).getIsvalid().equals(now));
        assertEquals(now, reminder(2, "01", 1).getString("isvalid"));

        // The expected text later ties these URL arguments to the reminder shown at row 2.
        post(NetUrl.POST_UPDATE_ALARM, "{hour:'6',min:'" + min + "'}", Backend.WATCHES[2][0], 2, 1);
        host.drag(list, 100, 10, 100, 400);
        // The pull refreshes the list, and the new time appears unpadded, as in "6:2".
        until(host, () -> text(list, 2, R.id.time).equals("6:" + min));
    }
}
