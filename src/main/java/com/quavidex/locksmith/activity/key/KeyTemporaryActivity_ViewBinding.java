/*
 * Fills the activity's view fields and click listeners from the layout in one constructor pass and
 * undoes both in unbind. Views that are both a field and a click source are looked up once and
 * then cast, views with only a click have no activity field, and every listener forwards to the
 * same onViewClicked. The binding keeps its own reference to each clicked view so unbind can still
 * remove listeners after the activity's fields are nulled. unbind may run once; a second call
 * throws.
 */
package com.quavidex.locksmith.activity.key;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavidex.locksmith.R;

/**
 * Binds the views of the activity's layout to its fields and sends clicks on ten of them to its
 * onViewClicked. unbind undoes both. Every id looked up here is required, so the layout must
 * contain each one.
 */
public class KeyTemporaryActivity_ViewBinding implements Unbinder {
  /**
   * Held so the listeners can reach the activity; cleared in unbind.
   */
  private KeyTemporaryActivity target;

  /**
   * One reference per clicked view, ten in all, each cleared in unbind right after its listener is
   * removed.
   */
  private View etTempPhoneView;
  private View etTempNameView;
  private View layBaseRightView;
  private View mRl_wxsharetextView;
  private View rlBaseLeftView;
  private View imgPhonebookView;
  private View layAuthorizationTimeView;
  private View tvCancelWxsharetextView;
  private View llWxsharetextView;
  private View rlPhonebookView;

  @UiThread
  public KeyTemporaryActivity_ViewBinding(KeyTemporaryActivity target) {
    // The search starts at the window's decor view, so the activity must have set its content view
    // before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public KeyTemporaryActivity_ViewBinding(final KeyTemporaryActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException when the id is missing or the view is of
    // another class; the quoted text names the field in that message.
    target.layTemporary = Utils.findRequiredViewAsType(source, R.id.lay_temporary, "field 'layTemporary'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_base_title, "field 'tvTitle'", TextView.class);
    target.tvLeft = Utils.findRequiredViewAsType(source, R.id.tv_base_left, "field 'tvLeft'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_base_right, "field 'tvRight'", TextView.class);
    target.imgLeft = Utils.findRequiredViewAsType(source, R.id.img_base_left, "field 'imgLeft'", ImageView.class);
    target.mImg_base_right = Utils.findRequiredViewAsType(source, R.id.img_base_right, "field 'mImg_base_right'", ImageView.class);
    target.mTitle_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitle_bar'", LinearLayout.class);
    // Looked up as a plain View first because the same view is both cast into a field and given a
    // listener.
    view = Utils.findRequiredView(source, R.id.et_temp_phone, "field 'etTempPhone' and method 'onViewClicked'");
    target.etTempPhone = Utils.castView(view, R.id.et_temp_phone, "field 'etTempPhone'", EditText.class);
    // Kept only so unbind can detach the listener.
    etTempPhoneView = view;
    // Every listener here calls the same method, which tells the sources apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_temp_name, "field 'etTempName' and method 'onViewClicked'");
    target.etTempName = Utils.castView(view, R.id.et_temp_name, "field 'etTempName'", EditText.class);
    etTempNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // These four are display-only: bound as fields with no listener.
    target.tvTempName = Utils.findRequiredViewAsType(source, R.id.tv_temp_name, "field 'tvTempName'", TextView.class);
    target.tvTempCode = Utils.findRequiredViewAsType(source, R.id.tv_temp_code, "field 'tvTempCode'", TextView.class);
    target.tvTempTime = Utils.findRequiredViewAsType(source, R.id.tv_temp_time, "field 'tvTempTime'", TextView.class);
    target.tvTempType = Utils.findRequiredViewAsType(source, R.id.tv_temp_type, "field 'tvTempType'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_base_right, "field 'layBaseRight' and method 'onViewClicked'");
    // castView checks the found view against RelativeLayout and throws on a mismatch.
    target.layBaseRight = Utils.castView(view, R.id.rl_base_right, "field 'layBaseRight'", RelativeLayout.class);
    layBaseRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_wxsharetext, "field 'mRl_wxsharetext' and method 'onViewClicked'");
    target.mRl_wxsharetext = Utils.castView(view, R.id.rl_wxsharetext, "field 'mRl_wxsharetext'", RelativeLayout.class);
    mRl_wxsharetextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The views below have no activity field. They are bound only for their clicks.
    view = Utils.findRequiredView(source, R.id.rl_base_left, "method 'onViewClicked'");
    rlBaseLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_phonebook, "method 'onViewClicked'");
    imgPhonebookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_authorization_time, "method 'onViewClicked'");
    layAuthorizationTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel_wxsharetext, "method 'onViewClicked'");
    tvCancelWxsharetextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_wxsharetext, "method 'onViewClicked'");
    llWxsharetextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_phonebook, "method 'onViewClicked'");
    rlPhonebookView = view;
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
    // Read into a local before the field is cleared, so the activity's fields below can still be
    // reached.
    KeyTemporaryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these drops the activity's references to the views, so they are not kept alive
    // through it after unbind.
    target.layTemporary = null;
    target.tvTitle = null;
    target.tvLeft = null;
    target.tvRight = null;
    target.imgLeft = null;
    target.mImg_base_right = null;
    target.mTitle_bar = null;
    target.etTempPhone = null;
    target.etTempName = null;
    target.tvTempName = null;
    target.tvTempCode = null;
    target.tvTempTime = null;
    target.tvTempType = null;
    target.layBaseRight = null;
    target.mRl_wxsharetext = null;

    // Listeners are removed from the views themselves; otherwise a view still attached would call
    // onViewClicked on the unbound activity.
    etTempPhoneView.setOnClickListener(null);
    etTempPhoneView = null;
    etTempNameView.setOnClickListener(null);
    etTempNameView = null;
    layBaseRightView.setOnClickListener(null);
    layBaseRightView = null;
    mRl_wxsharetextView.setOnClickListener(null);
    mRl_wxsharetextView = null;
    rlBaseLeftView.setOnClickListener(null);
    rlBaseLeftView = null;
    imgPhonebookView.setOnClickListener(null);
    imgPhonebookView = null;
    layAuthorizationTimeView.setOnClickListener(null);
    layAuthorizationTimeView = null;
    tvCancelWxsharetextView.setOnClickListener(null);
    tvCancelWxsharetextView = null;
    llWxsharetextView.setOnClickListener(null);
    llWxsharetextView = null;
    rlPhonebookView.setOnClickListener(null);
    rlPhonebookView = null;
  }
}
