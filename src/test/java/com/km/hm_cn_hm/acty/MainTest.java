/*
 * Checks the home screen of a signed-in account. The slideshow turns one page after four seconds
 * and its green dot follows it. The side menu shows the app's version name, and each tile and menu
 * entry opens its screen and returns to the same Main. Sign-out asks first: cancel keeps the saved
 * password, while sure empties it and opens Login.
 */
package com.km.hm_cn_hm.acty;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.km.hm_cn_hm.Backend;
import com.km.hm_cn_hm.Host;
import com.km.hm_cn_hm.R;
import com.km.hm_cn_hm.application.App;
import com.km.hm_cn_hm.util.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Home (slideshow, tiles, side menu) and signing out from the side menu. */
@RunWith(RobolectricTestRunner.class)
public class MainTest {
    private final Host host = new Host();

    /** The index of the slideshow's dot drawn in the title colour. */
    private int greenDot() {
        // The dots are the children of circle_layout, each with a ColorDrawable background; any
        // other background would fail the cast.
        ViewGroup dots = host.top().findViewById(R.id.circle_layout);
        int green = host.top().getColor(R.color.title_green);
        for (int i = 0; i < dots.getChildCount(); i++) {
            if (((ColorDrawable) dots.getChildAt(i).getBackground()).getColor() == green) return i;
        }
        // Gives -1 when no dot has the colour.
        return -1;
    }

    @Test
    public void homeShowsTheSlideshowTilesAndSideMenu() {
        Main main = (Main) host.startSignedIn(Backend.newAccount(0));
        ViewPager show = main.findViewById(R.id.mslideshow);
        assertEquals(0, greenDot());
        // Four seconds on the clock let the slideshow's timer move on to page 1.
        host.advance(4000);
        assertEquals(1, show.getCurrentItem());
        assertEquals(1, greenDot());

        host.click(R.id.tb_left);
        // Lets the side menu finish opening before its texts are read.
        host.advance(500);
        assertTrue(host.texts().contains(Utility.getVersion().versionName));
        // ids and screens run in parallel: ids[i] must open screens[i].
        int[] ids = {R.id.main_location, R.id.main_health, R.id.main_call, R.id.main_member,
                R.id.menu_porfile, R.id.menu_set, R.id.menu_help, R.id.menu_faq};
        Class<?>[] screens = {AMapLocation.class, Health.class, Call.class, Member.class,
                PersonInfo.class, Device.class, HelpDocumentActy.class, FAQSActy.class};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(screens[i], host.click(ids[i]).getClass());
            // Finishing the opened screen must bring back the very same Main instance, not a new
            // one.
            host.top().finish();
            assertSame(main, host.settle());
        }
    }

    @Test
    public void signOutAsksThenClearsThePasswordAndOpensLogin() {
        host.startSignedIn(Backend.newAccount());
        host.click(R.id.menu_signout);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(host.texts().contains(host.top().getString(R.string.ensure_login_out)));
        ask.findViewById(R.id.cancel).performClick();
        assertTrue(host.settle() instanceof Main);
        assertEquals(Backend.PASSWORD, App.sharedUtility.getPassword());

        host.click(R.id.menu_signout);
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        assertTrue(host.settle() instanceof Login);
        assertEquals("", App.sharedUtility.getPassword());
    }
}
