/*
 * Gives home-screen fragments a shared life cycle. onCreateView inflates the subclass layout,
 * binds its views, runs initAllMembersData and registers for events, and onDestroy undoes the
 * binding and the registration. Progress dialogs and authorization detail requests are passed to
 * the host BaseActivity. Hide/show and pager visibility changes both reach onShowFragment. The
 * request helpers report through onUpData with a type tag: "2" for the account list, "3" for the
 * provisional list, "authorize/delete" after a delete, and "onfail" with a null list on any
 * failure.
 */
package com.quavidex.locksmith.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.quavidex.locksmith.R;
import com.quavidex.locksmith.activity.BaseActivity;
import com.quavidex.locksmith.bean.AuthGetListRequestResult;
import com.quavidex.locksmith.bean.AuthorizationEntitys;
import com.quavidex.locksmith.bean.EventBusMessage;
import com.quavidex.locksmith.cloudhttp.callback.BaseCallResultback;
import com.quavidex.locksmith.cloudhttp.manager.HttpReqManager;
import com.quavidex.locksmith.cloudhttp.manager.RequestServices;
import com.quavidex.locksmith.utils.ToastUI;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseHomeFragment extends Fragment {

    private static final String TAG = "BaseHomeFragment";
    private BaseActivity mBaseActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a BaseActivity, or this cast throws when the fragment attaches.
        mBaseActivity=(BaseActivity) context;
    }

    protected Context mContext;
    protected View mViewRoot;

    /**
     * Layout resource that onCreateView inflates as the root view.
     */
    public abstract int getContentViewId();

    /**
     * Runs after the views are bound, so subclasses can use their bound fields here.
     */
    protected abstract void initAllMembersData(Bundle savedInstanceState);

    private Unbinder mBind;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mViewRoot = inflater.inflate(getContentViewId(), container, false);
        mBind=ButterKnife.bind(this,mViewRoot);
        initAllMembersData(savedInstanceState);
        // onCreateView can run again for the same instance while onDestroy runs only once. The
        // check keeps a second register call from happening, because EventBus rejects a subscriber
        // that is already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return mViewRoot;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The binding from the latest onCreateView is released here, together with the event
        // registration.
        mBind.unbind();
        EventBus.getDefault().unregister(this);
    }
    public void showDialog(){
        // The dialog calls do nothing while the fragment is not attached to a BaseActivity.
        if(mBaseActivity!=null){
            mBaseActivity.showDialog();
        }
    }
    public void dismissDialog(){
        if(mBaseActivity!=null){
            mBaseActivity.dismissDialog();
        }
    }

    /**
     * Subclasses override this without repeating the annotation. EventBus invokes this method
     * reflectively, and Java dispatches that call to the override.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusMessage event) {
    }

    /**
     * Receives true when the fragment becomes visible and false when it is hidden, whether a
     * transaction or a pager caused the change.
     */
    protected void onShowFragment(boolean show) {}
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        onShowFragment(!hidden);
    }

@Override
public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    onShowFragment(isVisibleToUser);
}
    public void getAuthorizationDetail(AuthorizationEntitys entitye, int code){
        if(mBaseActivity!=null){
            mBaseActivity.getAuthorizationDetail(entitye,code);
        }
    }

    /**
     * Shows the progress dialog, and the request callbacks dismiss it on both success and failure.
     */
    protected void getAuthorizeAccountGetList(String mobile, String usertype){
        showDialog();
        getAuthorizeAccountGetListNoDialog(mobile,usertype);
    }
    protected void getAuthorizeProvisionGetList(String mobile, String usertype){
        showDialog();
        getAuthorizeProvisionGetListNoDialog(mobile,usertype);
    }

    /**
     * Both list requests call the same endpoint, and the type argument selects the list.
     */
    protected void getAuthorizeAccountGetListNoDialog(String mobile, String type){
        HttpReqManager.createService(RequestServices.class)
                .postAuthorizeGetList(mobile,type)
                .enqueue(new BaseCallResultback() {
                    @Override
                    public void onSuccess(String code, String message) {
                        dismissDialog();
                        ArrayList<AuthGetListRequestResult.ContentBean> dataList =new ArrayList<>();
                        Gson gson = new Gson();
                        // If parsing throws, or addAll fails on null content, the exception is
                        // caught and dataList stays an empty list. The "2" tag therefore always
                        // comes with a non-null list.
                        try {
                            AuthGetListRequestResult authGetListRequestResult=gson.fromJson(message,new TypeToken<AuthGetListRequestResult>() {}.getType());
                            dataList.clear();
                            dataList.addAll(authGetListRequestResult.getContent());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        onUpData("2",dataList);
                    }

                    @Override
                    public void onFail(String code, String errorMsg) {
                        // Subscribers get "onfail" before the dialog is dismissed and the error
                        // toast appears. An empty server message falls back to the generic network
                        // error text.
                        onUpData("onfail",null);
                        dismissDialog();
                        if (!TextUtils.isEmpty(errorMsg)) {
                            ToastUI.showShort(errorMsg);
                        } else {
                            ToastUI.showShort(R.string.network_error);
                        }
                    }
                });
    }
    protected void getAuthorizeProvisionGetListNoDialog(String mobile, String type){
        HttpReqManager.createService(RequestServices.class)
                .postAuthorizeGetList(mobile,type)
                .enqueue(new BaseCallResultback() {
                    @Override
                    public void onSuccess(String code, String message) {
                        dismissDialog();
                        List<AuthGetListRequestResult.ContentBean> dataList =new ArrayList<>();
                        Gson gson = new Gson();
                        try {
                            AuthGetListRequestResult authGetListRequestResult=gson.fromJson(message,new TypeToken<AuthGetListRequestResult>() {}.getType());
                            // Unlike the account variant, the parsed content list is passed on as
                            // is, so a response without content reaches onUpData as null under tag
                            // "3".
                            dataList = authGetListRequestResult.getContent();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        onUpData("3",dataList);
                    }

                    @Override
                    public void onFail(String code, String errorMsg) {
                        onUpData("onfail",null);
                        dismissDialog();
                        if (!TextUtils.isEmpty(errorMsg)) {
                            ToastUI.showShort(errorMsg);
                        } else {
                            ToastUI.showShort(R.string.network_error);
                        }
                    }
                });
    }


    /**
     * A successful delete sends only the "authorize/delete" tag with a null list, so subscribers
     * have to reload the list themselves.
     */
    protected void getAuthorizeDelete(String deviceCode, String mobile){
        showDialog();
        HttpReqManager.createService(RequestServices.class)
                .postAuthorizeDelete(deviceCode,mobile)
                .enqueue(new BaseCallResultback() {
                    @Override
                    public void onSuccess(String code, String message) {
                            dismissDialog();
                        onUpData("authorize/delete",null);
                    }
                    @Override
                    public void onFail(String code, String errorMsg) {
                        onUpData("onfail",null);
                        dismissDialog();
                        if (!TextUtils.isEmpty(errorMsg)) {
                            ToastUI.showShort(errorMsg);
                        } else {
                            ToastUI.showShort(R.string.network_error);
                        }
                    }
                });
    }
    /**
     * Default hook that ignores all results; subclasses override it and switch on the type tag.
     */
    protected void onUpData(String type, List<AuthGetListRequestResult.ContentBean> dataList){

    }
}
