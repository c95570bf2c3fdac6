/*
 * Wraps another drawable and draws it through an optional clip. Each side can be cut in by a
 * fraction of the wrapped drawable's intrinsic size, and the corners can be rounded by a fraction
 * of half the remaining width and height. Setting either fraction rebuilds the clip shape and
 * invalidates, and draw then applies that shape between a canvas save and restore. Bounds, alpha,
 * color filter and size queries go to the wrapped drawable, and its invalidate and schedule
 * requests go up to this drawable's own callback.
 */
package com.bytedance.edu.pony.utils.widget.touchtileimageview.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

/**
 * T lets getWrapDrawable return the concrete wrapped type without a cast.
 */
public class ClipAndRoundCornerSupportDrawable<T extends Drawable> extends Drawable implements Drawable.Callback{
    public static ChangeQuickRedirect changeQuickRedirect;
    private T mDrawable;
    /**
     * Fractions of the intrinsic width or height to cut from each side: 0 keeps the side and 0.25
     * cuts a quarter. Only values above 0 turn clipping on.
     */
    private float mClipLeftPercent = 0f;
    private float mClipTopPercent = 0f;
    private float mClipRightPercent = 0f;
    private float mClipBottomPercent = 0f;
    /**
     * Clip rectangle in intrinsic-size coordinates with its origin at 0,0, filled by
     * computeClipPath and used directly where the rounded path is not built.
     */
    private final RectF mClipRect = new RectF();

    /**
     * Corner radius as a fraction of half the clip rectangle's width (x radius) and height (y
     * radius). A value of 1 makes the short ends fully round.
     */
    private float mRadiusPercent = 0f;
    /**
     * Copy of the last bounds given to either setBounds overload.
     */
    private final RectF mRect = new RectF();
    private final Path mClipPath = new Path();
    /**
     * On a given device computeClipPath sets at most one of these flags. Both false means draw
     * skips clipping entirely.
     */
    private boolean mUseClipPath = false;
    private boolean mUseClipRect = false;

    public ClipAndRoundCornerSupportDrawable(T drawable){
        mDrawable = drawable;
        // Registering as the callback routes the wrapped drawable's invalidate and schedule
        // requests through the forwarding methods below. Without it, changes inside the wrapped
        // drawable would not cause a redraw.
        mDrawable.setCallback(this);
    }

    public T getWrapDrawable(){
        return mDrawable;
    }

