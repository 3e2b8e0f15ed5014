/*
 * Binds MyNickNameModifyActivity's title bar, name field, clear row and complete label into the
 * activity's fields. It also routes clicks on the clear row, the back row and the right title-bar
 * row to the activity's onViewClicked. The clear row is both a field and a click target, so a
 * single lookup serves both: it is found once, cast to RelativeLayout, and kept for listener
 * removal. unbind nulls the target first, so it works only once, then clears the four fields and
 * detaches the three listeners.
 */
package com.quavidex.locksmith.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavidex.locksmith.R;

public class MyNickNameModifyActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by the first unbind; its null state is what makes a second call throw.
   */
  private MyNickNameModifyActivity target;

  private View rlClearnicknameView;
  private View rlBaseLeftView;
  private View rlBaseRightView;

  @UiThread
  public MyNickNameModifyActivity_ViewBinding(MyNickNameModifyActivity target) {
    // With the decor view as root, lookups span the whole window content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyNickNameModifyActivity_ViewBinding(final MyNickNameModifyActivity target, View source) {
    this.target = target;

    View view;
    target.mTitle_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitle_bar'", LinearLayout.class);
    target.mEd_modifynickname = Utils.findRequiredViewAsType(source, R.id.ed_modifynickname, "field 'mEd_modifynickname'", EditText.class);
    // The description names both the field and the method, so a missing view's error says which
    // binding failed.
    view = Utils.findRequiredView(source, R.id.rl_clearnickname, "field 'mRl_clearnickname' and method 'onViewClicked'");
    // castView throws if the found view is not a RelativeLayout, reporting the field description.
    target.mRl_clearnickname = Utils.castView(view, R.id.rl_clearnickname, "field 'mRl_clearnickname'", RelativeLayout.class);
    rlClearnicknameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTv_complete = Utils.findRequiredViewAsType(source, R.id.tv_complete, "field 'mTv_complete'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_base_left, "method 'onViewClicked'");
    rlBaseLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The right row is bound only for clicks; no field in the activity holds it.
    view = Utils.findRequiredView(source, R.id.rl_base_right, "method 'onViewClicked'");
    rlBaseRightView = view;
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
    MyNickNameModifyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle_bar = null;
    target.mEd_modifynickname = null;
    target.mRl_clearnickname = null;
    target.mTv_complete = null;

    // Removing each listener releases the activity reference held by the anonymous listener.
    rlClearnicknameView.setOnClickListener(null);
    rlClearnicknameView = null;
    rlBaseLeftView.setOnClickListener(null);
    rlBaseLeftView = null;
    rlBaseRightView.setOnClickListener(null);
    rlBaseRightView = null;
  }
}
