/*
 * Supplies the five fixed pages of a ViewPager of health readings, pairing each position with a
 * tab title from string resources and a new fragment: 0 blood pressure, 1 blood glucose, 2 heart
 * rate, 3 steps, 4 blood oxygen. getPageTitle and getItem must keep the same order, and getCount
 * must match the number of cases.
 */
package com.km.hm_cn_hm.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.km.hm_cn_hm.R;
import com.km.hm_cn_hm.fragment.BaseFragment;
import com.km.hm_cn_hm.fragment.FragBloodGlucose;
import com.km.hm_cn_hm.fragment.FragBloodOxygen;
import com.km.hm_cn_hm.fragment.FragBloodPressure;
import com.km.hm_cn_hm.fragment.FragHeartRate;
import com.km.hm_cn_hm.fragment.FragStep;

public class HealthPageAdapter extends FragmentPagerAdapter {

    private Context ctx;

    public HealthPageAdapter(FragmentManager fm, Context ctx) {
        super(fm);
        this.ctx = ctx;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return ctx.getResources().getString(R.string.blood_pressure);
            case 1:
                return ctx.getResources().getString(R.string.boold_glucose);
            case 2:
                return ctx.getResources().getString(R.string.heart_rate);
            case 3:
                return ctx.getResources().getString(R.string.step);
            case 4:
                return ctx.getResources().getString(R.string.blood_oxygen);
        }
        // Positions outside 0 to 4 get no title.
        return null;
    }

    @Override
    public int getCount() {
        return 5;
    }

    /**
     * FragmentPagerAdapter calls this only when the FragmentManager holds no fragment for the
     * position, so each call builds a fresh instance.
     */
    @Override
    public Fragment getItem(int position) {
        BaseFragment fragment = null;
        switch (position) {
            case 0:
                fragment = new FragBloodPressure();
                break;
            case 1:
                fragment = new FragBloodGlucose();
                break;
            case 2:
                fragment = new FragHeartRate();
                break;
            case 3:
                fragment = new FragStep();
                break;
            case 4:
                fragment = new FragBloodOxygen();
                break;
        }
        return fragment;
    }

    /**
     * POSITION_NONE makes the ViewPager treat every page as removed whenever notifyDataSetChanged
     * is called, so the pages are set up again.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
