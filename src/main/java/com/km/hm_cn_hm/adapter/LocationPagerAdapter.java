/*
 * Feeds a four-page ViewPager of location record lists and also serves as the icon source for a
 * PagerSlidingTabStrip, which asks for a normal and a selected icon per tab. Position i maps to a
 * title, a fragment, icons[i] and seicons[i] together, so all four must keep the same order and a
 * length equal to getCount.
 */
package com.km.hm_cn_hm.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.astuetz.PagerSlidingTabStrip;
import com.km.hm_cn_hm.R;
import com.km.hm_cn_hm.fragment.BaseFragment;
import com.km.hm_cn_hm.fragment.FragLoactionSavelist;
import com.km.hm_cn_hm.fragment.FragLocationChecklist;
import com.km.hm_cn_hm.fragment.FragLocationFalllist;
import com.km.hm_cn_hm.fragment.FragLocationHistorylist;

public class LocationPagerAdapter extends FragmentPagerAdapter implements PagerSlidingTabStrip.TitleIconTabProvider {
    /**
     * Unselected tab icons indexed by page position; a position of 4 or more throws
     * ArrayIndexOutOfBoundsException.
     */
    private final int[] icons = {R.mipmap.position_button_rescue_normal,
            R.mipmap.position_button_history_normal, R.mipmap.position_button_fall_normal,
            R.mipmap.position_button_clock_normal};

    /**
     * Selected tab icons, in the same order as icons.
     */
    private final int[] seicons = {R.mipmap.position_button_rescue_sel, R.mipmap.position_button_history_sel,
            R.mipmap.position_button_fall_sel, R.mipmap.position_button_clock_sel};

    private Context ctx;

    public LocationPagerAdapter(FragmentManager fm, Context ctx) {
        super(fm);
        this.ctx = ctx;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return ctx.getResources().getString(R.string.record3);
            case 1:
                return ctx.getResources().getString(R.string.record2);
            case 2:
                return ctx.getResources().getString(R.string.record4);
            case 3:
                return ctx.getResources().getString(R.string.record1);
        }
        return null;
    }

    @Override
    public int getCount() {
        return 4;
    }

    /**
     * With no getItemPosition override, the default keeps existing pages in place on
     * notifyDataSetChanged, unlike the other pager adapters here; this is called only when the
     * FragmentManager holds no fragment for the position.
     */
    @Override
    public Fragment getItem(int position) {
        BaseFragment fragment = null;
        switch (position) {
            case 0:
                fragment = new FragLoactionSavelist();
                break;
            case 1:
                fragment = new FragLocationHistorylist();
                break;
            case 2:
                fragment = new FragLocationFalllist();
                break;
            case 3:
                fragment = new FragLocationChecklist();
                break;
        }
        return fragment;
    }

    @Override
    public int getPageIconResId(int position) {
        return icons[position];
    }

    @Override
    public int getPageSelectIconResId(int position) {
        return seicons[position];
    }
}
