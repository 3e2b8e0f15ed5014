/*
 * Stores and reads the app's login session and lock settings as single values in one private
 * SharedPreferences file, which every call gets again from the application singleton. Each setter
 * opens an editor, writes one key and calls commit(). Each getter returns the stored value, or a
 * fixed default when the key is absent. The class keeps no state of its own, so calls can come in
 * any order, and a getter called before its setter gives the default.
 */
package com.quavidex.locksmith.utils;

import android.content.Context;

import com.quavidex.locksmith.LockSmithApplication;

public class SharePreferecnceUtils {
    /**
     * Name of the preferences file. Renaming it leaves every value saved under the old name
     * unreadable through this class.
     */
    private static final String SHARE_CSMART  = "locksmith";
    /**
     * Each key is Constants.PACKAGE plus a suffix. Changing that constant or any suffix orphans
     * the values already saved under the old key.
     */
    private static final String SHARE_USERID  = Constants.PACKAGE + "share.userid";
    private static final String SHARE_MOBILE  = Constants.PACKAGE + "share.mobile";
    private static final String SHARE_PASSWORD = Constants.PACKAGE + "share.password";
    /**
     * The key spellings, this one included, are part of the stored data. Keep them exactly as
     * written, or installed apps can no longer read their saved values.
     */
    private static final String SHARE_GESTURECODE = Constants.PACKAGE + "share.getsturecode";
    private static final String SHARE_TOKEN = Constants.PACKAGE + "share.token";
    private static final String SHARE_FULLNAME = Constants.PACKAGE + "share.fullname";
    private static final String SHARE_IMGURL = Constants.PACKAGE + "share.imgurl";
    private static final String SHARE_AUTHORIZATIONLOGOIN = Constants.PACKAGE + "share.authorizationlogin";
    private static final String SHARE_LOGIN_SUCCEED = Constants.PACKAGE + "share.login.suceed";
    private static final String SHAKE_OPEN_LOCK = Constants.PACKAGE + "shake.open.lock";
    private static final String SHARE_GESTURELOCKVIEW = Constants.PACKAGE + "share.gestruelockview";
    private static final String SHARE_GESTURELOCKVIEW_HOWMANYTIME = Constants.PACKAGE + "share.gestruelockview.howmanytime";
    private static final String SHARE_COUNTRYCODE = Constants.PACKAGE + "share.countrycode";
    /**
     * Unlike the other keys, this one is a literal without the Constants.PACKAGE prefix, so it
     * stays the same if that constant changes.
     */
    private static final String SHARE_PERMISSION_CONFIRM = "locksmithshare.permission.confirm";

    /**
     * 用户id
     */
    public static void setShareUserid(String string) {
        // commit() writes synchronously on the calling thread, and its boolean result is dropped
        // here. Storing null removes the key, so the getter then returns "".
        LockSmithApplication.getInstance()
                .getSharedPreferences(SHARE_CSMART, Context.MODE_PRIVATE)
                .edit()
                .putString(SHARE_USERID, string)
                .commit();

    }

    /**
     * @return 返回用户id,默认 ""
     */
    public static String getShareUserid() {
        // A missing key and an empty saved value both read as "", so callers cannot tell them
        // apart.
        return LockSmithApplication.getInstance()
                .getSharedPreferences(SHARE_CSMART, Context.MODE_PRIVATE).getString(SHARE_USERID, "");
    }
    /**
     * 登录手机号码
     */
    public static void setShareMobile(String string) {
        LockSmithApplication.getInstance()
                .getSharedPreferences(SHARE_CSMART, Context.MODE_PRIVATE)
                .edit()
                .putString(SHARE_MOBILE, string)
                .commit();

    }

    /**
     * @return 返回登录手机号码
     */
    public static String getShareMobile() {
        return LockSmithApplication.getInstance()
                .getSharedPreferences(SHARE_CSMART, Context.MODE_PRIVATE).getString(SHARE_MOBILE, "");
    }
    /**
     * 登录密码
     */
    public static void setSharePassword(String string) {
        LockSmithApplication.getInstance()
                .getSharedPreferences(SHARE_CSMART, Context.MODE_PRIVATE)
                .edit()
                .putString(SHARE_PASSWORD, string)
                .commit();

    }

    /**
     * @return 返回登录密码
     */
    public static String getSharePassword() {
        return LockSmithApplication.getInstance()
                .getSharedPreferences(SHARE_CSMART, Context.MODE_PRIVATE).getString(SHARE_PASSWORD, "");
    }

    /**
     * 手势密码
     */
    public static void setShareGesturecode(String string) {
        LockSmithApplication.getInstance()
                .getSharedPreferences(SHARE_CSMART, Context.MODE_PRIVATE)
                .edit()
                .putString(SHARE_GESTURECODE, string)
                .commit();
    }

    /**
     * @return 返回手势密码
     */
    public static String getShareGesturecode() {
        return LockSmithApplication.getInstance()
                .getSharedPreferences(SHARE_CSMART, Context.MODE_PRIVATE).getString(SHARE_GESTURECODE, "");
    }

    /**
     * 保存token
     */
    public static void setShareToken(String string) {
        LockSmithApplication.getInstance()
                .getSharedPreferences(SHARE_CSMART, Context.MODE_PRIVATE)
                .edit()
                .putString(SHARE_TOKEN, string)
                .commit();
    }

    /**
     * @return 返回token
     */
    public static String getShareToken() {
        return LockSmithApplication.getInstance()
                .getSharedPreferences(SHARE_CSMART, Context.MODE_PRIVATE).getString(SHARE_TOKEN, "");
    }

