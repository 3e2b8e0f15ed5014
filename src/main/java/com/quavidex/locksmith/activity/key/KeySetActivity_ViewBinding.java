/*
 * Connects KeySetActivity's annotated fields and its click handler to views found under a root
 * view, and undoes that on unbind. The constructors look up each required view by id and assign it
 * to the matching field of target. They then attach a DebouncingOnClickListener to three clickable
 * ids, and each listener forwards to onViewClicked. The clickable views are kept in
 * view2131296578, view2131296579 and view2131296485 so unbind can detach their listeners. unbind
 * clears all of this and works only once.
 */
package com.quavidex.locksmith.activity.key;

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

public class KeySetActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, so a second unbind finds null and throws.
   */
  private KeySetActivity target;

  private View view2131296578;

  private View view2131296579;

  private View view2131296485;

  @UiThread
  public KeySetActivity_ViewBinding(KeySetActivity target) {
    // Uses the window's decor view as the root, so ids anywhere in the activity's content are
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public KeySetActivity_ViewBinding(final KeySetActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the quoted field, when the id is missing or has the
    // wrong type, so a layout change fails at bind time.
    target.laySet = Utils.findRequiredViewAsType(source, R.id.lay_set, "field 'laySet'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_base_title, "field 'tvTitle'", TextView.class);
    target.tvLeft = Utils.findRequiredViewAsType(source, R.id.tv_base_left, "field 'tvLeft'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_base_right, "field 'tvRight'", TextView.class);
    target.imgLeft = Utils.findRequiredViewAsType(source, R.id.img_base_left, "field 'imgLeft'", ImageView.class);
    target.mImg_base_right = Utils.findRequiredViewAsType(source, R.id.img_base_right, "field 'mImg_base_right'", ImageView.class);
    target.mTitle_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitle_bar'", LinearLayout.class);
    target.tvLockname = Utils.findRequiredViewAsType(source, R.id.tv_lock_name, "field 'tvLockname'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_base_left, "method 'onViewClicked'");
    view2131296578 = view;
    // DebouncingOnClickListener drops rapid repeat clicks before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_base_right, "method 'onViewClicked'");
    view2131296579 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_lock_name, "method 'onViewClicked'");
    view2131296485 = view;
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
    KeySetActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a repeated call fails at the check above.
    this.target = null;

    target.laySet = null;
    target.tvTitle = null;
    target.tvLeft = null;
    target.tvRight = null;
    target.imgLeft = null;
    target.mImg_base_right = null;
    target.mTitle_bar = null;
    target.tvLockname = null;

    // Removing the listeners means the views no longer hold callbacks into the activity.
    view2131296578.setOnClickListener(null);
    view2131296578 = null;
    view2131296579.setOnClickListener(null);
    view2131296579 = null;
    view2131296485.setOnClickListener(null);
    view2131296485 = null;
  }
}
