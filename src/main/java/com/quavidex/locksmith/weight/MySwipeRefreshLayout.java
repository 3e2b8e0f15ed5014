/*
 * Lets child views keep gestures that move mostly sideways. It sums the horizontal and vertical
 * distance moved since the last ACTION_DOWN and declines to intercept while the horizontal total
 * is larger; otherwise SwipeRefreshLayout decides as usual.
 */
package com.quavidex.locksmith.weight;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 横向滑动时不拦截触摸事件，避免SwipeRefreshLayout与横向滑动冲突
 */

public class MySwipeRefreshLayout extends SwipeRefreshLayout {
    private float xDistance, yDistance, xLast, yLast;

    public MySwipeRefreshLayout(Context context) {
        super(context);
    }

    public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                xDistance = yDistance = 0f;
                xLast = event.getX();
                yLast = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float curX = event.getX();
                float curY = event.getY();

                // The totals are path lengths, not net offsets. Moves of (+10, +3) then (−8, +4)
                // give x 18 and y 7, so the child keeps the gesture. The check repeats on every
                // move, and equal totals go to the parent.
                xDistance += Math.abs(curX - xLast);
                yDistance += Math.abs(curY - yLast);
                xLast = curX;
                yLast = curY;

                if (xDistance > yDistance) {
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(event);
    }
}
