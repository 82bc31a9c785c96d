/*
 * Shows a fixed FAQ text under a title bar whose back button closes the screen; nothing is loaded
 * or saved.
 */
package com.km.hm_cn_hm.acty;

import android.os.Bundle;
import android.view.View;

import com.km.hm_cn_hm.R;

/**
 * Common questions about the app, one text under the title bar.
 */
public class FAQSActy extends BaseActy {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acty_faqs);
		initTitleBar(R.id.title, R.drawable.back, 0, R.string.faq_title);
	}

	/**
	 * Only tb_left is handled here, and BaseActy.onClick is never called from this method.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tb_left:
			finish();
			break;
		}
	}

}
