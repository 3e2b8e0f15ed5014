/*
 * Connects AuthorizationAccountEditActivity's annotated fields and click handler to its layout.
 * The constructor looks up each required view in the source view tree, casts it to the field's
 * type and assigns it, installs click listeners on four views that all forward to onViewClicked,
 * and loads the two string arrays from resources. unbind nulls the view fields, removes those four
 * listeners and may run only once per binding.
 */
package com.quavidex.locksmith.activity.authorization;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavidex.locksmith.R;

public class AuthorizationAccountEditActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; unbind uses this to detect a second call.
   */
  private AuthorizationAccountEditActivity target;

  /**
   * The four clickable views are kept so unbind can remove their listeners. view2131296691 holds
   * tv_base_right, view2131296578 holds rl_base_left, view2131296500 holds the end-date row and
   * view2131296502 holds the start-time row.
   */
  private View view2131296691;

  private View view2131296578;

  private View view2131296500;

  private View view2131296502;

  @UiThread
  public AuthorizationAccountEditActivity_ViewBinding(AuthorizationAccountEditActivity target) {
    // Searches the whole window's decor view, so the activity's layout must already be set or the
    // required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AuthorizationAccountEditActivity_ViewBinding(final AuthorizationAccountEditActivity target,
      View source) {
    this.target = target;

    View view;
    // A view that is missing or of the wrong type makes the lookup throw, and the quoted
    // description names the field in that error.
    target.mImg_base_left = Utils.findRequiredViewAsType(source, R.id.img_base_left, "field 'mImg_base_left'", ImageView.class);
    target.mTv_base_title = Utils.findRequiredViewAsType(source, R.id.tv_base_title, "field 'mTv_base_title'", TextView.class);
    target.mTv_base_left = Utils.findRequiredViewAsType(source, R.id.tv_base_left, "field 'mTv_base_left'", TextView.class);
    // tv_base_right needs both a field and a click handler, so it is found once as a plain View,
    // then cast for the field and reused for the listener.
    view = Utils.findRequiredView(source, R.id.tv_base_right, "field 'mTv_base_right' and method 'onViewClicked'");
    target.mTv_base_right = Utils.castView(view, R.id.tv_base_right, "field 'mTv_base_right'", TextView.class);
    view2131296691 = view;
    // The debouncing listener collapses rapid repeat clicks before forwarding. All four listeners
    // call the same onViewClicked, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTitle_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitle_bar'", LinearLayout.class);
    target.mAuthorizationName = Utils.findRequiredViewAsType(source, R.id.authorization_name, "field 'mAuthorizationName'", TextView.class);
    target.mAuthorizationNumber = Utils.findRequiredViewAsType(source, R.id.authorization_number, "field 'mAuthorizationNumber'", TextView.class);
    target.mAuthorizationLocktype = Utils.findRequiredViewAsType(source, R.id.authorization_locktype, "field 'mAuthorizationLocktype'", TextView.class);
    target.mAuthorizationLicensedTo = Utils.findRequiredViewAsType(source, R.id.authorization_licensed_to, "field 'mAuthorizationLicensedTo'", TextView.class);
    target.mAccountDetail = Utils.findRequiredViewAsType(source, R.id.account_detail, "field 'mAccountDetail'", LinearLayout.class);
    target.mLinAuthorizationPersonPhone = Utils.findRequiredViewAsType(source, R.id.lin_authorization_person_phone, "field 'mLinAuthorizationPersonPhone'", LinearLayout.class);
    target.mAuthorizationPersonPhone = Utils.findRequiredViewAsType(source, R.id.authorization_person_phone, "field 'mAuthorizationPersonPhone'", TextView.class);
    target.mAuthorizationMonicker = Utils.findRequiredViewAsType(source, R.id.authorization_monicker, "field 'mAuthorizationMonicker'", TextView.class);
    target.mAuthorizationStartTime = Utils.findRequiredViewAsType(source, R.id.authorization_start_time, "field 'mAuthorizationStartTime'", TextView.class);
    target.mAuthorizationEndDate = Utils.findRequiredViewAsType(source, R.id.authorization_end_date, "field 'mAuthorizationEndDate'", TextView.class);
    target.mAuthorizationTimePermissions = Utils.findRequiredViewAsType(source, R.id.authorization_time_permissions, "field 'mAuthorizationTimePermissions'", TextView.class);
    target.mTvAuthorizationTimePermissions = Utils.findRequiredViewAsType(source, R.id.tv_authorization_time_permissions, "field 'mTvAuthorizationTimePermissions'", TextView.class);
    target.mAswAuthorizationTimePermissions = Utils.findRequiredViewAsType(source, R.id.sw_authorization_time_permissions, "field 'mAswAuthorizationTimePermissions'", CheckBox.class);
    target.mAuthorizationAssignPermissions = Utils.findRequiredViewAsType(source, R.id.authorization_assign_permissions, "field 'mAuthorizationAssignPermissions'", TextView.class);
    target.mTvAuthorizationMonicker = Utils.findRequiredViewAsType(source, R.id.tv_authorization_monicker, "field 'mTvAuthorizationMonicker'", TextView.class);
    target.mAswAuthorizationAssignPermissions = Utils.findRequiredViewAsType(source, R.id.sw_authorization_assign_permissions, "field 'mAswAuthorizationAssignPermissions'", CheckBox.class);
    target.mAuthorizationAssignPermissionsTip = Utils.findRequiredViewAsType(source, R.id.authorization_assign_permissions_tip, "field 'mAuthorizationAssignPermissionsTip'", TextView.class);
    // mView is declared as a plain View, so no cast is needed.
    target.mView = Utils.findRequiredView(source, R.id.view, "field 'mView'");
    // rl_base_left has no field in the activity; it is looked up only to receive a click listener.
    view = Utils.findRequiredView(source, R.id.rl_base_left, "method 'onViewClicked'");
    view2131296578 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_authorization_end_date, "method 'onViewClicked'");
    view2131296500 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_authorization_start_time, "method 'onViewClicked'");
    view2131296502 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The arrays come from the source view's context, the same context that resolves the layout.
    Resources res = source.getContext().getResources();
    target.mHourLists = res.getStringArray(R.array.time_list_hour);
    target.mMinuteLists = res.getStringArray(R.array.time_list_minute);
  }

  @Override
  @CallSuper
  public void unbind() {
    AuthorizationAccountEditActivity target = this.target;
    // A second unbind throws instead of touching cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are reset, so any later unbind call fails the check
    // above.
    this.target = null;

    target.mImg_base_left = null;
    target.mTv_base_title = null;
    target.mTv_base_left = null;
    target.mTv_base_right = null;
    target.mTitle_bar = null;
    target.mAuthorizationName = null;
    target.mAuthorizationNumber = null;
    target.mAuthorizationLocktype = null;
    target.mAuthorizationLicensedTo = null;
    target.mAccountDetail = null;
    target.mLinAuthorizationPersonPhone = null;
    target.mAuthorizationPersonPhone = null;
    target.mAuthorizationMonicker = null;
    target.mAuthorizationStartTime = null;
    target.mAuthorizationEndDate = null;
    target.mAuthorizationTimePermissions = null;
    target.mTvAuthorizationTimePermissions = null;
    target.mAswAuthorizationTimePermissions = null;
    target.mAuthorizationAssignPermissions = null;
    target.mTvAuthorizationMonicker = null;
    target.mAswAuthorizationAssignPermissions = null;
    target.mAuthorizationAssignPermissionsTip = null;
    target.mView = null;

    // Removing the listeners stops the stored views from keeping a reference to the activity after
    // unbinding.
    view2131296691.setOnClickListener(null);
    view2131296691 = null;
    view2131296578.setOnClickListener(null);
    view2131296578 = null;
    view2131296500.setOnClickListener(null);
    view2131296500 = null;
    view2131296502.setOnClickListener(null);
    view2131296502 = null;
  }
}
