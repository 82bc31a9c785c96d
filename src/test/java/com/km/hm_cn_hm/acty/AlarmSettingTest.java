/*
 * Shares the setup and server helpers used by the reminder list tests, and tests the reminder
 * screen reached through Main and the settings. openReminders makes a new account and sets the
 * static DeviceEdit fields that AlarmSetting reads. It then launches the screen and waits until
 * the reminders are shown. reminders, reminder and post talk to the server directly, so tests can
 * compare the app with the server's copy or change it from outside.
 */
package com.km.hm_cn_hm.acty;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.km.hm_cn_hm.Backend;
import com.km.hm_cn_hm.Host;
import com.km.hm_cn_hm.R;
import com.km.hm_cn_hm.javabean.AlarmData;
import com.km.hm_cn_hm.net.Net;
import com.km.hm_cn_hm.net.NetUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The reminder screen of a watch, reached as its user reaches it. */
@RunWith(RobolectricTestRunner.class)
public class AlarmSettingTest {
    /** The reminder screen of a watch of a new account, opened the way DeviceEdit opens it. */
    static Host openReminders(int watch, int type) {
        Backend.newAccount(watch);
        // AlarmSetting takes the watch from these static fields, so they must be set before the
        // launch.
        DeviceEdit.imei = Backend.WATCHES[watch][0];
        DeviceEdit.type = type;
        Host host = new Host();
        host.launch(new Intent(RuntimeEnvironment.getApplication(), AlarmSetting.class));
        return loaded(host);
    }

    /** Waits for the reminders, which AlarmSetting hides until they are loaded. */
    static Host loaded(Host host) {
        until(host, () -> host.top().findViewById(R.id.content_layout).getVisibility() == View.VISIBLE);
        return host;
    }

    /** Waits for what the app's answer to a request brings (Host.settle may end before it starts). */
    static void until(Host host, BooleanSupplier condition) {
        // waitFor gives false when the condition never holds, and the test then fails here.
        assertTrue(host.waitFor(condition));
    }

    /** The watch's reminders on the server, in slot order within each type. */
    static JSONArray reminders(int watch) {
        return Backend.call(String.format(NetUrl.GET_ALL_ALARM, Backend.WATCHES[watch][0]))
                .getJSONArray("list");
    }

    /** The watch's reminder of this type ("01", "02", "04") in this slot, as the server holds it. */
    static JSONObject reminder(int watch, String type, int slot) {
        // A linear search by type and slot. It returns null when no reminder matches, which is how
        // a deleted slot is recognised.
        for (Object o : reminders(watch)) {
            JSONObject r = (JSONObject) o;
            if (r.getString("sType").equals(type) && r.getIntValue("sTeam") == slot) return r;
        }
        return null;
    }

    /** Posts a reminder change to the server as another phone would. */
    static void post(String url, String body, Object... args) throws Exception {
        // The varargs fill the URL's format placeholders, and the body is parsed with fastjson and
        // sent with Net.httpMethod.
        Net.httpMethod(new URL(String.format(url, args)), JSON.parseObject(body));
    }

    @Test
    public void fromStartLoadsTheRemindersSortedByType() {
        Host host = new Host();
        host.startSignedIn(Backend.newAccount(0));
        until(host, () -> host.top() instanceof Main);
        host.click(R.id.menu_set);
        // The settings list shows two rows once it has loaded.
        until(host, () -> ((ListView) host.top().findViewById(R.id.listView)).getCount() == 2);
        host.clickRow(R.id.listView, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick(); // "change"
        host.settle();
        host.click(R.id.alarm_setting_btn);
        assertTrue(loaded(host).top() instanceof AlarmSetting);
        assertEquals(View.VISIBLE, host.top().findViewById(R.id.custom_layout).getVisibility());

        // Every server reminder must sit in the list for its type, at index sTeam - 1. For
        // example, sType "02" with sTeam 3 goes to AlarmVisitListActy.data.get(2). A type outside
        // the three makes indexOf return -1, and lists.get then throws.
        JSONArray server = reminders(0);
        List<String> types = Arrays.asList("01", "02", "04");
        List<List<AlarmData.ListBean>> lists = Arrays.<List<AlarmData.ListBean>>asList(
                AlarmMedicineListActy.data, AlarmVisitListActy.data, AlarmCustumListActy.data);
        int sorted = 0;
        for (int i = 0; i < server.size(); i++) {
            JSONObject r = server.getJSONObject(i);
            List<AlarmData.ListBean> list = lists.get(types.indexOf(r.getString("sType")));
            AlarmData.ListBean row = list.get(r.getIntValue("sTeam") - 1);
            assertEquals(r.getString("sType") + r.getString("sHour") + r.getString("sMin"),
                    row.getSType() + row.getSHour() + row.getSMin());
            sorted++;
        }
        // Equal totals mean the lists hold no rows beyond those on the server.
        assertEquals(sorted, lists.get(0).size() + lists.get(1).size() + lists.get(2).size());

        int[] entries = {R.id.setting_alarm_medicine_btn, R.id.setting_alarm_visit_btn,
                R.id.setting_alarm_alarm_btn};
        Class<?>[] screens = {AlarmMedicineListActy.class, AlarmVisitListActy.class,
                AlarmCustumListActy.class};
        // Each entry opens its list screen, and the left title button returns to AlarmSetting, so
        // the next entry can be clicked.
        for (int i = 0; i < 3; i++) {
            host.click(entries[i]);
            assertEquals(screens[i], host.top().getClass());
            host.click(R.id.tb_left);
        }
        assertTrue(host.top() instanceof AlarmSetting);
    }
}
