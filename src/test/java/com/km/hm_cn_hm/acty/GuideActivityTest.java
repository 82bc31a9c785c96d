/*
 * Starts the app from nothing and checks which screen the start leads to: the guide pages, Login,
 * or Main after a saved login. The saved account, password and version code choose the path.
 */
package com.km.hm_cn_hm.acty;

import android.support.v4.view.ViewPager;

import com.km.hm_cn_hm.Backend;
import com.km.hm_cn_hm.Host;
import com.km.hm_cn_hm.R;
import com.km.hm_cn_hm.application.App;
import com.km.hm_cn_hm.util.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The app's start, guide pages on a new version, else auto-login. */
@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {
    private final Host host = new Host();

    @Test
    public void freshInstallShowsTheGuideWhoseLastPageOpensLogin() {
        assertTrue(host.start() instanceof guide_activity);
        ViewPager pager = host.top().findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        // Jumps without animation to the last of the three pages, where the start button is then
        // clicked.
        pager.setCurrentItem(2, false);
        assertTrue(host.click(R.id.start_btn) instanceof Login);
    }

    @Test
    public void savedAccountLogsInByItselfAfterFetchingTheDevices() {
        String phone = Backend.newAccount(0);
        assertTrue(host.startSignedIn(phone) instanceof Main);
        assertEquals(Backend.WATCHES[0][0], App.data.get(0).getImei());
    }

    @Test
    public void wrongSavedPasswordOpensLogin() {
        App.sharedUtility.setAccount(Backend.newAccount());
        App.sharedUtility.setPassword("wrong1");
        // Saving the current version code skips the guide, so the wrong password alone decides
        // that Login opens.
        App.sharedUtility.setVersion(Utility.getVersion().versionCode);
        assertTrue(host.start() instanceof Login);
    }
}
