/*
 * Shows and edits one device's profile: its name, phone, wear flag, portrait and a locally stored
 * button colour, with buttons that open further setting screens. onCreate fills the views from
 * static fields (name, phone, imei, myWear), so these must be assigned before the activity starts,
 * and then loads the device's full settings into the static settingDataList and settingData.
 * Saving the profile, resetting the settings and uploading a portrait each send a request through
 * NetGetMethod or NetPostMethod while the inherited dlg progress dialog is shown. Other screens
 * can edit settingData and send it back with the static updateDate.
 */
package com.km.hm_cn_hm.acty;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.km.hm_cn_hm.R;
import com.km.hm_cn_hm.application.App;
import com.km.hm_cn_hm.dialog.ChooseDeviceDialog;
import com.km.hm_cn_hm.dialog.ChooseDialog;
import com.km.hm_cn_hm.dialog.ErrorDialog;
import com.km.hm_cn_hm.dialog.SelectPhotoDialog;
import com.km.hm_cn_hm.dialog.WarningDialog;
import com.km.hm_cn_hm.javabean.DeviceSettingData;
import com.km.hm_cn_hm.javabean.Result;
import com.km.hm_cn_hm.net.NetGetMethod;
import com.km.hm_cn_hm.net.NetPostMethod;
import com.km.hm_cn_hm.net.NetUrl;
import com.km.hm_cn_hm.util.Dimension;
import com.km.hm_cn_hm.util.Utility;
import com.km.hm_cn_hm.view.SwitchView;
import com.km.hm_cn_hm.view.TypeEditText;
import com.km.hm_cn_hm.view.TypeTextView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class DeviceEdit extends BaseActy implements SwitchView.OnStateChangedListener {
    /**
     * Request codes for the three startActivityForResult calls. They are 0, 1 and 3, so
     * onActivityResult can tell camera, album and crop results apart.
     */
    private final int REQUEST_CODE_CAPTURE_CAMEIA = 0;
    private final int REQUEST_CODE_PICK_IMAGE = 1;
    private final int REQ_CHOOSE_SMALL_PICTURE = 3;
    private ImageView tbLeft;
    private TypeTextView tbRight;
    private ImageView head;
    private ImageView device;
    private TypeEditText nameEd;
    private TypeEditText phoneEd;
    private TypeTextView imeiNumber;
    private SwitchView imeiSwitch;
    private RelativeLayout codeSettingBtn;
    private RelativeLayout deviceSettingBtn;
    private RelativeLayout phoneSettingBtn;
    private RelativeLayout bodySettingBtn;
    private RelativeLayout alarmSettingBtn;
    private RelativeLayout resetBtn;
    /**
     * Static so that the setting screens opened from here can read settingData and send it back
     * through updateDate after this activity has loaded it.
     */
    public static DeviceSettingData settingDataList;
    public static DeviceSettingData.ListBean settingData;
    /**
     * Static and read in initViews, so they must be set before the activity is created. account is
     * overwritten from sharedUtility on every initViews.
     */
    public static String name, phone, imei, account;
    /**
     * myWear holds 1 when the switch is on and 0 when it is off. It is static, so its value
     * outlives this activity and is what the save request sends.
     */
    public static int type, myWear;
    /**
     * One file path used three ways: the camera writes into it, the crop activity reads from it,
     * and the cropped bitmap is written back into it before upload.
     */
    private String tempPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acty_device_edit);
        initViews();
        getDate();
    }

    /**
     * Looks up every view, wires clicks to onClick, and fills the fields from the static profile
     * values.
     */
    private void initViews() {
        initAnim();
        account = App.sharedUtility.getAccount();
        tempPath = App.getTemp_dir() + "temp.jpg";
        tbLeft = (ImageView) findViewById(R.id.tb_left);
        tbLeft.setOnClickListener(this);
        tbRight = (TypeTextView) findViewById(R.id.tb_right);
        tbRight.setOnClickListener(this);
        head = (ImageView) findViewById(R.id.head);
        head.setOnClickListener(this);
        // The portrait URL is built from account and imei. The same formatted string is later used
        // as the ImageLoader cache key that is cleared after a new portrait is uploaded.
        Utility.displayRoundImage(String.format(NetUrl.DEVICE_PORTRAIT_URL, account, imei), head, 30);
        device = (ImageView) findViewById(R.id.device);
        device.setOnClickListener(this);
        nameEd = (TypeEditText) findViewById(R.id.name_ed);
        nameEd.setText(name);
        phoneEd = (TypeEditText) findViewById(R.id.phone_ed);
        phoneEd.setText(phone);
        imeiNumber = (TypeTextView) findViewById(R.id.imei_number);
        imeiNumber.setText(imei);
        imeiSwitch = (SwitchView) findViewById(R.id.imei_switch);
        // Only the value 1 shows the switch as on. 0, or any other value, shows it off.
        imeiSwitch.setOpened(myWear == 1);
        imeiSwitch.setOnStateChangedListener(this);
        codeSettingBtn = (RelativeLayout) findViewById(R.id.code_setting_btn);
        codeSettingBtn.setOnClickListener(this);
        deviceSettingBtn = (RelativeLayout) findViewById(R.id.device_setting_btn);
        deviceSettingBtn.setOnClickListener(this);
        phoneSettingBtn = (RelativeLayout) findViewById(R.id.phone_setting_btn);
        phoneSettingBtn.setOnClickListener(this);
        bodySettingBtn = (RelativeLayout) findViewById(R.id.body_setting_btn);
        bodySettingBtn.setOnClickListener(this);
        alarmSettingBtn = (RelativeLayout) findViewById(R.id.alarm_setting_btn);
        alarmSettingBtn.setOnClickListener(this);
        resetBtn = (RelativeLayout) findViewById(R.id.reset_btn);
        resetBtn.setOnClickListener(this);
        // The colour index is stored per imei in sharedUtility. Only 0, 1 and 2 map to the red,
        // gray and yellow images; any other value leaves the image from the layout.
        switch (App.sharedUtility.getColor(imei)) {
            case 0:
                device.setImageResource(R.mipmap.set_button_red);
                break;
            case 1:
                device.setImageResource(R.mipmap.set_button_gray);
                break;

            case 2:
                device.setImageResource(R.mipmap.set_button_yellow);
                break;
        }
    }

    /**
     * Fetches all settings for account and imei. Only the constructor is called and the instance
     * is not kept, so NetGetMethod itself drives the request and its callbacks.
     */
    private void getDate() {
        new NetGetMethod(this, NetUrl.GET_ALL_SETTING, App.cachedThreadPool, account, imei) {
            @Override
            public void runSuccsess(Result r) {
                // The response content is parsed as DeviceSettingData. Only the first list entry
                // is kept as settingData, so the list must hold at least one entry.
                settingDataList = JSON.parseObject(r.getContent().toString(), DeviceSettingData.class);
                settingData = settingDataList.getList().get(0);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // stopAnim is the counterpart to the initAnim call in initViews. It runs
                        // only on success; a server failure shows a warning instead.
                        stopAnim();
                    }
                });
            }

            @Override
            public void serverfail() {
                showServerWarinning();
            }
        };
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tb_left:
                this.finish();
                break;
            case R.id.tb_right:
                // Rejects names longer than 15 characters before any request is sent. For example,
                // a 16-character name opens the error dialog and returns, while a 15-character
                // name goes on to the save.
                if (nameEd.getText().toString().length() > 15) {
                    new ErrorDialog(this, getResources().getString(R.string.waring_text2), getResources().getString(R.string.device_edit_name_long), getResources().getString(R.string.confirm_btn), new ErrorDialog.Onclick() {
                        @Override
                        public void sure() {

                        }
                    }).show();
                    return;
                }
                dlg.show();
                // The save body holds the edited name and phone plus the static myWear last set by
                // the switch callbacks.
                JSONObject postJson = new JSONObject();
                postJson.put("realName", nameEd.getText().toString());
                postJson.put("phone", phoneEd.getText().toString());
                postJson.put("myWear", myWear);
                new NetPostMethod(DeviceEdit.this, NetUrl.POST_EDIT_DEVICE, App.cachedThreadPool, postJson, account, imei) {
                    @Override
                    public void runSuccsess(Result r) {
                        // RESULT_OK tells the calling activity that the profile changed. The
                        // activity closes only when the save succeeds.
                        DeviceEdit.this.setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void serverfail() {
                        showServerWarinning();
                    }

                    @Override
                    public void netfinal() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The progress dialog is dismissed on the UI thread through
                                // runOnUiThread.
                                dlg.dismiss();
                            }
                        });

                    }
                };
                break;
            case R.id.head:
                // The dialog lets the user choose between a camera capture and an album pick. Both
                // paths end in startPhotoZoom through onActivityResult.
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
            case R.id.reset_btn:
                // Asks for confirmation, then requests the server's default settings for this
                // device. Cancel does nothing.
                new ChooseDialog(DeviceEdit.this, new ChooseDialog.Onclick() {
                    @Override
                    public void sure() {
                        dlg.show();
                        new NetGetMethod(DeviceEdit.this, NetUrl.GET_DEFAULT_ALL_SETTING, App.cachedThreadPool, account, imei) {
                            @Override
                            public void runSuccsess(Result r) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // After the reset, getDate reloads the settings so that
                                        // settingData reflects the defaults before the success
                                        // dialog appears.
                                        getDate();
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                dlg.dismiss();
                                                new WarningDialog(DeviceEdit.this, getString(R.string.reset_success), R.mipmap.pop_icon_success).show();
                                            }
                                        });
                                    }
                                });

                            }

                            @Override
                            public void serverfail() {
                                showServerWarinning();
                            }

                            @Override
                            public void netfinal() {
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
                }, getString(R.string.reset), getString(R.string.reset_text), getString(R.string.yes), getString(R.string.no)).show();
                break;

            case R.id.device:
                new ChooseDeviceDialog(new ChooseDeviceDialog.Onclick() {
                    @Override
                    public void sure(int i) {
                        // The chosen index changes the image and is saved per imei. It is the same
                        // mapping that initViews reads back with getColor.
                        switch (i) {
                            case 0:
                                device.setImageResource(R.mipmap.set_button_red);
                                App.sharedUtility.setColor(imei, 0);
                                break;
                            case 1:
                                device.setImageResource(R.mipmap.set_button_gray);
                                App.sharedUtility.setColor(imei, 1);
                                break;

                            case 2:
                                device.setImageResource(R.mipmap.set_button_yellow);
                                App.sharedUtility.setColor(imei, 2);
                                break;
                        }
                    }
                }, this, App.sharedUtility.getColor(imei)).show();
                break;
            case R.id.code_setting_btn:
                startActivity(new Intent(this, CertificationCodeActy.class));
                break;
            case R.id.device_setting_btn:
                startActivity(new Intent(this, DeviceSetting.class));
                break;
            case R.id.phone_setting_btn:
                startActivity(new Intent(this, CallSetting.class));
                break;
            case R.id.body_setting_btn:
                startActivity(new Intent(this, BodySetting.class));
                break;
            case R.id.alarm_setting_btn:
                startActivity(new Intent(this, AlarmSetting.class));
                break;
        }
    }

    protected void getImageFromCamera() {
        Intent getImageByCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT set, the camera writes the full image to tempPath. That is why the
        // capture result is read from the file and not from the returned Intent.
        getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(tempPath)));
        getImageByCamera.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        startActivityForResult(getImageByCamera, REQUEST_CODE_CAPTURE_CAMEIA);
    }

    protected void getImageFromAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles three stages of the portrait flow: album pick or camera capture leads to a crop,
        // and the crop result leads to an upload.
        if (requestCode == REQUEST_CODE_PICK_IMAGE) {
            // The album result checks only that a URI came back; a cancelled pick gives no data,
            // so nothing happens.
            if (data != null && data.getData() != null) {
                Uri uri = data.getData();
                this.startPhotoZoom(uri);
            }
        } else if (requestCode == REQUEST_CODE_CAPTURE_CAMEIA) {
            // The file at tempPath is used only when the camera reports RESULT_OK.
            if (resultCode == RESULT_OK) {
                this.startPhotoZoom(Uri.fromFile(new File(tempPath)));
            }
        } else if (requestCode == REQ_CHOOSE_SMALL_PICTURE) {
            if (resultCode == RESULT_OK && null != data) {
                Bundle extras = data.getExtras();
                // With return-data set in startPhotoZoom, the crop activity returns the cropped
                // bitmap in the "data" extra instead of a file.
                if (extras != null && extras.getParcelable("data") != null) {
                    // Save the cropped bitmap to the temp file, then upload it as the device portrait
                    Bitmap photo = extras.getParcelable("data");
                    File f = new File(tempPath);
                    FileOutputStream out = null;
                    try {
                        out = new FileOutputStream(f);
                        // JPEG at quality 100 overwrites tempPath. The base64 upload below reads
                        // that same file.
                        photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } finally {
                        if (out != null) {
                            try {
                                // The bitmap is recycled and the stream closed only when the
                                // stream was opened.
                                photo.recycle();
                                out.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    dlg.show();
                    JSONObject post = new JSONObject();
                    // The portrait is sent as a base64 string of the file at tempPath, under the
                    // key "portrait".
                    post.put("portrait", Utility.ImagePathTobase64(tempPath));
                    new NetPostMethod(DeviceEdit.this, NetUrl.POST_UPDATE_DEVICE_PORTRAIT, App.cachedThreadPool, post
                            , App.sharedUtility.getAccount(), imei) {
                        @Override
                        public void runSuccsess(Result r) {
                            showSuccessEdit();
                        }

                        @Override
                        public void serverfail() {
                            showServerWarinning();
                        }

                        @Override
                        public void netfinal() {
                            super.netfinal();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Clearing the memory and disk caches under the portrait URL
                                    // key stops ImageLoader from showing the old portrait. The new
                                    // image is then shown from the local file, with the radius
                                    // converted through dp2px.
                                    MemoryCacheUtils.removeFromCache(String.format(NetUrl.DEVICE_PORTRAIT_URL, account, imei), ImageLoader.getInstance().getMemoryCache());
                                    DiskCacheUtils.removeFromCache(String.format(NetUrl.DEVICE_PORTRAIT_URL, account, imei), ImageLoader.getInstance().getDiskCache());
                                    Utility.displayRoundImageLocal(tempPath, head, Dimension.dp2px(30));
                                    dlg.dismiss();
                                }
                            });
                        }
                    };
                }
            }
        }
    }

    /**
     * Starts a crop of the given image to a square, with aspect 1:1 and a 300 by 300 output. The
     * result comes back under REQ_CHOOSE_SMALL_PICTURE.
     */
    private void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", true);
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, REQ_CHOOSE_SMALL_PICTURE);
    }

    @Override
    public void toggleToOn(View view) {
        switch (view.getId()) {
            case R.id.imei_switch:
                myWear = 1;
                break;
        }
    }

    @Override
    public void toggleToOff(View view) {
        switch (view.getId()) {
            case R.id.imei_switch:
                myWear = 0;
                break;
        }
    }

    /**
     * Sends the static settingData, converted to a JSONObject, as the full settings for the static
     * account and imei. The caller's dlg is shown for the duration, so this works only after
     * getDate has filled settingData.
     */
    public static void updateDate(final BaseActy ac) {
        ac.dlg.show();
        JSONObject post = (JSONObject) JSON.toJSON(settingData);
        new NetPostMethod(ac, NetUrl.POST_UPDATE_ALL_SETTING, App.cachedThreadPool, post, account, imei) {
            @Override
            public void runSuccsess(Result r) {

            }

            @Override
            public void serverfail() {
                showServerWarinning();
            }

            @Override
            public void netfinal() {
                // Here dlg is dismissed directly, not through runOnUiThread as the other requests
                // in this class do.
                ac.dlg.dismiss();
                super.netfinal();
            }
        };
    }

}
