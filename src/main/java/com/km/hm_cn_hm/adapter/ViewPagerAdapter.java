/*
 * Feeds a ViewPager from a fixed list of views that are built in advance. When a page is needed,
 * its view is added to the container and returned as the page key. When the page is dropped, the
 * same view is removed again. isViewFromObject matches views by identity. The page count is read
 * from the list each time it is asked.
 */
package com.km.hm_cn_hm.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages of the guide screen, one ready-made view per page.
 */
public class ViewPagerAdapter extends PagerAdapter {

    private List<View> viewList;

    public ViewPagerAdapter(List<View> viewList) {
        this.viewList = viewList;
    }

    @Override
    public int getCount() {
        return viewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The page view itself is the key the pager hands back to destroyItem.
        container.addView(viewList.get(position));
        return viewList.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes by position rather than by the passed object; both are the same view, since
        // instantiateItem returned it.
        container.removeView(viewList.get(position));
    }
}
