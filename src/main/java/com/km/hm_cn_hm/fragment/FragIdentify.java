/*
 * Collects the details and photos needed to register a SIM number against an identity card, then
 * posts them to the server. A phone number is scanned through ActivityCaptureZxing or typed in.
 * Two card photos are taken with the camera or picked from the album, and each is saved to its own
 * fixed file under the app temp directory. A separate card photo can be sent for recognition, and
 * the parsed result fills the name, sex, birthday, address and identity fields. Saving requires
 * every field and both photo flags, then encodes both saved files into one JSON post and closes
 * the activity on success.
 */
package com.km.hm_cn_hm.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.km.hm_cn_hm.R;
import com.km.hm_cn_hm.application.App;
import com.km.hm_cn_hm.application.Application;
import com.km.hm_cn_hm.dialog.ErrorDialog;
import com.km.hm_cn_hm.dialog.SelectPhotoDialog;
import com.km.hm_cn_hm.dialog.WarningDialog;
import com.km.hm_cn_hm.javabean.Result;
import com.km.hm_cn_hm.net.NetPostMethod;
import com.km.hm_cn_hm.net.NetUrl;
import com.km.hm_cn_hm.the3rd.zxing.view.ActivityCaptureZxing;
import com.km.hm_cn_hm.util.Utility;
import com.km.hm_cn_hm.view.TypeEditText;
import com.km.hm_cn_hm.view.TypeTextView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.apache.http.Header;
import org.json.JSONException;

public class FragIdentify extends BaseFragment{
    private TypeTextView scannerSimBtn;
    private TypeEditText simEd;

    private LinearLayout scannerIdentifyBtn;
    private ImageView uploadPositive;
    private ImageView uploadOpposite;
    private TypeEditText name;
    private TypeEditText sex;
    private TypeEditText birthday;
    private TypeEditText address;
    private TypeEditText identity;
    private TypeTextView saveBtn;
    /**
     * Request codes passed to startActivityForResult and switched on in onActivityResult, so each
     * must stay distinct; the camera codes also decide in getImageFromCamera which file the photo
     * is written to.
     */
    private final int  SCANNER_SIM = 0;
    private final int  REQUEST_CODE_CAPTURE_CAMEIA_POSITIVE = 1;
    private final int  REQUEST_CODE_PICK_IMAGE_POSITIVE = 2;
    private final int  REQUEST_CODE_CAPTURE_CAMEIA_OPPOSITE = 3;
    private final int  REQUEST_CODE_PICK_IMAGE_OPPOSITE = 4;
    private final int  REQUEST_CODE_CAPTURE_CAMEIA_IDENT_POSITIVE = 5;
    private final int  REQUEST_CODE_PICK_IMAGE_IDENT_POSITIVE = 6;
    //记录是否已经上传了正面——反面照片
    private  Boolean isPositive = false ;
    /**
     * Set to true only after a photo has been decoded and saved to uploadOppositePath. While
     * either flag is false, save_btn shows the incomplete-form warning.
     */
    private   Boolean isOpposite = false ;

