/*
 * Connects FragmentAuthorizationAccount to its layout: the constructor looks up the
 * PullToRefreshExpandableListView in the given root view and stores it in the fragment's field,
 * and unbind clears that field again. ButterKnife's Utils.findRequiredViewAsType throws if the id
 * is missing from the layout or the view is of another class.
 */
package com.quavidex.locksmith.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavidex.locksmith.R;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;

public class FragmentAuthorizationAccount_ViewBinding implements Unbinder {
  private FragmentAuthorizationAccount target;

  @UiThread
  public FragmentAuthorizationAccount_ViewBinding(FragmentAuthorizationAccount target,
      View source) {
    this.target = target;

    target.mPullToRefreshExpandableListView = Utils.findRequiredViewAsType(source, R.id.PullToRefreshExpandableListView, "field 'mPullToRefreshExpandableListView'", PullToRefreshExpandableListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentAuthorizationAccount target = this.target;
    // Unbinding works once only: the first call nulls target, so any later call throws instead of
    // touching the fragment again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPullToRefreshExpandableListView = null;
  }
}
