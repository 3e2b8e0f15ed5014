/*
 * Stand-in for the WheelPicker library (com.aigestudio.wheelpicker), which no registry serves
 * here: a vertical wheel that shows a list, one item in the middle between two indicator lines.
 * A drag scrolls it, a fling spins it, and on release it snaps to the nearest item, which becomes
 * the current item and is reported to the OnItemSelectedListener.
 */
package com.aigestudio.wheelpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

public class WheelPicker extends View {

    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }

    /** Items shown at once; the middle one is the current item. */
    private static final int VISIBLE_ITEMS = 5;
    private static final int SNAP_DURATION = 200;

    private final List<Object> mData = new ArrayList<>();
    private int mCurrentPosition;
    /** Scroll distance in pixels: item i is in the middle when it is i * mItemHeight. */
    private float mOffset;
    private int mItemHeight;
    private int mIndicatorSize;
    private boolean mAtmospheric;
    private boolean mCurved;

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller mScroller;
    private VelocityTracker mVelocityTracker;
    private float mLastY;
    private final int mMinFlingVelocity;
    private final int mMaxFlingVelocity;
    private OnItemSelectedListener mOnItemSelectedListener;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setColor(0xFF333333);
        mIndicatorPaint.setColor(0xFFCCCCCC);
        mIndicatorPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                getResources().getDisplayMetrics()));
        setItemTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                getResources().getDisplayMetrics()));
    }

    /**
     * Shows the items by their toString(); the current position is kept when it still fits.
     */
    public void setData(List data) {
        mData.clear();
        mData.addAll(data);
        setSelectedItemPosition(mCurrentPosition);
        requestLayout();
    }

    /**
     * Moves the wheel to the item at once, without telling the listener.
     */
    public void setSelectedItemPosition(int position) {
        mScroller.forceFinished(true);
        mCurrentPosition = Math.max(0, Math.min(position, mData.size() - 1));
        mOffset = mCurrentPosition * mItemHeight;
        invalidate();
    }

    public int getCurrentItemPosition() {
        return mCurrentPosition;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mOnItemSelectedListener = listener;
    }

    /** Text size of the items, in pixels. */
    public void setItemTextSize(int size) {
        mTextPaint.setTextSize(size);
        mItemHeight = Math.round(size * 1.5f);
        setSelectedItemPosition(mCurrentPosition);
        requestLayout();
    }

    public void setItemTextColor(int color) {
        mTextPaint.setColor(color);
        invalidate();
    }

    public void setIndicatorColor(int color) {
        mIndicatorPaint.setColor(color);
        invalidate();
    }

    /** Distance in pixels between the two indicator lines; 0 puts them one item apart. */
    public void setIndicatorSize(int size) {
        mIndicatorSize = size;
        invalidate();
    }

    /** Fades the items towards the top and bottom edges. */
    public void setAtmospheric(boolean atmospheric) {
        mAtmospheric = atmospheric;
        invalidate();
    }

    /** Squeezes the items towards the edges, as on the face of a drum. */
    public void setCurved(boolean curved) {
        mCurved = curved;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float textWidth = 0;
        for (Object item : mData) {
            textWidth = Math.max(textWidth, mTextPaint.measureText(String.valueOf(item)));
        }
        int width = (int) textWidth + mItemHeight / 2 + getPaddingLeft() + getPaddingRight();
        int height = mItemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        float band = (mIndicatorSize > 0 ? mIndicatorSize : mItemHeight) / 2f;
        canvas.drawLine(0, centerY - band, getWidth(), centerY - band, mIndicatorPaint);
        canvas.drawLine(0, centerY + band, getWidth(), centerY + band, mIndicatorPaint);
        if (mData.isEmpty()) {
            return;
        }
        Paint.FontMetrics metrics = mTextPaint.getFontMetrics();
        float baselineShift = -(metrics.ascent + metrics.descent) / 2;
        float radius = mItemHeight * (VISIBLE_ITEMS / 2 + 0.5f);
        int middle = Math.round(mOffset / mItemHeight);
        int alpha = mTextPaint.getAlpha();
        for (int i = middle - VISIBLE_ITEMS / 2; i <= middle + VISIBLE_ITEMS / 2; i++) {
            if (i < 0 || i >= mData.size()) {
                continue;
            }
            float distance = (i * mItemHeight - mOffset) / radius;
            if (Math.abs(distance) >= 1) {
                continue;
            }
            float y = centerY + distance * radius;
            canvas.save();
            if (mCurved) {
                y = centerY + (float) Math.sin(distance * Math.PI / 2) * radius;
                canvas.scale(1, (float) Math.cos(distance * Math.PI / 2), centerX, y);
            }
            if (mAtmospheric) {
                mTextPaint.setAlpha((int) (alpha * (1 - Math.abs(distance) * 0.8f)));
            }
            canvas.drawText(String.valueOf(mData.get(i)), centerX, y + baselineShift, mTextPaint);
            mTextPaint.setAlpha(alpha);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData.isEmpty()) {
            return super.onTouchEvent(event);
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // A touch stops a spin where it is now.
                if (mScroller.computeScrollOffset()) {
                    mOffset = mScroller.getCurrY();
                }
                mScroller.forceFinished(true);
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                mOffset = Math.max(0, Math.min(mOffset + mLastY - event.getY(), getMaxOffset()));
                mLastY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
                float velocity = mVelocityTracker.getYVelocity();
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                snap(event.getActionMasked() == MotionEvent.ACTION_UP
                        && Math.abs(velocity) > mMinFlingVelocity ? velocity : 0);
                break;
        }
        return true;
    }

    /**
     * Ends a touch: spins on with the fling's velocity (pixels per second, 0 for none), settles
     * on the item nearest to where that ends, and reports that item.
     */
    private void snap(float velocity) {
        int start = Math.round(mOffset);
        float end = mOffset;
        if (velocity != 0) {
            mScroller.fling(0, start, 0, (int) -velocity, 0, 0, 0, getMaxOffset());
            end = mScroller.getFinalY();
        }
        mCurrentPosition = Math.max(0, Math.min(Math.round(end / mItemHeight), mData.size() - 1));
        if (velocity != 0) {
            mScroller.setFinalY(mCurrentPosition * mItemHeight);
        } else {
            mScroller.startScroll(0, start, 0, mCurrentPosition * mItemHeight - start, SNAP_DURATION);
        }
        invalidate();
        if (mOnItemSelectedListener != null) {
            mOnItemSelectedListener.onItemSelected(this, mData.get(mCurrentPosition), mCurrentPosition);
        }
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            mOffset = mScroller.getCurrY();
            invalidate();
        }
    }

    private int getMaxOffset() {
        return (mData.size() - 1) * mItemHeight;
    }
}
