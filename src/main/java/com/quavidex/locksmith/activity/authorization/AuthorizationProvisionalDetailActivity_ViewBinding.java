/*
 * Connects the detail screen's fields to its views and wires the back row's click to the
 * activity's onViewClicked. The constructor looks up every view in the given source and keeps the
 * back row so unbind can detach its listener. unbind clears the activity's view fields and may run
 * only once per binding.
 */
package com.quavidex.locksmith.activity.authorization;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavidex.locksmith.R;

public class AuthorizationProvisionalDetailActivity_ViewBinding implements Unbinder {
  private AuthorizationProvisionalDetailActivity target;

  private View view2131296578;

  @UiThread
  public AuthorizationProvisionalDetailActivity_ViewBinding(
      AuthorizationProvisionalDetailActivity target) {
    // With only the activity given, its window's decor view is the root searched for every id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AuthorizationProvisionalDetailActivity_ViewBinding(
      final AuthorizationProvisionalDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails at once if its id is missing from the source or the view is not of the
    // stated class, so a layout that drops one of these ids breaks binding rather than leaving a
    // null field.
    target.mImg_base_left = Utils.findRequiredViewAsType(source, R.id.img_base_left, "field 'mImg_base_left'", ImageView.class);
    target.mTitle_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitle_bar'", LinearLayout.class);
    target.mBaseLeft = Utils.findRequiredViewAsType(source, R.id.tv_base_left, "field 'mBaseLeft'", TextView.class);
    target.mBaseTitle = Utils.findRequiredViewAsType(source, R.id.tv_base_title, "field 'mBaseTitle'", TextView.class);
    target.mBaseRight = Utils.findRequiredViewAsType(source, R.id.tv_base_right, "field 'mBaseRight'", TextView.class);
    target.mAuthorizationName = Utils.findRequiredViewAsType(source, R.id.authorization_name, "field 'mAuthorizationName'", TextView.class);
    target.mAuthorizationNumber = Utils.findRequiredViewAsType(source, R.id.authorization_number, "field 'mAuthorizationNumber'", TextView.class);
    target.mAuthorizationLocktype = Utils.findRequiredViewAsType(source, R.id.authorization_locktype, "field 'mAuthorizationLocktype'", TextView.class);
    target.mAuthorizationLicensedTo = Utils.findRequiredViewAsType(source, R.id.authorization_licensed_to, "field 'mAuthorizationLicensedTo'", TextView.class);
    target.mAuthorizationPhoneNumber = Utils.findRequiredViewAsType(source, R.id.authorization_phone_number, "field 'mAuthorizationPhoneNumber'", TextView.class);
    target.mAuthorizationAuthorizedTime = Utils.findRequiredViewAsType(source, R.id.authorization_authorized_time, "field 'mAuthorizationAuthorizedTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_base_left, "method 'onViewClicked'");
    view2131296578 = view;
    // The debouncing listener drops a click that follows another too quickly, so a fast double tap
    // calls onViewClicked, and thus finish, only once.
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
    AuthorizationProvisionalDetailActivity target = this.target;
    // Clearing target before anything else makes a second unbind throw here instead of nulling the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImg_base_left = null;
    target.mTitle_bar = null;
    target.mBaseLeft = null;
    target.mBaseTitle = null;
    target.mBaseRight = null;
    target.mAuthorizationName = null;
    target.mAuthorizationNumber = null;
    target.mAuthorizationLocktype = null;
    target.mAuthorizationLicensedTo = null;
    target.mAuthorizationPhoneNumber = null;
    target.mAuthorizationAuthorizedTime = null;

    // Removing the listener drops the back row view's reference to the anonymous listener, and
    // through it to the activity.
    view2131296578.setOnClickListener(null);
    view2131296578 = null;
  }
}
