/*
 * Binds FragmentAuthorization's title TextView and two tab TextViews from the given root view, and
 * routes clicks on both tabs to the fragment's single onViewClicked, which receives the clicked
 * view. The raw tab views are also kept here so unbind can remove their listeners after clearing
 * the fragment's fields; unbind may be called once only.
 */
package com.quavidex.locksmith.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavidex.locksmith.R;

public class FragmentAuthorization_ViewBinding implements Unbinder {
  private FragmentAuthorization target;

  private View authorizationAccountView;

  private View authorizationProvisionalView;

  @UiThread
  public FragmentAuthorization_ViewBinding(final FragmentAuthorization target, View source) {
    this.target = target;

    View view;
    target.mTv_base_title = Utils.findRequiredViewAsType(source, R.id.tv_base_title, "field 'mTv_base_title'", TextView.class);
    // findRequiredView followed by castView is used instead of a typed lookup because the untyped
    // view is also needed to attach the listener and to keep for unbind.
    view = Utils.findRequiredView(source, R.id.authorization_account, "field 'mAuthorizationAccount' and method 'onViewClicked'");
    target.mAuthorizationAccount = Utils.castView(view, R.id.authorization_account, "field 'mAuthorizationAccount'", TextView.class);
    authorizationAccountView = view;
    // ButterKnife's DebouncingOnClickListener drops clicks that arrive before its posted re-enable
    // runs on the main thread, so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.authorization_provisional, "field 'mAuthorizationProvisional' and method 'onViewClicked'");
    target.mAuthorizationProvisional = Utils.castView(view, R.id.authorization_provisional, "field 'mAuthorizationProvisional'", TextView.class);
    authorizationProvisionalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentAuthorization target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTv_base_title = null;
    target.mAuthorizationAccount = null;
    target.mAuthorizationProvisional = null;

    // Listeners are removed before the references are dropped because each anonymous listener
    // holds the fragment.
    authorizationAccountView.setOnClickListener(null);
    authorizationAccountView = null;
    authorizationProvisionalView.setOnClickListener(null);
    authorizationProvisionalView = null;
  }
}
