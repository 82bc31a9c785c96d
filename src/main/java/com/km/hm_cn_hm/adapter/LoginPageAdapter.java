/*
 * Provides the two pages of a login and register ViewPager: position 0 is the login fragment with
 * the login title, and position 1 is the register fragment with the register title.
 */
package com.km.hm_cn_hm.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.km.hm_cn_hm.R;
import com.km.hm_cn_hm.fragment.BaseFragment;
import com.km.hm_cn_hm.fragment.FragLogin;
import com.km.hm_cn_hm.fragment.FragRegister;

/**
 * @des 登录/注册页面
 */
public class LoginPageAdapter extends FragmentPagerAdapter {

    private Context ctx;

    public LoginPageAdapter(FragmentManager fm, Context ctx) {
        super(fm);
        this.ctx = ctx;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return ctx.getResources().getString(R.string.login_btn);
            case 1:
                return ctx.getResources().getString(R.string.register_btn);
        }
        return null;
    }

    @Override
    public int getCount() {
        return 2;
    }

    /**
     * FragmentPagerAdapter invokes this only when the FragmentManager holds no fragment for the
     * position; any position past 1 returns null.
     */
    @Override
    public Fragment getItem(int position) {
        BaseFragment fragment = null;
        switch (position) {
            case 0:
                fragment = new FragLogin();
                break;
            case 1:
                fragment = new FragRegister();
                break;
        }
        return fragment;
    }

    /**
     * POSITION_NONE has the ViewPager rebuild its pages on each notifyDataSetChanged.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
