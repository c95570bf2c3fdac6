/*
 * Wraps another drawable and forwards size, bounds, alpha, color filter and invalidation to it. It
 * can also clip the drawing to an inset rectangle with rounded corners. setClipPercent and
 * setRadiusPercent store fractions and rebuild the clip from the wrapped drawable's intrinsic
 * size. draw applies that clip around the wrapped drawable's own draw, between save and restore.
 * The wrapper registers itself as the wrapped drawable's callback, so the inner drawable's
 * invalidate and schedule requests pass up to whatever holds the wrapper.
 */
package com.bytedance.pony.guix.widgets.touchtileimageview.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;

/**
 * 支持裁剪和圆角的包装类
 */
public class ClipAndRoundCornerSupportDrawable<T extends Drawable> extends Drawable implements Drawable.Callback {

    private T mDrawable;

    /**
     * Fractions of the intrinsic width or height trimmed from each edge; 0 trims nothing.
     */
    private float mClipLeftPercent = 0.0f;
    private float mClipTopPercent = 0.0f;
    private float mClipRightPercent = 0.0f;
    private float mClipBottomPercent = 0.0f;

    /**
     * Kept in intrinsic pixel coordinates, not in bounds coordinates.
     */
    private final RectF mClipRect = new RectF();

    /**
     * Fraction of half the clip rectangle's width and height used as the corner radii; 1 makes the
     * corners meet as an oval.
     */
    private float mRadiusPercent = 0f;
    private final RectF mRect = new RectF();

    private final Path mClipPath = new Path();

    /**
     * At most one of these is set by computeClipPath: the path on API 18 and later, the rectangle
     * before that. Both are cleared when nothing needs clipping.
     */
    private boolean mUseClipPath = false;
    private boolean mUseClipRect = false;

    public ClipAndRoundCornerSupportDrawable(T drawable) {
        this.mDrawable = drawable;
        // Registers this wrapper so that the forwarding methods at the end of the class receive
        // the wrapped drawable's requests.
        this.mDrawable.setCallback(this);
    }

    public T getWrapDrawable() {
        return mDrawable;
    }

    @Override
    public void draw(Canvas canvas) {
        if (mDrawable != null) {
            // The canvas is saved only when a clip will be applied, so that restore can remove it
            // after the wrapped draw.
            boolean needSave = mUseClipPath || mUseClipRect;
            if (needSave) {
                canvas.save();
            }
            // When both flags are set, the path wins.
            if (mUseClipPath) {
                canvas.clipPath(mClipPath);
            } else if (mUseClipRect) {
                canvas.clipRect(mClipRect);
            }
            mDrawable.draw(canvas);
            if (needSave) {
                canvas.restore();
            }
        }
    }

    @Override
    public int getIntrinsicWidth() {
        if (mDrawable != null) {
            return mDrawable.getIntrinsicWidth();
        }
        return super.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        if (mDrawable != null) {
            return mDrawable.getIntrinsicHeight();
        }
        return super.getIntrinsicHeight();
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        // Keeps the wrapped drawable at exactly the wrapper's bounds.
        super.setBounds(left, top, right, bottom);
        if (mDrawable != null) {
            mDrawable.setBounds(left, top, right, bottom);
        }
        mRect.set(left, top, right, bottom);
    }

    @Override
    public void setBounds(Rect bounds) {
        super.setBounds(bounds);
        if (mDrawable != null) {
            mDrawable.setBounds(bounds);
        }
        mRect.set(bounds);
    }

    @Override
    public void setAlpha(int alpha) {
        if (mDrawable != null) {
            mDrawable.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        if (mDrawable != null) {
            mDrawable.setColorFilter(colorFilter);
        }
    }

    @Override
    public int getOpacity() {
        if (mDrawable != null) {
            int opacity = this.mDrawable.getOpacity();
            // Clipping leaves transparent pixels outside the clip, so an opaque inner drawable is
            // reported as translucent.
            if (opacity == PixelFormat.OPAQUE && (mUseClipPath || mUseClipRect)) {
                return PixelFormat.TRANSLUCENT;
            }
            return opacity;
        }
        return PixelFormat.OPAQUE;
    }

    public void setClipPercent(float left, float top, float right, float bottom) {
        mClipLeftPercent = left;
        mClipTopPercent = top;
        mClipRightPercent = right;
        mClipBottomPercent = bottom;
        computeClipPath();
    }

    public void setRadiusPercent(float radiusPercent) {
        mRadiusPercent = radiusPercent;
        computeClipPath();
    }

    /**
     * Example: intrinsic size 1000x800 with left 0.1, top 0, right 0.2 and bottom 0.25 gives the
     * rectangle 100,0,800,600. A radius percent of 0.5 then gives corner radii of 175 and 150.
     * Each edge is truncated to a whole pixel by the int casts.
     */
    private void computeClipPath() {
        boolean needClipPath = mClipLeftPercent > 0 || mClipTopPercent > 0 || mClipRightPercent > 0 ||
                mClipBottomPercent > 0 || mRadiusPercent > 0;

        // When nothing is trimmed and there is no radius, both flags are cleared and the drawable
        // draws unclipped.
        if (!needClipPath) {
            mUseClipPath = false;
            mUseClipRect = false;
            invalidateSelf();
            return;
        }

        mClipRect.set((int) (getIntrinsicWidth() * mClipLeftPercent), (int) (getIntrinsicHeight() * mClipTopPercent),
                (int) ((getIntrinsicWidth() - getIntrinsicWidth() * mClipRightPercent)),
                (int) (getIntrinsicHeight() - getIntrinsicHeight() * mClipBottomPercent));

        // Path clipping is used from API 18 (Jelly Bean MR2) on. Earlier versions get only the
        // rectangle, and the radius is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            mClipPath.rewind();
            mClipPath.addRoundRect(mClipRect, mClipRect.width() / 2 * mRadiusPercent, mClipRect.height() / 2 * mRadiusPercent, Path.Direction.CCW);
            mUseClipPath = true;
        } else {
            mUseClipRect = true;
        }

        invalidateSelf();
    }

    /**
     * With no callback set on the wrapper, the wrapped drawable's request is dropped.
     */
    @Override
    public void invalidateDrawable(Drawable who) {
        final Callback callback = getCallback();
        if (callback != null) {
            callback.invalidateDrawable(who);
        }
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        final Callback callback = getCallback();
        if (callback != null) {
            callback.scheduleDrawable(who, what, when);
        }
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        final Callback callback = getCallback();
        if (callback != null) {
            callback.unscheduleDrawable(who, what);
        }
    }
}
