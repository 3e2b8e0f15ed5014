/*
 * Lists the user's account authorizations in a pull-to-refresh expandable list whose groups are
 * always expanded. Loading calls the base list request with type "2", and the result comes back
 * through onUpData. Tapping a child checks whether it has expired, then opens a menu dialog.
 * "View" and "edit" ask the host for details, and a later "authorize/getDetail" event opens the
 * matching activity; "delete" removes the authorization and reloads. Change events from elsewhere
 * only mark the list stale, and it reloads the next time the fragment is shown.
 */
package com.quavidex.locksmith.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;

import butterknife.BindView;

import com.quavidex.locksmith.R;
import com.quavidex.locksmith.activity.authorization.AuthorizationAccountDetailActivity;
import com.quavidex.locksmith.activity.authorization.AuthorizationAccountEditActivity;
import com.quavidex.locksmith.adapter.AuthorizationExpandListViewAdapter;
import com.quavidex.locksmith.bean.AuthGetListRequestResult;
import com.quavidex.locksmith.bean.AuthorizationEntitys;
import com.quavidex.locksmith.bean.EventBusMessage;
import com.quavidex.locksmith.utils.Constants;
import com.quavidex.locksmith.utils.SharePreferecnceUtils;
import com.quavidex.locksmith.utils.ToastUI;
import com.quavidex.locksmith.weight.CustomDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;

import java.util.ArrayList;
import java.util.List;

public class FragmentAuthorizationAccount extends BaseHomeFragment{

    @Override
    protected void initAllMembersData(Bundle savedInstanceState) {
        initExpandListView();
    }

    @Override
    protected void onShowFragment(boolean show) {
        super.onShowFragment(show);
        if (show) {
            // The flag is cleared before reloading, so one change event leads to one reload on the
            // next show.
            if (isUpListNoDialog) {
                isUpListNoDialog = false;
                initData();
            }
        }
    }
    /**
     * The list is emptied and pushed to the adapter first, so old rows disappear while the request
     * that shows the progress dialog is running.
     */
    private void initData() {
        if(mContentBeanList!=null){
            mContentBeanList.clear();
        }
        upListData();
        getAuthorizeAccountGetList(SharePreferecnceUtils.getShareMobile(),"2");
    }

