/*
 * Shows the help pages in a ViewPager, with a tab strip above it that takes its pages from
 * HelpDocumentPagerAdapter and uses the same tab styling as the location screen: orange indicator
 * and selected text, grey text, and no dividers. The title bar's back button finishes the
 * activity.
 */
package com.km.hm_cn_hm.acty;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.astuetz.PagerSlidingTabStrip;
import com.km.hm_cn_hm.R;
import com.km.hm_cn_hm.adapter.HelpDocumentPagerAdapter;
import com.km.hm_cn_hm.application.Application;
import com.km.hm_cn_hm.util.Dimension;

public class HelpDocumentActy extends  BaseActy {
	private HelpDocumentPagerAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acty_help_document);
		initViews();
	}
	private void initViews(){
		initTitleBar(R.id.title, R.drawable.back, 0, R.string.help_document);
		ViewPager pager=(ViewPager)findViewById(R.id.viewpager);
		adapter=new HelpDocumentPagerAdapter(getSupportFragmentManager(), this);
		pager.setAdapter(adapter);
		PagerSlidingTabStrip tabs=(PagerSlidingTabStrip)findViewById(R.id.tabstrip);
		tabs.setViewPager(pager);
		tabs.setTypeface(Application.fontFace, Typeface.NORMAL);
		tabs.setUnderlineColorResource(R.color.line_color);
		tabs.setDividerColor(Color.TRANSPARENT);
		tabs.setIndicatorColorResource(R.color.orange);
		tabs.setIndicatorHeight(8);
		tabs.setTextColorResource(R.color.grey);
		// setTextSize takes pixels, so 18dp is converted first.
		tabs.setTextSize(Dimension.dp2px(18));
		tabs.setTabBackground(0);
		tabs.setSelectedTextColorResource(R.color.orange);
	}
	@Override
	public void onClick(View v) {
		// The base class handles the click first, and then the back button closes this screen.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tb_left:
			finish();
			break;

		default:
			break;
		}
	}

}
