/*
 * Connects HistoryActivity's annotated fields and its back-area click handler to views in the
 * activity's layout, and undoes that link on unbind. The constructor looks up each view by id
 * under the source view and assigns it to the matching field. It then wraps onViewClicked in a
 * debouncing listener on the back area. unbind nulls every field and removes the listener, and it
 * may run only once.
 */
package com.quavidex.locksmith.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavidex.locksmith.R;

public class HistoryActivity_ViewBinding implements Unbinder {
  private HistoryActivity target;

  private View rlBaseLeftView;

  @UiThread
  public HistoryActivity_ViewBinding(HistoryActivity target) {
    // Uses the window's decor view as the search root, so the whole activity layout is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HistoryActivity_ViewBinding(final HistoryActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type; the quoted text names
    // the field in that error.
    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.img_base_left, "field 'ivLeft'", ImageView.class);
    target.tvLeft = Utils.findRequiredViewAsType(source, R.id.tv_base_left, "field 'tvLeft'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_base_title, "field 'tvTitle'", TextView.class);
    target.mTitle_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitle_bar'", LinearLayout.class);
    target.rvHistory = Utils.findRequiredViewAsType(source, R.id.rv_history, "field 'rvHistory'", RecyclerView.class);
    target.layEmpty = Utils.findRequiredViewAsType(source, R.id.lay_empty, "field 'layEmpty'", LinearLayout.class);
    target.layHistory = Utils.findRequiredViewAsType(source, R.id.lay_history, "field 'layHistory'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_base_left, "method 'onViewClicked'");
    // Kept so unbind can detach the listener.
    rlBaseLeftView = view;
    // The debouncing wrapper drops repeat clicks that come too soon after the first.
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
    HistoryActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLeft = null;
    target.tvLeft = null;
    target.tvTitle = null;
    target.mTitle_bar = null;
    target.rvHistory = null;
    target.layEmpty = null;
    target.layHistory = null;

    rlBaseLeftView.setOnClickListener(null);
    rlBaseLeftView = null;
  }
}
