/*
 * Shows a titleless confirmation dialog over a rounded background that touches outside it cannot
 * cancel. The right button dismisses the dialog and then notifies the listener given to
 * setLoginOutListener, while the left button only dismisses. The listener is called without a null
 * check, so it must be set before the right button can be tapped.
 */
package com.quavidex.locksmith.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.quavidex.locksmith.R;

public class ForgetGesturePassworFragment extends DialogFragment {
    private LoginOutListener mLoginOutListener;

    public void setLoginOutListener(LoginOutListener loginOutListener) {
        mLoginOutListener = loginOutListener;
    }

public interface LoginOutListener {
    void onLoginOutComplete();
}

@Override
public View onCreateView(LayoutInflater inflater, ViewGroup contal,
        Bundle bundle) {
    View view = inflater.inflate(R.layout.dialog_forgetgesturepsd,
            contal, false);
    // The title must be removed before the dialog's content is set, which happens only after
    // onCreateView returns.
    getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
    getDialog().getWindow().setBackgroundDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.shape_dialog_bg));
    getDialog().setCanceledOnTouchOutside(false);
    view.findViewById( R.id.tv_right).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Allowing state loss lets the dismiss go through without an exception even if the
            // click arrives after the host has saved its state.
            dismissAllowingStateLoss();
            mLoginOutListener.onLoginOutComplete();
        }
    });
    view.findViewById( R.id.tv_left).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismissAllowingStateLoss();
        }
    });
    return view;
}



}
