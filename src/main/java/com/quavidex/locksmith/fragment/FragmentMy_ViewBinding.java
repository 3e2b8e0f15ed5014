/*
 * Connects FragmentMy's view fields and click handling to a given view hierarchy, and undoes both
 * in unbind. The constructor looks up each required view by ID in source and assigns it to the
 * fragment. It then attaches a listener to each of the four clickable rows that forwards to
 * onViewClicked. Those rows are also kept in fields so that unbind can detach their listeners.
 * unbind works once: a second call throws IllegalStateException.
 */
package com.quavidex.locksmith.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavidex.locksmith.R;

public class FragmentMy_ViewBinding implements Unbinder {
  /**
   * Holds the fragment being bound; it is null after unbind, which is how a repeated unbind is
   * detected.
   */
  private FragmentMy target;

  /**
   * Each of these four fields keeps one clickable row so that its listener can be removed in
   * unbind.
   */
  private View view2131296586;

  private View view2131296590;

  private View view2131296584;

  private View view2131296577;

  @UiThread
  public FragmentMy_ViewBinding(final FragmentMy target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the ID is absent from source or the view has another type;
    // the quoted text names the field in that error.
    target.mTv_base_title = Utils.findRequiredViewAsType(source, R.id.tv_base_title, "field 'mTv_base_title'", TextView.class);
    target.mTv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTv_name'", TextView.class);
    target.mTv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mTv_phone'", TextView.class);
    target.mImg_user = Utils.findRequiredViewAsType(source, R.id.img_user, "field 'mImg_user'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_peoplemessage, "method 'onViewClicked'");
    view2131296586 = view;
    // DebouncingOnClickListener ignores clicks that arrive while one is still being handled, so a
    // quick double tap opens a single screen; all four rows call the same onViewClicked, which
    // switches on the view ID.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_setting, "method 'onViewClicked'");
    view2131296590 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_opinion, "method 'onViewClicked'");
    view2131296584 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_about, "method 'onViewClicked'");
    view2131296577 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local before this.target is cleared, so its fields can still be
    // reset below.
    FragmentMy target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTv_base_title = null;
    target.mTv_name = null;
    target.mTv_phone = null;
    target.mImg_user = null;

    // Removing the listeners drops the anonymous classes' references to target, so the row views
    // no longer keep the fragment reachable through them.
    view2131296586.setOnClickListener(null);
    view2131296586 = null;
    view2131296590.setOnClickListener(null);
    view2131296590 = null;
    view2131296584.setOnClickListener(null);
    view2131296584 = null;
    view2131296577.setOnClickListener(null);
    view2131296577 = null;
  }
}
