/*
 * Feeds a three-page ViewPager of help documents, giving each position 0 to 2 a tab title from
 * string resources and a matching new fragment. Titles and fragments share one order, and getCount
 * must equal the number of cases.
 */
package com.km.hm_cn_hm.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.km.hm_cn_hm.R;
import com.km.hm_cn_hm.fragment.BaseFragment;
import com.km.hm_cn_hm.fragment.FragHelpDocumentFirst;
import com.km.hm_cn_hm.fragment.FragHelpDocumentThree;
import com.km.hm_cn_hm.fragment.FragHelpDocumentTwo;

public class HelpDocumentPagerAdapter extends FragmentPagerAdapter {

    private Context ctx;

    public HelpDocumentPagerAdapter(FragmentManager fm, Context ctx) {
        super(fm);
        this.ctx = ctx;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return ctx.getResources().getString(R.string.help_frag1);
            case 1:
                return ctx.getResources().getString(R.string.help_frag2);
            case 2:
                return ctx.getResources().getString(R.string.help_frag3);
        }
        // Positions past 2 get no title.
        return null;
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public Fragment getItem(int position) {
        BaseFragment fragment = null;
        switch (position) {
            case 0:
                fragment = new FragHelpDocumentFirst();
                break;
            case 1:
                fragment = new FragHelpDocumentTwo();
                break;
            case 2:
                fragment = new FragHelpDocumentThree();
                break;
        }
        return fragment;
    }

    /**
     * POSITION_NONE lets notifyDataSetChanged make the ViewPager remove and re-add all three pages
     * rather than keep them.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
