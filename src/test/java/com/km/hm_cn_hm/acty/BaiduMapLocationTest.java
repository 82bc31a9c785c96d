/*
 * Drives the Baidu map location screen under Robolectric against the test backend, launching it
 * directly for an account with watches bound. The first test checks the map after load and again
 * after picking the second watch: it must carry exactly one marker, at the first regular record of
 * the chosen watch. The second test taps a row of the emergency list, then pulls the list to
 * reload it. Both read the map's private marker list and info window by reflection in
 * assertMarker, and rely on helpers imported statically from AMapLocationTest.
 */
package com.km.hm_cn_hm.acty;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.km.hm_cn_hm.Backend;
import com.km.hm_cn_hm.Host;
import com.km.hm_cn_hm.R;
import com.km.hm_cn_hm.fragment.FragLoactionSavelist;
import com.km.hm_cn_hm.fragment.FragLocationHistorylist;
import com.km.hm_cn_hm.net.NetUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static com.km.hm_cn_hm.acty.AMapLocationTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.util.ReflectionHelpers.getField;

/** Location on the Baidu map, launched directly. */
@RunWith(RobolectricTestRunner.class)
public class BaiduMapLocationTest {
    @Test
    public void marksTheNewestRecordAndReloadsForTheChosenWatch() {
        Host host = new Host();
        signIn(host, Backend.newAccount(0, 1));
        host.launch(new Intent(RuntimeEnvironment.getApplication(), BaiduMapLocation.class));
        BaiduMapLocation b = loaded(host, BaiduMapLocation.class);
        assertLoaded(b, "王秀英", "(签到次数：5)");
        // Element 0 of the regular records is the one expected under the marker on first load.
        assertMarker(b, records(NetUrl.GET_REGULAR, W0).getJSONObject(0));

        // The screen returned by pick replaces b, so the checks that follow read the reloaded
        // screen.
        b = pick(host, BaiduMapLocation.class, 2);
        assertLoaded(b, "李建国", "(签到次数：5)");
        JSONObject newest = records(NetUrl.GET_REGULAR, W1).getJSONObject(0);
        // The history fragment's static data must also list that record first, so the list and the
        // marker agree.
        assertEquals(newest.getString("address"), FragLocationHistorylist.data.get(0).getAddress());
        assertMarker(b, newest);
    }

    /** A row of the emergency list marks its point on the Baidu map; a pull reloads the list. */
    @Test
    public void rowTapMarksItsPointAndPullReloads() {
        Host host = new Host();
        signIn(host, Backend.newAccount(0));
        host.launch(new Intent(RuntimeEnvironment.getApplication(), BaiduMapLocation.class));
        BaiduMapLocation b = loaded(host, BaiduMapLocation.class);
        ListView emergency = list(host, b, 0);
        // Row 2 is tapped and record 1 is expected: the offset of one matches a header row above
        // the records.
        tap(host, emergency, 2);
        assertMarker(b, records(NetUrl.GET_EMG, W0).getJSONObject(1));

        // The static list is emptied and refreshed before the pull, so the count checked
        // afterwards cannot come from rows kept from the first load.
        FragLoactionSavelist.data.clear();
        FragLoactionSavelist.refreshSaveData();
        DeviceSteps.pull(emergency);
        // The rows minus the header views must equal the server's record count; waitFor polls
        // because the reload is answered asynchronously.
        assertTrue(host.waitFor(() -> emergency.getCount() - emergency.getHeaderViewsCount()
                == records(NetUrl.GET_EMG, W0).size()));
    }

    /** The map's one marker and its bubble show the record's point and address. */
    private static void assertMarker(BaiduMapLocation b, JSONObject record) {
        BaiduMap map = ((MapView) b.findViewById(R.id.bmapView)).getMap();
        // markers is a private field of the map, read by reflection; exactly one is expected, so a
        // reload must replace the earlier marker and not add to it.
        List<?> markers = getField(map, "markers");
        assertEquals(1, markers.size());
        LatLng p = getField(markers.get(0), "position");
        // Latitude and longitude are compared as doubles within 1e-9.
        assertEquals(record.getDoubleValue("gpsLat"), p.latitude, 1e-9);
        assertEquals(record.getDoubleValue("gpsLng"), p.longitude, 1e-9);
        TextView bubble = getField(getField(map, "infoWindow"), "view");
        // Only the tail of the bubble is fixed: the text "位于", a line break, then the record's
        // address; anything before it is not checked.
        assertTrue(bubble.getText().toString().endsWith("位于\n" + record.getString("address")));
    }
}
