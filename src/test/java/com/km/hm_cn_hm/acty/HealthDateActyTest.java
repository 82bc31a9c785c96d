/*
 * Opens Health, then drives the date-range screen through HealthTest's helpers. A reversed range
 * is refused with a dialog. A corrected range returns to Health and reloads the blood-pressure
 * page. A range without readings empties that page and shows its empty view.
 */
package com.km.hm_cn_hm.acty;

import android.app.Activity;
import android.view.View;

import com.km.hm_cn_hm.Host;
import com.km.hm_cn_hm.R;
import com.km.hm_cn_hm.fragment.FragBloodPressure;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The date button's range for the shown health page. */
@RunWith(RobolectricTestRunner.class)
public class HealthDateActyTest {
    private final Host host = new Host();

    @Test
    public void aRangeReloadsTheShownPageWithItsReadings() {
        Health h = HealthTest.open(host, 0);
        // The start comes after the end, so the screen stays and shows date_choose_erro; confirm
        // below is then given that still-open screen.
        Activity date = HealthTest.pickRange(host, 12, 8, 12, 5);
        assertTrue(date instanceof HealthDateActy);
        assertTrue(host.texts().contains(h.getString(R.string.date_choose_erro)));
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        assertEquals(h, HealthTest.confirm(host, date, 12, 5, 12, 8));
        assertEquals("2026-12-5~2026-12-8", HealthTest.text(h, R.id.update_btn));
        assertEquals(4, FragBloodPressure.data.size());
        // The large number shows the high pressure of the first reading in data.
        assertEquals(FragBloodPressure.data.get(0).getHPressure() + "", FragBloodPressure.bpHTv.getText().toString());
        View empty = HealthTest.page(h, 0).getView().findViewById(R.id.empty_view);
        assertEquals(View.GONE, empty.getVisibility());
        HealthTest.pickRange(host, 11, 1, 11, 2);
        assertEquals(0, FragBloodPressure.data.size());
        assertEquals(View.VISIBLE, empty.getVisibility());
    }
}
