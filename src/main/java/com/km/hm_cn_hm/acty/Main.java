/*
 * Home screen: `onCreate` first builds a left sliding menu over the activity's content, then wires
 * the title bar, four home tiles and a two-image slide show. All tile and menu presses go to
 * `onClick`, which opens other screens by view id. `Member` alone is opened for a result, which
 * `onActivityResult` turns into a success dialog. Signing out asks for confirmation, sends the
 * account and push registration ID to a server address, then logs out and opens `Login`. The back
 * key sends the app to the home screen instead of leaving this activity.
 */
package com.km.hm_cn_hm.acty;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import cn.jpush.android.api.JPushInterface;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.km.hm_cn_hm.R;
import com.km.hm_cn_hm.application.App;
import com.km.hm_cn_hm.application.Application;
import com.km.hm_cn_hm.dialog.ChooseDialog;
import com.km.hm_cn_hm.dialog.WarningDialog;
import com.km.hm_cn_hm.javabean.Result;
import com.km.hm_cn_hm.net.NetGetMethod;
import com.km.hm_cn_hm.net.NetUrl;
import com.km.hm_cn_hm.view.MSlideShow;
import com.km.hm_cn_hm.view.TypeTextView;

/**
 * Main Activity
 *
 */
public class Main extends BaseActy {
	private MSlideShow mSlideShow;
	private LinearLayout mainLocation;
	private LinearLayout mainHealth;
	private LinearLayout mainCall;
	private LinearLayout mainMember;
	/**
	 * Built in `menuInit` and used again in `onClick`, where a `tb_left` press slides it open.
	 */
	private SlidingMenu menu;
	/**
	 * ViewPage中的动态图片资源
	 */
	private int[] images = new int[] {
			R.drawable.home_img_1,
			R.drawable.home_img_2};

	/**
	 * `menuInit` runs before `initView`; both look views up only after `setContentView` has set
	 * the layout.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acty_main);
		menuInit();
		initView();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	private void initView() {
		initTitleBar(R.id.title, R.drawable.home_button_leftbar, 0,
				R.string.main_title);
		mainLocation = (LinearLayout) findViewById(R.id.main_location);
		mainHealth = (LinearLayout) findViewById(R.id.main_health);
		mainCall = (LinearLayout) findViewById(R.id.main_call);
		mainMember = (LinearLayout) findViewById(R.id.main_member);
		// All four tiles share this activity as listener, and `onClick` tells them apart by view
		// id.
		mainLocation.setOnClickListener(this);
		mainHealth.setOnClickListener(this);
		mainCall.setOnClickListener(this);
		mainMember.setOnClickListener(this);
		// 主页滑动
		mSlideShow = (MSlideShow) findViewById(R.id.mslideshow);
		mSlideShow.setSlideshowCircleLayout((LinearLayout) findViewById(R.id.circle_layout));
		// Feeds both drawables of `images`, in array order, to the slide show.
		mSlideShow.setImages(images);
	}

	/**
	 * 侧边栏初始化
	 */
	private void menuInit() {
		menu = new SlidingMenu(this);
		menu.setMode(SlidingMenu.LEFT);
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		menu.setShadowWidthRes(R.dimen.shadow_width);
		menu.setShadowDrawable(R.drawable.shadow);
		menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		menu.setFadeDegree(0.3f);
		menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		menu.setMenu(R.layout.menu_main);
		// Reads the version name of this app's own package; if the package lookup fails, the error
		// is only logged and the version text is left as the layout set it.
		try {
			String version_name = Application
					.getContext()
					.getPackageManager()
					.getPackageInfo(
							Application.getContext().getPackageName(), 0).versionName;
			((TypeTextView) findViewById(R.id.app_version_code))
					.setText(version_name);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// These ids come from the menu layout, so they are looked up only after `setMenu` has
		// placed it in the view tree.
		findViewById(R.id.menu_porfile).setOnClickListener(this);
		findViewById(R.id.menu_set).setOnClickListener(this);
		findViewById(R.id.menu_signout).setOnClickListener(this);
		findViewById(R.id.menu_help).setOnClickListener(this);
		findViewById(R.id.menu_faq).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tb_left:
			// Animates the menu open; other title-bar ids fall through the switch unhandled.
			menu.showMenu(true);
			break;
		case R.id.main_location:
			startActivity(new Intent(this, AMapLocation.class));
			break;
		case R.id.main_health:
			startActivity(new Intent(this, Health.class));
			break;
		case R.id.main_call:
			startActivity(new Intent(this, Call.class));
			break;
		case R.id.main_member:
			// Request code 0 is the one `onActivityResult` checks, so `Member` must keep this code
			// for the success dialog to appear.
			startActivityForResult(new Intent(this, Member.class), 0);
			break;
		case R.id.menu_porfile:
			startActivity(new Intent(this, PersonInfo.class));
			break;
		case R.id.menu_set:
			startActivity(new Intent(this, Device.class));
			break;
		case R.id.menu_help:
			// 帮助文件
			startActivity(new Intent(this, HelpDocumentActy.class));
			break;
		case R.id.menu_faq:
			startActivity(new Intent(this, FAQSActy.class));
			break;
		case R.id.menu_signout:
			// The dialog's `sure` callback starts the sign-out request; `cancel` does nothing, so
			// the user stays signed in.
			new ChooseDialog(this, new ChooseDialog.Onclick() {

				@Override
				public void sure() {
					// The progress dialog stays up for the whole request and is closed in
					// `netfinal`.
					dlg.show();
					new NetGetMethod(
							Main.this,
							NetUrl.GET_REMOVE_JPUSH, App.cachedThreadPool,
							App.sharedUtility.getAccount(),
							JPushInterface.getRegistrationID(Main.this)) {
						@Override
						public void runSuccsess(Result r) {
							// Clears the login state before opening `Login`; this activity is not
							// finished here.
							App.loginOut();
							startActivity(new Intent(Main.this, Login.class));
						}

						@Override
						public void serverfail() {
							showServerWarinning();
						}

						@Override
						public void netfinal() {
							// Keeps the base `netfinal` behaviour, then posts the dismissal to the
							// UI thread, since dialog work must run there.
							super.netfinal();
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									dlg.dismiss();
								}
							});
						}
					};
				}

				@Override
				public void cancel() {

				}
			}, getString(R.string.choose_title),
					getString(R.string.ensure_login_out),
					getString(R.string.yes), getString(R.string.no)).show();
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		switch (requestCode) {
		case 0:
			// Any other result code, such as a cancelled `Member` screen, shows nothing.
			if (resultCode == Activity.RESULT_OK) {
				new WarningDialog(Main.this,
						getString(R.string.save_success),R.mipmap.pop_icon_success).show();
			}
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Starting the launcher's home intent puts the app in the background while this activity
		// stays on the back stack.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 按返回键退出到后台
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			startActivity(intent);
		}
		// Returns false for every key and never calls `super.onKeyDown`.
		return false;
	}
}
