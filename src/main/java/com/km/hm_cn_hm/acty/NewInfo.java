/*
 * Form that binds a new watch: it takes a nickname, an optional SIM phone number, an IMEI, a watch
 * code and a cropped portrait. A portrait comes from the camera or album, passes through the
 * system crop intent, and is written as JPEG to `tempPath`, which then sets `ischoosePortrait`.
 * Saving chains three requests, each started from the previous one's success: a GET that binds the
 * device, a POST of the base64 portrait, and a POST of the name and phone. After the last one
 * succeeds, the static `isSimid` flag decides whether to offer the `Member` screen or finish with
 * `RESULT_OK`. The scan buttons open `ActivityCaptureZxing` and copy its `code` extra into the SIM
 * or IMEI field.
 */
package com.km.hm_cn_hm.acty;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.km.hm_cn_hm.R;
import com.km.hm_cn_hm.application.App;
import com.km.hm_cn_hm.dialog.ChooseDialog;
import com.km.hm_cn_hm.dialog.ErrorDialog;
import com.km.hm_cn_hm.dialog.SelectPhotoDialog;
import com.km.hm_cn_hm.dialog.WarningDialog;
import com.km.hm_cn_hm.javabean.Result;
import com.km.hm_cn_hm.net.NetGetMethod;
import com.km.hm_cn_hm.net.NetPostMethod;
import com.km.hm_cn_hm.net.NetUrl;
import com.km.hm_cn_hm.the3rd.zxing.view.ActivityCaptureZxing;
import com.km.hm_cn_hm.util.Dimension;
import com.km.hm_cn_hm.util.Utility;
import com.km.hm_cn_hm.view.TypeEditText;
import com.km.hm_cn_hm.view.TypeTextView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * NewInfo Activity
 * 
 */
