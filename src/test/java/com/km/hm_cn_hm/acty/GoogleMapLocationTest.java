/*
 * Launches GoogleMapLocation directly by intent, signs in with helpers from AMapLocationTest, and
 * checks the one marker the map draws. The first test compares the marker with the newest regular
 * record of the first watch, then with the watch picked from the list. The second taps a check-in
 * row and compares the marker with that record's in-fields. It then pull-refreshes the check list
 * until the list holds every record again. assertMarker reads the map's markers by reflection.
 */
package com.km.hm_cn_hm.acty;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.km.hm_cn_hm.Backend;
import com.km.hm_cn_hm.Host;
import com.km.hm_cn_hm.R;
import com.km.hm_cn_hm.fragment.FragLocationChecklist;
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

/** Location on the Google map, launched directly. */
@RunWith(RobolectricTestRunner.class)
public class GoogleMapLocationTest {
    @Test
    public void marksTheNewestRecordOfTheFirstAndTheChosenWatch() {
        Host host = new Host();
        signIn(host, Backend.newAccount(0, 1));
        host.launch(new Intent(RuntimeEnvironment.getApplication(), GoogleMapLocation.class));
        GoogleMapLocation g = loaded(host, GoogleMapLocation.class);
        assertLoaded(g, "王秀英", "(签到次数：5)");
        assertMarker(g, "历史轨迹:", records(NetUrl.GET_REGULAR, W0).getJSONObject(0), "gpsLat", "gpsLng", "address");

        g = pick(host, GoogleMapLocation.class, 2);
        assertLoaded(g, "李建国", "(签到次数：5)");
        assertMarker(g, "历史轨迹:", records(NetUrl.GET_REGULAR, W1).getJSONObject(0), "gpsLat", "gpsLng", "address");
    }

    /** A check-in of the check list marks its point on the Google map; a pull reloads the list. */
    @Test
    public void rowTapMarksItsPointAndPullReloads() {
        Host host = new Host();
        signIn(host, Backend.newAccount(0));
        host.launch(new Intent(RuntimeEnvironment.getApplication(), GoogleMapLocation.class));
        GoogleMapLocation g = loaded(host, GoogleMapLocation.class);
        ListView check = list(host, g, 3);
        // The marker compared below is check record 1, the record behind row 2 of this list.
        row(check, 2).findViewById(R.id.in_ll).performClick();
        host.settle();
        assertMarker(g, "签到记录:", records(NetUrl.GET_CHECK_RECORD, W0).getJSONObject(1), "inGpsLat", "inGpsLng", "inAddress");

        // Empties the fragment's static list and refreshes it, so the pull has to refill it; the
        // wait below subtracts the list's header views from its count.
        FragLocationChecklist.data.clear();
        FragLocationChecklist.refreshCheckData();
        DeviceSteps.pull(check);
        assertTrue(host.waitFor(() -> check.getCount() - check.getHeaderViewsCount()
                == records(NetUrl.GET_CHECK_RECORD, W0).size()));
    }

    private static void assertMarker(FragmentActivity g, String title, JSONObject record, String lat, String lng, String address) {
        // Takes the map from the SupportMapFragment with id map and reads its markers field;
        // exactly one marker must be there.
        Object map = ((SupportMapFragment) g.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
        List<?> markers = getField(map, "markers");
        assertEquals(1, markers.size());
        Object options = getField(markers.get(0), "options");
        assertEquals(title, getField(options, "title"));
        assertEquals(record.getString(address), getField(options, "snippet"));
        LatLng p = getField(options, "position");
        // The coordinates must match the record within 1e-9, which leaves room only for rounding
        // in the doubles.
        assertEquals(record.getDoubleValue(lat), p.latitude, 1e-9);
        assertEquals(record.getDoubleValue(lng), p.longitude, 1e-9);
    }
}
