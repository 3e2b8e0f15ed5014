/*
 * Stand-in for the GestureLockView library (com.wangnan.library), which no registry serves here:
 * a 3 x 3 grid of dots, numbered 0 to 8 row by row. A finger drawn across it passes over dots,
 * each taken once, and the OnGestureLockListener gets the pattern as the string of their indices.
 */
package com.wangnan.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.wangnan.library.listener.OnGestureLockListener;
import com.wangnan.library.painter.AliPayPainter;

/**
 * Touch events drive the pattern: a press clears the old one and starts tracing, every move sends
 * the stretch since the last point through passOver, which appends each newly touched dot and
 * reports the progress, and lifting reports the whole string. Dot centres and radius come from
 * onSizeChanged, so no dot is taken before the view has a size. onDraw hands the path and dots to
 * the painter, with the error flag set by showErrorStatus until its posted clearView runs.
 */
public class GestureLockView extends View {

    private AliPayPainter mPainter = new AliPayPainter();
    private OnGestureLockListener mGestureLockListener;
    /** The pattern drawn so far, one index character per dot. */
    private final StringBuilder mResult = new StringBuilder();
    private final float[] mCenterX = new float[9];
    private final float[] mCenterY = new float[9];
    private float mRadius;
    private float mLastX;
    private float mLastY;
    private boolean mTouching;
    private boolean mError;

    private final Runnable mClearRunnable = new Runnable() {
        @Override
        public void run() {
            clearView();
        }
    };

    public GestureLockView(Context context) {
        this(context, null);
    }

    public GestureLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPainter(AliPayPainter painter) {
        mPainter = painter;
        invalidate();
    }

    public void setGestureLockListener(OnGestureLockListener listener) {
        mGestureLockListener = listener;
    }

    /**
     * Takes away the drawn pattern and the error state.
     */
    public void clearView() {
        removeCallbacks(mClearRunnable);
        mResult.setLength(0);
        mError = false;
        mTouching = false;
        invalidate();
    }

    /**
     * Shows the drawn pattern in the error colour for the given time, then clears the view.
     */
    public void showErrorStatus(long millis) {
        mError = true;
        invalidate();
        removeCallbacks(mClearRunnable);
        postDelayed(mClearRunnable, millis);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int defaultSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 280,
                getResources().getDisplayMetrics());
        int size = Math.min(resolveSize(defaultSize, widthMeasureSpec), resolveSize(defaultSize, heightMeasureSpec));
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        float cell = Math.min(w, h) / 3f;
        float left = (w - cell * 3) / 2;
        float top = (h - cell * 3) / 2;
        for (int i = 0; i < 9; i++) {
            mCenterX[i] = left + cell * (i % 3 + 0.5f);
            mCenterY[i] = top + cell * (i / 3 + 0.5f);
        }
        mRadius = cell * 0.3f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mResult.length() > 0) {
            Path path = new Path();
            for (int i = 0; i < mResult.length(); i++) {
                int dot = mResult.charAt(i) - '0';
                if (i == 0) {
                    path.moveTo(mCenterX[dot], mCenterY[dot]);
                } else {
                    path.lineTo(mCenterX[dot], mCenterY[dot]);
                }
            }
            if (mTouching) {
                path.lineTo(mLastX, mLastY);
            }
            mPainter.drawLine(canvas, path, mRadius, mError);
        }
        for (int i = 0; i < 9; i++) {
            boolean selected = mResult.indexOf(String.valueOf(i)) >= 0;
            mPainter.drawPoint(canvas, mCenterX[i], mCenterY[i], mRadius, selected, mError);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                clearView();
                mTouching = true;
                if (mGestureLockListener != null) {
                    mGestureLockListener.onStarted();
                }
                passOver(x, y, x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                passOver(mLastX, mLastY, x, y);
                break;
            case MotionEvent.ACTION_UP:
                passOver(mLastX, mLastY, x, y);
                mTouching = false;
                invalidate();
                if (mGestureLockListener != null) {
                    mGestureLockListener.onComplete(mResult.toString());
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                clearView();
                return true;
        }
        mLastX = x;
        mLastY = y;
        invalidate();
        return true;
    }

    /**
     * Takes, in the order the finger meets them, the dots that the stretch from one touch point
     * to the next passes over, so a quick stroke misses none.
     */
    private void passOver(float fromX, float fromY, float toX, float toY) {
        if (mRadius <= 0) {
            return;
        }
        float length = (float) Math.hypot(toX - fromX, toY - fromY);
        int steps = Math.max(1, (int) Math.ceil(length / (mRadius / 2)));
        for (int step = 0; step <= steps; step++) {
            float x = fromX + (toX - fromX) * step / steps;
            float y = fromY + (toY - fromY) * step / steps;
            for (int i = 0; i < 9; i++) {
                String dot = String.valueOf(i);
                if (mResult.indexOf(dot) < 0 && Math.hypot(x - mCenterX[i], y - mCenterY[i]) <= mRadius) {
                    mResult.append(dot);
                    if (mGestureLockListener != null) {
                        mGestureLockListener.onProgress(mResult.toString());
                    }
                }
            }
        }
    }
}
