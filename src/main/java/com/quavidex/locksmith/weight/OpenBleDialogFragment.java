package com.quavidex.locksmith.weight;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.quavidex.locksmith.R;

/**
 * Shows the dialog_open_ble layout with two buttons. tv_right calls the OpenBleListener and then
 * closes the dialog; tv_left only closes it. The listener lives only in the field set by
 * setListener, so a fragment the system recreates has none, and tv_right then just closes.
 */
public class OpenBleDialogFragment extends DialogFragment {
    OpenBleListener listener;
    public void setListener(OpenBleListener listener) {
        this.listener = listener;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_open_ble, container, false);
        // Runs before the view is attached to the dialog, as requestWindowFeature requires. The
        // back key can still cancel, because only outside touches are turned off.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(false);

        v.findViewById(R.id.tv_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) listener.onOpenBleListener();
                // dismissAllowingStateLoss does not throw if the host's state has already been
                // saved, whereas the dismiss() used by tv_left would.
                dismissAllowingStateLoss();
            }
        });
        v.findViewById(R.id.tv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        return v;
    }

    public interface OpenBleListener{
        void onOpenBleListener();
    }
}
