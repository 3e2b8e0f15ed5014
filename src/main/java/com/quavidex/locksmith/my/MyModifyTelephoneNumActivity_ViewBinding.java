/*
 * Connects MyModifyTelephoneNumActivity's view fields and click handler to its layout. The
 * constructor looks up each required view in the given root, casts it into the matching field, and
 * attaches DebouncingOnClickListener instances that forward to onViewClicked for the five
 * clickable ids. The clickable views are also kept in private fields so unbind can detach their
 * listeners; unbind may run once and then clears every field it set.
 */
package com.quavidex.locksmith.my;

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

public class MyModifyTelephoneNumActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value marks the bindings as already released.
     */
    private MyModifyTelephoneNumActivity target;

    private View view2131296578;
    private View view2131296696;
    private View view2131296762;
    private View view2131296746;
    private View view2131296695;

    /**
     * Uses the activity's decor view as the search root, so views anywhere in the window are
     * found.
     */
    @UiThread
    public MyModifyTelephoneNumActivity_ViewBinding(MyModifyTelephoneNumActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyModifyTelephoneNumActivity_ViewBinding(final MyModifyTelephoneNumActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup is required: the description string names the field in the error raised when
        // the view is missing or of another type.
        target.mImg_base_left = Utils.findRequiredViewAsType(source, R.id.img_base_left, "field 'mImg_base_left'", ImageView.class);
        target.mTv_base_title = Utils.findRequiredViewAsType(source, R.id.tv_base_title, "field 'mTv_base_title'", TextView.class);
        target.mTv_base_left = Utils.findRequiredViewAsType(source, R.id.tv_base_left, "field 'mTv_base_left'", TextView.class);
        target.mTitle_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitle_bar'", LinearLayout.class);
        target.mTv_telephonenum = Utils.findRequiredViewAsType(source, R.id.tv_telephonenum, "field 'mTv_telephonenum'", TextView.class);
        target.mLL_last = Utils.findRequiredViewAsType(source, R.id.ll_last, "field 'mLL_last'", LinearLayout.class);
        target.mLL_changephone = Utils.findRequiredViewAsType(source, R.id.ll_changephone, "field 'mLL_changephone'", LinearLayout.class);
        target.mEd_phone = Utils.findRequiredViewAsType(source, R.id.ed_phone, "field 'mEd_phone'", EditText.class);
        target.mEd_verifycode = Utils.findRequiredViewAsType(source, R.id.ed_verifycode, "field 'mEd_verifycode'", EditText.class);
        target.mImg_phone = Utils.findRequiredViewAsType(source, R.id.img_phone, "field 'mImg_phone'", ImageView.class);
        target.mImg_vertifycode = Utils.findRequiredViewAsType(source, R.id.img_vertifycode, "field 'mImg_vertifycode'", ImageView.class);
        // Views that are both a field and a click target are found once, cast into the field and
        // kept in a private field for unbind.
        view = Utils.findRequiredView(source, R.id.tv_vertifycode, "field 'mTv_vertifycode' and method 'onViewClicked'");
        target.mTv_vertifycode = Utils.castView(view, R.id.tv_vertifycode, "field 'mTv_vertifycode'", TextView.class);
        view2131296762 = view;
        // The debouncing listener suppresses rapid repeat taps, so a double tap on the code button
        // does not fire two requests at once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_surechange, "field 'mTv_surechange' and method 'onViewClicked'");
        target.mTv_surechange = Utils.castView(view, R.id.tv_surechange, "field 'mTv_surechange'", TextView.class);
        view2131296746 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_code, "field 'tv_code' and method 'onViewClicked'");
        target.tv_code = Utils.castView(view, R.id.tv_code, "field 'tv_code'", TextView.class);
        view2131296696 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // rl_base_left and tv_changephone have no field; they are bound only for clicks, but still
        // kept so their listeners can be removed.
        view = Utils.findRequiredView(source, R.id.rl_base_left, "method 'onViewClicked'");
        view2131296578 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_changephone, "method 'onViewClicked'");
        view2131296695 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @CallSuper
    public void unbind() {
        MyModifyTelephoneNumActivity target = this.target;
        // A second unbind fails here because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mImg_base_left = null;
        target.mTv_base_title = null;
        target.mTv_base_left = null;
        target.mTitle_bar = null;
        target.mTv_telephonenum = null;
        target.mLL_last = null;
        target.mLL_changephone = null;
        target.mEd_phone = null;
        target.mEd_verifycode = null;
        target.mImg_phone = null;
        target.mImg_vertifycode = null;
        target.mTv_vertifycode = null;
        target.mTv_surechange = null;
        target.tv_code = null;

        // Removing the listeners drops the references they hold to the activity through target.
        view2131296762.setOnClickListener(null);
        view2131296762 = null;
        view2131296746.setOnClickListener(null);
        view2131296746 = null;
        view2131296696.setOnClickListener(null);
        view2131296696 = null;
        view2131296578.setOnClickListener(null);
        view2131296578 = null;
        view2131296695.setOnClickListener(null);
        view2131296695 = null;
    }
}
