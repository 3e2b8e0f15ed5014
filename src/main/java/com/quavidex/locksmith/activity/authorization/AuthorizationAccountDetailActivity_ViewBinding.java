/*
 * Connects the activity's annotated view fields and its click handler to the views in a layout,
 * and undoes this on unbind. The constructor looks up each required view by id, stores it in the
 * matching activity field, and attaches a debouncing click listener to the back area. unbind then
 * nulls those fields and removes the listener, and it may be called only once per binding.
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

public class AuthorizationAccountDetailActivity_ViewBinding implements Unbinder {
  private AuthorizationAccountDetailActivity target;

  /**
   * Kept so that unbind can detach the click listener it set.
   */
  private View viewRlBaseLeft;

  @UiThread
  public AuthorizationAccountDetailActivity_ViewBinding(AuthorizationAccountDetailActivity target) {
    // Uses the window's decor view as the root for every id lookup, so setContentView must already
    // have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AuthorizationAccountDetailActivity_ViewBinding(final AuthorizationAccountDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup fails if the id is absent or the view is not of the given type, and the
    // description names the field in that error.
    target.mImg_base_left = Utils.findRequiredViewAsType(source, R.id.img_base_left, "field 'mImg_base_left'", ImageView.class);
    target.mTv_base_title = Utils.findRequiredViewAsType(source, R.id.tv_base_title, "field 'mTv_base_title'", TextView.class);
    target.mTv_base_left = Utils.findRequiredViewAsType(source, R.id.tv_base_left, "field 'mTv_base_left'", TextView.class);
    target.mTitle_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitle_bar'", LinearLayout.class);
    target.mAuthorizationName = Utils.findRequiredViewAsType(source, R.id.authorization_name, "field 'mAuthorizationName'", TextView.class);
    target.mAuthorizationNumber = Utils.findRequiredViewAsType(source, R.id.authorization_number, "field 'mAuthorizationNumber'", TextView.class);
    target.mAuthorizationLocktype = Utils.findRequiredViewAsType(source, R.id.authorization_locktype, "field 'mAuthorizationLocktype'", TextView.class);
    target.mAuthorizationLicensedTo = Utils.findRequiredViewAsType(source, R.id.authorization_licensed_to, "field 'mAuthorizationLicensedTo'", TextView.class);
    target.mAccountDetail = Utils.findRequiredViewAsType(source, R.id.account_detail, "field 'mAccountDetail'", LinearLayout.class);
    target.mAuthorizationMonicker = Utils.findRequiredViewAsType(source, R.id.authorization_monicker, "field 'mAuthorizationMonicker'", TextView.class);
    target.mAuthorizationStartTime = Utils.findRequiredViewAsType(source, R.id.authorization_start_time, "field 'mAuthorizationStartTime'", TextView.class);
    target.mAuthorizationEndDate = Utils.findRequiredViewAsType(source, R.id.authorization_end_date, "field 'mAuthorizationEndDate'", TextView.class);
    target.mAuthorizationTimePermissions = Utils.findRequiredViewAsType(source, R.id.authorization_time_permissions, "field 'mAuthorizationTimePermissions'", TextView.class);
    target.mAuthorizationAssignPermissions = Utils.findRequiredViewAsType(source, R.id.authorization_assign_permissions, "field 'mAuthorizationAssignPermissions'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_base_left, "method 'onViewClicked'");
    viewRlBaseLeft = view;
    // The debouncing listener forwards a click to onViewClicked, and it drops clicks that arrive
    // while an earlier click is still being dispatched.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AuthorizationAccountDetailActivity target = this.target;
    // A second unbind throws because target was cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clears target before the fields, so any later call fails at the check above.
    this.target = null;

    target.mImg_base_left = null;
    target.mTv_base_title = null;
    target.mTv_base_left = null;
    target.mTitle_bar = null;
    target.mAuthorizationName = null;
    target.mAuthorizationNumber = null;
    target.mAuthorizationLocktype = null;
    target.mAuthorizationLicensedTo = null;
    target.mAccountDetail = null;
    target.mAuthorizationMonicker = null;
    target.mAuthorizationStartTime = null;
    target.mAuthorizationEndDate = null;
    target.mAuthorizationTimePermissions = null;
    target.mAuthorizationAssignPermissions = null;

    // Removes the listener so the back view no longer holds a reference to the activity.
    viewRlBaseLeft.setOnClickListener(null);
    viewRlBaseLeft = null;
  }
}
