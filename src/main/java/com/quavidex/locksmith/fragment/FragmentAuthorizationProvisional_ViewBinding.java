/*
 * Connects FragmentAuthorizationProvisional to its layout: the constructor finds the
 * PullToRefreshExpandableListView in the given root view and writes it to the fragment's field,
 * which initExpandListView then relies on, and unbind clears it. The lookup throws if the id is
 * missing or the view has another class.
 */
package com.quavidex.locksmith.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavidex.locksmith.R;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;

public class FragmentAuthorizationProvisional_ViewBinding implements Unbinder {
  private FragmentAuthorizationProvisional target;

  @UiThread
  public FragmentAuthorizationProvisional_ViewBinding(FragmentAuthorizationProvisional target,
      View source) {
    this.target = target;

    target.mPullToRefreshExpandableListView = Utils.findRequiredViewAsType(source, R.id.PullToRefreshExpandableListView, "field 'mPullToRefreshExpandableListView'", PullToRefreshExpandableListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentAuthorizationProvisional target = this.target;
    // Nulling target before clearing makes a second unbind throw rather than run again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPullToRefreshExpandableListView = null;
  }
}
