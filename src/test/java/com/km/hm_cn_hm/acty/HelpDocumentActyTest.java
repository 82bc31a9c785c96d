/*
 * Signs in and opens the help screen from the side menu. It switches the tab strip to the second
 * page, checks that page's text, and goes back to Main. It then does the same for the FAQ screen,
 * which only has to show faq_text.
 */
package com.km.hm_cn_hm.acty;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.km.hm_cn_hm.Backend;
import com.km.hm_cn_hm.Host;
import com.km.hm_cn_hm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The help pages and the FAQ from the side menu. */
@RunWith(RobolectricTestRunner.class)
public class HelpDocumentActyTest {
    private final Host host = new Host();

    @Test
    public void helpTabsChangeThePageFaqShowsItsTextBackCloses() {
        host.startSignedIn(Backend.newAccount());
        FragmentActivity help = (FragmentActivity) host.click(R.id.menu_help);
        assertTrue(host.texts().containsAll(Arrays.asList(help.getString(R.string.help_frag1),
                help.getString(R.string.help_frag2), help.getString(R.string.help_frag3),
                help.getString(R.string.help_text1))));
        // The tab strip's first child holds one view per tab, so child 1 is the second tab.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) help.findViewById(R.id.tabstrip)).getChildAt(0);
        tabs.getChildAt(1).performClick();
        // Advances the clock so the pager's page change runs before its current item is read.
        host.advance(1000);
        assertEquals(1, ((ViewPager) help.findViewById(R.id.viewpager)).getCurrentItem());
        // Finds the page fragment by the pager adapter's switcher tag, as HealthTest.page does.
        TextView page = help.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":1").getView().findViewById(R.id.text);
        assertEquals(help.getString(R.string.help_text2), page.getText().toString());
        assertTrue(host.click(R.id.tb_left) instanceof Main);

        host.click(R.id.menu_faq);
        assertTrue(host.texts().contains(host.top().getString(R.string.faq_text)));
        assertTrue(host.click(R.id.tb_left) instanceof Main);
    }
}
