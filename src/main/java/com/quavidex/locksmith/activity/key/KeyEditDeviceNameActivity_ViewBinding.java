/*
 * Connects KeyEditDeviceNameActivity's annotated view fields and its onViewClicked handler to
 * views found by id, using ButterKnife's Utils lookups, and undoes all of it in unbind. Three
 * clickable views send their clicks to target.onViewClicked through DebouncingOnClickListener. The
 * references to those views are kept so that unbind can detach their listeners.
 */
package com.quavidex.locksmith.activity.key;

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

public class KeyEditDeviceNameActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value marks the bindings as cleared.
   */
  private KeyEditDeviceNameActivity target;

  /**
   * These three views are stored only so that unbind can remove their click listeners.
   */
  private View rlBaseLeftView;
  private View rlBaseRightView;
  private View layLockNameView;

  @UiThread
  public KeyEditDeviceNameActivity_ViewBinding(KeyEditDeviceNameActivity target) {
    // Looks up views under the window's decor view, so the activity's layout must already be set
    // when this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public KeyEditDeviceNameActivity_ViewBinding(final KeyEditDeviceNameActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType finds the view by id and casts it to the given class. If the view is
    // missing, ButterKnife throws, and the quoted field description appears in the message.
    target.laySet = Utils.findRequiredViewAsType(source, R.id.lay_set, "field 'laySet'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_base_title, "field 'tvTitle'", TextView.class);
    target.tvLeft = Utils.findRequiredViewAsType(source, R.id.tv_base_left, "field 'tvLeft'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_base_right, "field 'tvRight'", TextView.class);
    target.imgLeft = Utils.findRequiredViewAsType(source, R.id.img_base_left, "field 'imgLeft'", ImageView.class);
    target.mImg_base_right = Utils.findRequiredViewAsType(source, R.id.img_base_right, "field 'mImg_base_right'", ImageView.class);
    target.mTitle_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitle_bar'", LinearLayout.class);
    target.mTvLockname = Utils.findRequiredViewAsType(source, R.id.tv_lock_name, "field 'mTvLockname'", TextView.class);
    target.mImg_edit_back = Utils.findRequiredViewAsType(source, R.id.img_edit_back, "field 'mImg_edit_back'", ImageView.class);
    target.cb_autolock = Utils.findRequiredViewAsType(source, R.id.cb_autolock, "field 'cb_autolock'", CheckBox.class);
    // The single view variable is reused for each clickable view, and its value is saved in the
    // matching field before the listener is attached.
    view = Utils.findRequiredView(source, R.id.rl_base_left, "method 'onViewClicked'");
    rlBaseLeftView = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks before it calls doClick, and
    // doClick passes the clicked view on so onViewClicked can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_base_right, "method 'onViewClicked'");
    rlBaseRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_lock_name, "method 'onViewClicked'");
    layLockNameView = view;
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
    KeyEditDeviceNameActivity target = this.target;
    // A second unbind call throws, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field so the activity no longer holds its views after unbinding.
    target.laySet = null;
    target.tvTitle = null;
    target.tvLeft = null;
    target.tvRight = null;
    target.imgLeft = null;
    target.mImg_base_right = null;
    target.mTitle_bar = null;
    target.mTvLockname = null;
    target.mImg_edit_back = null;
    target.cb_autolock = null;

    // Removing the listeners drops the views' references to the anonymous listeners, which capture
    // target.
    rlBaseLeftView.setOnClickListener(null);
    rlBaseLeftView = null;
    rlBaseRightView.setOnClickListener(null);
    rlBaseRightView = null;
    layLockNameView.setOnClickListener(null);
    layLockNameView = null;
  }
}
