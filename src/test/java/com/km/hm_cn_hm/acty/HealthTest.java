/*
 * Tests the health screen, whose five pager pages are fragments with static data lists and views
 * that the asserts read directly. The tests use page 0 as blood pressure, page 2 as heart rate and
 * page 4 as blood oxygen. The static helpers are shared with HealthDateActyTest. open signs in and
 * taps the tile, while swipe and pickRange change what is shown. Each helper waits for something
 * the user would see before it returns: the pager's adapter, the reload dialog or the loading
 * frame. The tests cover the first watch's newest readings, a reload on each swipe, switching
 * watches, colouring by range, opening from a push, and reopening the screen.
 */
package com.km.hm_cn_hm.acty;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.components.LimitLine;
import com.km.hm_cn_hm.Backend;
import com.km.hm_cn_hm.Host;
import com.km.hm_cn_hm.R;
import com.km.hm_cn_hm.fragment.FragBloodGlucose;
import com.km.hm_cn_hm.fragment.FragBloodOxygen;
import com.km.hm_cn_hm.fragment.FragBloodPressure;
import com.km.hm_cn_hm.fragment.FragHeartRate;
import com.km.hm_cn_hm.fragment.FragStep;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The health pages, opened from Main's health tile or from a push. */
@RunWith(RobolectricTestRunner.class)
public class HealthTest {
    private final Host host = new Host();

    // Host.settle() can return while a request handed to an idle pool thread has not begun yet
    // (seen on a busy machine), so each step below also waits for what the user waits for.

    /** Signs a new account with these watches in and taps Main's health tile. */
    public static Health open(Host host, int... watches) {
        signIn(host, watches);
        return tile(host);
    }

    /** Starts the app signed in to a new account with these watches, until Main shows. */
    static void signIn(Host host, int... watches) {
        assertTrue(host.startSignedIn(Backend.newAccount(watches)) instanceof Main);
    }

    /** Taps Main's health tile and waits until all five loads have reported. */
    static Health tile(Host host) {
        Health h = (Health) host.click(R.id.main_health);
        // Waits on the adapter rather than on settle alone, because the pages exist only once it
        // is set.
        assertTrue(host.waitFor(() -> h.pager.getAdapter() != null));
        return h;
    }

    /** Swipes to the page and waits for its reload. */
    public static void swipe(Host host, Health h, int page) {
        h.pager.setCurrentItem(page);
        // The dialog stays up while the page reloads, so waiting for it to close keeps the next
        // assert off old data.
        assertTrue(host.waitFor(() -> !h.dlg.isShowing()));
    }

    /** Picks a range in HealthDateActy (months from 1) and confirms it. */
    public static Activity pickRange(Host host, int m1, int d1, int m2, int d2) {
        // The click returns whatever is on top, normally HealthDateActy.
        return confirm(host, host.click(R.id.update_btn), m1, d1, m2, d2);
    }

    /** Sets HealthDateActy's pickers to a range (months from 1) and confirms it. */
    public static Activity confirm(Host host, Activity a, int m1, int d1, int m2, int d2) {
        ((DatePicker) a.findViewById(R.id.start_date_picker)).updateDate(2026, m1 - 1, d1);
        ((DatePicker) a.findViewById(R.id.end_date_picker)).updateDate(2026, m2 - 1, d2);
        // DatePicker months count from 0, hence the m - 1 above; the year is fixed, so every range
        // lies within one year.
        Activity top = host.click(R.id.ok_btn);
        // Only an accepted range returns to Health and starts a reload; a refused range leaves
        // HealthDateActy on top with nothing to wait for.
        if (top instanceof Health) {
            assertTrue(host.waitFor(() -> top.findViewById(R.id.loading_frame).getVisibility() == View.GONE));
        }
        return top;
    }

