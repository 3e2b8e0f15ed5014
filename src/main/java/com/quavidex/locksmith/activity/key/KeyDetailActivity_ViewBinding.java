/*
 * Binds a KeyDetailActivity to its layout. The constructor resolves each required view by resource
 * id into the activity's fields and puts debounced click listeners on the clickable ones; every
 * listener calls the activity's onViewClicked(View) with the tapped view. Besides the detail,
 * temporary-key and period views, it looks up every id that KeyAuthorizationActivity_ViewBinding
 * looks up, so this layout must contain all of those as well. Private View fields keep each view
 * that has a listener so that unbind can remove them. Unbind then nulls the activity's fields and
 * can run only once.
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

public class KeyDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind relies on its null state to reject a second
   * call.
   */
  private KeyDetailActivity target;

  /**
   * Every view given a click listener below, whether or not the activity also has a field for it;
   * unbind goes through these to detach the listeners.
   */
  private View layUnlockCountView;
  private View layAuthorizationTimeView;
  private View etAuthorizedView;
  private View etAuthNameView;
  private View tvAuthStartTimeView;
  private View tvAuthEndTimeView;
  private View etTempPhoneView;
  private View etTempNameView;
  private View layBaseRightView;
  private View rlBaseLeftView;
  private View layLockNameView;
  private View rlPhonebookView;
  private View imgPhonebookView;

  @UiThread
  public KeyDetailActivity_ViewBinding(KeyDetailActivity target) {
    // Uses the window's decor view as the search root, so setContentView must already have run.
    // Against an empty window, the first lookup, layout_key_detail, throws.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Lookups run in the order written. The first missing or mistyped id throws with its description
   * string in the message; for example, a lay_set that is not a LinearLayout reports field
   * 'laySet'. Every later field then stays null and no later listener is attached.
   */
  @UiThread
  public KeyDetailActivity_ViewBinding(final KeyDetailActivity target, View source) {
    this.target = target;

    View view;
    target.layKeyDetail = Utils.findRequiredViewAsType(source, R.id.layout_key_detail, "field 'layKeyDetail'", LinearLayout.class);
    target.laySet = Utils.findRequiredViewAsType(source, R.id.lay_set, "field 'laySet'", LinearLayout.class);
    target.layAuthorization = Utils.findRequiredViewAsType(source, R.id.lay_authorization, "field 'layAuthorization'", LinearLayout.class);
    // Clickable views are found once with findRequiredView and then cast, so the same instance
    // becomes the field, the listener host and the private reference.
    view = Utils.findRequiredView(source, R.id.lay_unlock_count, "field 'layUnlockCount' and method 'onViewClicked'");
    target.layUnlockCount = Utils.castView(view, R.id.lay_unlock_count, "field 'layUnlockCount'", LinearLayout.class);
    layUnlockCountView = view;
    // The debounce flag is shared by every DebouncingOnClickListener and restored by a main-thread
    // post. A double tap on lay_unlock_count within one frame therefore calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The activity receives the clicked view itself, so its onViewClicked has to tell
        // lay_unlock_count apart from the other views it serves.
        target.onViewClicked(clicked);
      }
    });
    target.layTemporary = Utils.findRequiredViewAsType(source, R.id.lay_temporary, "field 'layTemporary'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_base_title, "field 'tvTitle'", TextView.class);
    target.tvLeft = Utils.findRequiredViewAsType(source, R.id.tv_base_left, "field 'tvLeft'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_base_right, "field 'tvRight'", TextView.class);
    target.imgLeft = Utils.findRequiredViewAsType(source, R.id.img_base_left, "field 'imgLeft'", ImageView.class);
    target.mImg_base_right = Utils.findRequiredViewAsType(source, R.id.img_base_right, "field 'mImg_base_right'", ImageView.class);
    target.mTitle_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitle_bar'", LinearLayout.class);
    // A whole LinearLayout row takes the click, so taps on its children that they do not consume
    // count as taps on the row.
    view = Utils.findRequiredView(source, R.id.lay_authorization_time, "field 'layAuthorizationTime' and method 'onViewClicked'");
    target.layAuthorizationTime = Utils.castView(view, R.id.lay_authorization_time, "field 'layAuthorizationTime'", LinearLayout.class);
    layAuthorizationTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.layAddTime = Utils.findRequiredViewAsType(source, R.id.lay_add_time, "field 'layAddTime'", LinearLayout.class);
    target.layUsePeriod = Utils.findRequiredViewAsType(source, R.id.layout_use_period, "field 'layUsePeriod'", LinearLayout.class);
    target.tvLockname = Utils.findRequiredViewAsType(source, R.id.tv_lock_name, "field 'tvLockname'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvCode = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tvCode'", TextView.class);
    target.tvSource = Utils.findRequiredViewAsType(source, R.id.tv_source, "field 'tvSource'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.tvAddTime = Utils.findRequiredViewAsType(source, R.id.tv_add_time, "field 'tvAddTime'", TextView.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    target.tvAssignPermissions = Utils.findRequiredViewAsType(source, R.id.tv_assign_permissions, "field 'tvAssignPermissions'", TextView.class);
    target.tvUnlockCount = Utils.findRequiredViewAsType(source, R.id.tv_unlock_count, "field 'tvUnlockCount'", TextView.class);
    target.tvAuthName = Utils.findRequiredViewAsType(source, R.id.tv_auth_name, "field 'tvAuthName'", TextView.class);
    target.tvAuthCode = Utils.findRequiredViewAsType(source, R.id.tv_auth_code, "field 'tvAuthCode'", TextView.class);
    // These authorization views use the same ids and field names as in
    // KeyAuthorizationActivity_ViewBinding, so both activities declare fields with these names and
    // types.
    view = Utils.findRequiredView(source, R.id.et_authorized, "field 'etAuthorized' and method 'onViewClicked'");
    target.etAuthorized = Utils.castView(view, R.id.et_authorized, "field 'etAuthorized'", EditText.class);
    etAuthorizedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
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
    target.tvTempName = Utils.findRequiredViewAsType(source, R.id.tv_temp_name, "field 'tvTempName'", TextView.class);
    target.tvTempCode = Utils.findRequiredViewAsType(source, R.id.tv_temp_code, "field 'tvTempCode'", TextView.class);
    target.tvTempType = Utils.findRequiredViewAsType(source, R.id.tv_temp_type, "field 'tvTempType'", TextView.class);
    // The temporary-key EditTexts also get click listeners, so onViewClicked runs on top of the
    // EditText's own touch handling.
    view = Utils.findRequiredView(source, R.id.et_temp_phone, "field 'etTempPhone' and method 'onViewClicked'");
    target.etTempPhone = Utils.castView(view, R.id.et_temp_phone, "field 'etTempPhone'", EditText.class);
    etTempPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_temp_name, "field 'etTempName' and method 'onViewClicked'");
    target.etTempName = Utils.castView(view, R.id.et_temp_name, "field 'etTempName'", EditText.class);
    etTempNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvTempTime = Utils.findRequiredViewAsType(source, R.id.tv_temp_time, "field 'tvTempTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_base_right, "field 'layBaseRight' and method 'onViewClicked'");
    target.layBaseRight = Utils.castView(view, R.id.rl_base_right, "field 'layBaseRight'", RelativeLayout.class);
    layBaseRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.layStartTime = Utils.findRequiredViewAsType(source, R.id.lay_start_time, "field 'layStartTime'", LinearLayout.class);
    target.layEndTime = Utils.findRequiredViewAsType(source, R.id.lay_end_time, "field 'layEndTime'", LinearLayout.class);
    // rl_base_left, lay_lock_name and both phonebook views are bound for clicks only. The activity
    // has no field for them, so the private references are their only handle.
    view = Utils.findRequiredView(source, R.id.rl_base_left, "method 'onViewClicked'");
    rlBaseLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_lock_name, "method 'onViewClicked'");
    layLockNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Both phonebook views are bound separately, so onViewClicked may receive either one and has
    // to accept both ids.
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
   * Releases the activity's references; calling it twice throws IllegalStateException because the
   * first call clears target.
   */
  @Override
  @CallSuper
  public void unbind() {
    KeyDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeat call fails at the check even if a later step throws partway
    // through.
    this.target = null;

    // After this, any activity code that reads these fields gets null instead of a view from the
    // detached layout.
    target.layKeyDetail = null;
    target.laySet = null;
    target.layAuthorization = null;
    target.layUnlockCount = null;
    target.layTemporary = null;
    target.tvTitle = null;
    target.tvLeft = null;
    target.tvRight = null;
    target.imgLeft = null;
    target.mImg_base_right = null;
    target.mTitle_bar = null;
    target.layAuthorizationTime = null;
    target.layAddTime = null;
    target.layUsePeriod = null;
    target.tvLockname = null;
    target.tvName = null;
    target.tvCode = null;
    target.tvSource = null;
    target.tvType = null;
    target.tvAddTime = null;
    target.tvStartTime = null;
    target.tvAssignPermissions = null;
    target.tvUnlockCount = null;
    target.tvAuthName = null;
    target.tvAuthCode = null;
    target.etAuthorized = null;
    target.etAuthName = null;
    target.tvAuthStartTime = null;
    target.tvAuthEndTime = null;
    target.cbTimeAuthorize = null;
    target.cbAssignPermissions = null;
    target.tvTempName = null;
    target.tvTempCode = null;
    target.tvTempType = null;
    target.etTempPhone = null;
    target.etTempName = null;
    target.tvTempTime = null;
    target.layBaseRight = null;
    target.layStartTime = null;
    target.layEndTime = null;

    // The listeners are anonymous classes holding target, so removing them stops the view tree
    // from retaining the activity. Each reference is used without a null check, which holds
    // because a constructor that throws never yields an instance to unbind.
    layUnlockCountView.setOnClickListener(null);
    layUnlockCountView = null;
    layAuthorizationTimeView.setOnClickListener(null);
    layAuthorizationTimeView = null;
    etAuthorizedView.setOnClickListener(null);
    etAuthorizedView = null;
    etAuthNameView.setOnClickListener(null);
    etAuthNameView = null;
    tvAuthStartTimeView.setOnClickListener(null);
    tvAuthStartTimeView = null;
    tvAuthEndTimeView.setOnClickListener(null);
    tvAuthEndTimeView = null;
    etTempPhoneView.setOnClickListener(null);
    etTempPhoneView = null;
    etTempNameView.setOnClickListener(null);
    etTempNameView = null;
    layBaseRightView.setOnClickListener(null);
    layBaseRightView = null;
    rlBaseLeftView.setOnClickListener(null);
    rlBaseLeftView = null;
    layLockNameView.setOnClickListener(null);
    layLockNameView = null;
    rlPhonebookView.setOnClickListener(null);
    rlPhonebookView = null;
    imgPhonebookView.setOnClickListener(null);
    imgPhonebookView = null;
  }
}
