/*
 * Abstract base for the app's screens. onCreate sets up the status bar, inflates the layout from
 * getContentView, binds views with ButterKnife and registers the screen with the application's
 * activity map; onDestroy undoes the binding and the registration. It also provides one progress
 * dialog per screen and server calls that read, change or delete lock authorizations. Results flow
 * back through the overridable onUpData and onUpdataPeople hooks, keyed by an action string, and
 * through EventBus posts. Fetched authorization details go into one static field that every screen
 * shares.
 */
package com.quavidex.locksmith.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.quavidex.locksmith.LockSmithApplication;
import com.quavidex.locksmith.R;
import com.quavidex.locksmith.bean.AuthGetListRequestResult;
import com.quavidex.locksmith.bean.AuthRequestResult;
import com.quavidex.locksmith.bean.AuthorizationEntitys;
import com.quavidex.locksmith.bean.EventBusMessage;
import com.quavidex.locksmith.bean.PeopleInfo;
import com.quavidex.locksmith.cloudhttp.callback.BaseCallResultback;
import com.quavidex.locksmith.cloudhttp.callback.StringCallback;
import com.quavidex.locksmith.cloudhttp.manager.HttpReqManager;
import com.quavidex.locksmith.cloudhttp.manager.RequestServices;
import com.quavidex.locksmith.utils.Constants;
import com.quavidex.locksmith.utils.ToastUI;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import okhttp3.ResponseBody;
import retrofit2.Response;

public abstract class BaseActivity extends AppCompatActivity {
    private static final String TAG = BaseActivity.class.getSimpleName();
    /**
     * Static, so it is shared by every screen. It holds the last detail fetched by either detail
     * request, and it is overwritten (possibly with null) on each success.
     */
    protected static AuthorizationEntitys mAuthorizationEntity;
    /**
     * Set in onCreate and cleared in onDestroy. dismissDialog treats null as a destroyed screen.
     */
    public BaseActivity mContext;
    /**
     * True when content is laid out under a transparent or translucent status bar.
     * createStatusView reads it to decide whether to return the status bar height.
     */
    public boolean isImmersive;
    private Unbinder mBind;
    private ProgressDialog mProgressDialog;

    /**
     * Layout resource id passed to setContentView. It must be inflated before ButterKnife.bind,
     * which looks up views in that layout.
     */
    protected abstract int getContentView();

    /**
     * No-op hook. It receives "authorize/getDetail", "authorize/account" or "authorize/temporary"
     * after the matching request succeeds.
     */
    protected void onUpData(String action) {

    }

    /**
     * No-op hook. It receives "authorize/delete" on success or "onfail" on failure, and the list
     * is always null from the calls here.
     */
    protected void onUpData(String quavidex, List<AuthGetListRequestResult.ContentBean> contentBeans) {

    }

    /**
     * No-op hook. It receives the type passed to getPeopleAuthorizationDetail once that request
     * succeeds.
     */
    protected void onUpdataPeople(int type){}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;

