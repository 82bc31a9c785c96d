/*
 * Base activity that locks portrait orientation, removes the window title and prepares a wait
 * dialog. initTitleBar wires the title bar's side buttons to onClick, which subclasses override by
 * view id. initAnim and stopAnim swap a content view with a loading overlay. The layout must
 * therefore already be set and contain those views. Resume and pause are also reported to JPush.
 */
package com.km.hm_cn_hm.acty;

import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import cn.jpush.android.api.JPushInterface;

import com.km.hm_cn_hm.R;
import com.km.hm_cn_hm.view.TitleBar;

public class BaseActy extends FragmentActivity implements View.OnClickListener{
	private TitleBar titleBar;
	public ProgressDialog dlg;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 禁止横屏
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(savedInstanceState);
		// A window feature must be requested before any content view is set, which subclasses do
		// after this method returns.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		dlg = new ProgressDialog(this);
		dlg.setMessage(getString(R.string.please_wait));
		dlg.setCanceledOnTouchOutside(false);
	}
	
	/**
	 * Passing 0 for both buttons hides them.
	 */
	protected void initTitleBar(int title_id, int titlename){
		initTitleBar(title_id, 0, 0, titlename);
	}
	
	protected void initAnim(){
		findViewById(R.id.content_layout).setVisibility(View.GONE);
		findViewById(R.id.loading_frame).setVisibility(View.VISIBLE);
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(this, R.anim.load_animation);
		findViewById(R.id.loading_frame_img).startAnimation(hyperspaceJumpAnimation);
	}
	
	public void stopAnim(){
		findViewById(R.id.content_layout).setVisibility(View.VISIBLE);
		findViewById(R.id.loading_frame).setVisibility(View.GONE);
		findViewById(R.id.loading_frame_img).clearAnimation();
	}
	
	/**
	 * An icon id of 0 hides that button. Any other id shows it and routes its clicks to onClick.
	 */
	protected void initTitleBar(int title_id, int leftBtn, int rightBtn, int titlename) {
		titleBar = (TitleBar) findViewById(title_id);
		titleBar.setTitle(titlename);
		if (leftBtn == 0)
			titleBar.left.setVisibility(View.GONE);
		else {
			titleBar.left.setImageResource(leftBtn);
			titleBar.left.setVisibility(View.VISIBLE);
			titleBar.left.setOnClickListener(this);
		}
		if (rightBtn == 0)
			titleBar.right.setVisibility(View.GONE);
		else {
			titleBar.right.setImageResource(rightBtn);
			titleBar.right.setVisibility(View.VISIBLE);
			titleBar.right.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Dismissing here keeps a still-showing dialog from outliving its window.
		dlg.dismiss();
		super.onDestroy();
	}
	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}
}
