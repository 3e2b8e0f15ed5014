/*
 * Binds MyOpinionActivity's title-bar views and feedback field into its fields and sends clicks on
 * the back row and done button to its onViewClicked. The two clickable views have no field in the
 * activity and are kept here only so unbind can detach their listeners. unbind clears the target
 * first, so a repeated call throws, then nulls the five fields and removes both listeners.
 */
package com.quavidex.locksmith.my;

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

public class MyOpinionActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind and is null afterwards.
   */
  private MyOpinionActivity target;

  private View rlBaseLeftView;
  private View tvDoneView;

  @UiThread
  public MyOpinionActivity_ViewBinding(MyOpinionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyOpinionActivity_ViewBinding(final MyOpinionActivity target, View source) {
    this.target = target;

    View view;
    target.mImg_base_left = Utils.findRequiredViewAsType(source, R.id.img_base_left, "field 'mImg_base_left'", ImageView.class);
    target.mTv_base_title = Utils.findRequiredViewAsType(source, R.id.tv_base_title, "field 'mTv_base_title'", TextView.class);
    target.mTv_base_left = Utils.findRequiredViewAsType(source, R.id.tv_base_left, "field 'mTv_base_left'", TextView.class);
    target.mTitle_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitle_bar'", LinearLayout.class);
    // etContent must exist as an EditText in the layout, or construction fails with this field
    // named in the error.
    target.etContent = Utils.findRequiredViewAsType(source, R.id.ed_content, "field 'etContent'", EditText.class);
    view = Utils.findRequiredView(source, R.id.rl_base_left, "method 'onViewClicked'");
    rlBaseLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_done, "method 'onViewClicked'");
    tvDoneView = view;
    // Debounced, so a fast double tap on done does not submit the feedback twice.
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
    MyOpinionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImg_base_left = null;
    target.mTv_base_title = null;
    target.mTv_base_left = null;
    target.mTitle_bar = null;
    target.etContent = null;

    // Listeners are removed before the references, so no view keeps a path back to the released
    // activity.
    rlBaseLeftView.setOnClickListener(null);
    rlBaseLeftView = null;
    tvDoneView.setOnClickListener(null);
    tvDoneView = null;
  }
}