        setTranslucentTitleBar();
        setContentView(getContentView());
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // Must follow setContentView, because binding resolves views from the inflated layout.
        mBind = ButterKnife.bind(this);
        //把activity添加到Application集合里面
        LockSmithApplication.getInstance().addActivity(this, getClass());

    }

    @Override
    protected void onResume() {
        super.onResume();

        //umeng 页面统计
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //Butterknife取消绑定
        mBind.unbind();
        //把activity从Application集合里面移除
        LockSmithApplication.getInstance().removeActivity(this);
        // A progress dialog still showing goes with the screen. After this, dismissDialog does
        // nothing, because it checks mContext.
        dismissDialog();
        mContext = null;
    }

    @Override
    protected void onPause() {
        super.onPause();

        //umeng 页面统计
        MobclickAgent.onPause(this);
    }

    private void setTranslucentTitleBar() {
        // isImmersive starts false, so this branch runs on the first call; the next line keeps it
        // false until one of the checks below succeeds.
        if (!isImmersive) {
            isImmersive = false;
            // On API 23 and above the window drops the translucent flags, lays content out under a
            // transparent status bar and clears the light-status-bar flag so the icons stay light.
            // After that, the MIUI or Flyme tweak is attempted, and if one of them works the
            // translucent status flag is added as well.
            if (hasM()) {
                Window window = getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                        | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
                isImmersive = true;
                //状态栏使用浅色文字及图标
                setDarkStatusIcon(false);
                //用于适配小米或者魅族这些可以修改状态栏字体颜色风格的。
                if (StatusBarLightMode(this) != -1) {
                    isImmersive = true;
                    if (hasKitKat()) {
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    }
                }
            } else {
                // Below API 23 the screen becomes immersive only if a vendor tweak succeeds, and
                // only then is the translucent status flag added.
                int phoneType = StatusBarLightMode(this);
                Log.e("fafafafafa", "phoneType===" + phoneType);
                if (phoneType != -1) {
                    isImmersive = true;
                    if (hasKitKat()) {
                        Log.e("fafafafafa", "FLAG_TRANSLUCENT_STATUS===");
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    }
                }
            }
        }
    }

    /**
     * 修改状态栏，文字图标颜色
     *
     * @return 1：MIUI 2:Flyme -1:其他
     */
    public int StatusBarLightMode(Activity activity) {
        int result = -1;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (MIUISetStatusBarLightMode(activity.getWindow(), false)) {
                result = 1;
            } else if (FlymeSetStatusBarLightMode(activity.getWindow(), false)) {
                result = 2;
            }
        }
        return result;
    }

    /**
     * Reads a static flag bit and the instance field meizuFlags through reflection, sets or clears
     * that bit, writes the value back and calls setAttributes to apply it. Any reflection failure,
     * such as the fields being absent on a device, is caught and gives false.
     */
    private boolean FlymeSetStatusBarLightMode(Window window, boolean dark) {
        boolean result = false;
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // getInt(null) works here because the flag is read as a static field.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    value |= bit;
                } else {
                    // Clears only the flag bit. Example: value 0b1010 with bit 0b0010 gives
                    // 0b1000.
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                window.setAttributes(lp);
                result = true;
            } catch (Exception e) {

            }
        }
        return result;
    }

    /**
     * Loads the vendor LayoutParams class, reads its dark-mode flag and calls the window's
     * setExtraFlags(value, mask). With dark the value equals the mask, so the bit is set;
     * otherwise the value is 0, so only that bit is cleared. Any exception gives false.
     */
    private boolean MIUISetStatusBarLightMode(Window window, boolean dark) {
        boolean result = false;
        if (window != null) {
            Class clazz = window.getClass();
            try {
                int darkModeFlag = 0;
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (dark) {
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);//状态栏透明且黑色字体
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag);//清除黑色字体
                }
                result = true;
            } catch (Exception e) {

            }
        }
        return result;
    }

    /**
     * @param dark 是否把状态栏文字及图标颜色设置为暗色
     */
    private void setDarkStatusIcon(boolean dark) {
        // Called here only from the API 23 and above branch of setTranslucentTitleBar.
        if (hasKitKat()) {
            View decorView = getWindow().getDecorView();
            if (decorView != null) {
                int vis = decorView.getSystemUiVisibility();
                if (dark) {
                    vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                } else {
                    // Clearing the flag gives light status bar text and icons.
                    vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }
                decorView.setSystemUiVisibility(vis);
            }
        }
    }

    private boolean hasM() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    private boolean hasKitKat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    private boolean hasLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    private void logShow(String str) {
        Log.e(TAG, str);
    }

    public void showDialog() {
        // Any existing dialog is dismissed first, so at most one dialog is referenced and none is
        // left showing without a reference.
        dismissDialog();
        // Indeterminate dialog with an empty title, built with this activity as its context.
        mProgressDialog = ProgressDialog.show(this, "", getResources().getString(R.string.loading_waiting), true);
    }

    public void dismissDialog() {
        if (mProgressDialog != null && mContext != null) {
            mProgressDialog.dismiss();
            // Clearing the reference makes further calls do nothing until showDialog runs again.
            mProgressDialog = null;
        }
    }

    /**
     * 获取成员授权明细
     */
    public void getAuthorizationDetail(AuthorizationEntitys authorizationEntitys,int type) {
        showDialog();
        HttpReqManager.createService(RequestServices.class).postAuthorizeGetAuthorizationDetail(authorizationEntitys.getDeviceCode(), authorizationEntitys.getMobile())
                .enqueue(new BaseCallResultback() {
                    @Override
                    public void onSuccess(String code, String result) {
                        dismissDialog();
                        Gson gson = new Gson();
                        AuthRequestResult authGetDetailRequestResult = gson.fromJson(result, AuthRequestResult.class);
                        mAuthorizationEntity = authGetDetailRequestResult.getContent();
                        onUpData("authorize/getDetail");
                        if (mAuthorizationEntity != null) {
                            EventBus.getDefault().post(new EventBusMessage("authorize/getDetail",type));
                        }

                    }

                    @Override
                    public void onFail(String code, String msg) {
                        dismissDialog();
                        if (!TextUtils.isEmpty(msg)) {
                            ToastUI.showShort(msg);
                        } else {
                            ToastUI.showShort(R.string.network_error);
                        }
                    }
                });
    }

    /**
     * 获取成员授权明细
     */
    public void getPeopleAuthorizationDetail(PeopleInfo.ContentBean bean,int type) {
        showDialog();
        HttpReqManager.createService(RequestServices.class).postAuthorizeGetAuthorizationDetail(bean.getDeviceCode(), bean.getMobile())
                .enqueue(new BaseCallResultback() {
                    @Override
                    public void onSuccess(String code, String result) {
                        dismissDialog();
                        Gson gson = new Gson();
                        AuthRequestResult authGetDetailRequestResult = gson.fromJson(result, AuthRequestResult.class);
                        mAuthorizationEntity = authGetDetailRequestResult.getContent();
                        onUpdataPeople(type);
                        EventBus.getDefault().post(new EventBusMessage(Constants.MSG_PEOPLE_AUTHORIZATION_EDIT_SUCCEED));
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        dismissDialog();
                        if (!TextUtils.isEmpty(msg)) {
                            ToastUI.showShort(msg);
                        } else {
                            ToastUI.showShort(R.string.network_error);
                        }
                    }
                });
    }

    /**
     * 修改帐号授权
     */
    protected void setAuthorizeAccount(AuthorizationEntitys authorizationEntity) {
        if (authorizationEntity == null) {
            return;
        }
        showDialog();
        HttpReqManager.createService(RequestServices.class).postAuthorizeAccount(authorizationEntity.getDeviceName(), authorizationEntity.getDeviceCode(),
                authorizationEntity.getDeviceType(), authorizationEntity.getMobile(), authorizationEntity.getFullName(),
                authorizationEntity.getAuthMobile(), authorizationEntity.getAuthFullName(), authorizationEntity.getBeginTime(),
                authorizationEntity.getEndTime(), authorizationEntity.getPermanent(), authorizationEntity.getAuthorization()).enqueue(new StringCallback() {
            @Override
            public void onSuccess(int code, Response<ResponseBody> response, String result) {
                dismissDialog();
                onUpData("authorize/account");
            }

            @Override
            public void onFail(int code, String msg) {
                dismissDialog();
                if (!TextUtils.isEmpty(msg)) {
                    ToastUI.showShort(msg);
                } else {
                    ToastUI.showShort(R.string.network_error);
                }
            }
        });
    }

    /**
     * 临时授权
     */
    protected void setAuthorizeTemporary(AuthorizationEntitys authorizationEntity) {
        if (authorizationEntity == null) {
            return;
        }
        showDialog();
        HttpReqManager.createService(RequestServices.class).postAuthorizeTemporary(authorizationEntity.getDeviceName(), authorizationEntity.getDeviceCode(),
                authorizationEntity.getDeviceType(), authorizationEntity.getMobile(), authorizationEntity.getFullName(),
                authorizationEntity.getAuthMobile(), authorizationEntity.getAuthFullName(), (int) ((authorizationEntity.getEndTime() - authorizationEntity.getBeginTime()) / 60000))
                .enqueue(new BaseCallResultback() {
                    @Override
                    public void onSuccess(String code, String result) {
                        dismissDialog();
                        onUpData("authorize/temporary");
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        dismissDialog();
                        if (!TextUtils.isEmpty(msg)) {
                            ToastUI.showShort(msg);
                        } else {
                            ToastUI.showShort(R.string.network_error);
                        }
                    }
                });
    }

    /**
     * 删除授权
     * 根据手机号与cchip删除授权
     *
     * @param quavidex
     * @param phone
     */
    protected void getAuthorizeDelete(String quavidex, String phone) {
        showDialog();
        HttpReqManager.createService(RequestServices.class).postAuthorizeDelete(quavidex, phone)
                .enqueue(new BaseCallResultback() {
                    @Override
                    public void onSuccess(String code, String result) {
                        dismissDialog();
                        onUpData("authorize/delete", null);
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        onUpData("onfail", null);
                        dismissDialog();
                        if (!TextUtils.isEmpty(msg)) {
                            ToastUI.showShort(msg);
                        } else {
                            ToastUI.showShort(R.string.network_error);
                        }
                    }
                });
    }

    /**
     * 返回状态栏高度，非沉浸式时返回0
     */
    public int createStatusView(Activity activity) {
        // Returns the status bar height in pixels when content is drawn under the status bar, so a
        // caller can pad its layout; otherwise it returns 0.
        int result = getStatusBarHeight();
        if (!isImmersive) {
            result = 0;
        }

        return result;
    }


    public static int getStatusBarHeight() {
        // Reads the platform dimen "status_bar_height" from the system resources, not the app's
        // own resources.
        return getInternalDimensionSize(Resources.getSystem(), "status_bar_height");
    }

    private static int getInternalDimensionSize(Resources res, String key) {
        int result = 0;
        int resourceId = res.getIdentifier(key, "dimen", "android");
        // getIdentifier returns 0 when the resource is not found, and the height then stays 0.
        if (resourceId > 0) {
            result = res.getDimensionPixelSize(resourceId);
        }
        return result;
    }
}