    //记录SD卡图片路径
    private String uploadPositivePath;
    /**
     * Every new photo for a side overwrites the same file, so only the latest image of each side
     * is kept and later sent.
     */
    private String uploadOppositePath;
    /**
     * Holds only the card image sent for recognition; it is never part of the save request.
     */
    private String tempPath;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.frag_identify, null);
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }
    private void initView() {
        // These paths must be set before any click, because getImageFromCamera and
        // onActivityResult read them. Plain concatenation adds no separator, so the temp directory
        // string has to end with one.
        tempPath = App.getTemp_dir() + "temp.jpg";
        uploadPositivePath = App.getTemp_dir() + "uploadPositive.jpg";
        uploadOppositePath = App.getTemp_dir() + "uploadOpposite.jpg";
        scannerSimBtn = (TypeTextView) getView().findViewById(R.id.scanner_sim_btn);
        // The fragment itself handles every click, and onClick dispatches on the view id.
        scannerSimBtn.setOnClickListener(this);
        simEd = (TypeEditText) getView().findViewById(R.id.sim_ed);

        scannerIdentifyBtn  = (LinearLayout) getView().findViewById(R.id.scanner_identify_btn);
        scannerIdentifyBtn.setOnClickListener(this);
        uploadPositive = (ImageView) getView().findViewById(R.id.upload_positive);
        uploadPositive.setOnClickListener(this);
        uploadOpposite = (ImageView) getView().findViewById(R.id.upload_opposite);
        uploadOpposite.setOnClickListener(this);

        name = (TypeEditText) getView().findViewById(R.id.name);
        sex = (TypeEditText) getView().findViewById(R.id.sex);
        birthday = (TypeEditText) getView().findViewById(R.id.birthday);
        address = (TypeEditText) getView().findViewById(R.id.address);
        identity = (TypeEditText) getView().findViewById(R.id.identity);
        saveBtn = (TypeTextView) getView().findViewById(R.id.save_btn);
        saveBtn.setOnClickListener(this);

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.scanner_sim_btn:
                    // The scan result comes back under SCANNER_SIM, with the scanned text in the
                    // "code" extra that is written into simEd.
                    startActivityForResult(new Intent(getActivity(), ActivityCaptureZxing.class),SCANNER_SIM);
                break;
            case R.id.scanner_identify_btn:
                    // The IDENT request codes send the chosen picture to recognition in uploadFile
                    // rather than storing it as one of the two card photos.
                    new SelectPhotoDialog(new SelectPhotoDialog.Onclick() {
                        @Override
                        public void selectCamera() {
                            getImageFromCamera(REQUEST_CODE_CAPTURE_CAMEIA_IDENT_POSITIVE);
                        }

                        @Override
                        public void selectAlbum() {
                            getImageFromAlbum(REQUEST_CODE_PICK_IMAGE_IDENT_POSITIVE);
                        }
                    }, getActivity(), getString(R.string.select_identfy_photo)).show();

                break;
            case R.id.upload_positive:
                   new SelectPhotoDialog(new SelectPhotoDialog.Onclick() {
                       @Override
                       public void selectCamera() {
                           getImageFromCamera(REQUEST_CODE_CAPTURE_CAMEIA_POSITIVE);
                       }

                       @Override
                       public void selectAlbum() {
                           getImageFromAlbum(REQUEST_CODE_PICK_IMAGE_POSITIVE);
                       }
                   }, getActivity(), getString(R.string.select_identfy_photo)).show();
                break;
            case R.id.upload_opposite:
                    new SelectPhotoDialog(new SelectPhotoDialog.Onclick() {
                        @Override
                        public void selectCamera() {
                            getImageFromCamera(REQUEST_CODE_CAPTURE_CAMEIA_OPPOSITE);
                        }

                        @Override
                        public void selectAlbum() {
                            getImageFromAlbum(REQUEST_CODE_PICK_IMAGE_OPPOSITE);

                        }
                    }, getActivity(), getString(R.string.select_identfy_photo)).show();
                break;
            case R.id.save_btn:
                // Completeness is checked before format, so an empty SIM field always produces the
                // edit_full_warn message and never the phone-format one.
                if(Utility.emptyString(simEd.getText().toString())
                        || !isPositive || !isOpposite
                        ||Utility.emptyString(name.getText().toString())
                        ||Utility.emptyString(sex.getText().toString())
                        ||Utility.emptyString(birthday.getText().toString())
                        ||Utility.emptyString(address.getText().toString())
                        ||Utility.emptyString(identity.getText().toString())){
                    new WarningDialog(getActivity(),getString(R.string.edit_full_warn),R.mipmap.pop_icon_warn).show();
                }else if(!isMobileNO(simEd.getText().toString())){
                    new WarningDialog(getActivity(),getString(R.string.please_phone1),R.mipmap.pop_icon_warn).show();
                }else{
                    // Shown on the UI thread before the worker starts, and dismissed only from
                    // netfinal.
                    dlg.show();
                    // Building the JSON reads both image files from disk and base64-encodes them,
                    // and this runs off the UI thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            JSONObject postjson = new JSONObject();
                            postjson.put("account", App.sharedUtility.getAccount());
                            postjson.put("sim",simEd.getText().toString());
                            postjson.put("name",name.getText().toString());
                            postjson.put("sex",sex.getText().toString());
                            postjson.put("birthday",birthday.getText().toString());
                            postjson.put("address",address.getText().toString());
                            postjson.put("Idnumber",identity.getText().toString());
                            // The images come from the saved files, not from the ImageViews, so
                            // the request carries whatever saveFile last wrote for each side.
                            postjson.put("uploadPositive",Utility.ImagePathTobase64(uploadPositivePath));
                            postjson.put("uploadOpposite",Utility.ImagePathTobase64(uploadOppositePath));
                            new NetPostMethod(getActivity(), NetUrl.POST_USER_IDENTIFY, App.cachedThreadPool, postjson) {
                                @Override
                                public void runSuccsess(Result result) {
                                       // Returns RESULT_OK to whoever started the hosting activity
                                       // and then closes it, which also leaves this form.
                                       getActivity().setResult(getActivity().RESULT_OK);
                                       getActivity().finish();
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
                                    // Dismissal is posted to the UI thread because this callback
                                    // may arrive on a worker thread.
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            dlg.dismiss();
                                        }
                                    });
                                }
                            };
                        }
                    }).start();
                }
                break;
        }
    }
    /**
     * 判断是否是手机号
     *
     * @param mobiles
     *            手机号
     */
    public static boolean isMobileNO(String mobiles) {
        // For example, "13912345678" has 11 characters (1, then 3, then nine digits) and matches.
        // "12912345678" fails on the second character. "+8613912345678" fails because
        // String.matches must match the whole string.
        String telRegex = "[1][3578]\\d{9}";// "[1]"代表第1位为数字1，"[3578]"代表第二位可以为3、5、7、8中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位。
        // Null or empty input returns false before matches is reached.
        if (TextUtils.isEmpty(mobiles))
            return false;
        else
            return mobiles.matches(telRegex);
    }
    /**
     * 功能简述: 拍照获取图片
     */
    protected void getImageFromCamera(int code) {
        // A camera capture writes to the file given in EXTRA_OUTPUT, so onActivityResult reads the
        // photo from that path rather than from the returned Intent. POSITIVE writes to
        // uploadPositivePath and IDENT_POSITIVE to tempPath; every other code, including OPPOSITE,
        // falls to uploadOppositePath.
        Intent getImageByCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if(code == REQUEST_CODE_CAPTURE_CAMEIA_POSITIVE){
            getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(new File(uploadPositivePath)));
        }else if(code == REQUEST_CODE_CAPTURE_CAMEIA_IDENT_POSITIVE){
            getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(new File(tempPath)));
        }else{
            getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(new File(uploadOppositePath)));
        }

        getImageByCamera.putExtra(
                MediaStore.EXTRA_VIDEO_QUALITY, 1);
        startActivityForResult(getImageByCamera, code);
    }
    /**
     * 功能简述:从相册挑选图片
     */
    protected void getImageFromAlbum(int code) {
        //用来指定数据的接收类型
        Intent intent = new Intent(Intent.ACTION_PICK);
        // An album pick returns a Uri in data.getData() and writes no file, so the album cases in
        // onActivityResult copy the decoded bitmap into the target path themselves.
        intent.setType("image/*");
        startActivityForResult(intent, code);
    }
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Camera cases test resultCode, because their output is a file. Album cases test for a
        // non-null Intent and Uri instead, and nothing happens when either is missing.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case SCANNER_SIM:
                //跳转到ActivityCapture页面进行扫描后返回结果
                if(resultCode == getActivity().RESULT_OK){
                    simEd.setText("");
                    simEd.setText(data.getStringExtra("code"));
                }
                break;
            case REQUEST_CODE_CAPTURE_CAMEIA_POSITIVE:
                if (resultCode == getActivity().RESULT_OK) {
                    Bitmap bitmap = null;
                    try {
                        // The photo is decoded from the file the camera wrote and saved back over
                        // the same path. The flag is set only after both steps succeed, so a
                        // failure shows the warning and leaves isPositive unchanged.
                        bitmap = Utility.retrunBitmap(uploadPositivePath);
                        Utility.saveFile(bitmap, uploadPositivePath);
                        isPositive = true;
                        uploadPositive.setImageBitmap(bitmap);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        new WarningDialog(getActivity(), getString(R.string.error_picture), R.mipmap.pop_icon_warn).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        new WarningDialog(getActivity(), getString(R.string.error_picture), R.mipmap.pop_icon_warn).show();
                    }
                }
                break;
            case REQUEST_CODE_PICK_IMAGE_POSITIVE:
                if (data != null && data.getData() != null) {
                    Uri uri = data.getData();
                    try {
                        // The decoded image is stored at uploadPositivePath, the same file the
                        // camera path uses, so saving reads either source the same way. An
                        // IOException is only logged: no dialog is shown and the flag stays as it
                        // was.
                        Bitmap bitmap = Utility.retrunURIBitmap(uri,getActivity());
                        if(bitmap != null){
                            Utility.saveFile(bitmap, uploadPositivePath);
                            isPositive = true;
                            uploadPositive.setImageBitmap(Utility.retrunURIBitmap(uri,getActivity()));

                        }else{
                            new WarningDialog(getActivity(),getString(R.string.error_picture),R.mipmap.pop_icon_warn).show();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case REQUEST_CODE_CAPTURE_CAMEIA_OPPOSITE:
                if (resultCode == getActivity().RESULT_OK) {
                    Bitmap bitmap = null;
                    try {
                        // Same steps as the camera case for the other side, writing to
                        // uploadOppositePath and setting isOpposite.
                        bitmap = Utility.retrunBitmap(uploadOppositePath);
                        Utility.saveFile(bitmap, uploadOppositePath);
                        isOpposite = true;
                        uploadOpposite.setImageBitmap(bitmap);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        new WarningDialog(getActivity(), getString(R.string.error_picture), R.mipmap.pop_icon_warn).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        new WarningDialog(getActivity(), getString(R.string.error_picture), R.mipmap.pop_icon_warn).show();
                    }
                }
                break;
            case REQUEST_CODE_PICK_IMAGE_OPPOSITE:
                if (data != null && data.getData() != null) {
                    Uri uri = data.getData();
                    try {
                        // Mirrors the album case for the other side: the image is saved to
                        // uploadOppositePath and isOpposite is set only when decoding returned a
                        // bitmap.
                        Bitmap bitmap = Utility.retrunURIBitmap(uri,getActivity());
                        if(bitmap != null){
                            Utility.saveFile(bitmap, uploadOppositePath);
                            isOpposite = true;
                            uploadOpposite.setImageBitmap(Utility.retrunURIBitmap(uri,getActivity()));

                        }else{
                            new WarningDialog(getActivity(),getString(R.string.error_picture),R.mipmap.pop_icon_warn).show();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case REQUEST_CODE_CAPTURE_CAMEIA_IDENT_POSITIVE:
                //从相机获取图片
                if (resultCode == getActivity().RESULT_OK) {
                    Bitmap bitmap = null;
                    try {
                        // A FileNotFoundException here is only logged, and the code still goes on
                        // to save and upload. Any exception thrown by saveFile or uploadFile
                        // dismisses dlg and shows the picture warning.
                        bitmap = Utility.retrunBitmap(tempPath);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    dlg.show();
                    try {
                        Utility.saveFile(bitmap, tempPath);
                        uploadFile(tempPath,"https://api2.juheapi.com/cardrecon/upload");
                    } catch (Exception e) {
                        e.printStackTrace();
                        dlg.dismiss();
                        new WarningDialog(getActivity(), getString(R.string.error_picture), R.mipmap.pop_icon_warn).show();
                    }
                }
                break;
            case REQUEST_CODE_PICK_IMAGE_IDENT_POSITIVE:
                if (data != null && data.getData() != null) {
                    Uri uri = data.getData();
                    try {
                        // The picked image is saved to tempPath and uploaded for recognition.
                        // Exceptions here are only logged, with no dialog for the user.
                        Bitmap bitmap = Utility.retrunURIBitmap(uri, getActivity());
                        if (bitmap != null) {
                            Utility.saveFile(bitmap, tempPath);
                            uploadFile(tempPath, "https://api2.juheapi.com/cardrecon/upload");
                        } else {
                            new WarningDialog(getActivity(), getString(R.string.error_picture), R.mipmap.pop_icon_warn).show();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }
    /**
     * Sends the file as a multipart post with the fields "pic", "key" and cardType "2". On success
     * it copies five values from the response's "result" object into the edit fields. A missing or
     * empty file shows a toast and sends nothing.
     */
    public void uploadFile(String path,String url) throws Exception {
        dlg.show();
        File file = new File(path);
        // The length check also rejects a zero-byte file, for example one left behind when a
        // capture produced no image.
        if (file.exists()&&file.length()>0){
            // The timeout is in milliseconds: 30 * 1000 = 30000, which is 30 seconds.
            int DEFAULT_TIMEOUT=30*1000;
            AsyncHttpClient client = new AsyncHttpClient();
            client.setTimeout(DEFAULT_TIMEOUT);
            RequestParams params=new RequestParams();
            params.put("pic",file);
            params.put("key","YOUR_CARD_RECOGNITION_API_KEY");
            params.put("cardType","2");
            //调用asynchttpclient的post()方法上传文件
            client.post(url, params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, org.json.JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    try {
                       // The fields are filled one after another, so if a key is missing partway
                       // through, the earlier fields keep their new values and the later ones are
                       // left unchanged.
                       org.json.JSONObject result = new org.json.JSONObject(response.toString()).getJSONObject("result");
                        name.setText(result.getString("姓名"));
                        sex.setText(result.getString("性别"));
                        birthday.setText(result.getString("出生"));
                        address.setText(result.getString("住址"));
                       identity.setText(result.getString("公民身份号码"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // The parse error is routed into onFailure, so the user sees the same
                        // error dialog as for a failed request.
                        onFailure(statusCode, headers, e, response);
                    }
                    dlg.dismiss();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, org.json.JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    dlg.dismiss();
                    // The sure() callback is empty, so the dialog only informs the user and leaves
                    // every field as it is.
                    new ErrorDialog(getActivity(),getResources().getString(R.string.waring_text),getResources().getString(R.string.identity_fail_text),
                            getResources().getString(R.string.confirm_btn),new ErrorDialog.Onclick() {
                        @Override
                        public void sure() {

                        }
                    }).show();
                }

                @Override
                public void onProgress(long bytesWritten, long totalSize) {
                    super.onProgress(bytesWritten, totalSize);
                    int count = (int) ((bytesWritten * 1.0 / totalSize) * 100);
                }
            });
        }else{
            // The application context is used for the toast, so it does not depend on the
            // fragment's activity.
            Toast.makeText(Application.getContext(), "文件不存在", Toast.LENGTH_LONG).show();
            dlg.dismiss();
        }
    }
}