    /** The fragment of the pager's page n, found as Health finds it. */
    public static Fragment page(Health h, int n) {
        // FragmentPagerAdapter tags each page's fragment android:switcher:<pager id>:<position>,
        // so the fragment is found without asking the adapter.
        return h.getSupportFragmentManager().findFragmentByTag("android:switcher:" + h.pager.getId() + ":" + n);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The reading's time as the update-time label shows it, in this machine's zone. */
    static String time(long millis) {
        // %tF prints year-month-day and %<tT reuses the same argument for hour:minute:second, both
        // in the default zone, so the expectations hold on any machine.
        return String.format("%tF %<tT", millis);
    }

    @Test
    public void healthTileShowsTheFirstWatchsLatestReadings() {
        Health h = open(host, 0, 2);
        assertEquals("王秀英", text(h, R.id.name));
        assertTrue(host.texts().containsAll(Arrays.asList("血压", "血糖", "心率", "步数", "血氧")));
        assertEquals(time(1797236400000L), text(h, R.id.update_time));
        assertEquals("114", FragBloodPressure.bpHTv.getText().toString());
        assertEquals("92", FragBloodPressure.bpLTv.getText().toString());
        assertEquals("91", FragBloodPressure.bpPluTv.getText().toString());
        int red = h.getResources().getColor(R.color.red), black = h.getResources().getColor(R.color.black);
        // The colours follow the limit lines checked below: 114 stays under 139 and is black,
        // while 92 is over 89 and is red.
        assertEquals(black, FragBloodPressure.bpHTv.getCurrentTextColor());
        assertEquals(red, FragBloodPressure.bpLTv.getCurrentTextColor());
        // Seven points on the x axis and seven in the second data set.
        assertEquals(7, FragBloodPressure.mLineData.getXVals().size());
        assertEquals(7, FragBloodPressure.mLineData.getDataSets().get(1).getYVals().size());
        List<LimitLine> lines = ((FragBloodPressure) page(h, 0)).mLineChart.getAxisLeft().getLimitLines();
        assertEquals(139f, lines.get(0).getLimit(), 0f);
        assertEquals(89f, lines.get(1).getLimit(), 0f);
        assertEquals("4.7", FragBloodGlucose.bgTv.getText().toString());
        assertEquals(7, FragHeartRate.data.size());
        assertEquals(7, FragStep.data.size());
        assertEquals(96, FragBloodOxygen.data.get(0).getSpo2());
    }

    @Test
    public void swipingReloadsThePageAndShowsItsRangeAndTime() {
        Health h = open(host, 0);
        // Page 1 shows its own newest time, not the one page 0 showed.
        swipe(host, h, 1);
        assertEquals(time(1797233280000L), text(h, R.id.update_time));
        // The range applies to the page shown when it is picked, here page 1; page 2 keeps the
        // plain button label.
        pickRange(host, 12, 5, 12, 8);
        swipe(host, h, 2);
        assertEquals("选择日期", text(h, R.id.update_btn));
        assertEquals(time(1797244380000L), text(h, R.id.update_time));
        assertEquals("80", FragHeartRate.hrTv.getText().toString());
        swipe(host, h, 1);
        assertEquals("2026-12-5~2026-12-8", text(h, R.id.update_btn));
        assertEquals(time(1797233280000L), text(h, R.id.update_time)); // reloaded: the newest again
    }

    @Test
    public void anotherWatchReloadsAllFivePages() {
        Health h = open(host, 0, 2);
        ListView list = host.click(R.id.tb_right).findViewById(R.id.listView);
        // With the answers held, settle returns before any load has answered, and heldCount sees
        // all five requests waiting.
        host.hold();
        list.performItemClick(list.getChildAt(2), 2, 2); // the header, then the account's two watches
        assertEquals(h, host.settle());
        assertEquals(5, host.heldCount());
        for (int i = 0; i < 5; i++) {
            // loading until the last of the five loads has answered
            assertEquals(i < 4 ? View.VISIBLE : View.GONE, host.runHeld().findViewById(R.id.loading_frame).getVisibility());
        }
        assertEquals("张桂兰", text(h, R.id.name));
        assertEquals("71", FragBloodPressure.bpLTv.getText().toString());
        assertEquals(105, FragBloodGlucose.data.get(0).getGlu());
        assertEquals(108, FragHeartRate.data.get(0).getHeartRate());
        assertEquals(2717, FragStep.data.get(0).getSteps());
        assertEquals(98, FragBloodOxygen.data.get(0).getSpo2());
    }

    @Test
    public void aRefreshColoursThePulseAndOxygenByTheirRanges() {
        Health h = open(host, 0);
        // Raises the first reading's pulse and redraws, so the colour must come from the data as
        // it stands at refresh time.
        FragBloodPressure.data.get(0).setPuls(120);
        ((FragBloodPressure) page(h, 0)).chartRefresh();
        assertEquals(h.getResources().getColor(R.color.red), FragBloodPressure.bpPluTv.getCurrentTextColor());
        swipe(host, h, 4);
        FragBloodOxygen.data.get(0).setSpo2(99);
        ((FragBloodOxygen) page(h, 4)).chartRefresh();
        assertEquals(h.getResources().getColor(R.color.black), FragBloodOxygen.boTv.getCurrentTextColor());
    }

    @Test
    public void pushOpensItsWatchOnThePageOfItsType() {
        signIn(host, 0, 2);
        // The extra's content carries the type BO and the second watch's imei; the test expects
        // that watch on page 4.
        Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).putExtra(JPushInterface.EXTRA_EXTRA,
                "{\"content\":{\"type\":\"BO\",\"imei\":\"" + Backend.WATCHES[2][0] + "\"}}");
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(push);
        // The broadcast is delivered on the main looper, which must be idled before the receiver's
        // started activities can be read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started; // the receiver starts Health, then the push's message
        // Skips started intents until Health's; if none is left, getNextStartedActivity gives null
        // and the loop fails with a NullPointerException.
        do started = shadowOf(app).getNextStartedActivity();
        while (!started.getComponent().getClassName().equals(Health.class.getName()));
        // Drops the remaining starts so they don't leak into later checks.
        shadowOf(app).clearNextStartedActivities();
        Health h = (Health) host.launch(started);
        // Waits for the pager, the closed reload dialog and a filled name together.
        assertTrue(host.waitFor(() -> h.pager.getAdapter() != null && !h.dlg.isShowing() && text(h, R.id.name).length() > 0));
        assertEquals(4, h.pager.getCurrentItem());
        assertEquals("张桂兰", text(h, R.id.name));
        assertEquals("98", FragBloodOxygen.boTv.getText().toString());
    }

    @Test
    public void reopenedHealthRangesTheBloodPressurePage() {
        Health h = open(host, 0);
        swipe(host, h, 4); // leaves the marker type at blood oxygen
        host.click(R.id.tb_left);
        // Tapping the tile again builds a new Health, and the range must still land on blood
        // pressure even though oxygen was the type left from before.
        h = tile(host);
        pickRange(host, 12, 5, 12, 8);
        assertEquals("2026-12-5~2026-12-8", text(h, R.id.update_btn));
        // Four readings fall in this range, the same count HealthDateActyTest expects.
        assertEquals(4, FragBloodPressure.data.size());
    }
}
