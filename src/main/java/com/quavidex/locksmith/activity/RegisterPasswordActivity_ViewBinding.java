/*
 * Connects the activity's layout views to its fields and routes clicks on five views to
 * onViewClicked, then undoes all of this on unbind. The constructor looks up each required view in
 * the given root, casts it to the field's type and stores it. Each clickable view is also kept in
 * its own view field so unbind can detach its listener later. Unbind must run once per binding; a
 * second call throws IllegalStateException because target is already cleared.
 */
package com.quavidex.locksmith.activity;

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

public class RegisterPasswordActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first thing in unbind; a null value marks the binding as
   * already released.
   */
  private RegisterPasswordActivity target;

  private View view2131296737;

  private View view2131296736;

  private View view2131296703;

  private View view2131296696;

  private View view2131296578;

  @UiThread
  public RegisterPasswordActivity_ViewBinding(RegisterPasswordActivity target) {
    // Uses the window's decor view as the search root, so every id is looked up across the whole
    // activity window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterPasswordActivity_ViewBinding(final RegisterPasswordActivity target,
      View source) {
    this.target = target;

    // Reused temporary that holds each clickable view between its lookup, its cast into a field
    // and the attaching of its listener.
    View view;
    target.mEd_register_phone = Utils.findRequiredViewAsType(source, R.id.ed_register_phone, "field 'mEd_register_phone'", EditText.class);
    target.mEd_register_verifycode = Utils.findRequiredViewAsType(source, R.id.ed_register_verifycode, "field 'mEd_register_verifycode'", EditText.class);
    target.mImg_register_phone = Utils.findRequiredViewAsType(source, R.id.img_register_phone, "field 'mImg_register_phone'", ImageView.class);
    target.mImg_register_vertifycode = Utils.findRequiredViewAsType(source, R.id.img_register_vertifycode, "field 'mImg_register_vertifycode'", ImageView.class);
    // The view is looked up once and serves both as the field value and as the click source. A
    // missing id or a wrong type makes the required lookup throw instead of leaving a null field.
    view = Utils.findRequiredView(source, R.id.tv_register_vertifycode, "field 'mTv_register_vertifycode' and method 'onViewClicked'");
    target.mTv_register_vertifycode = Utils.castView(view, R.id.tv_register_vertifycode, "field 'mTv_register_vertifycode'", TextView.class);
    view2131296737 = view;
    // DebouncingOnClickListener drops a click that arrives before an earlier click has been fully
    // handled, so a quick double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_register_next, "field 'mTv_register_next' and method 'onViewClicked'");
    target.mTv_register_next = Utils.castView(view, R.id.tv_register_next, "field 'mTv_register_next'", TextView.class);
    view2131296736 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTv_base_title = Utils.findRequiredViewAsType(source, R.id.tv_base_title, "field 'mTv_base_title'", TextView.class);
    target.mEd_input_newpassword = Utils.findRequiredViewAsType(source, R.id.ed_input_newpassword, "field 'mEd_input_newpassword'", EditText.class);
    target.mEd_sure_newpassword = Utils.findRequiredViewAsType(source, R.id.ed_sure_newpassword, "field 'mEd_sure_newpassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_done, "field 'mTv_done' and method 'onViewClicked'");
    target.mTv_done = Utils.castView(view, R.id.tv_done, "field 'mTv_done'", TextView.class);
    view2131296703 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLl_register = Utils.findRequiredViewAsType(source, R.id.ll_register, "field 'mLl_register'", LinearLayout.class);
    target.mLl_password = Utils.findRequiredViewAsType(source, R.id.ll_password, "field 'mLl_password'", LinearLayout.class);
    target.mTitle_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitle_bar'", LinearLayout.class);
    target.mImg_left = Utils.findRequiredViewAsType(source, R.id.img_base_left, "field 'mImg_left'", ImageView.class);
    target.mTv_left = Utils.findRequiredViewAsType(source, R.id.tv_base_left, "field 'mTv_left'", TextView.class);
    target.mTv_privacy = Utils.findRequiredViewAsType(source, R.id.tv_privacy, "field 'mTv_privacy'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_code, "field 'mTv_code' and method 'onViewClicked'");
    target.mTv_code = Utils.castView(view, R.id.tv_code, "field 'mTv_code'", TextView.class);
    view2131296696 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This view has no field in the activity. It is found only to attach the click listener and is
    // kept in view2131296578 so unbind can remove it.
    view = Utils.findRequiredView(source, R.id.rl_base_left, "method 'onViewClicked'");
    view2131296578 = view;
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
    RegisterPasswordActivity target = this.target;
    // Guards against a repeated unbind; the check works because target is nulled on the next line
    // before anything else is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field lets the activity's own null checks, such as the one in
    // TimeCount.onTick, see that the views are gone.
    target.mEd_register_phone = null;
    target.mEd_register_verifycode = null;
    target.mImg_register_phone = null;
    target.mImg_register_vertifycode = null;
    target.mTv_register_vertifycode = null;
    target.mTv_register_next = null;
    target.mTv_base_title = null;
    target.mEd_input_newpassword = null;
    target.mEd_sure_newpassword = null;
    target.mTv_done = null;
    target.mLl_register = null;
    target.mLl_password = null;
    target.mTitle_bar = null;
    target.mImg_left = null;
    target.mTv_left = null;
    target.mTv_privacy = null;
    target.mTv_code = null;

    // Each stored view drops its listener, so the views no longer hold the activity through the
    // anonymous click handlers, and then the view field itself is cleared.
    view2131296737.setOnClickListener(null);
    view2131296737 = null;
    view2131296736.setOnClickListener(null);
    view2131296736 = null;
    view2131296703.setOnClickListener(null);
    view2131296703 = null;
    view2131296696.setOnClickListener(null);
    view2131296696 = null;
    view2131296578.setOnClickListener(null);
    view2131296578 = null;
  }
}