    @Override
    public void draw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 16989).isSupported) {
            return;
        }
        if (mDrawable != null){
            // Save and restore happen only when a clip is applied, so the clip does not stay on
            // the canvas for whatever the caller draws next.
            boolean needClip = mUseClipPath || mUseClipRect;
            if (needClip){
                canvas.save();
            }
            // The rounded path takes precedence. The plain rectangle is only the fallback where
            // the path was not built.
            if (mUseClipPath){
                canvas.clipPath(mClipPath);
            }else if(mUseClipRect){
                canvas.clipRect(mClipRect);
            }
            mDrawable.draw(canvas);
            if (needClip){
                canvas.restore();
            }
        }

    }

    @Override
    public int getIntrinsicWidth() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 17001);
        if (patchProxyResult.isSupported) {
            return (int)patchProxyResult.result;
        }
        // Size comes from the wrapped drawable, and computeClipPath cuts from this same size
        // rather than from the bounds.
        return mDrawable != null ? mDrawable.getIntrinsicWidth() : super.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 16990);
        if (patchProxyResult.isSupported) {
            return (int)patchProxyResult.result;
        }
        return mDrawable != null ? mDrawable.getIntrinsicHeight() : super.getIntrinsicHeight();
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        if (PatchProxy.proxy(new Object[]{left, top, right, bottom}, this, changeQuickRedirect, false, 16995).isSupported) {
            return;
        }
        super.setBounds(left, top, right, bottom);
        // The wrapped drawable gets the exact same bounds so both draw in the same area. The clip
        // is not rebuilt here, so it still reflects the intrinsic size.
        if (mDrawable != null) mDrawable.setBounds(left, top, right, bottom);
        mRect.set(left, top, right, bottom);
    }

    @Override
    public void setBounds(Rect rect) {
        if (PatchProxy.proxy(new Object[]{rect}, this, changeQuickRedirect, false, 16993).isSupported) {
            return;
        }
        super.setBounds(rect);
        if (mDrawable != null) mDrawable.setBounds(rect);
        mRect.set(rect);
    }

    @Override
    public void setAlpha(int alpha) {
        if (PatchProxy.proxy(new Object[]{alpha}, this, changeQuickRedirect, false, 16988).isSupported) {
            return;
        }
        if (mDrawable != null) mDrawable.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        if (PatchProxy.proxy(new Object[]{colorFilter}, this, changeQuickRedirect, false, 16996).isSupported) {
            return;
        }
        if (mDrawable != null) mDrawable.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 16997);
        if (patchProxyResult.isSupported) {
            return (int)patchProxyResult.result;
        }
        // With nothing wrapped, OPAQUE is reported even though draw paints nothing.
        return mDrawable != null ? mDrawable.getOpacity() : PixelFormat.OPAQUE;
    }

    /**
     * Values are stored as given, with no range check. The clip is rebuilt at once from the
     * current intrinsic size, so the wrapped drawable should already have its final size when this
     * is called.
     */
    public void setClipPercent(float leftPercent, float topPercent, float rightPercent, float bottomPercent){
        if (PatchProxy.proxy(new Object[]{leftPercent, topPercent, rightPercent, bottomPercent}, this, changeQuickRedirect, false, 16994).isSupported) {
            return;
        }
        mClipLeftPercent = leftPercent;
        mClipTopPercent = topPercent;
        mClipRightPercent = rightPercent;
        mClipBottomPercent = bottomPercent;
        computeClipPath();
    }

    public void setRadiusPercent(float percent){
        if (PatchProxy.proxy(new Object[]{percent}, this, changeQuickRedirect, false, 16991).isSupported) {
            return;
        }
        mRadiusPercent = percent;
        computeClipPath();
    }

    private void computeClipPath(){
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 16999).isSupported) {
            return;
        }
        // Any fraction above zero needs a clip. If all are zero or negative, both flags are
        // cleared and the next draw is unclipped.
        boolean needClip = (mClipLeftPercent > 0) || (mClipTopPercent > 0) || (mClipRightPercent > 0)
                || (mClipBottomPercent > 0) || (mRadiusPercent > 0);
        if (!needClip){
            mUseClipPath = false;
            mUseClipRect = false;
            invalidateSelf();
            return;
        }
        // Example: intrinsic 200x100 with left 0.1, top 0, right 0.2 and bottom 0.5 gives (20, 0,
        // 160, 50). Each edge is truncated to a whole pixel by the int cast.
        mClipRect.set((int)(getIntrinsicWidth() * mClipLeftPercent), (int)(getIntrinsicHeight() * mClipTopPercent),
                (int)(getIntrinsicWidth() - getIntrinsicWidth() * mClipRightPercent),
                (int)(getIntrinsicHeight() - getIntrinsicHeight() * mClipBottomPercent));

        // Path clipping is used from API 18 up. Below that only the rectangle is clipped and
        // mRadiusPercent has no effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2){
            // rewind clears the previous shape, so the new rounded rectangle replaces it instead
            // of being added to it.
            mClipPath.rewind();
            // Continuing the example with radius 1: rx = 140 / 2 = 70 and ry = 50 / 2 = 25, so the
            // short sides become half-ellipses.
            mClipPath.addRoundRect(mClipRect, mClipRect.width() / 2 * mRadiusPercent,
                    mClipRect.height() / 2 * mRadiusPercent, Path.Direction.CCW);
            mUseClipPath = true;
        }else{
            mUseClipRect = true;
        }
        invalidateSelf();
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        if (PatchProxy.proxy(new Object[]{who}, this, changeQuickRedirect, false, 16998).isSupported) {
            return;
        }
        // The request reaches a host only if this wrapper has a callback of its own. Otherwise it
        // is dropped.
        final Callback callback = getCallback();
        if (callback != null) {
            callback.invalidateDrawable(who);
        }
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        if (PatchProxy.proxy(new Object[]{who, what, when}, this, changeQuickRedirect, false, 17000).isSupported) {
            return;
        }
        final Callback callback = getCallback();
        if (callback != null) {
            callback.scheduleDrawable(who, what, when);
        }
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        if (PatchProxy.proxy(new Object[]{who, what}, this, changeQuickRedirect, false, 16992).isSupported) {
            return;
        }
        final Callback callback = getCallback();
        if (callback != null) {
            callback.unscheduleDrawable(who, what);
        }
    }
}
