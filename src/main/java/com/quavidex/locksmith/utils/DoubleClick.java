package com.quavidex.locksmith.utils;

import android.os.SystemClock;
import android.view.View;

/**
 * 防止重复点击
 */
public class DoubleClick {

    /**
     * Passes a click on to onNoDoubleClick only when at least MIN_CLICK_DELAY_TIME ms have gone by
     * since the last click it passed on; a quicker second click is dropped.
     */
    public static abstract class onNoDoubleClickListener implements View.OnClickListener {
        private static final int MIN_CLICK_DELAY_TIME = 1000;
        // Starts one delay back, so the first click always passes.
        private long mLastClickTime = -MIN_CLICK_DELAY_TIME;

        @Override
        public void onClick(View v) {
            long currentTime = SystemClock.elapsedRealtime();
            if (currentTime - mLastClickTime >= MIN_CLICK_DELAY_TIME) {
                mLastClickTime = currentTime;
                onNoDoubleClick(v);
            }
        }

        protected abstract void onNoDoubleClick(View v);
    }
}