public class NewInfo extends BaseActy {
	/* 拍照 ,相册,剪切定义参数 */
	private final int REQUEST_CODE_CAPTURE_CAMEIA = 0;
	/**
	 * Each request code selects one branch of `onActivityResult`.
	 */
	private final int REQUEST_CODE_PICK_IMAGE = 1;
	private final int REQ_CHOOSE_SMALL_PICTURE = 3;
	private final int SCANNER_SIM = 4;
	private final int SCANNER_IMEI = 5;
	private final int GOTOMEMBER = 6;
	/**
	 * Public and static, so it belongs to the class rather than one screen; it is read only once
	 * the final save succeeds.
	 */
	public static boolean isSimid = false;
	private TypeTextView scannerSIMBtn;
	private TypeTextView tbRight;
	private TypeTextView getScannerIMEIBtn;
	private ImageView tbLeft;
	private ImageView head;
	private TypeEditText nickEd;
	private TypeEditText simEd;
	private TypeEditText imeiEd;
	private TypeEditText watchCodeEd;
	/**
	 * 头像临时文件
	 */
	private String tempPath;
	/**
	 * True only once a cropped bitmap has been written to `tempPath`; saving is refused while it
	 * is false.
	 */
	private boolean ischoosePortrait = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acty_new_info);
		initView();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		// The camera output, the crop result and the upload all use this one path, so each new
		// photo overwrites the previous file.
		tempPath = App.getTemp_dir() + "temp.jpg";
		scannerSIMBtn = (TypeTextView) findViewById(R.id.scanner_sim_btn);
		scannerSIMBtn.setOnClickListener(this);
		getScannerIMEIBtn = (TypeTextView) findViewById(R.id.scanner_imei_btn);
		getScannerIMEIBtn.setOnClickListener(this);
		tbLeft = (ImageView) findViewById(R.id.tb_left);
		tbLeft.setOnClickListener(this);
		tbRight = (TypeTextView) findViewById(R.id.tb_right);
		tbRight.setOnClickListener(this);
		head = (ImageView) findViewById(R.id.head);
		head.setOnClickListener(this);
		nickEd = (TypeEditText) findViewById(R.id.nick_ed);
		simEd = (TypeEditText) findViewById(R.id.sim_ed);
		imeiEd = (TypeEditText) findViewById(R.id.imei_ed);
		watchCodeEd=(TypeEditText)findViewById(R.id.watch_code_ed);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tb_left:
			finish();
			break;
		case R.id.tb_right:
			/**
			 * 新添手表
			 * */
			if (!ischoosePortrait
					|| Utility.emptyString(nickEd.getText().toString())
					|| Utility.emptyString(imeiEd.getText().toString())
					|| Utility.emptyString(watchCodeEd.getText().toString())) {
				new WarningDialog(this, getString(R.string.edit_full_warn),R.mipmap.pop_icon_warn)
						.show();
			} else if(nickEd.getText().toString().length()>15){
				new ErrorDialog(
                        this,
                        getResources().getString(R.string.waring_text2),
                        getResources().getString(R.string.device_edit_name_long),
                        getResources().getString(R.string.confirm_btn),new ErrorDialog.Onclick() {
							
							@Override
							public void sure() {
								
							}
						}).show();
			}else {
				dlg.show();
				// Disabling the save button blocks a second submission until the first request's
				// `netfinal` enables it again.
				findViewById(R.id.tb_right).setClickable(false);
				// The bind request sends the account, IMEI and watch code; the portrait and
				// details requests that follow use the same account and IMEI.
				new NetGetMethod(this, NetUrl.GET_ADD_BIND_DEVICE,
						App.cachedThreadPool,App.sharedUtility.getAccount(),
								imeiEd.getText().toString(),watchCodeEd.getText().toString()) {

					@Override
					public void runSuccsess(Result r) {
						// Reading the form fields and building the next request are posted to the
						// UI thread.
						NewInfo.this.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								// 新添手表模块
								final JSONObject post = new JSONObject();
								// 头像
								String portrait = Utility
										.ImagePathTobase64(tempPath);
								post.put("portrait", portrait);
								new NetPostMethod(
										NewInfo.this,
										NetUrl.POST_UPDATE_DEVICE_PORTRAIT,
										App.cachedThreadPool, post,
										App.sharedUtility.getAccount(),
										imeiEd.getText().toString()) {

									@Override
									public void runSuccsess(Result r) {
										// Runs only after the portrait upload succeeds, sending
										// `realName` from the nickname field and `phone` from the
										// SIM field.
										final JSONObject postJson = new JSONObject();
										// 昵称
										postJson.put("realName", nickEd.getText()
												.toString());
										// 手机号码
										postJson.put("phone", simEd.getText()
												.toString());
										new NetPostMethod(
												NewInfo.this,
												NetUrl.POST_EDIT_DEVICE,
												App.cachedThreadPool, postJson,
												App.sharedUtility.getAccount(),
												imeiEd.getText().toString()) {
											@Override
											public void runSuccsess(Result r) {
												runOnUiThread(new Runnable() {

													@Override
													public void run() {
														// When `isSimid` is set, the user is asked whether
														// to open `Member`. A no answer, or a false flag,
														// ends the screen with `RESULT_OK`.
														if (isSimid) {
															// 没有SIM添加卡
															new ChooseDialog(
																	NewInfo.this,
																	new ChooseDialog.Onclick() {
																		@Override
																		public void sure() {
																			// Whatever `Member` returns, the `GOTOMEMBER` branch
																			// then finishes this screen with `RESULT_OK`.
																			startActivityForResult(
																					new Intent(
																							NewInfo.this,
																							Member.class),
																					GOTOMEMBER);
																		}

																		@Override
																		public void cancel() {
																			setResult(Activity.RESULT_OK);
																			finish();
																		}
																	},
																	getString(R.string.no_identify_id),
																	getString(R.string.no_identify_text),
																	getString(R.string.yes),
																	getString(R.string.no))
																	.show();
														} else {
															setResult(Activity.RESULT_OK);
															finish();
														}
													}
												});
											}

											@Override
											public void runfail(Context ctx,
													int code) {
												showFailWarinning(ctx, code);
											}

											@Override
											public void serverfail() {
												showServerWarinning();
											}
										};
									}

									@Override
									public void serverfail() {
										showServerWarinning();
									}

									@Override
									public void netfinal() {
										// Removes, from both the memory and disk caches, the entry
										// keyed by the portrait URL built from the account and
										// IMEI, so the image loader fetches the new portrait
										// afresh.
										super.netfinal();
										// 清理头像缓存
										MemoryCacheUtils
												.removeFromCache(
														String.format(
																NetUrl.DEVICE_PORTRAIT_URL,
																App.sharedUtility
																		.getAccount(),
																imeiEd.getText()
																		.toString()),
														ImageLoader.getInstance()
																.getMemoryCache());
										DiskCacheUtils
												.removeFromCache(
														String.format(
																NetUrl.DEVICE_PORTRAIT_URL,
																App.sharedUtility
																		.getAccount(),
																imeiEd.getText()
																		.toString()),
														ImageLoader.getInstance()
																.getDiskCache());
										runOnUiThread(new Runnable() {

											@Override
											public void run() {
												dlg.dismiss();
											}
										});
									}
								};
							}
						});
					}

					@Override
					public void serverfail() {
						showServerWarinning();
					}

					@Override
					public void runfail(Context ctx, int code) {
						showFailWarinning(ctx, code);
					}

					@Override
					public void netfinal() {
						// Posted to the UI thread because the button and dialog are views.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								findViewById(R.id.tb_right).setClickable(true);
								dlg.dismiss();
							}
						});
					}
				};
			}
			break;
		case R.id.head:
			// The dialog's two callbacks start the camera or album flow; both end in
			// `startPhotoZoom`.
			new SelectPhotoDialog(new SelectPhotoDialog.Onclick() {

				@Override
				public void selectCamera() {
					getImageFromCamera();
				}

				@Override
				public void selectAlbum() {
					getImageFromAlbum();
				}
			}, this, getString(R.string.select_photo)).show();
			break;
		case R.id.scanner_sim_btn:
			startActivityForResult(new Intent(this, ActivityCaptureZxing.class),
					SCANNER_SIM);
			break;
		case R.id.scanner_imei_btn:
			startActivityForResult(new Intent(this, ActivityCaptureZxing.class),
					SCANNER_IMEI);
			break;
		}
	}

	/**
	 * 相机获取图片
	 */
	protected void getImageFromCamera() {
		Intent getImageByCamera = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes straight to the `EXTRA_OUTPUT` file, so its directory is created first
		// if it is missing.
		File dir = new File(App.getTemp_dir());
		if (!dir.exists()) {
			dir.mkdirs();
		}
		getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(tempPath)));
		getImageByCamera
				.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
		startActivityForResult(getImageByCamera, REQUEST_CODE_CAPTURE_CAMEIA);
	}

	/**
	 * 相册获取图片
	 */
	protected void getImageFromAlbum() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");// 相片类型
		startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result code is not checked here, but a cancelled pick usually has no data, and the
		// null checks skip it.
		if (requestCode == REQUEST_CODE_PICK_IMAGE) {
			if (data != null && data.getData() != null) {
				Uri uri = data.getData();
				startPhotoZoom(uri);
			}

		} else if (requestCode == REQUEST_CODE_CAPTURE_CAMEIA) {
			if (resultCode == Activity.RESULT_OK) {
				// With EXTRA_OUTPUT set, the photo is in tempPath, not in data. It replaces an
				// earlier crop there, so a portrait must be cropped again.
				ischoosePortrait = false;
				head.setImageResource(R.mipmap.default_photo);
				startPhotoZoom(Uri.fromFile(new File(tempPath)));
			}
		} else if (requestCode == REQ_CHOOSE_SMALL_PICTURE) {
			// Because `startPhotoZoom` asks for `return-data`, the cropped bitmap comes back in
			// the `data` extra rather than as a file.
			if (resultCode == Activity.RESULT_OK && data != null) {
				Bundle extras = data.getExtras();
				if (extras != null && extras.getParcelable("data") != null) {
					Bitmap photo = extras.getParcelable("data");
					// 存储临时路径
					File f = new File(tempPath);
					FileOutputStream out = null;
					try {
						out = new FileOutputStream(f);
						// Writes the bitmap as JPEG at quality 100 over `tempPath`. The flag is
						// set, and the portrait shown rounded with a 30 dp radius, only when the
						// file stream opened without error.
						photo.compress(Bitmap.CompressFormat.JPEG, 100, out);// 压缩图片
						ischoosePortrait = true;
						// 设置图片
						Utility.displayRoundImageLocal(tempPath, head,
								Dimension.dp2px(30));
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} finally {
						// The stream is closed whether or not writing succeeded; a failed close is
						// only logged.
						if (out != null) {
							try {
								out.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}

					}
				}
			}
		} else if (requestCode == SCANNER_SIM) {
			if (resultCode == RESULT_OK) {
				// 显示扫描到的内容
				simEd.setText("");
				// The field is cleared first, then filled with the scanner's `code` extra.
				simEd.setText(data.getStringExtra("code"));
			}
		} else if (requestCode == SCANNER_IMEI) {
			if (resultCode == RESULT_OK) {
				// 显示扫描到的内容
				imeiEd.setText("");
				imeiEd.setText(data.getStringExtra("code"));
			}
		} else if (requestCode == GOTOMEMBER){
			setResult(Activity.RESULT_OK);
			finish();
		}
	}

	/**
	 * 开始裁剪图片
	 * 
	 */
	private void startPhotoZoom(Uri uri) {
		// Asks the system crop activity for a 1:1 square scaled to 300 × 300 px, with face
		// detection off. The result comes back under `REQ_CHOOSE_SMALL_PICTURE`.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", true);
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, REQ_CHOOSE_SMALL_PICTURE);
	}
}
