/*
 * Shows a titleless confirmation dialog on a rounded background that touches outside it cannot
 * cancel. The right button closes the dialog and then calls onLoginOutComplete on the listener
 * from setLoginOutListener, and the left button only closes it. No null check guards that call, so
 * the listener has to be set before the dialog is shown.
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

public class LoginOutDialogFragment extends DialogFragment {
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
    View view = inflater.inflate(R.layout.dialog_login_out,
            contal, false);
    getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
    getDialog().getWindow().setBackgroundDrawable(ContextCompat.getDrawable(getActivity(),
            R.drawable.shape_dialog_bg));
    // The dialog closes only through its two buttons, never by tapping outside it.
    getDialog().setCanceledOnTouchOutside(false);
    view.findViewById( R.id.tv_right).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The dialog is dismissed before the listener runs, and allowing state loss avoids an
            // exception if the host's state is already saved.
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