    /**
     * 保存用户Fullname
     */
    public static void setShareFullname(String string) {
        LockSmithApplication.getInstance()
                .getSharedPreferences(SHARE_CSMART, Context.MODE_PRIVATE)
                .edit()
                .putString(SHARE_FULLNAME, string)
                .commit();
    }

    /**
     * @return 返回用户Fullname
     *
     */
    public static String getShareFullname() {
        return LockSmithApplication.getInstance()
                .getSharedPreferences(SHARE_CSMART, Context.MODE_PRIVATE).getString(SHARE_FULLNAME, "");
    }

    /**
     * 保存用户头像
     */
    public static void setShareImgurl(String string) {
        LockSmithApplication.getInstance()
                .getSharedPreferences(SHARE_CSMART, Context.MODE_PRIVATE)
                .edit()
                .putString(SHARE_IMGURL, string)
                .commit();
    }

    /**
     * @return 返回用户的网络头像地址
     *
     */
    public static String getShareImgurl() {
        return LockSmithApplication.getInstance()
                .getSharedPreferences(SHARE_CSMART, Context.MODE_PRIVATE).getString(SHARE_IMGURL, "");
    }

    /**
     * 保存用户登录状态
     */
    public static void setLoginState(boolean b) {
        // Nothing in this class clears the session strings when the state is set to false. They
        // must be cleared separately.
        LockSmithApplication.getInstance()
                .getSharedPreferences(SHARE_CSMART, Context.MODE_PRIVATE)
                .edit()
                .putBoolean(SHARE_LOGIN_SUCCEED, b)
                .commit();
    }

    /**
     * @return 返回用户登录状态
     *
     */
    public static boolean getLoginState() {
        // Returns false until setLoginState(true) has been committed, which includes a fresh
        // install.
        return LockSmithApplication.getInstance()
                .getSharedPreferences(SHARE_CSMART, Context.MODE_PRIVATE).getBoolean(SHARE_LOGIN_SUCCEED, false);
    }

    /**
     * 保存用户是否摇一摇开门
     */
    public static void setShakeOpenLock(boolean b) {
        LockSmithApplication.getInstance()
                .getSharedPreferences(SHARE_CSMART, Context.MODE_PRIVATE)
                .edit()
                .putBoolean(SHAKE_OPEN_LOCK, b)
                .commit();
    }

    /**
     * @return 返回是否摇一摇开门
     *
     */
    public static boolean getShakeOpenLock() {
        return LockSmithApplication.getInstance()
                .getSharedPreferences(SHARE_CSMART, Context.MODE_PRIVATE).getBoolean(SHAKE_OPEN_LOCK, false);
    }

    /**
     * Kept under its own key, separate from SHARE_GESTURECODE. The two values are written and read
     * independently.
     */
    public static void setGesturelockview(String string) {
        LockSmithApplication.getInstance()
                .getSharedPreferences(SHARE_CSMART, Context.MODE_PRIVATE)
                .edit()
                .putString(SHARE_GESTURELOCKVIEW, string)
                .commit();
    }

    public static String getGesturelockview() {
        return LockSmithApplication.getInstance()
                .getSharedPreferences(SHARE_CSMART, Context.MODE_PRIVATE).getString(SHARE_GESTURELOCKVIEW, "");
    }

    /**
     * Stored as an int, so it must be read with getInt. SharedPreferences throws
     * ClassCastException when a key holds another type.
     */
    public static void setGesturelockviewTime(int time) {
        LockSmithApplication.getInstance()
                .getSharedPreferences(SHARE_CSMART, Context.MODE_PRIVATE)
                .edit()
                .putInt(SHARE_GESTURELOCKVIEW_HOWMANYTIME, time)
                .commit();
    }

    /**
     * Returns 5 when no count has been stored, so setGesturelockviewTime is needed only to change
     * it from that value.
     */
    public static int getGesturelockviewTime() {
        return LockSmithApplication.getInstance()
                .getSharedPreferences(SHARE_CSMART, Context.MODE_PRIVATE).getInt(SHARE_GESTURELOCKVIEW_HOWMANYTIME, 5);
    }

    public static void setCountryCode(int code) {
        LockSmithApplication.getInstance()
                .getSharedPreferences(SHARE_CSMART, Context.MODE_PRIVATE)
                .edit()
                .putInt(SHARE_COUNTRYCODE, code)
                .commit();
    }

    /**
     * Returns 86 until setCountryCode stores a different code.
     */
    public static int getCountryCode() {
        return LockSmithApplication.getInstance()
                .getSharedPreferences(SHARE_CSMART, Context.MODE_PRIVATE).getInt(SHARE_COUNTRYCODE, 86);
    }
    /**
     * Only ever writes true, and no method in this class clears the key. Once set, the flag stays
     * true until the app's data is cleared.
     */
    public static void setPermissionConfirm() {
        LockSmithApplication.getInstance()
                .getSharedPreferences(SHARE_CSMART, Context.MODE_PRIVATE)
                .edit()
                .putBoolean(SHARE_PERMISSION_CONFIRM, true)
                .commit();
    }

    /**
     * Returns false until setPermissionConfirm has been called once.
     */
    public static boolean getPermissionConfirm() {
        return LockSmithApplication.getInstance()
                .getSharedPreferences(SHARE_CSMART, Context.MODE_PRIVATE).getBoolean(SHARE_PERMISSION_CONFIRM, false);
    }
}
