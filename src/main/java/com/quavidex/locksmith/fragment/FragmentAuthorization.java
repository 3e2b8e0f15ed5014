/*
 * Hosts the authorization tab, with two child fragments, account and provisional, in the
 * authorization_fragment container. The two tab labels drive switchCenter, and the selected label
 * marks the active tab. Child fragments are found by class-name tag and reused, so switching only
 * hides one and shows the other. The tab's visibility changes are forwarded to whichever child is
 * current. An event with SHOW_TEMPORARY_AUTHORIZATION_TWO forces the provisional tab.
 */
package com.quavidex.locksmith.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quavidex.locksmith.R;
import com.quavidex.locksmith.bean.EventBusMessage;
import com.quavidex.locksmith.utils.Constants;

public class FragmentAuthorization extends BaseHomeFragment {
    @Override
    protected void initAllMembersData(Bundle savedInstanceState) {
       initUI();
    }

    private void initUI() {
        mTv_base_title.setText(R.string.mainactivity_authorization);
        // Fields outlive a recreated view, so the account tab becomes the default only the first
        // time, while mLastView is still unset.
        if(mLastView==null) {
            mAuthorizationAccount.setSelected(true);
            mLastView = mAuthorizationAccount;
            switchCenter(FragmentAuthorizationAccount.class);
        }
    }

    @Override
    protected void onShowFragment(boolean show) {
        super.onShowFragment(show);
        // The current child is told whenever this tab is shown or hidden, so the child can decide
        // whether to reload.
        if(mCurFragment instanceof FragmentAuthorizationProvisional) {
            mFragmentAuthorizationProvisional=(FragmentAuthorizationProvisional) mCurFragment;
            mFragmentAuthorizationProvisional.onShowFragment(show);
        }else if(mCurFragment instanceof FragmentAuthorizationAccount){
            mFragmentAuthorizationAccount=(FragmentAuthorizationAccount) mCurFragment;
            mFragmentAuthorizationAccount.onShowFragment(show);
        }
    }

    private Fragment mCurFragment;
    private FragmentAuthorizationAccount mFragmentAuthorizationAccount;
    private FragmentAuthorizationProvisional mFragmentAuthorizationProvisional;
    private void switchCenter(Class<? extends Fragment> clazz) {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Tagging each child with its class name lets a later switch find the same instance
        // instead of creating a second one.
        Fragment f = fragmentManager.findFragmentByTag(clazz.getName());
        if (f == null) {
            try {
                f = clazz.newInstance();
            } catch (Fragment.InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (java.lang.InstantiationException e) {
                e.printStackTrace();
            }
        }
        // If the target is already current, it is not hidden.
        if (mCurFragment != null && mCurFragment != f) {
            fragmentTransaction.hide(mCurFragment);
        }
        // A child is added to the container with its tag on first use and only shown after that.
        if (!f.isAdded()) {
            fragmentTransaction.add(R.id.authorization_fragment, f, clazz.getName());
        } else {
            fragmentTransaction.show(f);
        }
        // Allowing state loss lets a switch triggered by a late event or click commit after the
        // host's state is saved.
        fragmentTransaction.commitAllowingStateLoss();
        mCurFragment = f;
    }
    @BindView(R.id.tv_base_title)
    TextView mTv_base_title;
    @BindView(R.id.authorization_account)
    TextView mAuthorizationAccount;
    @BindView(R.id.authorization_provisional)
    TextView mAuthorizationProvisional;
    @OnClick({R.id.authorization_account, R.id.authorization_provisional})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.authorization_account:
                switchCenter(FragmentAuthorizationAccount.class);
                break;
            case R.id.authorization_provisional:
                switchCenter(FragmentAuthorizationProvisional.class);
                break;
        }
        // Only one tab label stays selected: the previous one is cleared before the tapped one is
        // marked.
        if(mLastView!=null) {
            mLastView.setSelected(false);
        }
        view.setSelected(true);
        mLastView=view;
    }
    private  View mLastView;


    @Override
    public void onEvent(EventBusMessage event) {
        super.onEvent(event);
        if (event != null) {
            String message = event.message;
            if (!TextUtils.isEmpty(message)) {
                if (message.equalsIgnoreCase(Constants.SHOW_TEMPORARY_AUTHORIZATION_TWO)) {
                    // Label selection and mLastView are updated by hand here, the same way
                    // onViewClicked does it for a tap.
                    mLastView=mAuthorizationProvisional;
                    mAuthorizationAccount.setSelected(false);
                    mAuthorizationProvisional.setSelected(true);
                    switchCenter(FragmentAuthorizationProvisional.class);
                }
            }
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_fragment_authorization;
    }


}
