/*
 * Stand-in for the GestureLockView library (com.wangnan.library), which no registry serves here:
 * a small 3 x 3 grid that shows a pattern drawn on a GestureLockView, its dots filled in a colour.
 */
package com.wangnan.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class GestureLockThumbnailView extends View {

    private static final int COLOR_NORMAL = 0xFFB5B5B5;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mResult = "";
    private int mColor;

    public GestureLockThumbnailView(Context context) {
        this(context, null);
    }

    public GestureLockThumbnailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Fills the dots of the pattern (dot indices "0" to "8") in the colour.
     */
    public void setThumbnailView(String result, int color) {
        mResult = result;
        mColor = color;
        invalidate();
    }

    /**
     * Shows no pattern again.
     */
    public void restoreInitViewStatus() {
        mResult = "";
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int defaultSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36,
                getResources().getDisplayMetrics());
        int size = Math.min(resolveSize(defaultSize, widthMeasureSpec), resolveSize(defaultSize, heightMeasureSpec));
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = Math.min(getWidth(), getHeight()) / 3f;
        float left = (getWidth() - cell * 3) / 2;
        float top = (getHeight() - cell * 3) / 2;
        float radius = cell * 0.3f;
        mPaint.setStrokeWidth(radius / 4);
        for (int i = 0; i < 9; i++) {
            boolean selected = mResult.indexOf(String.valueOf(i)) >= 0;
            mPaint.setColor(selected ? mColor : COLOR_NORMAL);
            mPaint.setStyle(selected ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawCircle(left + cell * (i % 3 + 0.5f), top + cell * (i / 3 + 0.5f), radius, mPaint);
        }
    }
}
