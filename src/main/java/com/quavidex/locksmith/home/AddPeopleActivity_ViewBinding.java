/*
 * Connects AddPeopleActivity's view fields and its onViewClicked handler to the views of its
 * layout, and undoes that connection in unbind. The constructor finds each required view by id
 * under the source view and casts it into the matching activity field. For each of the seven
 * clickable ids it installs a DebouncingOnClickListener that forwards the clicked view to
 * onViewClicked, and keeps that view in a field. unbind clears the activity fields, removes those
 * listeners, and may be called only once.
 */
package com.quavidex.locksmith.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavidex.locksmith.R;

public class AddPeopleActivity_ViewBinding implements Unbinder {
  private AddPeopleActivity target;

  /**
   * Kept only so unbind can remove the click listeners installed in the constructor.
   */
  private View tvStartView;
  private View tvEndView;
  private View etNameView;
  private View etPhoneView;
  private View rlRightView;
  private View rlBaseLeftView;
  private View rlPhonebookView;

  @UiThread
  public AddPeopleActivity_ViewBinding(AddPeopleActivity target) {
    // Uses the window's decor view as the search root, so it must run after the activity's content
    // view has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddPeopleActivity_ViewBinding(final AddPeopleActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is not found or the view has a different type; the
    // quoted text names the field in that error.
    target.mTitle_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitle_bar'", LinearLayout.class);
    target.tvDeviceNumber = Utils.findRequiredViewAsType(source, R.id.tv_device_number, "field 'tvDeviceNumber'", TextView.class);
    target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tvDeviceName'", TextView.class);
    // A view that is both a field and a click target is found once, cast into its field, saved for
    // unbind, and then given its listener.
    view = Utils.findRequiredView(source, R.id.tv_start, "field 'tvStart' and method 'onViewClicked'");
    target.tvStart = Utils.castView(view, R.id.tv_start, "field 'tvStart'", TextView.class);
    tvStartView = view;
    // DebouncingOnClickListener calls doClick for each click it accepts, passing the view whose id
    // onViewClicked switches on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_end, "field 'tvEnd' and method 'onViewClicked'");
    target.tvEnd = Utils.castView(view, R.id.tv_end, "field 'tvEnd'", TextView.class);
    tvEndView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_name, "field 'etName' and method 'onViewClicked'");
    target.etName = Utils.castView(view, R.id.et_name, "field 'etName'", EditText.class);
    etNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_phone, "field 'etPhone' and method 'onViewClicked'");
    target.etPhone = Utils.castView(view, R.id.et_phone, "field 'etPhone'", EditText.class);
    etPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.cbForever = Utils.findRequiredViewAsType(source, R.id.cb_forever, "field 'cbForever'", CheckBox.class);
    target.cbPermission = Utils.findRequiredViewAsType(source, R.id.cb_permission, "field 'cbPermission'", CheckBox.class);
    target.layStart = Utils.findRequiredViewAsType(source, R.id.lay_start, "field 'layStart'", LinearLayout.class);
    target.layEnd = Utils.findRequiredViewAsType(source, R.id.lay_end, "field 'layEnd'", LinearLayout.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_base_right, "field 'tvRight'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_base_right, "field 'rlRight' and method 'onViewClicked'");
    target.rlRight = Utils.castView(view, R.id.rl_base_right, "field 'rlRight'", RelativeLayout.class);
    rlRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // rl_base_left and rl_phonebook are click targets only and have no matching field in the
    // activity.
    view = Utils.findRequiredView(source, R.id.rl_base_left, "method 'onViewClicked'");
    rlBaseLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_phonebook, "method 'onViewClicked'");
    rlPhonebookView = view;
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
    AddPeopleActivity target = this.target;
    // A second call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle_bar = null;
    target.tvDeviceNumber = null;
    target.tvDeviceName = null;
    target.tvStart = null;
    target.tvEnd = null;
    target.etName = null;
    target.etPhone = null;
    target.cbForever = null;
    target.cbPermission = null;
    target.layStart = null;
    target.layEnd = null;
    target.tvRight = null;
    target.rlRight = null;

    // Removing the listeners drops each anonymous listener's reference to the activity, which it
    // holds through target.
    tvStartView.setOnClickListener(null);
    tvStartView = null;
    tvEndView.setOnClickListener(null);
    tvEndView = null;
    etNameView.setOnClickListener(null);
    etNameView = null;
    etPhoneView.setOnClickListener(null);
    etPhoneView = null;
    rlRightView.setOnClickListener(null);
    rlRightView = null;
    rlBaseLeftView.setOnClickListener(null);
    rlBaseLeftView = null;
    rlPhonebookView.setOnClickListener(null);
    rlPhonebookView = null;
  }
}
