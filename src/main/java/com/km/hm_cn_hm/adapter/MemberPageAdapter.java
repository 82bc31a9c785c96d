/*
 * Supplies pages for a member ViewPager, mapping position 0 to an identity page and position 1 to
 * a service site page, each with its own title and fragment. getCount decides how many of these
 * positions the pager shows.
 */
package com.km.hm_cn_hm.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.km.hm_cn_hm.R;
import com.km.hm_cn_hm.fragment.BaseFragment;
import com.km.hm_cn_hm.fragment.FragIdentify;
import com.km.hm_cn_hm.fragment.FragServiceSite;

/**
 * @des 我的页面
 */
public class MemberPageAdapter extends FragmentPagerAdapter {

    private Context ctx;

    public MemberPageAdapter(FragmentManager fm, Context ctx) {
        super(fm);
        this.ctx = ctx;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return ctx.getResources().getString(R.string.identity_title);
            case 1:
                return ctx.getResources().getString(R.string.service_site_title);
        }
        // Positions with no case get a null title.
        return null;
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public Fragment getItem(int position) {
        BaseFragment fragment = null;
        switch (position) {
            case 0:
                fragment = new FragIdentify();
                break;
            case 1:
                fragment = new FragServiceSite();
                break;
        }
        // Positions with no case return null.
        return fragment;
    }

    /**
     * POSITION_NONE makes notifyDataSetChanged drop and rebuild the pages that are shown.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
