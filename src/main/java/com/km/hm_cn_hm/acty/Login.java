/*
 * Sets up the login screen: a ViewPager whose pages come from LoginPageAdapter, with a
 * PagerSlidingTabStrip above it to switch between them. The tabs expand to fill the width, use the
 * app typeface and show the selected tab in orange. The back key is taken over so that it never
 * closes this screen or reveals the one below.
 */
package com.km.hm_cn_hm.acty;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import com.astuetz.PagerSlidingTabStrip;
import com.km.hm_cn_hm.R;
import com.km.hm_cn_hm.adapter.LoginPageAdapter;
import com.km.hm_cn_hm.application.Application;
import com.km.hm_cn_hm.util.Dimension;

/**
 * Login Activity: the login and register pages under a tab strip.
 */
public class Login extends BaseActy {
	private ViewPager pager;
	private LoginPageAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acty_login);
		initView();
	}

	private void initView() {
		pager = (ViewPager) findViewById(R.id.viewpager);
		adapter = new LoginPageAdapter(getSupportFragmentManager(), this);
		// The adapter must be set before tabs.setViewPager, which rejects a pager that has none.
		pager.setAdapter(adapter);
		PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		tabs.setViewPager(pager);
		tabs.setShouldExpand(true);
		tabs.setUnderlineHeight(1);
		// Application.fontFace must already be set; Application.onCreate assigns it before any
		// screen starts.
		tabs.setTypeface(Application.fontFace, Typeface.NORMAL);
		tabs.setUnderlineColorResource(R.color.line_color);
		tabs.setDividerColor(Color.TRANSPARENT);
		tabs.setIndicatorColorResource(R.color.orange);
		tabs.setIndicatorHeight(8);
		tabs.setTextColorResource(R.color.grey);
		// setTextSize takes pixels, so the 18 dp size is converted first. The indicator and
		// underline heights above are passed as raw pixels.
		tabs.setTextSize(Dimension.dp2px(18));
		// Resource id 0 gives the tabs no background drawable.
		tabs.setTabBackground(0);
		tabs.setSelectedTextColorResource(R.color.orange);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// As on Main, back goes to the launcher. Login is opened without finishing the screen
		// below it (the guide, or Main after signing out), which is not to be returned to.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			startActivity(intent);
			// Returning true consumes the key, so the default back handling, which would finish
			// this screen, never runs.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
