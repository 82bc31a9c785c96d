/*
 * Holds the app-wide static state: a shared-preferences wrapper, a temp photo directory, the list
 * of bound devices and one thread pool that all network calls here run on. initialize sets up the
 * image loader, screen dimensions, the temp directory and the preferences wrapper, and it has to
 * run before anything reads sharedUtility. listUpdateAlarm sends one alarm's fields to the server
 * and reloads the alarm list when that succeeds. RefreshDevice fetches the bound devices for the
 * stored account and replaces the contents of data on the UI thread before it calls back.
 */
package com.km.hm_cn_hm.application;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.widget.BaseAdapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.km.hm_cn_hm.acty.AlarmSetting;
import com.km.hm_cn_hm.acty.BaseActy;
import com.km.hm_cn_hm.acty.DeviceEdit;
import com.km.hm_cn_hm.javabean.AlarmData;
import com.km.hm_cn_hm.javabean.ImeiAccountData;
import com.km.hm_cn_hm.javabean.Result;
import com.km.hm_cn_hm.net.NetGetMethod;
import com.km.hm_cn_hm.net.NetPostMethod;
import com.km.hm_cn_hm.net.NetUrl;
import com.km.hm_cn_hm.util.Dimension;
import com.km.hm_cn_hm.util.SharedUtility;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class App {

/**
 * Assigned only in initialize; RefreshDevice and CallChooseDialog read the account from it, so
 * they need initialize to have run first.
 */
public static SharedUtility sharedUtility;
/**
 * Absolute path ending in a separator, built once in initialize.
 */
private static String temp_dir;
/**
 * RefreshDevice clears and refills this list in place rather than replacing it, so code holding
 * this reference sees the new devices.
 */
public static List<ImeiAccountData.ListEntity> data=new ArrayList<>();
/**
 * Core size 0, no upper bound and a SynchronousQueue, so each task is handed to an idle thread or
 * gets a new one, and idle threads end after 60 seconds.
 */
public static ThreadPoolExecutor cachedThreadPool= new ThreadPoolExecutor(0,
        Integer.MAX_VALUE, 60L, TimeUnit.SECONDS,
        new SynchronousQueue<Runnable>());


    /**
     * initImageLoader comes first because the loader must be configured before its memory and disk
     * caches can be cleared.
     */
    public static void initialize(Context context) {

        initImageLoader(context);
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();
        Dimension.init(context.getResources());

        // Gives for example "<disk dir>/hm_cn_hm/tempPhoto/"; the trailing separator lets callers
        // append a file name directly.
        temp_dir = getDiskDir(context)+File.separator+"hm_cn_hm"+File.separator+"tempPhoto"+File.separator;
        makeDirs(temp_dir);

        sharedUtility=getSharedUtility(context);
    }

    public static String getTemp_dir() {
        return temp_dir;
    }

    /**
     * mkdirs also creates missing parent folders; nothing happens if the path already exists, and
     * a failed create is not reported.
     */
    public static void makeDirs(String dir) {
        File f = new File(dir);
        if (!f.exists()) { f.mkdirs(); }
    }


    /**
     * Clears both image caches so one account's pictures are not shown to the next, then lets the
     * preferences wrapper drop the login data.
     */
    public static void loginOut() {
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();
        sharedUtility.loginOut();
    }

    /**
     * Uses app-specific external storage when it is mounted or built in (not removable), and
     * otherwise uses internal app storage.
     */
    @SuppressLint("NewApi")
    public static String getDiskDir(Context context) {
        //如果外部储存可用，使用外部储存
        return (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) ?
                context.getExternalFilesDir(null).getPath() :
                context.getFilesDir().getPath();
    }

    public static void initImageLoader(Context context) {
        // This configuration tuning is custom. You can tune every option, you
        // may tune some of them,
        // or you can create default configuration by
        // ImageLoaderConfiguration.createDefault(this); method.
        DisplayImageOptions defaultDisplayImageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
                .considerExifParams(true).resetViewBeforeLoading(true).delayBeforeLoading(0)
                .build();
        // LIFO loads the most recently requested images first; each URI keeps one decoded size in
        // memory, capped at 480x800, and five threads do the loading.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .tasksProcessingOrder(QueueProcessingType.LIFO).denyCacheImageMultipleSizesInMemory()
                .defaultDisplayImageOptions(defaultDisplayImageOptions).memoryCacheExtraOptions(480, 800)
                .threadPoolSize(5).build();
        ImageLoader.getInstance().init(config);
    }

    /**
     * Each call makes a new wrapper over the private "user_info" preferences, holding one editor
     * created from them.
     */
    public static SharedUtility getSharedUtility(Context ctx){
        SharedUtility sharedUittly=new SharedUtility();
        sharedUittly.pref=ctx.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        sharedUittly.editor=sharedUittly.pref.edit();
        return sharedUittly;
    }

    /**
     * Shows the activity's dialog, posts the alarm with isValid "Y" or "N" taken from isopen, and
     * hides the dialog again in netfinal.
     */
    public static void listUpdateAlarm(final BaseActy ctx, final BaseAdapter adapter, final AlarmData.ListBean alarm, final int team, final int type, final Boolean isopen) {
        ctx.dlg.show();
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("isValid",isopen?"Y":"N");
        jsonObject.put("year",alarm.getSYear());
        jsonObject.put("mon",alarm.getSMon());
        jsonObject.put("hour",alarm.getSHour());
        jsonObject.put("day",alarm.getSDay());
        jsonObject.put("min",alarm.getSMin());
        jsonObject.put("t1Hex",alarm.getT1Hex());
        jsonObject.put("t2Hex",alarm.getT2Hex());
        jsonObject.put("t3Hex",alarm.getT3Hex());
        jsonObject.put("t4Hex",alarm.getT4Hex());
        jsonObject.put("t5Hex",alarm.getT5Hex());
        jsonObject.put("t6Hex",alarm.getT6Hex());
        jsonObject.put("t7Hex",alarm.getT7Hex());
        // attribute1 is sent only for type 4, as a string made from the alarm's value.
        if (type==4){
            jsonObject.put("attribute1",""+alarm.getAttribute1());
        }
        // The request carries the imei of the device currently held by DeviceEdit, plus team and
        // type.
        new NetPostMethod(ctx,NetUrl.POST_UPDATE_ALARM,cachedThreadPool,jsonObject,DeviceEdit.imei,team,type) {
            @Override
            public void runSuccsess(Result r) {
                // On success the alarm list is reloaded from the server; the refresh callback is
                // empty, so nothing else happens afterward.
                AlarmSetting.getDate(ctx, new AlarmSetting.refreshSuccess() {
                   @Override
                   public void success() {}
                });
            }
            @Override
            public void serverfail() {
                showServerWarinning();
            }
            @Override
            public void runfail(Context ctx,int code) {
                showFailWarinning(ctx,code);
            }
            @Override
            public void netfinal() {
                super.netfinal();
                // netfinal may run off the UI thread, so the dismiss is posted to the activity's
                // UI thread.
                ctx.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ctx.dlg.dismiss();
                    }
                });
            }
        };
    }


    /**
     * Building one of these starts the request straight away; the object itself is not needed
     * afterward.
     */
    public static class RefreshDevice  {

        public interface Success{
            void dosth();
        }

        public RefreshDevice(final Activity ctx, final Success sc) {
            new NetGetMethod(ctx,NetUrl.GET_BIND_DEVICE,cachedThreadPool, sharedUtility.getAccount()){
                @Override
                public void runSuccsess(Result r) {
                    // The response content is parsed into the device-list bean on the network
                    // callback thread, before any UI work.
                    final ImeiAccountData imei_data = JSON.parseObject(r.getContent().toString(), ImeiAccountData.class);
                    ctx.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ctx.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The list is cleared and refilled on the UI thread before
                                    // sc.dosth runs, so the callback always sees the new device
                                    // list.
                                    App.data.clear();
                                    App.data.addAll(imei_data.getList());
                                    sc.dosth();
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
                    super.netfinal();
                }
            };
        }


    }


}
