/*
 * Tests the visit reminders of watch 0, a type 85 watch: a row opens its slot in the setting
 * screen, and ChooseTimeDialog sets the date and time. The switch and Tuesday box are flipped and
 * saved, and the saved values are checked both on the server ("02" reminders) and in the refreshed
 * list. A second test flips a row switch and pulls to see a change made on the server. Row n of
 * the list shows slot n, and data index n-1 holds it.
 */
package com.km.hm_cn_hm.acty;

import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.alibaba.fastjson.JSONObject;
import com.km.hm_cn_hm.Backend;
import com.km.hm_cn_hm.Host;
import com.km.hm_cn_hm.R;
import com.km.hm_cn_hm.javabean.AlarmData;
import com.km.hm_cn_hm.net.NetUrl;
import com.km.hm_cn_hm.view.SwitchView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import static com.km.hm_cn_hm.acty.AlarmSettingTest.openReminders;
import static com.km.hm_cn_hm.acty.AlarmSettingTest.post;
import static com.km.hm_cn_hm.acty.AlarmSettingTest.reminder;
import static com.km.hm_cn_hm.acty.AlarmSettingTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The visit reminders of a watch, their setting screen and ChooseTimeDialog. */
@RunWith(RobolectricTestRunner.class)
public class AlarmVisitListActyTest {
    private static String text(ListView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void aRowOpensItsSlotAndSavingUpdatesIt() {
        Host host = openReminders(0, 85);
        host.click(R.id.setting_alarm_visit_btn);
        // Data index 1 is slot 2, which the list shows at row 2.
        AlarmData.ListBean slot = AlarmVisitListActy.data.get(1);
        host.clickRow(R.id.content_layout, 2);
        // The editor pads month, day, hour and minute to two digits, as in yyyy/MM/dd HH:mm.
        assertTrue(host.texts().contains(String.format("%s/%02d/%02d %02d:%02d", slot.getSYear(),
                Integer.parseInt(slot.getSMon()), Integer.parseInt(slot.getSDay()),
                Integer.parseInt(slot.getSHour()), Integer.parseInt(slot.getSMin()))));
        boolean on = ((SwitchView) host.top().findViewById(R.id.open_switch)).isOpened();
        boolean tuesday = ((CheckBox) host.top().findViewById(R.id.tuesday_checkbox)).isChecked();
        // The switch and the Tuesday box must mirror the slot's isvalid and t2Hex values.
        assertEquals(slot.getIsvalid() + slot.getT2Hex(), (on ? "Y" : "N") + (tuesday ? "1" : "0"));

        // Ten days ahead keeps the chosen date in the future.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 10);
        // Adding 7 modulo 60 guarantees a different minute; for example, 58 becomes 5.
        int min = (Integer.parseInt(slot.getSMin()) + 7) % 60;
        host.click(R.id.time_btn);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((DatePicker) dialog.findViewById(R.id.date_picker)).updateDate(day.get(Calendar.YEAR),
                day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        ((TimePicker) dialog.findViewById(R.id.time_picker)).setCurrentHour(16);
        ((TimePicker) dialog.findViewById(R.id.time_picker)).setCurrentMinute(min);
        dialog.findViewById(R.id.sure).performClick();
        // Clicking the switch and the box flips both, so the saved values are expected to be their
        // opposites.
        host.click(R.id.open_switch);
        host.click(R.id.tuesday_checkbox);
        host.click(R.id.tb_right);
        until(host, () -> host.top() instanceof AlarmVisitListActy);
        // Calendar.MONTH counts from 0, so 1 is added. The server stores the date parts unpadded.
        String date = day.get(Calendar.YEAR) + "/" + (day.get(Calendar.MONTH) + 1) + "/"
                + day.get(Calendar.DAY_OF_MONTH);
        JSONObject saved = reminder(0, "02", 2);
        assertEquals(date + " 16:" + min + (on ? "N" : "Y") + (tuesday ? "0" : "1"),
                saved.getString("sYear") + "/" + saved.getString("sMon") + "/" + saved.getString("sDay") + " "
                        + saved.getString("sHour") + ":" + saved.getString("sMin")
                        + saved.getString("isvalid") + saved.getString("t2Hex"));
        ListView list = host.top().findViewById(R.id.content_layout);
        assertEquals("16:" + min, text(list, 2, R.id.time));
        // The row's info starts with the start date, followed by a fixed character.
        assertTrue(text(list, 2, R.id.info).startsWith(date + "起"));
        // Tuesday appears in the info exactly when the box is now checked.
        assertEquals(!tuesday, text(list, 2, R.id.info).contains("周二"));
    }

    @Test
    public void aRowSwitchTurnsItsSlotOnOrOffAndPullingRefreshes() throws Exception {
        Host host = openReminders(0, 85);
        host.click(R.id.setting_alarm_visit_btn);
        ListView list = host.top().findViewById(R.id.content_layout);
        // Row 3 holds slot 3, which is data index 2.
        String now = reminder(0, "02", 3).getString("isvalid").equals("Y") ? "N" : "Y";
        list.getChildAt(3).findViewById(R.id.switchView).performClick();
        until(host, () -> AlarmVisitListActy.data.get(2).getIsvalid().equals(now));
        assertEquals(now, reminder(0, "02", 3).getString("isvalid"));

        // Adding 13 modulo 60 gives a minute different from slot 1's current one.
        int min = (Integer.parseInt(reminder(0, "02", 1).getString("sMin")) + 13) % 60;
        // The expected text later ties these URL arguments to the reminder shown at row 1, which
        // appears unpadded as "7:" followed by the minute.
        post(NetUrl.POST_UPDATE_ALARM, "{hour:'7',min:'" + min + "'}", Backend.WATCHES[0][0], 1, 2);
        host.drag(list, 100, 10, 100, 400);
        until(host, () -> text(list, 1, R.id.time).equals("7:" + min));
    }
}
