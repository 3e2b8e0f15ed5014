/*
 * Binds the edit screen's fields to its views, loads the time_list string array into mTimeList and
 * routes clicks on three views to the activity's onViewClicked. The constructor keeps each
 * clickable view so unbind can detach its listener later. unbind clears the activity's view
 * fields, detaches the three listeners and may run only once.
 */
package com.quavidex.locksmith.activity.authorization;

import android.content.res.Resources;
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

public class AuthorizationProvisionalEditActivity_ViewBinding implements Unbinder {
  private AuthorizationProvisionalEditActivity target;

  private View view2131296501;

  private View view2131296691;

  private View view2131296578;

  @UiThread
  public AuthorizationProvisionalEditActivity_ViewBinding(
      AuthorizationProvisionalEditActivity target) {
    // With no other source given, the activity's decor view is the root searched for every id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AuthorizationProvisionalEditActivity_ViewBinding(
      final AuthorizationProvisionalEditActivity target, View source) {
    this.target = target;

    View view;
    // Any id missing from the source, or a view of another class, makes its lookup fail at once
    // during construction.
    target.mImg_base_left = Utils.findRequiredViewAsType(source, R.id.img_base_left, "field 'mImg_base_left'", ImageView.class);
    target.mTitle_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitle_bar'", LinearLayout.class);
    target.mBaseLeft = Utils.findRequiredViewAsType(source, R.id.tv_base_left, "field 'mBaseLeft'", TextView.class);
    target.mBaseTitle = Utils.findRequiredViewAsType(source, R.id.tv_base_title, "field 'mBaseTitle'", TextView.class);
    // The right title view is both a bound field and a click target, so one lookup serves both and
    // castView then checks that it is a TextView.
    view = Utils.findRequiredView(source, R.id.tv_base_right, "field 'mBaseRight' and method 'onViewClicked'");
    target.mBaseRight = Utils.castView(view, R.id.tv_base_right, "field 'mBaseRight'", TextView.class);
    view2131296691 = view;
    // Each listener is debounced, so a quick second tap on any of the three views is dropped
    // rather than calling onViewClicked again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mAuthorizationName = Utils.findRequiredViewAsType(source, R.id.authorization_name, "field 'mAuthorizationName'", TextView.class);
    target.mAuthorizationNumber = Utils.findRequiredViewAsType(source, R.id.authorization_number, "field 'mAuthorizationNumber'", TextView.class);
    target.mAuthorizationLocktype = Utils.findRequiredViewAsType(source, R.id.authorization_locktype, "field 'mAuthorizationLocktype'", TextView.class);
    target.mAuthorizationLicensedTo = Utils.findRequiredViewAsType(source, R.id.authorization_licensed_to, "field 'mAuthorizationLicensedTo'", TextView.class);
    target.mLayDetailVisible = Utils.findRequiredViewAsType(source, R.id.lay_detail_visible, "field 'mLayDetailVisible'", LinearLayout.class);
    target.mAuthorizationPhoneNumber = Utils.findRequiredViewAsType(source, R.id.authorization_phone_number, "field 'mAuthorizationPhoneNumber'", TextView.class);
    target.mAuthorizationAuthorizedTime = Utils.findRequiredViewAsType(source, R.id.authorization_authorized_time, "field 'mAuthorizationAuthorizedTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_base_left, "method 'onViewClicked'");
    view2131296578 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_authorization_person_phone, "method 'onViewClicked'");
    view2131296501 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The array comes from the source view's context resources, so it is filled even though it is
    // not a view. unbind leaves this array on the activity.
    Resources res = source.getContext().getResources();
    target.mTimeList = res.getStringArray(R.array.time_list);
  }

  @Override
  @CallSuper
  public void unbind() {
    AuthorizationProvisionalEditActivity target = this.target;
    // Clearing target first makes any second unbind throw here.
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
    target.mLayDetailVisible = null;
    target.mAuthorizationPhoneNumber = null;
    target.mAuthorizationAuthorizedTime = null;

    // Each kept view has its listener removed, so none of the views still references the activity
    // through an anonymous listener.
    view2131296691.setOnClickListener(null);
    view2131296691 = null;
    view2131296578.setOnClickListener(null);
    view2131296578 = null;
    view2131296501.setOnClickListener(null);
    view2131296501 = null;
  }
}
