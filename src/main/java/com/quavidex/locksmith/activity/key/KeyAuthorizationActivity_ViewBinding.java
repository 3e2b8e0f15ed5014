/*
 * Wires a KeyAuthorizationActivity to its layout. The constructor looks up each required view by
 * resource id and stores it in the activity's fields. It also attaches debounced click listeners
 * that all forward to the activity's single onViewClicked(View). Private View fields remember
 * every view that received a listener, including views the activity has no field for, so that
 * unbind can detach them later. The activity's view fields are valid only between construction and
 * unbind, and unbind may run only once.
 */
package com.quavidex.locksmith.activity.key;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavidex.locksmith.R;

public class KeyAuthorizationActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind treats null as proof it already ran.
   */
  private KeyAuthorizationActivity target;

  /**
   * Each view that gets a listener in the constructor; unbind removes its listener and drops the
   * reference.
   */
  private View etAuthorizedView;
  private View etAuthNameView;
  private View tvAuthStartTimeView;
  private View tvAuthEndTimeView;
  private View layBaseRightView;
  private View rlBaseLeftView;
  private View rlPhonebookView;
  private View imgPhonebookView;

  @UiThread
  public KeyAuthorizationActivity_ViewBinding(KeyAuthorizationActivity target) {
    // Searches from the window's decor view, so the activity must already have set its content
    // view; otherwise the first required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Any view can be the root as long as every listed id is in its tree. A missing id throws an
   * exception whose message quotes the description string; for example, an absent tv_auth_code
   * names field 'tvAuthCode'. Fields after the failing one stay unset.
   */
  @UiThread
  public KeyAuthorizationActivity_ViewBinding(final KeyAuthorizationActivity target, View source) {
    this.target = target;

    // Reused for views that need both a field and a listener, so a single lookup serves the cast
    // and the listener.
    View view;
    target.layAuthorization = Utils.findRequiredViewAsType(source, R.id.lay_authorization, "field 'layAuthorization'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_base_title, "field 'tvTitle'", TextView.class);
    target.tvLeft = Utils.findRequiredViewAsType(source, R.id.tv_base_left, "field 'tvLeft'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_base_right, "field 'tvRight'", TextView.class);
    target.imgLeft = Utils.findRequiredViewAsType(source, R.id.img_base_left, "field 'imgLeft'", ImageView.class);
    target.mImg_base_right = Utils.findRequiredViewAsType(source, R.id.img_base_right, "field 'mImg_base_right'", ImageView.class);
    target.mTitle_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitle_bar'", LinearLayout.class);
    target.tvAuthName = Utils.findRequiredViewAsType(source, R.id.tv_auth_name, "field 'tvAuthName'", TextView.class);
    target.tvAuthCode = Utils.findRequiredViewAsType(source, R.id.tv_auth_code, "field 'tvAuthCode'", TextView.class);
    view = Utils.findRequiredView(source, R.id.et_authorized, "field 'etAuthorized' and method 'onViewClicked'");
    // The type is checked separately here; if et_authorized were a plain TextView, this throws
    // naming field 'etAuthorized'.
    target.etAuthorized = Utils.castView(view, R.id.et_authorized, "field 'etAuthorized'", EditText.class);
    etAuthorizedView = view;
    // DebouncingOnClickListener keeps one enabled flag shared by all such listeners and re-enables
    // it through a post to the main thread. Two taps within one frame, even on different views,
    // therefore reach onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Every bound click arrives at this one method with the tapped view, so onViewClicked has
        // to tell the views apart itself.
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_auth_name, "field 'etAuthName' and method 'onViewClicked'");
    target.etAuthName = Utils.castView(view, R.id.et_auth_name, "field 'etAuthName'", EditText.class);
    etAuthNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_auth_start_time, "field 'tvAuthStartTime' and method 'onViewClicked'");
    target.tvAuthStartTime = Utils.castView(view, R.id.tv_auth_start_time, "field 'tvAuthStartTime'", TextView.class);
    tvAuthStartTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_auth_end_time, "field 'tvAuthEndTime' and method 'onViewClicked'");
    target.tvAuthEndTime = Utils.castView(view, R.id.tv_auth_end_time, "field 'tvAuthEndTime'", TextView.class);
    tvAuthEndTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.cbTimeAuthorize = Utils.findRequiredViewAsType(source, R.id.cb_time_authorize, "field 'cbTimeAuthorize'", CheckBox.class);
    target.cbAssignPermissions = Utils.findRequiredViewAsType(source, R.id.cb_assign_permissions, "field 'cbAssignPermissions'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.rl_base_right, "field 'layBaseRight' and method 'onViewClicked'");
    target.layBaseRight = Utils.castView(view, R.id.rl_base_right, "field 'layBaseRight'", RelativeLayout.class);
    layBaseRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The activity has no field for this view or the two phonebook views below, so the private
    // reference is the only handle unbind has.
    view = Utils.findRequiredView(source, R.id.rl_base_left, "method 'onViewClicked'");
    rlBaseLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_phonebook, "method 'onViewClicked'");
    rlPhonebookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_phonebook, "method 'onViewClicked'");
    imgPhonebookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  /**
   * Throws IllegalStateException on a second call, because the first call clears target.
   */
  @Override
  @CallSuper
  public void unbind() {
    KeyAuthorizationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so any later call fails at the check above even if a step
    // below throws.
    this.target = null;

    target.layAuthorization = null;
    target.tvTitle = null;
    target.tvLeft = null;
    target.tvRight = null;
    target.imgLeft = null;
    target.mImg_base_right = null;
    target.mTitle_bar = null;
    target.tvAuthName = null;
    target.tvAuthCode = null;
    target.etAuthorized = null;
    target.etAuthName = null;
    target.tvAuthStartTime = null;
    target.tvAuthEndTime = null;
    target.cbTimeAuthorize = null;
    target.cbAssignPermissions = null;
    target.layBaseRight = null;

    // Each listener is an anonymous class that captures target, so leaving it attached would keep
    // the activity reachable through the view.
    etAuthorizedView.setOnClickListener(null);
    etAuthorizedView = null;
    etAuthNameView.setOnClickListener(null);
    etAuthNameView = null;
    tvAuthStartTimeView.setOnClickListener(null);
    tvAuthStartTimeView = null;
    tvAuthEndTimeView.setOnClickListener(null);
    tvAuthEndTimeView = null;
    layBaseRightView.setOnClickListener(null);
    layBaseRightView = null;
    rlBaseLeftView.setOnClickListener(null);
    rlBaseLeftView = null;
    rlPhonebookView.setOnClickListener(null);
    rlPhonebookView = null;
    imgPhonebookView.setOnClickListener(null);
    imgPhonebookView = null;
  }
}
