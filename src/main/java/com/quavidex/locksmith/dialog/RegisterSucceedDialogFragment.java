/*
 * Shows a titleless success dialog on a transparent, undimmed window that dismisses itself one
 * second after its view is created and then calls the listener's onComplete. setTextView only
 * stores a string id that onCreateView applies, so it must be called before the view is created.
 * setImageView writes straight to the image view, so it works only after onCreateView has run.
 */
package com.quavidex.locksmith.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavidex.locksmith.R;

public class RegisterSucceedDialogFragment extends DialogFragment {
    private Listener mListener;
    private ImageView mImg_top;
    private TextView mTv_content;
    /**
     * A value of -1 means no text was chosen, so the layout's own text stays.
     */
    private int textResource=-1;

    public void setListener(Listener listener) {
        mListener = listener;
    }

public interface Listener {
    void onComplete();
}

@Override
public View onCreateView(LayoutInflater inflater, ViewGroup contal,
        Bundle bundle) {
    View view = inflater.inflate(R.layout.dialog_registersucceed,
            contal, false);
    getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
    getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
    getDialog().setCanceledOnTouchOutside(false);
    mImg_top = view.findViewById( R.id.img_top);
    mTv_content = view.findViewById( R.id.tv_content);
    if(textResource !=-1){
        mTv_content.setText(textResource);
    }
    // Close automatically after one second
    new Handler().postDelayed(new Runnable() {
        @Override
        public void run() {
            dismissAllowingStateLoss();
            // setListener must be called before showing, because this call has no null check.
            mListener.onComplete();
        }
        }, 1000);
    return view;
}
    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // A dim amount of 0 leaves the screen behind the dialog at full brightness.
        params.dimAmount = 0.0f;
        window.setAttributes(params);
    }
    public void setImageView(int resid){
        mImg_top.setImageResource(resid);
    }
    public void setTextView(int resid){
        textResource=resid;
    }
}
