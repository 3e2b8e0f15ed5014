/*
 * Binds PeopleActivity's annotated view fields to views found under a root view and routes clicks
 * on seven views to its onViewClicked. Each lookup is required, so a missing view or one of the
 * wrong type fails while binding rather than later. unbind undoes the binding by clearing the
 * target's fields and detaching every listener; it may only be called once.
 */
package com.quavidex.locksmith.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavidex.locksmith.R;

public class PeopleActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which then uses this as the marker that bindings are gone.
   */
  private PeopleActivity target;

  /**
   * Clickable views are kept here so unbind can remove their listeners after the activity's fields
   * are cleared.
   */
  private View tvPeopleCheckView;

  private View tvPeopleSettingView;

  private View tvPeopleDeleteView;

  private View rlBaseLeftView;

  private View rlBaseRightView;

  private View vNullView;

  private View tvPeopleCancleView;

  @UiThread
  public PeopleActivity_ViewBinding(PeopleActivity target) {
    // Without an explicit root, the activity window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PeopleActivity_ViewBinding(final PeopleActivity target, View source) {
    this.target = target;

    View view;
    target.mTitle_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitle_bar'", LinearLayout.class);
    target.rvPeople = Utils.findRequiredViewAsType(source, R.id.rv_people, "field 'rvPeople'", RecyclerView.class);
    // These three views are both stored in fields and wired to onViewClicked, so one lookup serves
    // both.
    view = Utils.findRequiredView(source, R.id.tv_people_check, "field 'tvPeopleCheck' and method 'onViewClicked'");
    target.tvPeopleCheck = Utils.castView(view, R.id.tv_people_check, "field 'tvPeopleCheck'", TextView.class);
    tvPeopleCheckView = view;
    // The debouncing listener drops a click that arrives while a previous one is still being
    // handled, so onViewClicked does not run twice for a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_people_setting, "field 'tvPeopleSetting' and method 'onViewClicked'");
    target.tvPeopleSetting = Utils.castView(view, R.id.tv_people_setting, "field 'tvPeopleSetting'", TextView.class);
    tvPeopleSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_people_delete, "field 'tvPeopleDelete' and method 'onViewClicked'");
    target.tvPeopleDelete = Utils.castView(view, R.id.tv_people_delete, "field 'tvPeopleDelete'", TextView.class);
    tvPeopleDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvAddPeople = Utils.findRequiredViewAsType(source, R.id.tv_add_people, "field 'tvAddPeople'", TextView.class);
    target.layCheck = Utils.findRequiredViewAsType(source, R.id.lay_check, "field 'layCheck'", LinearLayout.class);
    target.layTitleBar = Utils.findRequiredViewAsType(source, R.id.lay_title_bar, "field 'layTitleBar'", LinearLayout.class);
    target.mLl_default = Utils.findRequiredViewAsType(source, R.id.ll_default, "field 'mLl_default'", LinearLayout.class);
    // The remaining four views only route clicks to onViewClicked and have no field in the
    // activity.
    view = Utils.findRequiredView(source, R.id.rl_base_left, "method 'onViewClicked'");
    rlBaseLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_base_right, "method 'onViewClicked'");
    rlBaseRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.v_null, "method 'onViewClicked'");
    vNullView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_people_cancle, "method 'onViewClicked'");
    tvPeopleCancleView = view;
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
    PeopleActivity target = this.target;
    // A second call throws, which guards against clearing bindings twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's view fields become null, so any later access after unbinding fails at once.
    target.mTitle_bar = null;
    target.rvPeople = null;
    target.tvPeopleCheck = null;
    target.tvPeopleSetting = null;
    target.tvPeopleDelete = null;
    target.tvAddPeople = null;
    target.layCheck = null;
    target.layTitleBar = null;
    target.mLl_default = null;

    // Detaching the listeners removes the views' reference to the activity through the anonymous
    // click handlers.
    tvPeopleCheckView.setOnClickListener(null);
    tvPeopleCheckView = null;
    tvPeopleSettingView.setOnClickListener(null);
    tvPeopleSettingView = null;
    tvPeopleDeleteView.setOnClickListener(null);
    tvPeopleDeleteView = null;
    rlBaseLeftView.setOnClickListener(null);
    rlBaseLeftView = null;
    rlBaseRightView.setOnClickListener(null);
    rlBaseRightView = null;
    vNullView.setOnClickListener(null);
    vNullView = null;
    tvPeopleCancleView.setOnClickListener(null);
    tvPeopleCancleView = null;
  }
}
