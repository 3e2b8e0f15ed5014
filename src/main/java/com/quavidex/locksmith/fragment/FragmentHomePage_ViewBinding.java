/*
 * Attaches FragmentHomePage to its layout: twelve views are looked up in the root view and written
 * to the fragment's fields, and five clickable views forward their clicks to onViewClicked. Of
 * those five, only lay_add_device is also stored as a fragment field; rl_base_right, lay_history,
 * lay_people and lay_add are fetched only to carry a listener, so the fragment receives just the
 * clicked View for them. Each clickable view is kept in a private field here so unbind can strip
 * its listener. unbind nulls every field and works once only.
 */
package com.quavidex.locksmith.fragment;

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
import com.quavidex.locksmith.weight.ControlScrollViewPager;
import com.quavidex.locksmith.weight.MySwipeRefreshLayout;
import com.quavidex.locksmith.weight.WaveView;

public class FragmentHomePage_ViewBinding implements Unbinder {
  private FragmentHomePage target;

  private View layAddDeviceView;

  private View rlBaseRightView;

  private View layHistoryView;

  private View layPeopleView;

  private View layAddView;

  @UiThread
  public FragmentHomePage_ViewBinding(final FragmentHomePage target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the layout lacks the id or the view is of another class, so the layout
    // must contain all these ids with matching types, including the custom ControlScrollViewPager,
    // MySwipeRefreshLayout and WaveView.
    target.mTv_base_title = Utils.findRequiredViewAsType(source, R.id.tv_base_title, "field 'mTv_base_title'", TextView.class);
    target.mImg_base_right = Utils.findRequiredViewAsType(source, R.id.img_base_right, "field 'mImg_base_right'", ImageView.class);
    target.vpLocks = Utils.findRequiredViewAsType(source, R.id.vp_locks, "field 'vpLocks'", ControlScrollViewPager.class);
    // The description names both the field and the method, so a missing view error points to both
    // uses of this id.
    view = Utils.findRequiredView(source, R.id.lay_add_device, "field 'layAddDevice' and method 'onViewClicked'");
    target.layAddDevice = Utils.castView(view, R.id.lay_add_device, "field 'layAddDevice'", LinearLayout.class);
    layAddDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.layDevices = Utils.findRequiredViewAsType(source, R.id.lay_devices, "field 'layDevices'", LinearLayout.class);
    target.tvRssi = Utils.findRequiredViewAsType(source, R.id.tv_rssi, "field 'tvRssi'", TextView.class);
    target.tvLockState = Utils.findRequiredViewAsType(source, R.id.tv_lock_state, "field 'tvLockState'", TextView.class);
    target.tvElectricity = Utils.findRequiredViewAsType(source, R.id.tv_electricity, "field 'tvElectricity'", TextView.class);
    target.mTv_base_right = Utils.findRequiredViewAsType(source, R.id.tv_base_right, "field 'mTv_base_right'", TextView.class);
    target.tvHistory = Utils.findRequiredViewAsType(source, R.id.tv_history, "field 'tvHistory'", TextView.class);
    target.srLayout = Utils.findRequiredViewAsType(source, R.id.sr_layout, "field 'srLayout'", MySwipeRefreshLayout.class);
    target.mWaveView = Utils.findRequiredViewAsType(source, R.id.mWaveView, "field 'mWaveView'", WaveView.class);
    // Only a click method is bound for this id, so the view is not stored on the fragment and is
    // kept in rlBaseRightView solely for unbind.
    view = Utils.findRequiredView(source, R.id.rl_base_right, "method 'onViewClicked'");
    rlBaseRightView = view;
    // All five listeners share ButterKnife's debouncing, which is global across its listeners, so
    // a rapid tap on any of them right after another bound click is dropped until the main thread
    // re-enables clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_history, "method 'onViewClicked'");
    layHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_people, "method 'onViewClicked'");
    layPeopleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Same pattern as the two views above: no fragment field, just a listener and a reference kept
    // for unbind.
    view = Utils.findRequiredView(source, R.id.lay_add, "method 'onViewClicked'");
    layAddView = view;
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
    // Copying target to a local lets the method null the field first; a second call then finds
    // null and throws IllegalStateException.
    FragmentHomePage target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The twelve fragment fields are reset so the fragment no longer holds the old view tree.
    target.mTv_base_title = null;
    target.mImg_base_right = null;
    target.vpLocks = null;
    target.layAddDevice = null;
    target.layDevices = null;
    target.tvRssi = null;
    target.tvLockState = null;
    target.tvElectricity = null;
    target.mTv_base_right = null;
    target.tvHistory = null;
    target.srLayout = null;
    target.mWaveView = null;

    // Each listener is detached before its view reference is dropped because the anonymous
    // listeners capture the fragment, and the view would otherwise keep it reachable.
    layAddDeviceView.setOnClickListener(null);
    layAddDeviceView = null;
    rlBaseRightView.setOnClickListener(null);
    rlBaseRightView = null;
    layHistoryView.setOnClickListener(null);
    layHistoryView = null;
    layPeopleView.setOnClickListener(null);
    layPeopleView = null;
    layAddView.setOnClickListener(null);
    layAddView = null;
  }
}
