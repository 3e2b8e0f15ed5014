/*
 * Connects DeviceIsBindActivity's annotated fields to views found under a root view and sends
 * clicks on three views to its onViewClicked. The three clickable views are kept so unbind can
 * take their listeners off again. unbind clears the fields, the listeners and the target reference
 * in one pass, and a second call throws.
 */
package com.quavidex.locksmith.activity;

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

public class DeviceIsBindActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that null is how a repeated unbind is detected.
   */
  private DeviceIsBindActivity target;

  /**
   * These are held only so unbind can remove their click listeners.
   */
  private View rlBaseLeftView;
  private View tvDoneView;
  private View tvNeterrorView;

  @UiThread
  public DeviceIsBindActivity_ViewBinding(DeviceIsBindActivity target) {
    // With only the activity given, lookups start from its window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceIsBindActivity_ViewBinding(final DeviceIsBindActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of another type fails here rather than at first use.
    target.mTv_base_title = Utils.findRequiredViewAsType(source, R.id.tv_base_title, "field 'mTv_base_title'", TextView.class);
    target.mTv_base_left = Utils.findRequiredViewAsType(source, R.id.tv_base_left, "field 'mTv_base_left'", TextView.class);
    target.mLl_bindissucceed = Utils.findRequiredViewAsType(source, R.id.ll_bindissucceed, "field 'mLl_bindissucceed'", LinearLayout.class);
    target.mLl_bindisno = Utils.findRequiredViewAsType(source, R.id.ll_bindisno, "field 'mLl_bindisno'", LinearLayout.class);
    target.mTv_mac = Utils.findRequiredViewAsType(source, R.id.tv_mac, "field 'mTv_mac'", TextView.class);
    target.mTitle_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitle_bar'", LinearLayout.class);
    target.mImg_base_left = Utils.findRequiredViewAsType(source, R.id.img_base_left, "field 'mImg_base_left'", ImageView.class);
    target.mLl_default = Utils.findRequiredViewAsType(source, R.id.ll_default, "field 'mLl_default'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_base_left, "method 'onViewClicked'");
    rlBaseLeftView = view;
    // The debouncing listener collapses rapid repeated taps into one onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_done, "method 'onViewClicked'");
    tvDoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_neterror, "method 'onViewClicked'");
    tvNeterrorView = view;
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
    DeviceIsBindActivity target = this.target;
    // A second unbind throws instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTv_base_title = null;
    target.mTv_base_left = null;
    target.mLl_bindissucceed = null;
    target.mLl_bindisno = null;
    target.mTv_mac = null;
    target.mTitle_bar = null;
    target.mImg_base_left = null;
    target.mLl_default = null;

    // Removing the listeners drops the views' links back to the activity through the anonymous
    // classes.
    rlBaseLeftView.setOnClickListener(null);
    rlBaseLeftView = null;
    tvDoneView.setOnClickListener(null);
    tvDoneView = null;
    tvNeterrorView.setOnClickListener(null);
    tvNeterrorView = null;
  }
}
