/*
 * Drives the device list through DeviceSteps, built with the watch indices the account starts
 * with, and checks both the texts on screen and what the backend still has bound.
 */
package com.km.hm_cn_hm.acty;

import com.km.hm_cn_hm.Backend;
import com.km.hm_cn_hm.R;
import com.km.hm_cn_hm.net.NetUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The device list (side menu "set"): the account's watches, pull to refresh, unbind. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTest {
    @Test
    public void listsTheWatchesAndRefreshesWhenPulled() {
        DeviceSteps s = new DeviceSteps(1);
        assertTrue(s.host.texts().contains("15812340029"));
        // Binds watch 2 on the backend directly, so the list can only show it if the pull really
        // reloads from the server.
        Backend.call(String.format(NetUrl.GET_ADD_BIND_DEVICE, s.phone, Backend.WATCHES[2][0], Backend.WATCHES[2][1]));
        DeviceSteps.pull(s.host.top().findViewById(R.id.listView));
        s.see(DeviceSteps.NAMES[2]);
        assertTrue(s.host.texts().contains(DeviceSteps.NAMES[1]));
    }

    @Test
    public void deleteUnbindsTheWatch() {
        DeviceSteps s = new DeviceSteps(1, 2);
        s.row(0, R.id.sure);
        s.see(R.string.success_delete);
        // The row goes away only after the success message, so this waits for it instead of
        // checking once.
        assertTrue(s.until(() -> !s.host.texts().contains(DeviceSteps.NAMES[1])));
        assertTrue(s.host.texts().contains(DeviceSteps.NAMES[2]));
        assertNull(s.bound(1));
    }
}
