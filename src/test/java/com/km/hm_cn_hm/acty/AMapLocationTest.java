/*
 * Drives the location screen end to end through Host, against the records that Backend serves.
 * Each test signs in a fresh account, reaches AMapLocation from Main's tile, from ChoosePerson or
 * from a push intent, and waits with loaded until the loading frame is gone. It then checks the
 * head texts, the single marker (read by reflection from the map's private fields) and the four
 * pager lists. It compares them with what records fetches from the server for the same watch. The
 * helpers are package-visible so the other location-screen tests can share them.
 */
package com.km.hm_cn_hm.acty;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.km.hm_cn_hm.Backend;
import com.km.hm_cn_hm.Host;
import com.km.hm_cn_hm.R;
import com.km.hm_cn_hm.fragment.FragLocationHistorylist;
import com.km.hm_cn_hm.net.NetUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.util.ReflectionHelpers.getField;

/** Location on the AMap screen, from Main's tile and from a push. */
@RunWith(RobolectricTestRunner.class)
public class AMapLocationTest {
    /**
     * Column 0 of a Backend watch row is the IMEI, which records, push and the expected server
     * lists are all keyed on.
     */
    static final String W0 = Backend.WATCHES[0][0], W1 = Backend.WATCHES[1][0];
    /** The record lists in tab order: emergency, history, fall, check. */
    static final String[] LISTS = {NetUrl.GET_EMG, NetUrl.GET_REGULAR, NetUrl.GET_FALL, NetUrl.GET_CHECK_RECORD};
    /**
     * JUnit makes a new instance for each test, so every test gets its own Host.
     */
    private final Host host = new Host();

    @Test
    public void tileShowsTheFirstWatch() {
        // The account has watches 0 and 1 bound, and the tile opens the first of them.
        AMapLocation a = fromTile(Backend.newAccount(0, 1));
        assertLoaded(a, "王秀英", "(签到次数：5)");
        // The history record at index 0 is the newest one, and it is the one expected under the
        // marker after loading.
        assertMarker(a, "历史轨迹", records(NetUrl.GET_REGULAR, W0).getJSONObject(0), "gpsLat", "gpsLng", "address");
        for (int page = 0; page < 4; page++) {
            ListView list = list(host, a, page);
            // getCount includes the header row, so it is subtracted; each page should hold exactly
            // the server's first page of up to ten records.
            assertEquals(records(LISTS[page], W0).size(), list.getCount() - list.getHeaderViewsCount());
            assertEquals(View.GONE, ((View) list.getParent()).findViewById(R.id.empty).getVisibility());
        }
    }

    /** The drawer gives the emergency title; a row moves the marker and is marked; an open check says so. */
    @Test
    public void rowTapsMoveTheMarker() {
        AMapLocation a = fromTile(Backend.newAccount(0));
        ((SlidingDrawer) a.findViewById(R.id.slidingDrawer)).open();
        assertEquals(View.GONE, a.findViewById(R.id.handle).getVisibility());
        ListView emergency = list(host, a, 0);
        // Position 0 is the list's header, so list position 2 shows record index 1. Likewise,
        // position 3 on the history page shows record index 2.
        tap(host, emergency, 2);
        assertMarker(a, "紧急求救", records(NetUrl.GET_EMG, W0).getJSONObject(1), "gpsLat", "gpsLng", "address");
        assertMarked(emergency, 2, R.id.time_tv);

        ListView history = list(host, a, 1);
        tap(host, history, 3);
        assertMarker(a, "历史轨迹", records(NetUrl.GET_REGULAR, W0).getJSONObject(2), "gpsLat", "gpsLng", "address");
        assertMarked(history, 3, R.id.time_tv);

        ListView check = list(host, a, 3);
        // A check row has separate in and out areas. The in area marks the check-in point, read
        // from the inGpsLat, inGpsLng and inAddress keys.
        row(check, 2).findViewById(R.id.in_ll).performClick();
        // settle lets the click's work run before the marker is read.
        host.settle();
        assertMarker(a, "签到记录", records(NetUrl.GET_CHECK_RECORD, W0).getJSONObject(1), "inGpsLat", "inGpsLng", "inAddress");
        assertMarked(check, 2, R.id.in_time);
        // Position 1 is record 0, the newest check. It has no check-out yet, so the marker's
        // snippet is a fixed text instead of an address.
        row(check, 1).findViewById(R.id.out_ll).performClick(); // the newest check is still open
        host.settle();
        // The marker keeps its MarkerOptions in a private field named options, and its snippet is
        // read from there by reflection.
        assertEquals("尚未签退", getField(getField(markers(a).get(0), "options"), "snippet"));
        assertMarked(check, 1, R.id.out_time);
    }

