/*
 * Connects EditLockNameActivity's annotated fields to views found under a root view and sends
 * clicks on the delete icon and both title bar sides to onViewClicked. The delete icon is both a
 * bound field and a click target, so it is looked up once and then cast. The clickable views are
 * kept so unbind can remove their listeners, and unbind clears everything once, throwing if called
 * again.
 */
package com.quavidex.locksmith.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavidex.locksmith.R;

public class EditLockNameActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that null is how a repeated unbind is detected.
   */
  private EditLockNameActivity target;

  /**
   * These are held only so unbind can remove their click listeners.
   */
  private View imgDeleteView;
  private View rlBaseRightView;
  private View rlBaseLeftView;

  @UiThread
  public EditLockNameActivity_ViewBinding(EditLockNameActivity target) {
    // With only the activity given, lookups start from its window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditLockNameActivity_ViewBinding(final EditLockNameActivity target, View source) {
    this.target = target;

    View view;
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_base_right, "field 'tvRight'", TextView.class);
    target.tvLeft = Utils.findRequiredViewAsType(source, R.id.tv_base_left, "field 'tvLeft'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_base_title, "field 'tvTitle'", TextView.class);
    // A single lookup serves both the field and the click listener, and the description names both
    // uses.
    view = Utils.findRequiredView(source, R.id.img_delete, "field 'imgDelete' and method 'onViewClicked'");
    // castView fails here if the view under img_delete is not an ImageView.
    target.imgDelete = Utils.castView(view, R.id.img_delete, "field 'imgDelete'", ImageView.class);
    imgDeleteView = view;
    // The debouncing listener collapses rapid repeated taps into one onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etLockName = Utils.findRequiredViewAsType(source, R.id.et_lock_name, "field 'etLockName'", EditText.class);
    target.mTitle_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitle_bar'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_base_right, "method 'onViewClicked'");
    rlBaseRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_base_left, "method 'onViewClicked'");
    rlBaseLeftView = view;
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
    EditLockNameActivity target = this.target;
    // A second unbind throws instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRight = null;
    target.tvLeft = null;
    target.tvTitle = null;
    target.imgDelete = null;
    target.etLockName = null;
    target.mTitle_bar = null;

    // Removing the listeners drops the views' links back to the activity through the anonymous
    // classes.
    imgDeleteView.setOnClickListener(null);
    imgDeleteView = null;
    rlBaseRightView.setOnClickListener(null);
    rlBaseRightView = null;
    rlBaseLeftView.setOnClickListener(null);
    rlBaseLeftView = null;
  }
}
