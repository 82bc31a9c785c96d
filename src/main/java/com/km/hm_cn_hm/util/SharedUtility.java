/*
 * Wraps a SharedPreferences and its Editor, which callers must assign to the public fields before
 * calling any method. Every setter commits synchronously, getters return "" or 0 for keys never
 * stored, and setColor uses the imei itself as its key.
 */
package com.km.hm_cn_hm.util;

import android.content.SharedPreferences;

//本地保存类
public class SharedUtility {
    public SharedPreferences pref;
    public SharedPreferences.Editor editor;


    //获取账号
    public String getAccount() {
        return pref.getString("account", "");

    }

    //设置账号
    public void setAccount(String phone) {
        editor.putString("account", phone);
        editor.commit();
    }

    //获取密码
    public String getPassword() {
        return pref.getString("password", "");

    }

    //设置密码
    public void setPassword(String password) {
        editor.putString("password", password);
        editor.commit();

    }
    /**
     * Only the password is removed, so the saved account remains after logout.
     */
    public void loginOut(){
       editor.remove("password");
       editor.commit();
    }

    public void setColor(String imei, int position) {
        editor.putInt(imei, position);
        editor.commit();
    }

    public int getColor(String imei) {
        return pref.getInt(imei, 0);
    }

    public int getVersion() {
        return pref.getInt("preVersion", 0);
    }

    public void setVersion(int preVersion) {
        editor.putInt("preVersion", preVersion);
        editor.commit();
    }
}
