/*
 * Gives BaseImageView a bitmap the size of the view. It holds a black, anti-aliased oval that
 * touches all four edges and is transparent elsewhere. The instance getBitmap reads the current
 * width and height and passes them to the static builder.
 */
package com.quavidex.locksmith.weight;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

public class CircleImageView extends BaseImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static Bitmap getBitmap(int width, int height) {
        Bitmap output = Bitmap.createBitmap(width,
                height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        canvas.drawOval(new RectF(0, 0, width,
                height), paint);
        return output;
    }

    @Override
    public Bitmap getBitmap() {
        // Before layout both sizes are 0, and Bitmap.createBitmap throws IllegalArgumentException
        // for a zero width or height.
        return getBitmap(getWidth(), getHeight());
    }
}
