/*
 * Butter Knife binding for TemporaryUnlockActivity. It assigns the title text and title bar fields
 * by id and routes tv_unlock clicks to onViewClicked. unbind clears the fields and the listener,
 * and it may run only once.
 */
package com.quavidex.locksmith.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavidex.locksmith.R;

public class TemporaryUnlockActivity_ViewBinding implements Unbinder {
  private TemporaryUnlockActivity target;

  /**
   * Stored so unbind can detach the click listener.
   */
  private View viewTvUnlock;

  @UiThread
  public TemporaryUnlockActivity_ViewBinding(TemporaryUnlockActivity target) {
    // Views are searched under the window's decor view when no root is given.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TemporaryUnlockActivity_ViewBinding(final TemporaryUnlockActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_base_title, "field 'tvTitle'", TextView.class);
    target.mTitle_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitle_bar'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_unlock, "method 'onViewClicked'");
    viewTvUnlock = view;
    // Debounced, so rapid repeat taps on unlock reach onViewClicked only once.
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
    TemporaryUnlockActivity target = this.target;
    // Throws if unbind is called again after bindings were cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.mTitle_bar = null;

    viewTvUnlock.setOnClickListener(null);
    viewTvUnlock = null;
  }
}
