/*
 * Binds PermissionInstructionActivity's prompt text view and connects the agree and disagree
 * buttons to its onClick. Each lookup searches the window's decor view unless another root is
 * given, and it throws if the id is missing or, for the text view, the type is wrong. Both buttons
 * are kept in fields so unbind can detach their click listeners; unbind also nulls the target's
 * field and clears the target, so a second call throws.
 */
package com.quavidex.locksmith.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavidex.locksmith.R;

public class PermissionInstructionActivity_ViewBinding implements Unbinder {
  private PermissionInstructionActivity target;

  private View view2131296330;

  private View view2131296702;

  @UiThread
  public PermissionInstructionActivity_ViewBinding(PermissionInstructionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PermissionInstructionActivity_ViewBinding(final PermissionInstructionActivity target,
      View source) {
    this.target = target;

    View view;
    target.tvReadAndAgree = Utils.findRequiredViewAsType(source, R.id.tv_readandagree, "field 'tvReadAndAgree'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_agree, "method 'onClick'");
    view2131296330 = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a fast double tap
    // on agree cannot start the permission request twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_disagree, "method 'onClick'");
    view2131296702 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PermissionInstructionActivity target = this.target;
    // Clearing target first makes unbind work only once; the button fields are read after this
    // check, so they are still set.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvReadAndAgree = null;

    // Removing the listeners stops a click reaching onClick after unbinding.
    view2131296330.setOnClickListener(null);
    view2131296330 = null;
    view2131296702.setOnClickListener(null);
    view2131296702 = null;
  }
}