    private List<AuthGetListRequestResult.ContentBean> mContentBeanList=new ArrayList<>();
    private AuthorizationExpandListViewAdapter mExpandableListViewAdapter;
    ExpandableListView mExpandListview;
    private void initExpandListView() {
        // The empty layout appears whenever the adapter has no groups.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_auth_null,
                null, false);
        mPullToRefreshExpandableListView.setEmptyView(view);
        mExpandListview = mPullToRefreshExpandableListView.getRefreshableView();
        mPullToRefreshExpandableListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ExpandableListView>() {
                    @Override
                    public void onRefresh(
                            PullToRefreshBase<ExpandableListView> refreshView) {
                        // A pull refresh skips the progress dialog, because the pull header
                        // already shows progress. onUpData ends the refresh on both "2" and
                        // "onfail".
                        upListNoDialog();
                    }
                });
        mExpandableListViewAdapter = new AuthorizationExpandListViewAdapter(getActivity());
        mExpandListview.setGroupIndicator(null);
        mExpandListview.setAdapter(mExpandableListViewAdapter);
        upListData();
        mExpandListview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                // Returning true consumes group clicks, so groups can never collapse; upListData
                // keeps them all expanded.
                return true;
            }
        });
        mExpandListview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long l) {
                showDialogOrNo(groupPosition, childPosition);
                return false;
            }
        });
        // The first load runs only after the adapter and list view exist, so the results have a
        // place to go.
        initData();
    }
    private void upListNoDialog(){
        if(mContentBeanList!=null){
            mContentBeanList.clear();
        }
        upListData();
        getAuthorizeAccountGetListNoDialog(SharePreferecnceUtils.getShareMobile(),"2");
    }

    private AuthorizationEntitys mAuthorizationEntity;
    private int mGroupPosition;
    private void showDialogOrNo(int groupPosition, int childPosition) {
        // The position and the chosen entity are kept in fields, because itemClick runs later from
        // the dialog and needs them.
        mGroupPosition=groupPosition;
        List<AuthorizationEntitys> authorizationEntityses;
        if(mContentBeanList!=null) {
            authorizationEntityses = mContentBeanList.get(mGroupPosition).getDevices();
            if(authorizationEntityses!=null) {
                mAuthorizationEntity = authorizationEntityses.get(childPosition);
                String roleType = mAuthorizationEntity.getRoleType();
                int permanent = mAuthorizationEntity.getPermanent();
                mAuthorizationEntity.getBeginTime();
                Long endTime = mAuthorizationEntity.getEndTime();
                long localTime= System.currentTimeMillis();
                // A non-permanent role "2" authorization whose end time has passed is expired
                if ("2".equals(roleType)&&(permanent==0)&&(localTime>endTime)) {
                    ToastUI.showShort(R.string.authotization_overtime);
                } else {
                    showCustomDialog();
                }
            }
        }
    }

    private void upListData() {
        // Before initExpandListView has run, the adapter and list view do not exist and this does
        // nothing.
        if (mExpandableListViewAdapter != null && mExpandListview != null) {
            mExpandableListViewAdapter.setData(mContentBeanList);
            if(mContentBeanList!=null) {
                // Each group is expanded by index; with three groups, expandGroup runs for 0, 1
                // and 2.
                for (int i = 0; i < mContentBeanList.size(); i++) {
                    mExpandListview.expandGroup(i);
                }
            }
        }
    }
    @BindView(R.id.PullToRefreshExpandableListView)
    PullToRefreshExpandableListView mPullToRefreshExpandableListView;

    private CustomDialog mCustomDialog;
    private void showCustomDialog() {
        // The dialog is built once and reused. Choosing cancel clears the reference, so the next
        // tap builds a new dialog.
        if (mCustomDialog == null) {
            mCustomDialog = new CustomDialog(getActivity());
            mCustomDialog.setOnItemClickListener(getOnViewClicke());
        }
        mCustomDialog.show();
    }
    @NonNull
    private CustomDialog.OnItemClickListener getOnViewClicke() {
        return new CustomDialog.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                itemClick(postion);
            }
        };
    }

    // 0 = view details, 1 = edit, 2 = delete, 3 = cancel
    private void itemClick(int position) {
        if (3 == position) {
            if (mCustomDialog != null) {
                mCustomDialog = null;
            }
        } else if (0 == position) {
            if(mAuthorizationEntity!=null) {
                // Codes 0 and 1 match the event values that onEvent uses to choose the detail
                // activity or the edit activity.
                getAuthorizationDetail(mAuthorizationEntity, 0);
            }
        } else if (1 == position) {
            if(mAuthorizationEntity!=null) {
                getAuthorizationDetail(mAuthorizationEntity, 1);
            }
        } else if (2 == position) {
            if(mAuthorizationEntity!=null) {
                // When the delete succeeds, onUpData gets "authorize/delete" and reloads the list
                // through initData.
                getAuthorizeDelete(mAuthorizationEntity.getDeviceCode(), mAuthorizationEntity.getMobile());
            }
        }
    }

    @Override
    protected void onUpData(String type, List<AuthGetListRequestResult.ContentBean> dataList) {
        super.onUpData(type, dataList);
        if(!TextUtils.isEmpty(type)){
            // A failure only stops the refresh indicator; the list keeps whatever it held, which
            // is empty after initData or upListNoDialog.
            if(type.equals("onfail")){
                if (mPullToRefreshExpandableListView != null) {
                    mPullToRefreshExpandableListView.onRefreshComplete();
                }

            }else if(type.equals("2")){
                // The field now points to the parsed list, and upListData hands it to the adapter
                // and expands every group.
                mContentBeanList =dataList;
                if(mExpandableListViewAdapter!=null){
                    upListData();
                    mExpandableListViewAdapter.notifyDataSetChanged();
                }
                if (mPullToRefreshExpandableListView != null) {
                    mPullToRefreshExpandableListView.onRefreshComplete();
                }
            }else if(type.equals("authorize/delete")){
                initData();
            }
        }

    }
    /**
     * Set when the list changed elsewhere; onShowFragment reads it to trigger one reload.
     */
    private boolean isUpListNoDialog=false;
    @Override
    public void onEvent(EventBusMessage event) {
        super.onEvent(event);
        String message=event.message;
        // Each of these messages means the authorizations changed somewhere else, so the list is
        // only marked stale instead of reloading while hidden.
        if("device.delete.succeed".equals(message)||
                "account.authorization".equals(message)||
                Constants.MSG_DELETE_ACCOUNT_AUTHORIZATION_SUCCEED.equals(message)||
                Constants.MSG_PEOPLE_AUTHORIZATION_EDIT_SUCCEED.equals(message)){
            isUpListNoDialog=true;
        }else  if("authorize/getDetail".equals(message)&&isResumed()){
            int detailCode =(int) event.value;
            if(detailCode==0){
                startActivity(new Intent(getActivity(), AuthorizationAccountDetailActivity.class));
            }else if(detailCode==1){
                startActivity(new Intent(getActivity(), AuthorizationAccountEditActivity.class));
            }
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_authorization_account;
    }

}
