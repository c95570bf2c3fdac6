/*
 * Fills a fixed rectangle with one solid color and reports that rectangle's size, rounded to whole
 * pixels, as its intrinsic size. The color can be changed later, which triggers a redraw, while
 * alpha and color filter requests are ignored.
 */
package com.bytedance.edu.pony.utils.widget.touchtileimageview.drawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public class PlaceHolderDrawable extends Drawable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final Paint mPaint = new Paint();
    private int mColor = Color.TRANSPARENT;
    /**
     * Held by reference, so changing the RectF passed to the constructor changes both what is
     * drawn and the reported size.
     */
    private RectF mRect;

    public PlaceHolderDrawable(@ColorInt int color, RectF rect){
        mColor = color;
        mPaint.setColor(mColor);
        mRect = rect;
    }

    public void setColor(@ColorInt int color){
        if (PatchProxy.proxy(new Object[]{color}, this, changeQuickRedirect, false, 17007).isSupported) {
            return;
        }
        mColor = color;
        mPaint.setColor(mColor);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 17008).isSupported) {
            return;
        }
        // Draws at mRect's own coordinates, not at getBounds(), so setBounds neither moves nor
        // resizes the fill.
        canvas.drawRect(mRect, mPaint);
    }

    /**
     * Alpha and color filter are ignored. Only the color from the constructor or setColor shows,
     * including that color's own alpha.
     */
    @Override
    public void setAlpha(int alpha) {}

    @Override
    public void setColorFilter(ColorFilter colorFilter) {}

    @Override
    public int getOpacity() {
        // UNKNOWN makes no claim to the framework about transparency.
        return PixelFormat.UNKNOWN;
    }

    @Override
    public int getIntrinsicWidth() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 17010);
        if (patchProxyResult.isSupported) {
            return (int)patchProxyResult.result;
        }
        // Adding 0.5 before the cast rounds to nearest for non-negative sizes: a width of 99.6
        // gives 100, and 99.4 gives 99.
        return (int)(mRect.width() + 0.5f);
    }

    @Override
    public int getIntrinsicHeight() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 17009);
        if (patchProxyResult.isSupported) {
            return (int)patchProxyResult.result;
        }
        return (int)(mRect.height() + 0.5f);
    }

}
