package com.quavidex.locksmith.cloudhttp.manager;

import com.quavidex.locksmith.bean.ServerRequestResult;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface RequestServices {
    /**
     * 登录请求
     */
    @FormUrlEncoded
    @POST(HttpUrls.LOGIN)
    Call<ResponseBody> postLogin(@Field("mobile") String mobile,
                                 @Field("password") String pwd);

    /**
     * Posts to lock/add, the same path as postLockAdd with the same fields, but returns the raw
     * body instead of a parsed ServerRequestResult.
     */
    @FormUrlEncoded
    @POST(HttpUrls.ADDLOCKHISTORY)
    Call<ResponseBody> postLockHistory(@Field("userId") String userId,
                                       @Field("deviceCode") String deviceCode);


    /**
     * Same two fields as postLogin on the register path; the reply is converted to
     * ServerRequestResult rather than left raw.
     */
    @FormUrlEncoded
    @POST(HttpUrls.REGISTER)
    Call<ServerRequestResult> postRegister(@Field("mobile") String mobile,
                                           @Field("password") String pwd);

    /**
     * type is a primitive int, so it is always sent as decimal text; a null mobile or countryCode
     * is dropped from the form instead.
     */
    @FormUrlEncoded
    @POST(HttpUrls.CHECKCODE)
    Call<ServerRequestResult> postGetCheckCode(@Field("mobile") String mobile,
                                               @Field("countryCode") String countryCode,
                                               @Field("type") int type);

    /**
     * Sends the code as text, so any leading zeros the user typed are kept.
     */
    @FormUrlEncoded
    @POST(HttpUrls.VERRIFYCODE)
    Call<ServerRequestResult> postVerifyCode(@Field("mobile") String mobile,
                                             @Field("checkCode") String checkCode);


    /**
     * Only mobile identifies the account here; no code or token travels with the new password.
     */
    @FormUrlEncoded
    @POST(HttpUrls.RESETPASSWORD)
    Call<ServerRequestResult> postResetPassword(@Field("mobile") String mobile,
                                                @Field("password") String pwd);

    /**
     * A single-field form: only deviceCode is sent, with no user identity in the body.
     */
    @FormUrlEncoded
    @POST(HttpUrls.DEVICEISBIND)
    Call<ResponseBody> postDeviceIsBind(@Field("deviceCode") String deviceCode);

    /**
     * 设置自动关锁
     */
    @FormUrlEncoded
    @POST(HttpUrls.DEVICE_AUTOLOCK)
    Call<ResponseBody> editDeviceAutoLock(@Field("mobile") String mobile,
                              @Field("deviceCode") String deviceCode,
                              @Field("autoClose") Integer autoClose);

    /**
     * deviceType is a String here, while the authorize calls below send it as an Integer.
     */
    @FormUrlEncoded
    @POST(HttpUrls.DEVICEADD)
    Call<ServerRequestResult> postDeviceAdd(@Field("userId") String userId,
                                            @Field("deviceCode") String deviceCode,
                                            @Field("deviceType") String deviceType);

    /**
     * 用户登出
     */
    @FormUrlEncoded
    @POST(HttpUrls.LOGOUTUSER)
    Call<ServerRequestResult> postLogoutUser(@Header("token") String token,
                                             @Field("userId") String userId);

    /**
     * 锁列表
     */
    @FormUrlEncoded
    @POST(HttpUrls.LOCKLIST)
    Call<ServerRequestResult> postLockList(@Field("userId") String userId,
                                           @Field("deviceCode") String deviceCode);

    /**
     * Same path and fields as postLockHistory; only the reply type differs, so it needs a callback
     * that accepts ServerRequestResult.
     */
    @FormUrlEncoded
    @POST(HttpUrls.LOCKADD)
    Call<ServerRequestResult> postLockAdd(@Field("userId") String userId,
                                           @Field("deviceCode") String deviceCode);



    /**
     * Both fields are strings, and a null fullName is left out of the form rather than sent empty.
     */
    @FormUrlEncoded
    @POST(HttpUrls.MODIFYFULLNAME)
    Call<ServerRequestResult> postModifyFullName(@Field("userId") String userId,
                                                 @Field("fullName") String fullName);

    /**
     * 修改电话
     */
    @FormUrlEncoded
    @POST(HttpUrls.MODIFYPHONE)
    Call<ServerRequestResult> postModifyPhone(@Field("userId") String userId,
                                              @Field("mobile") String mobile);

    /**
     * 上传图片
     */
    @Multipart
    @POST(HttpUrls.UPLOADMODIFYIMAGE)
    Call<ResponseBody> uploadUserImage(@Part("description") RequestBody mobile,
                               @Part MultipartBody.Part image,
                               @Query("fileType") int type,
                               @Query("userId") String userId);

    /**
     * All five fields are strings; any passed as null is dropped from the form rather than sent
     * empty.
     */
    @FormUrlEncoded
    @POST(HttpUrls.QUESTIONFEEDBACK)
    Call<ResponseBody> postQuestionFeedback(@Field("questionTitle") String questionTitle,
                                            @Field("userName") String userName,
                                            @Field("questionFrom") String questionFrom,
                                            @Field("questionDes") String questionDes,
                                            @Field("projectType") String projectType);

    /**
     * 修改密码
     */
    @FormUrlEncoded
    @POST(HttpUrls.MODIFYPASSWORD)
    Call<ServerRequestResult> postModifyPassword(@Field("userId") String userId,
                                                 @Field("oldPassword") String oldPassword,
                                                 @Field("password") String password);

    /**
     * roleType travels as text, so a numeric role must be turned into a String by the caller.
     */
    @FormUrlEncoded
    @POST(HttpUrls.AUTHORIZEGETLIST)
    Call<ResponseBody> postAuthorizeGetList(@Field("authMobile") String authMobile,
                                            @Field("roleType") String roleType);

    /**
     * deviceCode plus mobile pick which authorization is removed; the detail call below takes the
     * same pair.
     */
    @FormUrlEncoded
    @POST(HttpUrls.AUTHORIZEDELETE)
    Call<ResponseBody> postAuthorizeDelete(@Field("deviceCode") String deviceCode,
                                           @Field("mobile") String mobile);

    /**
     * Returns the raw body, so the detail fields are parsed by the callback's subclass from the
     * text it is given.
     */
    @FormUrlEncoded
    @POST(HttpUrls.AUTHORIZEGETAUTHORIZATIONDETAIL)
    Call<ResponseBody> postAuthorizeGetAuthorizationDetail(@Field("deviceCode") String deviceCode,
                                                           @Field("mobile") String mobile);

    /*修改设备名字*/
    @FormUrlEncoded
    @POST(HttpUrls.MODIFYDEVICENAME)
    Call<ResponseBody> postModifyDeviceName(@Field("mobile") String mobile,
                                            @Field("deviceCode") String deviceCode,
                                            @Field("deviceName") String deviceName);

    /*临时授权*/
    @FormUrlEncoded
    @POST(HttpUrls.AUTHORIZETEMPORARY)
    Call<ResponseBody> postAuthorizeTemporary(@Field("deviceName") String deviceName,
                                              @Field("deviceCode") String deviceCode,
                                              @Field("deviceType") Integer deviceType,
                                              @Field("mobile") String mobile,
                                              @Field("fullName") String fullName,
                                              @Field("authMobile") String authMobile,
                                              @Field("authFullName") String authFullName,
                                              @Field("authorizedTime") Integer authorizedTime);

    /*永久授权*/
    @FormUrlEncoded
    @POST(HttpUrls.AUTHORIZEACCOUNT)
    Call<ResponseBody> postAuthorizeAccount(@Field("deviceName") String deviceName,
                                            @Field("deviceCode") String deviceCode,
                                            @Field("deviceType") Integer deviceType,
                                            @Field("mobile") String mobile,
                                            @Field("fullName") String fullName,
                                            @Field("authMobile") String authMobile,
                                            @Field("authFullName") String authFullName,
                                            @Field("beginTime") Long beginTime,
                                            @Field("endTime") Long endTime,
                                            @Field("permanent") Integer permanent,
                                            @Field("authorization") Integer authorization);

    /**
     * Named get but sent as a form POST like the rest; mobile and deviceCode together select one
     * key.
     */
    @FormUrlEncoded
    @POST(HttpUrls.GETKEYDETAIL)
    Call<ResponseBody> getKeyDetail(@Field("mobile") String mobile,
                                    @Field("deviceCode") String deviceCode);

    /**
     * Takes the same mobile and deviceCode pair as getKeyDetail, on the delete path.
     */
    @FormUrlEncoded
    @POST(HttpUrls.KEYSDELETE)
    Call<ResponseBody> postDeleteKey(@Field("mobile") String mobile,
                                     @Field("deviceCode") String deviceCode);

    /**
     * Only deviceCode is sent; the path is lock/members.
     */
    @FormUrlEncoded
    @POST(HttpUrls.GETPEOPLE)
    Call<ResponseBody> getPeople(@Field("deviceCode") String deviceCode);

    @FormUrlEncoded
    @POST(HttpUrls.GETKEYSLIST)
    Call<ResponseBody> postGetKeysList(@Field("mobile") String mobie);


    /**
     * Shares lock/list with postLockList but adds paging; with pageNo 2 and pageSize 20, the form
     * carries pageNo=2&pageSize=20, both always present as primitives.
     */
    @FormUrlEncoded
    @POST(HttpUrls.GETLOCKHISTORY)
    Call<ResponseBody> getLockHistory(@Field("userId") String userId,
                                      @Field("deviceCode") String deviceCode,
                                      @Field("pageNo") int pageNo,
                                      @Field("pageSize") int pageSize);
}
