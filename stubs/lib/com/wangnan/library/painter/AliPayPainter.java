/*
 * Stand-in for the GestureLockView library (com.wangnan.library), which no registry serves here:
 * paints a GestureLockView's dots as rings, filled in the middle once passed, joined by a line;
 * grey at rest, blue when passed, red in the error state.
 */
package com.wangnan.library.painter;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

public class AliPayPainter {

    private static final int COLOR_NORMAL = 0xFFB5B5B5;
    private static final int COLOR_SELECTED = 0xFF2B7BE4;
    private static final int COLOR_ERROR = 0xFFE53935;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int colorOf(boolean selected, boolean error) {
        if (!selected) {
            return COLOR_NORMAL;
        }
        return error ? COLOR_ERROR : COLOR_SELECTED;
    }

    public void drawPoint(Canvas canvas, float x, float y, float radius, boolean selected, boolean error) {
        mPaint.setColor(colorOf(selected, error));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(radius / 12);
        canvas.drawCircle(x, y, radius, mPaint);
        if (selected) {
            mPaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(x, y, radius / 3, mPaint);
        }
    }

    public void drawLine(Canvas canvas, Path path, float radius, boolean error) {
        mPaint.setColor(colorOf(true, error));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(radius / 8);
        canvas.drawPath(path, mPaint);
    }
}
