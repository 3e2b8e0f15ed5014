/*
 * Connects KeyExamineActivity's annotated fields and its onViewClicked handler to views looked up
 * by id with ButterKnife's Utils helpers, and releases them in unbind. Two clickable views, the
 * back area and the unlock count row, send clicks to target.onViewClicked through
 * DebouncingOnClickListener. References to those two views are kept only so that unbind can detach
 * their listeners.
 */
package com.quavidex.locksmith.activity.key;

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

public class KeyExamineActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind nulls it first, and that null is what makes a repeat unbind fail.
   */
  private KeyExamineActivity target;

  /**
   * Stored only so that unbind can clear their click listeners.
   */
  private View rlBaseLeftView;
  private View layUnlockCountView;

  @UiThread
  public KeyExamineActivity_ViewBinding(KeyExamineActivity target) {
    // Searches the window's decor view, so the activity's content view must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public KeyExamineActivity_ViewBinding(final KeyExamineActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup finds the view by id and casts it to the field's type; a missing view makes
    // ButterKnife throw with the quoted field description in its message.
    target.layKeyDetail = Utils.findRequiredViewAsType(source, R.id.layout_key_detail, "field 'layKeyDetail'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_base_title, "field 'tvTitle'", TextView.class);
    target.tvLeft = Utils.findRequiredViewAsType(source, R.id.tv_base_left, "field 'tvLeft'", TextView.class);
    target.imgLeft = Utils.findRequiredViewAsType(source, R.id.img_base_left, "field 'imgLeft'", ImageView.class);
    target.mImg_base_right = Utils.findRequiredViewAsType(source, R.id.img_base_right, "field 'mImg_base_right'", ImageView.class);
    target.mTitle_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitle_bar'", LinearLayout.class);
    target.layAddTime = Utils.findRequiredViewAsType(source, R.id.lay_add_time, "field 'layAddTime'", LinearLayout.class);
    target.layUsePeriod = Utils.findRequiredViewAsType(source, R.id.layout_use_period, "field 'layUsePeriod'", LinearLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvCode = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tvCode'", TextView.class);
    target.tvSource = Utils.findRequiredViewAsType(source, R.id.tv_source, "field 'tvSource'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.tvAddTime = Utils.findRequiredViewAsType(source, R.id.tv_add_time, "field 'tvAddTime'", TextView.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    target.tvAssignPermissions = Utils.findRequiredViewAsType(source, R.id.tv_assign_permissions, "field 'tvAssignPermissions'", TextView.class);
    target.tvUnlockCount = Utils.findRequiredViewAsType(source, R.id.tv_unlock_count, "field 'tvUnlockCount'", TextView.class);
    // The id rl_base_left must exist in the layout, or binding fails here before any listener is
    // attached.
    view = Utils.findRequiredView(source, R.id.rl_base_left, "method 'onViewClicked'");
    rlBaseLeftView = view;
    // Repeated clicks arriving in quick succession are filtered by the debouncing listener before
    // they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The unlock count row uses the same handler; onViewClicked tells the two apart by view id.
    view = Utils.findRequiredView(source, R.id.lay_unlock_count, "method 'onViewClicked'");
    layUnlockCountView = view;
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
    KeyExamineActivity target = this.target;
    // Calling unbind twice throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears each bound field so the activity stops holding its views once it is unbound.
    target.layKeyDetail = null;
    target.tvTitle = null;
    target.tvLeft = null;
    target.imgLeft = null;
    target.mImg_base_right = null;
    target.mTitle_bar = null;
    target.layAddTime = null;
    target.layUsePeriod = null;
    target.tvName = null;
    target.tvCode = null;
    target.tvSource = null;
    target.tvType = null;
    target.tvAddTime = null;
    target.tvStartTime = null;
    target.tvAssignPermissions = null;
    target.tvUnlockCount = null;

    // Detaching the listeners ends the views' references to the anonymous listeners, which capture
    // target.
    rlBaseLeftView.setOnClickListener(null);
    rlBaseLeftView = null;
    layUnlockCountView.setOnClickListener(null);
    layUnlockCountView = null;
  }
}
