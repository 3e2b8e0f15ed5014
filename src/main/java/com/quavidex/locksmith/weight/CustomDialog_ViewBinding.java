package com.quavidex.locksmith.weight;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavidex.locksmith.R;

/**
 * Connects the four CustomDialog buttons to its onViewClicked method, and can undo that later. The
 * constructor finds each button by id under the source view, keeps it in a field and gives it a
 * DebouncingOnClickListener that forwards the click. unbind removes those listeners and drops
 * every reference.
 */
public class CustomDialog_ViewBinding implements Unbinder {
  private CustomDialog target;

  private View view2131296305;

  private View view2131296308;

  private View view2131296306;

  private View view2131296304;

  @UiThread
  public CustomDialog_ViewBinding(CustomDialog target) {
    // Searches the dialog's decor view, so the content view must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomDialog_ViewBinding(final CustomDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException, naming the method, if the layout has no view
    // with this id.
    view = Utils.findRequiredView(source, R.id.authorization_check, "method 'onViewClicked'");
    view2131296305 = view;
    // DebouncingOnClickListener ignores a further click that arrives before the previous one has
    // been released on the main thread. A quick double tap therefore calls onViewClicked only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.authorization_edit, "method 'onViewClicked'");
    view2131296308 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.authorization_delete, "method 'onViewClicked'");
    view2131296306 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.authorization_cancel, "method 'onViewClicked'");
    view2131296304 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is set to null by the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    view2131296305.setOnClickListener(null);
    view2131296305 = null;
    view2131296308.setOnClickListener(null);
    view2131296308 = null;
    view2131296306.setOnClickListener(null);
    view2131296306 = null;
    view2131296304.setOnClickListener(null);
    view2131296304 = null;
  }
}
