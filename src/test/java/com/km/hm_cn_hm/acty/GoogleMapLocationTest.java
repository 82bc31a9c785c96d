package com.km.hm_cn_hm.acty;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.km.hm_cn_hm.Backend;
import com.km.hm_cn_hm.Host;
import com.km.hm_cn_hm.R;
import com.km.hm_cn_hm.net.NetUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static com.km.hm_cn_hm.acty.AMapLocationTest.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.util.ReflectionHelpers.getField;

/** Job 21: location on the Google map, launched directly. */
@RunWith(RobolectricTestRunner.class)
public class GoogleMapLocationTest {
    @Test
    public void marksTheNewestRecordOfTheFirstAndTheChosenWatch() {
        Host host = new Host();
        signIn(host, Backend.newAccount(0, 1));
        host.launch(new Intent(RuntimeEnvironment.getApplication(), GoogleMapLocation.class));
        GoogleMapLocation g = loaded(host, GoogleMapLocation.class);
        assertLoaded(g, "王秀英", "(签到次数：5)");
        assertMarker(g, records(NetUrl.GET_REGULAR, W0).getJSONObject(0));

        g = pick(host, GoogleMapLocation.class, 2);
        assertLoaded(g, "李建国", "(签到次数：5)");
        assertMarker(g, records(NetUrl.GET_REGULAR, W1).getJSONObject(0));
    }

    private static void assertMarker(FragmentActivity g, JSONObject record) {
        Object map = ((SupportMapFragment) g.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
        List<?> markers = getField(map, "markers");
        assertEquals(1, markers.size());
        Object options = getField(markers.get(0), "options");
        assertEquals("历史轨迹:", getField(options, "title"));
        assertEquals(record.getString("address"), getField(options, "snippet"));
        LatLng p = getField(options, "position");
        assertEquals(record.getDoubleValue("gpsLat"), p.latitude, 1e-9);
        assertEquals(record.getDoubleValue("gpsLng"), p.longitude, 1e-9);
    }
}
