/*
 * Wires FragmentKey's view fields from the inflated layout and routes clicks on the header's
 * right-hand area to onViewClicked; unbind clears those references. unbind works only once,
 * because a second call finds target null and throws IllegalStateException.
 */
package com.quavidex.locksmith.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavidex.locksmith.R;

public class FragmentKey_ViewBinding implements Unbinder {
  private FragmentKey target;

  private View rlBaseRightView;

  @UiThread
  public FragmentKey_ViewBinding(final FragmentKey target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing or has the wrong type; the quoted field
    // name goes into that error message.
    target.mTv_base_title = Utils.findRequiredViewAsType(source, R.id.tv_base_title, "field 'mTv_base_title'", TextView.class);
    target.mTv_base_right = Utils.findRequiredViewAsType(source, R.id.tv_base_right, "field 'mTv_base_right'", TextView.class);
    target.imgRight = Utils.findRequiredViewAsType(source, R.id.img_base_right, "field 'imgRight'", ImageView.class);
    target.rvKey = Utils.findRequiredViewAsType(source, R.id.rv_key, "field 'rvKey'", RecyclerView.class);
    target.layEmpty = Utils.findRequiredViewAsType(source, R.id.lay_empty, "field 'layEmpty'", LinearLayout.class);
    target.srLayout = Utils.findRequiredViewAsType(source, R.id.sr_layout, "field 'srLayout'", SwipeRefreshLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.rl_base_right, "method 'onViewClicked'");
    rlBaseRightView = view;
    // ButterKnife's DebouncingOnClickListener passes on a single call to onViewClicked when clicks
    // come in rapid succession.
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
    FragmentKey target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTv_base_title = null;
    target.mTv_base_right = null;
    target.imgRight = null;
    target.rvKey = null;
    target.layEmpty = null;
    target.srLayout = null;

    // The listener is removed before the reference is dropped, because the anonymous listener
    // still holds the fragment.
    rlBaseRightView.setOnClickListener(null);
    rlBaseRightView = null;
  }
}
