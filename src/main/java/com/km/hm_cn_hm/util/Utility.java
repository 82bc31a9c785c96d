/*
 * Shared static helpers for an Android app: they turn dates and millisecond strings into
 * fixed-pattern text, build a weekday summary for an alarm entry, load images into ImageView
 * widgets through Universal Image Loader, read, scale, save and Base64-encode bitmaps, and map
 * numeric server error codes to localized strings. The methods hold no shared state and may be
 * called in any order. Most take a Context, or use the Application context, only to resolve
 * resources or the package manager.
 */
package com.km.hm_cn_hm.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;
import android.widget.ImageView;

import com.km.hm_cn_hm.R;
import com.km.hm_cn_hm.application.Application;
import com.km.hm_cn_hm.javabean.AlarmData;
import com.km.hm_cn_hm.the3rd.AnimateFirstDisplayListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Utility
{
  /**
   * is empty?
   *
   */
  public static boolean emptyString(String str)
  {
    return str == null || "".equals(str);
  }
  
  /**
   * data 2 String
   *
   */
  public static String dateToStr(Date dateDate)
  {
    String dateString = null;
    
    if (dateDate != null)
    {
      SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm");
      dateString = formatter.format(dateDate);
    }
    return dateString;
  }
  
  /**
   * data 2 String
   *
   */
  public static String dateToStr2(Date dateDate)
  {
    String dateString = null;
    
    if (dateDate != null)
    {
      SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
      dateString = formatter.format(dateDate);
    }
    return dateString;
  }
  
  /**
   * data 2 String
   *
   */
  public static String dateToStr3(Date dateDate)
  {
    String dateString = null;
    
    if (dateDate != null)
    {
      SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
      dateString = formatter.format(dateDate);
    }
    
    return dateString;
  }
  
  /**
   * data 2 String
   *
   */
  public static String dateToStr4(Date dateDate)
  {
    String dateString = null;
    
    if (dateDate != null)
    {
      SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
      dateString = formatter.format(dateDate);
    }
    return dateString;
  }
  
  /**
   * load image by URL
   *
   */
  public static void displayRoundImage(String url, ImageView imageview, int rDP)
  {
    DisplayImageOptions image_loader_options = new DisplayImageOptions.Builder().showStubImage(R.mipmap.wait) // resource or drawable
      .showImageForEmptyUri(R.mipmap.error) // resource or drawable
      .showImageOnFail(R.mipmap.default_photo) // resource or drawable
      .cacheInMemory(true)
      .cacheOnDisc(true)
      .displayer(new RoundedBitmapDisplayer(Dimension.dp2px(rDP))).build();
    ImageLoader.getInstance().displayImage(url, imageview, image_loader_options, new AnimateFirstDisplayListener());
  }
  
  public static void displayRoundImageLocal(String uri, ImageView imageview, int rDP)
  {
    DisplayImageOptions image_loader_options = new DisplayImageOptions.Builder().showStubImage(R.mipmap.wait) // resource or drawable
      .showImageForEmptyUri(R.mipmap.error) // resource or drawable
      .showImageOnFail(R.mipmap.default_photo) // resource or drawable
      .cacheInMemory(false)
      .cacheOnDisc(false)
      .displayer(new RoundedBitmapDisplayer(Dimension.dp2px(rDP))).build();
    ImageLoader.getInstance().displayImage("file://" + uri, imageview, image_loader_options, new AnimateFirstDisplayListener());
  }
  
  /**
   * Convert time format
   *
   */
  public static String DateFormat(String strDate) throws Exception
  {
    DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
    DateFormat df2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    Date date = df.parse(strDate);
    return df2.format(date);
  }
  
  /**
   * Same parse as DateFormat, but only month and day survive, so the year and time are dropped.
   */
  public static String DateFormat1(String strDate) throws Exception
  {
    DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
    DateFormat df2 = new SimpleDateFormat("MM-dd");
    Date date = df.parse(strDate);
    return df2.format(date);
  }
  
  /**
   * Convert time format
   *
   */
  public static String LongtoString(String strDate) throws Exception
  {
    Date date;
    if (!strDate.equals("null"))
    {
      date = new Date(Long.parseLong(strDate));
    }
    else
    {
      date = new Date(0);
    }
    SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
    return sdf.format(date);
  }
  
  /**
   * Convert time format
   *
   */
  public static String LongtoString1(String strDate) throws Exception
  {
    Date date;
    if (!strDate.equals("null"))
    {
      date = new Date(Long.parseLong(strDate));
    }
    else
    {
      date = new Date(0);
    }
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    
    return sdf.format(date);
  }
  
  /**
   * Convert time format
   *
   */
  public static String LongtoString2(String strDate) throws Exception
  {
    Date date;
    if (!strDate.equals("null"))
    {
      date = new Date(Long.parseLong(strDate));
    }
    else
    {
      date = new Date(0);
    }
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    
    return sdf.format(date);
  }
  
  /**
   * Convert time format
   *
   */
  public static long strToLong(String strDate) throws ParseException
  {
    DateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    Date date = format1.parse(strDate);
    Date beginTime = sdf.parse("1970-01-01 00:00:00");
    return date.getTime() - beginTime.getTime();
  }
  
  /**
   * Show begin_time and repeat time
   *
   */
  public static String ToInfoTime(Context ctx, AlarmData.ListBean alarmData)
  {
    String retstr;
    if (!emptyString(alarmData.getSYear()) && !emptyString(alarmData.getSMon()) && !emptyString(alarmData.getSDay()))
    {
      // Each T1..T7 flag counts as set only when it equals "1" exactly. The names are joined
      // Monday to Sunday with no separator, so the flags Monday and Friday give just those two
      // names back to back.
      retstr = alarmData.getSYear() + "/" + alarmData.getSMon() + "/" + alarmData.getSDay() + Application.mContext.getString(R.string.start) + " " + (alarmData.getT1Hex().equals("1") ? ctx.getString(R.string.monday) : "") + (alarmData.getT2Hex().equals("1") ? ctx.getString(R.string.tuesday) : "") + (alarmData.getT3Hex().equals("1") ? ctx.getString(R.string.wednesday) : "")
        + (alarmData.getT4Hex().equals("1") ? ctx.getString(R.string.thursday) : "") + (alarmData.getT5Hex().equals("1") ? ctx.getString(R.string.firday) : "") + (alarmData.getT6Hex().equals("1") ? ctx.getString(R.string.saturday) : "")
        + (alarmData.getT7Hex().equals("1") ? ctx.getString(R.string.sunday) : "");
    }
    else
    {
      // With no start date, only the weekday names are returned. When no flag is set, the result
      // is the empty string.
      retstr = (alarmData.getT1Hex().equals("1") ? ctx.getString(R.string.monday) : "") + (alarmData.getT2Hex().equals("1") ? ctx.getString(R.string.tuesday) : "") + (alarmData.getT3Hex().equals("1") ? ctx.getString(R.string.wednesday) : "") + (alarmData.getT4Hex().equals("1") ? ctx.getString(R.string.thursday) : "")
        + (alarmData.getT5Hex().equals("1") ? ctx.getString(R.string.firday) : "") + (alarmData.getT6Hex().equals("1") ? ctx.getString(R.string.saturday) : "") + (alarmData.getT7Hex().equals("1") ? ctx.getString(R.string.sunday) : "");
    }
    return retstr;
  }
  
  /**
   * photo to base64
   *
   */
  public static String ImagePathTobase64(String path)
  {
    String result = null;
    Bitmap bitmap = BitmapFactory.decodeFile(path);
    if (bitmap != null)
    {
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      bitmap.compress(Bitmap.CompressFormat.PNG, 50, baos);
      
      result = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
      try
      {
        // Recycling frees the decoded pixels at once. The bitmap must not be used after this line.
        bitmap.recycle();
        baos.close();
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
    }
    return result;
  }
  
  /**
   * get software version
   *
   */
  public static PackageInfo getVersion()
  {
    PackageInfo packageInfo;
    try
    {
      packageInfo = Application.getContext().getPackageManager().getPackageInfo(Application.getContext().getPackageName(), 0);
    }
    catch (PackageManager.NameNotFoundException e)
    {
      e.printStackTrace();
      packageInfo = null;
    }
    return packageInfo;
  }
  
  /**
   * scan photo
   *
   */
  public static Bitmap retrunBitmap(String path) throws FileNotFoundException
  {
    InputStream is = new FileInputStream(path);
    BitmapFactory.Options opts = new BitmapFactory.Options();
    // 1024 * 100 gives a 102,400-byte scratch buffer for the decoder.
    opts.inTempStorage = new byte[1024 * 100];
    opts.inPreferredConfig = Bitmap.Config.RGB_565;
    opts.inPurgeable = true;
    // A sample size of 4 divides width and height by 4, so a 4000x3000 photo decodes to 1000x750.
    // At 2 bytes per RGB_565 pixel that is 1,500,000 bytes instead of the 48,000,000 needed for a
    // full-size ARGB_8888 decode.
    opts.inSampleSize = 4;
    opts.inInputShareable = true;
    // Returns null if the stream does not hold a decodable image.
    Bitmap btp = BitmapFactory.decodeStream(is, null, opts);
    try
    {
      is.close();
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    return btp;
  }
  
  /**
   * scan photo
   *
   */
  public static Bitmap retrunURIBitmap(Uri uri, Context ctx) throws FileNotFoundException
  {
    InputStream is = ctx.getContentResolver().openInputStream(uri);
    BitmapFactory.Options opts = new BitmapFactory.Options();
    opts.inTempStorage = new byte[1024 * 100];
    opts.inPreferredConfig = Bitmap.Config.RGB_565;
    opts.inPurgeable = true;
    opts.inSampleSize = 4;
    opts.inInputShareable = true;
    Bitmap btp = BitmapFactory.decodeStream(is, null, opts);
    try
    {
      is.close();
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    return btp;
  }
  
  /**
   * save photo local
   *
   */
  public static void saveFile(Bitmap bm, String path) throws IOException
  {
    FileOutputStream out = new FileOutputStream(path);
    try
    {
      // The stream is flushed only after a successful encode. If compress returns false, the file
      // is still closed and the method returns without an exception.
      if (bm.compress(Bitmap.CompressFormat.JPEG, 100, out))
      {
        out.flush();
      }
    }
    finally
    {
      // Closing in finally releases the file handle even when compress throws.
      out.close();
    }
  }
  
  /**
   * errorCode 2 String
   *
   */
  public static String getErrorInfo(Context ctx, int errorCode)
  {
    String restr = null;
    switch (errorCode)
    {
      case 1011:
        restr = ctx.getString(R.string.has_reg);
        break;
      case 1021:
        restr = ctx.getString(R.string.has_reg);
        break;
      case 1031:
        restr = ctx.getString(R.string.sure_info_pwd);
        break;
      case 1041:
        restr = ctx.getString(R.string.please_sure);
        break;
      case 1051:
        restr = ctx.getString(R.string.has_not_isit);
        break;
      case 1052:
        restr = ctx.getString(R.string.has_not_reg);
        break;
      case 1061:
        restr = ctx.getString(R.string.sure_info_pwd);
        break;
      case 1071:
        restr = ctx.getString(R.string.change_pwd_fail);
        break;
      case 1101:
        restr = ctx.getString(R.string.has_not_isit);
        break;
      case 1102:
        restr = ctx.getString(R.string.up_head_fail);
        break;
      case 1111:
        restr = ctx.getString(R.string.has_not_isit);
        break;
      case 1112:
        restr = ctx.getString(R.string.data_fail);
        break;
      case 1121:
        restr = ctx.getString(R.string.jpush_fail);
        break;
      case 1131:
        restr = ctx.getString(R.string.de_jpush_fail);
        break;
      
      case 2011:
        restr = ctx.getString(R.string.first_add_device_fail);
        break;
      case 2012:
        restr = ctx.getString(R.string.fail_add);
        break;
      case 2013:
        restr = ctx.getString(R.string.deivice_add_fail);
        break;
      case 2014:
        restr = ctx.getString(R.string.deivice_add_more_fail);
        break;
      case 2021:
        restr = ctx.getString(R.string.de_add_fail);
        break;
      case 2022:
        restr = ctx.getString(R.string.de_add_fail_device);
        break;
      case 2041:
        restr = ctx.getString(R.string.de_add_fail_device);
        break;
      case 2051:
        restr = ctx.getString(R.string.de_add_fail_device);
        break;
      case 2081:
        restr = ctx.getString(R.string.de_add_fail_device);
        break;
      case 2091:
        restr = ctx.getString(R.string.change_code_fail);
        break;
      case 2092:
        restr = ctx.getString(R.string.code_fail);
        break;
      case 2101:
        restr = ctx.getString(R.string.de_add_fail_device);
        break;
      case 2102:
        restr = ctx.getString(R.string.deivice_add_fail);
        break;
      case 2103:
        restr = ctx.getString(R.string.code_fail);
        break;
      case 2111:
        restr = ctx.getString(R.string.de_add_fail_device);
        break;
      case 2112:
        restr = ctx.getString(R.string.up_head_fail);
        break;
      case 2121:
        restr = ctx.getString(R.string.de_add_fail_device);
        break;
      case 2122:
        restr = ctx.getString(R.string.portrait_read_fail);
        break;
      
      case 6011:
        restr = ctx.getString(R.string.no_user);
        break;
      case 6012:
        restr = ctx.getString(R.string.up_head_fail);
        break;
      
      case 2:
        restr = ctx.getString(R.string.error_connect);
        break;
    }
    return restr;
  }
}
