/*
 * Checks the call screen opened from Main's call tile. Two watches are bound and the second one's
 * phone is cleared on the server beforehand. A tap on the first row must then start a dial intent
 * with its number, while a tap on the second must show the no-number message and start nothing.
 * With no watch bound, the screen offers a dialog, and confirming it opens the device list and
 * finishes the call screen.
 */
package com.km.hm_cn_hm.acty;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.km.hm_cn_hm.Backend;
import com.km.hm_cn_hm.Host;
import com.km.hm_cn_hm.R;
import com.km.hm_cn_hm.net.Net;
import com.km.hm_cn_hm.net.NetUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Main's call tile lists the watches; a tap dials the watch, or says it has no number. */
@RunWith(RobolectricTestRunner.class)
public class CallTest {
    @Test
    public void tapDialsTheWatchOrSaysItHasNoNumber() throws Exception {
        String phone = Backend.newAccount(0, 1);
        JSONObject noPhone = new JSONObject();
        noPhone.put("phone", "");
        // Clears watch 1's phone with the edit-device request before sign-in, so the list loads
        // with one number missing.
        Net.httpMethod(new URL(String.format(NetUrl.POST_EDIT_DEVICE, phone, Backend.WATCHES[1][0])), noPhone);
        Host host = new Host();
        host.startSignedIn(phone);
        assertTrue(host.top() instanceof Main);
        Activity call = host.click(R.id.main_call);
        assertTrue(call instanceof Call);
        // The first watch's number must be listed.
        assertTrue(host.texts().contains("13912340011"));

        ListView list = call.findViewById(R.id.listView);
        list.performItemClick(list.getChildAt(1), 1, 1); // row 0 is the pull-to-refresh header
        // Robolectric records started activities rather than running them, so the call intent is
        // read back from the shadow.
        Intent dial = shadowOf(call).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:13912340011", dial.getDataString());

        // Position 2 is the watch whose phone was cleared.
        list.performItemClick(list.getChildAt(2), 2, 2);
        // settle lets the message appear before the texts are read.
        host.settle();
        assertTrue(host.texts().contains(call.getString(R.string.call_phone_none)));
        // The first dial was already taken from the queue, so null here means the second tap
        // started nothing.
        assertEquals(null, shadowOf(call).getNextStartedActivity());
    }

    @Test
    public void noWatchOffersTheDeviceScreen() {
        Host host = new Host();
        // An account with no watches bound.
        host.startSignedIn(Backend.newAccount());
        assertTrue(host.top() instanceof Main);
        Activity call = host.click(R.id.main_call);
        assertTrue(host.texts().contains(call.getString(R.string.no_imei_map)));
        // Confirming must bring Device to the top and finish the call screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        assertTrue(host.settle() instanceof Device);
        assertTrue(call.isFinishing());
    }
}
