package com.quavidex.locksmith.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 水波纹动画：从锁的圆周向外扩散并逐渐变淡的圆，开锁进行中显示
 */
public class WaveView extends View {
    /**
     * How long one ripple takes to spread out, in ms.
     */
    private static final long DURATION = 2000;
    /**
     * How often a new ripple starts, in ms.
     */
    private static final long SPEED = 500;
    private static final long FRAME = 16;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mColor = Color.WHITE;
    private int mCentreX = -1;
    private int mCentreY = -1;
    private float mInitialRadius;
    private boolean mIsRunning;
    private long mLastCreateTime;
    /**
     * Start times of the ripples on screen.
     */
    private final List<Long> mCircles = new ArrayList<>();

    public WaveView(Context context) {
        super(context);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColor(int color) {
        mColor = color;
    }

    /**
     * Ripples start on the circle of the given centre and radius, in this view's pixels. Until this
     * is called they start as a point in the middle of the view.
     */
    public void setmInitialParams(int centreX, int centreY, int radius) {
        mCentreX = centreX;
        mCentreY = centreY;
        mInitialRadius = radius;
    }

    public void start() {
        if (!mIsRunning) {
            mIsRunning = true;
            mLastCreateTime = 0;
            invalidate();
        }
    }

    /**
     * Stops at once: the ripples on screen go too.
     */
    public void stop() {
        mIsRunning = false;
        mCircles.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long now = SystemClock.uptimeMillis();
        if (mIsRunning && now - mLastCreateTime >= SPEED) {
            mCircles.add(now);
            mLastCreateTime = now;
        }
        float centreX = mCentreX < 0 ? getWidth() / 2f : mCentreX;
        float centreY = mCentreY < 0 ? getHeight() / 2f : mCentreY;
        // Ripples reach half the view's longer side, or half as far again as they start.
        float maxRadius = Math.max(Math.max(getWidth(), getHeight()) / 2f, mInitialRadius * 1.5f);
        Iterator<Long> iterator = mCircles.iterator();
        while (iterator.hasNext()) {
            float fraction = (now - iterator.next()) / (float) DURATION;
            if (fraction >= 1f) {
                iterator.remove();
                continue;
            }
            mPaint.setColor(mColor);
            mPaint.setAlpha((int) (Color.alpha(mColor) * (1f - fraction)));
            canvas.drawCircle(centreX, centreY, mInitialRadius + (maxRadius - mInitialRadius) * fraction, mPaint);
        }
        if (mIsRunning || !mCircles.isEmpty()) {
            postInvalidateDelayed(FRAME);
        }
    }
}
