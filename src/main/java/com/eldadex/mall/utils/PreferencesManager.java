/*
 * Wraps one SharedPreferences file as a process-wide singleton, with a typed getter and setter for
 * each stored user or app value. Call initializeInstance or getInstance(Context) once before the
 * no-argument getInstance, which throws otherwise. Setters write synchronously with commit(), so a
 * value is on disk when they return.
 */
package com.eldadex.mall.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * All values live in one private preferences file named PREF_NAME. Every key is PREF_NAME plus '.'
 * plus a name, e.g. "com.eldadex.mall.appUserID".
 */
public class PreferencesManager {
    private static final String PREF_NAME = "com.eldadex.mall";
    private final SharedPreferences mPref;

    // Singleton instance
    private static PreferencesManager sInstance = null;

    /**
     * Later calls are ignored, so the first context given creates the instance.
     */
    public static synchronized void initializeInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PreferencesManager(context);
        }
    }

    /**
     * Creates the instance on first use; once it exists, the context is ignored.
     */
    public static synchronized PreferencesManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PreferencesManager(context);
        }
        return sInstance;
    }

    public static synchronized PreferencesManager getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException(PreferencesManager.class.getSimpleName() +
                    " is not initialized, call initializeInstance(..) method first.");
        }

        return sInstance;
    }

    /**
     * Only the SharedPreferences handle is kept, not the context.
     */
    private PreferencesManager(Context context) {
        mPref = context.getSharedPreferences(PREF_NAME,
                Context.MODE_PRIVATE);
    }

    /**
     * Takes the full prefixed key, for example PREF_NAME + ".phone", because the KEY_ constants
     * are private.
     */
    public void remove(String key) {
        mPref.edit().remove(key).commit();
    }

    /**
     * Removes every key, so afterwards getIsFirst returns true again and getCarNum returns "0";
     * the result tells whether the write succeeded.
     */
    public boolean clear() {
        return mPref.edit().clear().commit();
    }

    /**
     * 用户唯一编号
     */
    private static final String KEY_APPUSERID = PREF_NAME + '.' + "appUserID";

    public String getAppUserID() {
        // A missing value reads as an empty string, as in the other string getters except
        // getCarNum.
        return mPref.getString(KEY_APPUSERID, "");
    }

    public void setAppUserID(String appUserID) {
        mPref.edit().putString(KEY_APPUSERID, appUserID).commit();
    }

    /**
     * 用户
     */
    private static final String KEY_USER = PREF_NAME + '.' + "user";

    public String getUser() {
        return mPref.getString(KEY_USER, "");
    }

    public void setUser(String user) {
        mPref.edit().putString(KEY_USER, user).commit();
    }

    /**
     * 用户电话
     */
    private static final String KEY_PHONE = PREF_NAME + '.' + "phone";

    public String getPhone() {
        return mPref.getString(KEY_PHONE, "");
    }

    public void setPhone(String phone) {
        mPref.edit().putString(KEY_PHONE, phone).commit();
    }

    /**
     * 用户类型
     */
    private static final String KEY_USERTYPE = PREF_NAME + '.' + "userType";

    public String getUserType() {
        return mPref.getString(KEY_USERTYPE, "");
    }

    public void setUserType(String userType) {
        mPref.edit().putString(KEY_USERTYPE, userType).commit();
    }

    /**
     * 用户姓名
     */
    private static final String KEY_USERNAME = PREF_NAME + '.' + "userName";

    public String getUserName() {
        return mPref.getString(KEY_USERNAME, "");
    }

    public void setUserName(String userName) {
        mPref.edit().putString(KEY_USERNAME, userName).commit();
    }

    /**
     * 是否第一次开启app
     */
    private static final String KEY_ISFIRST = PREF_NAME + '.' + "isFirst";

    public boolean getIsFirst() {
        // Defaults to true until something stores false.
        return mPref.getBoolean(KEY_ISFIRST, true);
    }

    public void setIsFirst(boolean isFirst) {
        mPref.edit().putBoolean(KEY_ISFIRST, isFirst).commit();
    }

    /**
     * 购物车中的商品数量
     */
    private static final String KEY_CARNUM = PREF_NAME + '.' + "carNum";

    public String getCarNum() {
        // Kept as text with the default "0" rather than as a number.
        return mPref.getString(KEY_CARNUM, "0");
    }

    public void setCarNum(String carNum) {
        mPref.edit().putString(KEY_CARNUM, carNum).commit();
    }


}
