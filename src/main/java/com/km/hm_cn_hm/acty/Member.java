/*
 * Screen that pages through the `MemberPageAdapter` pages in a `ViewPager`, with a tab strip bound
 * to that pager. The tabs stretch to fill the width, with an orange indicator and orange selected
 * text over grey text. The title bar's left button closes the screen.
 */
package com.km.hm_cn_hm.acty;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.astuetz.PagerSlidingTabStrip;
import com.km.hm_cn_hm.R;
import com.km.hm_cn_hm.adapter.MemberPageAdapter;
import com.km.hm_cn_hm.application.Application;
import com.km.hm_cn_hm.util.Dimension;

/**
 * Member Activity
 * 
 */
public class Member extends BaseActy {
	private ViewPager pager;
	private MemberPageAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acty_member);
		initView();
	}

	private void initView() {
		initTitleBar(R.id.title, R.drawable.back, 0, R.string.member_title);
		pager = (ViewPager) findViewById(R.id.viewpager);
		adapter = new MemberPageAdapter(getSupportFragmentManager(), this);
		pager.setAdapter(adapter);
		PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		// Binding reads the pager's adapter, so it must come after `setAdapter` above.
		tabs.setViewPager(pager);
		// Sliding bar setting
		tabs.setShouldExpand(true);
		tabs.setUnderlineHeight(1);
		tabs.setTypeface(Application.fontFace, Typeface.NORMAL);
		tabs.setoffestline(50);
		tabs.setUnderlineColorResource(R.color.line_color);
		tabs.setDividerColor(Color.TRANSPARENT);
		tabs.setIndicatorColorResource(R.color.orange);
		tabs.setIndicatorHeight(8);
		tabs.setTextColorResource(R.color.grey);
		// `Dimension.dp2px` turns 18 dp into pixels, since this setter takes a pixel size.
		tabs.setTextSize(Dimension.dp2px(18));
		tabs.setTabBackground(0);
		tabs.setSelectedTextColorResource(R.color.orange);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tb_left:
			// Finishes without calling `setResult`.
			finish();
			break;
		}
	}

}
