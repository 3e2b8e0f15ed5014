/*
 * Holds the server base address and the relative endpoint paths that the Retrofit interface names
 * in its annotations. The base comes from the system property locksmith.server when it is set,
 * else from a fixed default, and the upgrade address follows the same property. The paths have no
 * leading slash, so Retrofit resolves them under the base address's path rather than from the host
 * root. The paths are literal constants, which is what lets them appear inside annotations.
 */
package com.quavidex.locksmith.cloudhttp.manager;

public class HttpUrls {
    /**
     * 正式服务器接口地址
     * 设置系统属性 locksmith.server 时用它（本机的替身服务器），升级包在其 upgrade/ 下
     */
    public static final String HOST_URL_BASE = System.getProperty("locksmith.server", "https://api.example:8443/");
    /**
     * With the property unset this is a fixed address; with it set, it is the property value plus
     * "upgrade/", so a base ending in /api/ gives /api/upgrade/.
     */
    public static final String HOST_URL_APKUPDATE = System.getProperty("locksmith.server") == null ? "http://203.0.113.10/upgrade/" : HOST_URL_BASE + "upgrade/";

    /* ---------------post接口---------------- */


    /*用户相关接口*/

    //登陆接口
    public static final String LOGIN = "user/login";
    //注册接口
    public static final String REGISTER = "user/register";
    //获取验证码
    public static final String CHECKCODE = "user/checkCode";
    //验证验证码
    public static final String VERRIFYCODE = "user/checkCode/verify";
    //编辑姓名
    public static final String MODIFYFULLNAME = "user/fullname/modify";
    //编辑手机号
    public static final String MODIFYPHONE = "user/mobile/modify";

    //登出用户
    public static final String LOGOUTUSER = "user/logout";

    //重置密码
    public static final String RESETPASSWORD = "user/password/reset";

    //修改密码
    public static final String MODIFYPASSWORD = "user/password/modify";

    //用户上传头像
    public static final String UPLOADMODIFYIMAGE = "user/img/modify";

    //问题反馈
    public static final String QUESTIONFEEDBACK = "user/questionFeedback";


    //设备相关接口
    //添加设备
    public static final String DEVICEADD = "device/add";

    //检查设备是否绑定
    public static final String DEVICEISBIND = "device/isBind";

    //修改设备名字
    public static final String MODIFYDEVICENAME = "device/modify/devicename";

    //设置自动关锁
    public static final String DEVICE_AUTOLOCK = "device/modify/autoclose";

    //添加锁历史纪录
    public static final String ADDLOCKHISTORY = "lock/add";

    //锁列表
    public static final String LOCKLIST = "lock/list";

    //授权列表
    public static final String AUTHORIZEGETLIST = "authorize/getList";
    //获取授权详情
    public static final String AUTHORIZEGETAUTHORIZATIONDETAIL = "authorize/getDetail";

    //设备临时授权
    public static final String AUTHORIZETEMPORARY = "authorize/temporary";

    public static final String AUTHORIZE = "authorize/";

    //授权账户
    public static final String AUTHORIZEACCOUNT = "authorize/account";

    //删除授权
    public static final String AUTHORIZEDELETE = "authorize/delete";


    //获取钥匙详情
    public static final String GETKEYDETAIL = "keys/getkey";
    //钥匙列表
    public static final String GETKEYSLIST = "keys/getkeys";

    //删除钥匙
    public static final String KEYSDELETE = "keys/delkey";

    //获取开锁历史
    public static final String GETLOCKHISTORY = "lock/list";

    //获取锁的成员
    public static final String GETPEOPLE = "lock/members";


    /**
     * lock/add is also ADDLOCKHISTORY, and lock/list is both LOCKLIST and GETLOCKHISTORY, so each
     * pair reaches one server endpoint under two names.
     */
    public static final String LOCKADD = "lock/add";

}
