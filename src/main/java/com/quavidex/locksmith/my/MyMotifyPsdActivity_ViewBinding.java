/*
 * Wires MyMotifyPsdActivity's views and clicks when constructed and undoes that wiring in unbind.
 * The constructor looks up six views by resource id under a root view and stores them straight
 * into the activity's fields. It then attaches debounced click listeners to the back row and the
 * done button, and both pass the tapped view to the activity's onViewClicked. It keeps those two
 * clickable views in its own fields only so unbind can detach their listeners later. unbind clears
 * the target reference first, so a second call throws.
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

public class MyMotifyPsdActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; unbind uses its null state to detect a
   * repeated call.
   */
  private MyMotifyPsdActivity target;

  private View rlBaseLeftView;
  private View tvDoneView;

  @UiThread
  public MyMotifyPsdActivity_ViewBinding(MyMotifyPsdActivity target) {
    // Uses the window's decor view as the search root, so ids are found anywhere in the activity's
    // layout; the activity's content view must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyMotifyPsdActivity_ViewBinding(final MyMotifyPsdActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view has a different class, and the quoted
    // description names the field in that error.
    target.mImg_base_left = Utils.findRequiredViewAsType(source, R.id.img_base_left, "field 'mImg_base_left'", ImageView.class);
    target.mTv_base_title = Utils.findRequiredViewAsType(source, R.id.tv_base_title, "field 'mTv_base_title'", TextView.class);
    target.mTv_base_left = Utils.findRequiredViewAsType(source, R.id.tv_base_left, "field 'mTv_base_left'", TextView.class);
    target.mTitle_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitle_bar'", LinearLayout.class);
    target.mEd_input_oldpassword = Utils.findRequiredViewAsType(source, R.id.ed_input_oldpassword, "field 'mEd_input_oldpassword'", EditText.class);
    target.mEd_input_newpassword = Utils.findRequiredViewAsType(source, R.id.ed_input_newpassword, "field 'mEd_input_newpassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.rl_base_left, "method 'onViewClicked'");
    rlBaseLeftView = view;
    // The debouncing listener drops repeat clicks that arrive before the previous one has been
    // handled, so a quick double tap reaches onViewClicked once.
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
  }

  @Override
  @CallSuper
  public void unbind() {
    MyMotifyPsdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImg_base_left = null;
    target.mTv_base_title = null;
    target.mTv_base_left = null;
    target.mTitle_bar = null;
    target.mEd_input_oldpassword = null;
    target.mEd_input_newpassword = null;

    // Listeners are removed before the references are dropped, so the views no longer hold
    // callbacks into the released activity.
    rlBaseLeftView.setOnClickListener(null);
    rlBaseLeftView = null;
    tvDoneView.setOnClickListener(null);
    tvDoneView = null;
  }
}
