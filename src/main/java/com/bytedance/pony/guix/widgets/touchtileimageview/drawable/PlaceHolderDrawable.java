/*
 * Fills a given rectangle with a solid color and reports that rectangle's rounded size as its
 * intrinsic size.
 */
package com.bytedance.pony.guix.widgets.touchtileimageview.drawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class PlaceHolderDrawable extends Drawable {
    private final Paint mPaint = new Paint();
    private int mColor = Color.TRANSPARENT;
    /**
     * Holds the caller's rectangle object itself, so later changes the caller makes to it show up
     * on the next draw.
     */
    private RectF mRect;

    public PlaceHolderDrawable(int color, RectF rect) {
        mColor = color;
        mPaint.setColor(mColor);
        mRect = rect;
    }

    public void setColor(int color) {
        mColor = color;
        mPaint.setColor(mColor);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRect(mRect, mPaint);
    }

    /**
     * Alpha and color filter are ignored; only setColor changes what is drawn.
     */
    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        // Returns 0, the value of PixelFormat.UNKNOWN.
        return 0;
    }

    @Override
    public int getIntrinsicWidth() {
        // Adding 0.5 before truncating rounds to the nearest pixel for non-negative sizes, so 99.6
        // becomes 100.
        return (int) (mRect.width() + 0.5F);
    }

    @Override
    public int getIntrinsicHeight() {
        return (int) (mRect.height() + 0.5F);
    }
}