    @Test
    public void choosingAnotherWatchReloads() {
        fromTile(Backend.newAccount(0, 1));
        // Row 2 of ChoosePerson is expected to switch the screen to the second watch, W1.
        AMapLocation a = pick(host, AMapLocation.class, 2);
        assertLoaded(a, "李建国", "(签到次数：5)");
        JSONObject newest = records(NetUrl.GET_REGULAR, W1).getJSONObject(0);
        assertMarker(a, "历史轨迹", newest, "gpsLat", "gpsLng", "address");
        // The history fragment's static data list must be refilled for the new watch, not only the
        // marker.
        assertEquals(newest.getString("address"), FragLocationHistorylist.data.get(0).getAddress());
    }

    @Test
    public void noWatchLeadsToDevice() {
        // An account with no watch bound makes the tile ask to add a device instead of opening the
        // map.
        signIn(host, Backend.newAccount());
        host.click(R.id.main_location);
        // The dialog appears only after the app's request returns, so this waits rather than
        // settling once.
        assertTrue(host.waitFor(() -> host.texts().contains("您还没有绑定设备，现在去添加吗？")));
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        assertTrue(host.settle() instanceof Device);
    }

    /** From a push: the push's watch, and its point marked with the push's text and address. */
    @Test
    public void pushMarksItsPoint() {
        signIn(host, Backend.newAccount(0));
        JSONObject fall = records(NetUrl.GET_FALL, W0).getJSONObject(1);
        // The push opens AMapLocation directly with the fall record's point. That point must
        // become the marker, titled with the intent's text.
        host.launch(push(W0, fall));
        AMapLocation a = loaded(host, AMapLocation.class);
        assertLoaded(a, "王秀英", "(签到次数：5)");
        assertMarker(a, "跌倒报警", fall, "gpsLat", "gpsLng", "address");
    }

    /** A watch the server holds no records of: every tab shows its empty view and nothing is marked. */
    @Test
    public void pushForAWatchWithoutRecords() {
        signIn(host, Backend.newAccount(0));
        // This IMEI belongs to no Backend watch. The record only supplies a point to the intent,
        // and the test expects no marker from it.
        host.launch(push("865012340009999", records(NetUrl.GET_FALL, W0).getJSONObject(0)));
        AMapLocation a = loaded(host, AMapLocation.class);
        // Both head texts are expected to stay empty when the server returns no summary for the
        // watch.
        assertLoaded(a, "", "");
        assertTrue(markers(a).isEmpty());
        for (int page = 0; page < 4; page++) {
            assertEquals(View.VISIBLE, ((View) list(host, a, page).getParent()).findViewById(R.id.empty).getVisibility());
        }
    }

    /**
     * Builds the intent a push would send: the watch IMEI, the record's coordinates and address,
     * and a fixed title that pushMarksItsPoint expects as the marker's title.
     */
    private static Intent push(String imei, JSONObject record) {
        return new Intent(RuntimeEnvironment.getApplication(), AMapLocation.class).putExtra("imei", imei)
                .putExtra("lat", record.getDouble("gpsLat")).putExtra("lon", record.getDouble("gpsLng"))
                .putExtra("address", record.getString("address")).putExtra("text", "跌倒报警");
    }

    /**
     * Reads the private markers list of the map object by reflection, so it depends on that
     * field's name.
     */
    private static List<?> markers(AMapLocation a) {
        return getField(((MapView) a.findViewById(R.id.amap)).getMap(), "markers");
    }

    /**
     * Requires exactly one marker. The key names for coordinates and address are passed in because
     * check records use inGpsLat, inGpsLng and inAddress.
     */
    private static void assertMarker(AMapLocation a, String title, JSONObject record, String lat, String lng, String address) {
        List<?> markers = markers(a);
        assertEquals(1, markers.size());
        Object options = getField(markers.get(0), "options");
        assertEquals(title, getField(options, "title"));
        assertEquals(record.getString(address), getField(options, "snippet"));
        LatLng p = getField(options, "position");
        // The coordinates come back as doubles, so they are compared within 1e-9 rather than
        // exactly.
        assertEquals(record.getDoubleValue(lat), p.latitude, 1e-9);
        assertEquals(record.getDoubleValue(lng), p.longitude, 1e-9);
    }

