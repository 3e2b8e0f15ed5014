/*
 * Wires MyGesturePasswordActivity's eight @BindView fields, including the gesture lock view and
 * its thumbnail. It routes clicks on both title-bar controls to the single onViewClicked handler.
 * unbind clears the fields and the listeners, and may be called only once.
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
import com.wangnan.library.GestureLockThumbnailView;
import com.wangnan.library.GestureLockView;

public class MyGesturePasswordActivity_ViewBinding implements Unbinder {
    /**
     * Stays non-null from construction until unbind; null then marks the bindings as already
     * cleared.
     */
    private MyGesturePasswordActivity target;

    private View rlBaseLeftView;

    private View rlBaseRightView;

    @UiThread
    public MyGesturePasswordActivity_ViewBinding(MyGesturePasswordActivity target) {
        // Searches from the window decor view so every view in the activity's layout can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyGesturePasswordActivity_ViewBinding(final MyGesturePasswordActivity target,
                                                 View source) {
        this.target = target;

        // Required lookups throw when the id is absent or has the wrong type, and the quoted text
        // names the field in that message.
        target.mTv_base_title = Utils.findRequiredViewAsType(source, R.id.tv_base_title, "field 'mTv_base_title'", TextView.class);
        target.mTv_base_left = Utils.findRequiredViewAsType(source, R.id.tv_base_left, "field 'mTv_base_left'", TextView.class);
        target.mTv_base_right = Utils.findRequiredViewAsType(source, R.id.tv_base_right, "field 'mTv_base_right'", TextView.class);
        target.mImg_base_left = Utils.findRequiredViewAsType(source, R.id.img_base_left, "field 'mImg_base_left'", ImageView.class);
        target.mTitle_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitle_bar'", LinearLayout.class);
        target.mGestureLockThumbnailView = Utils.findRequiredViewAsType(source, R.id.gltv, "field 'mGestureLockThumbnailView'", GestureLockThumbnailView.class);
        target.mGestureLockView = Utils.findRequiredViewAsType(source, R.id.glv, "field 'mGestureLockView'", GestureLockView.class);
        target.mTv_prompt = Utils.findRequiredViewAsType(source, R.id.tv_prompt, "field 'mTv_prompt'", TextView.class);
        View view;
        // The left and right controls share one handler, which tells them apart by view id.
        view = Utils.findRequiredView(source, R.id.rl_base_left, "method 'onViewClicked'");
        rlBaseLeftView = view;
        // Debouncing listeners ignore a click that arrives too soon after a previous one.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The local view variable is reused, so each control's reference is kept in its own field
        // for unbind.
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
        MyGesturePasswordActivity target = this.target;
        // Guards against a second unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTv_base_title = null;
        target.mTv_base_left = null;
        target.mTv_base_right = null;
        target.mImg_base_left = null;
        target.mTitle_bar = null;
        target.mGestureLockThumbnailView = null;
        target.mGestureLockView = null;
        target.mTv_prompt = null;

        // Both listeners are detached so the views stop holding the activity through them.
        rlBaseLeftView.setOnClickListener(null);
        rlBaseLeftView = null;
        rlBaseRightView.setOnClickListener(null);
        rlBaseRightView = null;
    }
}
