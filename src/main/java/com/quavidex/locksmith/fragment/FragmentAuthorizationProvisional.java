/*
 * Lists the entries fetched with the "3" argument for the stored mobile number in a
 * pull-to-refresh expandable list whose groups are kept expanded. initAllMembersData wires the
 * list and starts a load, and results come back through onUpData, which replaces the shared list
 * and redraws. Tapping a child checks the entry's time window and either shows a toast or opens a
 * CustomDialog whose items request details with code 4 or 5, or request a delete. The details
 * reply arrives in onEvent, which opens the matching activity. Events from other screens only set
 * a flag, and the reload runs the next time the fragment is shown.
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
import com.quavidex.locksmith.activity.authorization.AuthorizationProvisionalDetailActivity;
import com.quavidex.locksmith.activity.authorization.AuthorizationProvisionalEditActivity;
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

public class FragmentAuthorizationProvisional extends BaseHomeFragment  {

    @BindView(R.id.PullToRefreshExpandableListView)
    PullToRefreshExpandableListView mPullToRefreshExpandableListView;
    private AuthorizationExpandListViewAdapter mExpandableListViewAdapter;
    ExpandableListView mExpandListview;
    /**
     * Static, so one list is shared by every instance of this fragment; onUpData swaps in the list
     * delivered for tag "3", and the null checks elsewhere allow for that list being null.
     */
    private static List<AuthGetListRequestResult.ContentBean> mContentBeanList=new ArrayList<>();
    private AuthorizationEntitys mAuthorizationEntity;
    /**
     * Set by onEvent when another screen changes the data; onShowFragment consumes it to reload
     * once the fragment is visible again.
     */
    private boolean isUpListNoDialog=false;
    /**
     * Non-null while a dialog is considered open; showCustomDialog builds a new one only when this
     * is null, and only itemClick position 3 resets it.
     */
    private CustomDialog mCustomDialog;
    private int mGroupPosition;

    @Override
    protected void initAllMembersData(Bundle savedInstanceState) {
        // The list view and adapter must exist before upData, because upListData returns early
        // while either is still null.
        initExpandListView();
        upData();
    }



    @Override
    protected void onShowFragment(boolean show) {
        super.onShowFragment(show);
        // The flag is cleared before reloading, so a further show without a new event does not
        // request the list again.
        if(show&&isUpListNoDialog){
            isUpListNoDialog=false;
            upData();
        }
    }


    /**
     *  初始化listview
     */
    private void initExpandListView() {
        // Inflated without a parent; the pull-to-refresh view shows it in place of the list while
        // the adapter has no groups.
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.item_auth_pro_null, null, false);
        mPullToRefreshExpandableListView.setEmptyView(emptyView);
        mExpandListview=mPullToRefreshExpandableListView.getRefreshableView();
        mPullToRefreshExpandableListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ExpandableListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
                upListNoDialog();
            }
        });
        mExpandableListViewAdapter = new AuthorizationExpandListViewAdapter(getActivity());
        mExpandListview.setGroupIndicator(null);
        mExpandListview.setAdapter(mExpandableListViewAdapter);
        upListData();
        mExpandListview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the tap, so the default expand and collapse is
                // suppressed and the groups opened by upListData stay open.
                return true;
            }
        });
       mExpandListview .setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long l) {
                showDialogOrNo(groupPosition, childPosition);
                return false;
            }
        });
    }

    /**
     *  判断怎么显示是否显示dialog
     * */
    private void showDialogOrNo(int groupPosition, int childPosition) {

        mGroupPosition = groupPosition;
        // Example for a role "3" entry with permanent 0 at current time 1000: beginTime 2000 gives
        // the not-yet toast; beginTime 500 with endTime 900 gives the expired toast; endTime 1500
        // opens the dialog. Any other role, or a non-zero permanent, always opens the dialog.
        if(mContentBeanList != null){
            List<AuthorizationEntitys> childEntitysList = mContentBeanList.get(mGroupPosition).getDevices();
            if(childEntitysList != null){
                mAuthorizationEntity = childEntitysList.get(childPosition);
                if(mAuthorizationEntity!=null){
                    String roleType = mAuthorizationEntity.getRoleType();
                    int permanent = mAuthorizationEntity.getPermanent();
                    Long beginTime = mAuthorizationEntity.getBeginTime();
                    Long endTime = mAuthorizationEntity.getEndTime();
                    long currentTime = System.currentTimeMillis();
                    // beginTime and endTime are unboxed only when the role and permanent checks
                    // pass, so for those entries both must be non-null.
                    if("3".equals(roleType)&&permanent==0&&currentTime<beginTime){

                        ToastUI.showShort(R.string.authotization_time_noarrive);
                    }else if("3".equals(roleType)&& permanent == 0&& currentTime >endTime){

                        ToastUI.showShort(R.string.authotization_overtime);
                    }else{
                        showCustomDialog();
                    }
                }
            }
        }
    }

    /**
     *  网络请求 不显示loading
     */
    private void upListNoDialog() {
        // Clearing first and pushing the empty list to the adapter removes stale rows while the
        // new request is in flight.
        if(mContentBeanList!=null){
            mContentBeanList .clear();
        }
        upListData();
        // Pull-to-refresh path; it uses the NoDialog request variant, while upData uses the plain
        // one.
        getAuthorizeProvisionGetListNoDialog(SharePreferecnceUtils.getShareMobile(),"3");
    }

    /**
     *  展开listView 刷新数据
     */
    private void upListData() {
        if(mExpandableListViewAdapter==null|| mExpandListview==null){
            return;
        }
        // Every group is expanded after the data is set so all children are visible, which the
        // group click handler then keeps that way.
        mExpandableListViewAdapter.setData(mContentBeanList);
        if(mContentBeanList!=null){
            int groupCount = mContentBeanList.size();
            for (int i = 0; i <groupCount ; i++) {
                mExpandListview.expandGroup(i);
            }
        }
    }

    private void showCustomDialog() {
        // A second child tap while this dialog reference is set shows nothing.
        if(mCustomDialog==null){
            mCustomDialog = new CustomDialog(getActivity());
            mCustomDialog.setOnItemClickListener(getOnViewClicke());
            mCustomDialog.show();
        }
    }

    @NonNull
    private CustomDialog.OnItemClickListener getOnViewClicke() {
        return new CustomDialog.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    itemClick(position);
                }
            };
    }

    /**
     * 设置点击事件
     * @param position
     */
    private void itemClick(int position) {
        // Position 3 drops the dialog reference; 0 and 1 ask for details with codes 4 and 5, the
        // same codes onEvent compares; 2 deletes by the entry's device code and mobile. Positions
        // 0 to 2 use the entry stored by the last child tap.
        if(position==3){
            if(mCustomDialog!=null){
                mCustomDialog =null;
            }
        }else if(position==0){
            if (mAuthorizationEntity!=null){
                getAuthorizationDetail(mAuthorizationEntity,4);
            }

        }else if(position==1){
            if (mAuthorizationEntity!=null){
                getAuthorizationDetail(mAuthorizationEntity,5);
            }
        }else if (position==2){
            if(mAuthorizationEntity!=null){
                getAuthorizeDelete(mAuthorizationEntity.getDeviceCode(),mAuthorizationEntity.getMobile());
            }

        }
    }

    /**
     *  解析并显示及刷新
     * @param tag
     * @param dataList
     */
    @Override
    protected void onUpData(String tag, List<AuthGetListRequestResult.ContentBean> dataList) {
        super.onUpData(tag, dataList);
        // A null or empty tag is ignored.
        if(!TextUtils.isEmpty(tag)){
            if(tag.equals("onfail")){
                if(mPullToRefreshExpandableListView!=null){
                    mPullToRefreshExpandableListView.onRefreshComplete();
                }
            }else if(tag.equals("3")){
                // The delivered list replaces the shared one rather than being copied into it, so
                // later clears act on that list.
                mContentBeanList=dataList;
                if (mExpandableListViewAdapter!=null){
                    upListData();
                    mExpandableListViewAdapter.notifyDataSetChanged();
                }
                if(mPullToRefreshExpandableListView!=null){
                    mPullToRefreshExpandableListView.onRefreshComplete();
                }
            }else if(tag.equals("authorize/delete")){
                // After a delete the list is reloaded from scratch with the plain request.
                upData();
            }
        }

    }



    @Override
    public void onEvent(EventBusMessage event) {
        super.onEvent(event);
        String message = event.message;
        // These messages only mark the list as stale; the reload is deferred to onShowFragment.
        if("device.delete.succeed".equals(message)||"temporary.authorization".equals(message)|| Constants.MSG_DELETE_ACCOUNT_AUTHORIZATION_SUCCEED.equals(message)||Constants.MSG_PEOPLE_AUTHORIZATION_EDIT_SUCCEED.equals(message)){
            isUpListNoDialog = true;
        }else if("authorize/getDetail".equals(message)&&isResumed()){
            // event.value must be an Integer here; null or another type throws on the cast.
            int detailCode = (Integer) event.value;
            // 4 opens the detail screen and 5 the edit screen; the isResumed check keeps a hidden
            // instance from starting either.
            if(detailCode==4){
                startActivity(new Intent(getActivity(), AuthorizationProvisionalDetailActivity.class));
            }else if(detailCode==5){
                startActivity(new Intent(getActivity(), AuthorizationProvisionalEditActivity.class));
            }
        }
    }


    /**
     * Clears the shared list and redraws it empty before requesting role "3" entries for the
     * mobile saved in preferences; used for the first load, reloads on show and after a delete.
     */
    private void upData() {
        if(mContentBeanList!=null){
            mContentBeanList .clear();
        }
        upListData();
        getAuthorizeProvisionGetList(SharePreferecnceUtils.getShareMobile(),"3");
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_authorization_provisional;
    }
}
