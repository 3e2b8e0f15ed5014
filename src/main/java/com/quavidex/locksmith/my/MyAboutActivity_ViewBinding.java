/*
 * Connects MyAboutActivity's @BindView fields and its back-control click handler to views in the
 * inflated layout, and undoes both on unbind. The constructor must run after the layout is set,
 * and unbind may run only once.
 */
package com.quavidex.locksmith.my;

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

public class MyAboutActivity_ViewBinding implements Unbinder {
    private MyAboutActivity target;

    private View rlBaseLeftView;

    @UiThread
    public MyAboutActivity_ViewBinding(MyAboutActivity target) {
        // Uses the window's decor view as the root, so lookups cover the whole activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyAboutActivity_ViewBinding(final MyAboutActivity target, View source) {
        this.target = target;

        // Each required lookup throws if the id is absent or has the wrong type, and the quoted
        // text names the field in that message.
        target.mImg_base_left = Utils.findRequiredViewAsType(source, R.id.img_base_left, "field 'mImg_base_left'", ImageView.class);
        target.mTv_base_title = Utils.findRequiredViewAsType(source, R.id.tv_base_title, "field 'mTv_base_title'", TextView.class);
        target.mTv_base_left = Utils.findRequiredViewAsType(source, R.id.tv_base_left, "field 'mTv_base_left'", TextView.class);
        target.mTitle_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitle_bar'", LinearLayout.class);
        target.mTv_version = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'mTv_version'", TextView.class);
        target.tvUserPrivacy = Utils.findRequiredViewAsType(source, R.id.tv_userprivacy, "field 'tvUserPrivacy'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.rl_base_left, "method 'onViewClicked'");
        rlBaseLeftView = view;
        // The debouncing listener drops a click that follows another too quickly, so one double
        // tap does not call onViewClicked twice.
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
        MyAboutActivity target = this.target;
        // A second unbind throws, because the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mImg_base_left = null;
        target.mTv_base_title = null;
        target.mTv_base_left = null;
        target.mTitle_bar = null;
        target.mTv_version = null;
        target.tvUserPrivacy = null;

        // The listener is detached so the view no longer reaches the activity through it.
        rlBaseLeftView.setOnClickListener(null);
        rlBaseLeftView = null;
    }
}