    static void tap(Host host, ListView list, int position) {
        // The list position is passed as both position and id, and then the resulting work is
        // settled.
        list.performItemClick(row(list, position), position, position);
        host.settle();
    }

    static View row(ListView list, int position) {
        // getChildAt counts only visible children. For example, with position 3 and first visible
        // position 1, child 2 is returned; a row scrolled off screen gives null.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Only the row at this list position shows its text in orange. */
    private static void assertMarked(ListView list, int position, int textId) {
        // The loop starts at no less than 1 to skip the header at position 0. Every other visible
        // row must show the text in black.
        for (int p = Math.max(list.getFirstVisiblePosition(), 1); p <= list.getLastVisiblePosition(); p++) {
            int color = ((TextView) row(list, p).findViewById(textId)).getCurrentTextColor();
            assertEquals("row " + p, list.getResources().getColor(p == position ? R.color.orange : R.color.black), color);
        }
    }

    /** The list of the pager's page, after the user has turned to it. */
    static ListView list(Host host, Activity a, int page) {
        ((ViewPager) a.findViewById(R.id.viewpager)).setCurrentItem(page);
        // Turning the page may create its fragment, so the view is settled before the fragment is
        // looked up.
        host.settle();
        // FragmentPagerAdapter tags each page fragment "android:switcher:<pager id>:<page>", so
        // the tag finds the fragment of that page.
        return ((FragmentActivity) a).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + page).getView().findViewById(R.id.list);
    }

    /** The loading frame is gone and the head shows the summary. */
    static void assertLoaded(Activity a, String name, String point) {
        // The loading frame must be hidden and the content shown, not merely filled in.
        assertEquals(View.GONE, a.findViewById(R.id.loading_frame).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.content_layout).getVisibility());
        assertEquals(name, ((TextView) a.findViewById(R.id.name)).getText().toString());
        assertEquals(point, ((TextView) a.findViewById(R.id.point)).getText().toString());
    }

    private AMapLocation fromTile(String phone) {
        signIn(host, phone);
        host.click(R.id.main_location);
        return loaded(host, AMapLocation.class);
    }

    /** Starts the app signed in and waits for Main (settle can end before a request's thread starts). */
    static void signIn(Host host, String phone) {
        assertTrue(host.startSignedIn(phone) instanceof Main);
    }

    /** Settles until the screen is on top with its loading frame gone. */
    static <T extends Activity> T loaded(Host host, Class<T> screen) {
        // The condition is evaluated again on every poll. Each poll settles, then checks that the
        // given screen is on top and its loading frame is hidden.
        assertTrue(host.waitFor(() -> screen.isInstance(host.settle())
                && host.top().findViewById(R.id.loading_frame).getVisibility() == View.GONE));
        return screen.cast(host.top());
    }

    /**
     * The title bar's person button, then the given row of ChoosePerson, back on the screen once its
     * history and head are in (Baidu and Google drop the loading frame at the first load).
     */
    static <T extends Activity> T pick(Host host, Class<T> screen, int position) {
        // The title bar's right button opens ChoosePerson, whose list of people is itself loaded
        // before a row is tapped.
        host.click(R.id.tb_right);
        ListView people = loaded(host, ChoosePerson.class).findViewById(R.id.listView);
        people.performItemClick(people.getChildAt(position), position, position);
        T a = loaded(host, screen);
        // Returning to the screen is not enough: the history data and the head's point text arrive
        // through later requests.
        assertTrue(host.waitFor(() -> FragLocationHistorylist.data.size() > 0
                && ((TextView) a.findViewById(R.id.point)).length() > 0));
        return a;
    }

    /** The newest ten records of a watch, as the server gives them. */
    static JSONArray records(String url, String imei) {
        // The URL takes the IMEI, an offset of 0 and a count of 10. The records are the response's
        // list field.
        return Backend.call(String.format(url, imei, 0, 10)).getJSONArray("list");
    }
}
