/*
 * Keeps the drawables that one image view paints: an optional placeholder, a list of scaled image
 * items held in ascending scale order, and at most one region-decoder item. drawItems paints them
 * in that layering under one shared outer matrix: the placeholder first, then the list from
 * largest to smallest scale, then the region item on top. The debug, in-bitmap, LRU-cache and
 * prefetch flags are stored here and pushed into the region decoder drawable both when set and
 * when a new region item is installed, so their order relative to setPictureRegionItem does not
 * matter. Clip and corner-radius percentages are applied to all three kinds of drawable alike.
 */
package com.bytedance.edu.pony.utils.widget.touchtileimageview;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.bytedance.edu.pony.utils.widget.touchtileimageview.drawable.BitmapRegionDecoderDrawable;
import com.bytedance.edu.pony.utils.widget.touchtileimageview.drawable.ClipAndRoundCornerSupportDrawable;
import com.bytedance.edu.pony.utils.widget.touchtileimageview.utils.FloatUtils;
import com.bytedance.edu.pony.utils.widget.touchtileimageview.utils.MatrixUtils;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DrawableItemList {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Used only to outline clipRect when debug is on; the constructor gives it a transparent
     * colour.
     */
    private final Paint mDebugPaint = new Paint();

    private Paint bgPaint = new Paint();
    private Rect tempRect = new Rect();

    DrawableItemList() {
        mDebugPaint.setColor(Color.TRANSPARENT);
    }

    /**
     * Owns the current region item; replacing or releasing it recycles the old one through
     * recycle2.
     */
    private PictureRegionDrawableItem mPictureRegionDecoderDrawableItem;
    /**
     * Sorted by ascending matrix scale after every addItem, so index 0 holds the smallest-scale
     * item.
     */
    private final List<DrawableItem> mList = new ArrayList<>();
    /**
     * Held by reference only; clear drops it without recycling anything.
     */
    private ClipAndRoundCornerSupportDrawable<Drawable> mPlaceHolderDrawable;

    private boolean mDebug = false;

    /**
     * Like the other three flag setters, stores the value and forwards it to the current region
     * decoder drawable if there is one; a later region item picks it up in setPictureRegionItem.
     */
    public void setDebug(boolean debug) {
        if (PatchProxy.proxy(new Object[]{new Byte(debug ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16586).isSupported) {
            return;
        }

        mDebug = debug;
        if (mPictureRegionDecoderDrawableItem != null) {
            BitmapRegionDecoderDrawable wrapDrawable = mPictureRegionDecoderDrawableItem.clipDrawable.getWrapDrawable();
            wrapDrawable.setDebug(mDebug);
        }
    }

    private boolean mUseInBitmap = false;

    public void setUseInBitmap(boolean useInBitmap) {
        if (PatchProxy.proxy(new Object[]{new Byte(useInBitmap ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16587).isSupported) {
            return;
        }

        mUseInBitmap = useInBitmap;
        if (mPictureRegionDecoderDrawableItem != null) {
            BitmapRegionDecoderDrawable wrapDrawable = mPictureRegionDecoderDrawableItem.clipDrawable.getWrapDrawable();
            wrapDrawable.setUseInBitmap(mUseInBitmap);
        }
    }

    private boolean mUseLruCache = false;

    public void setUseLruCache(boolean lruCache) {
        if (PatchProxy.proxy(new Object[]{new Byte(lruCache ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16576).isSupported) {
            return;
        }

        mUseLruCache = lruCache;
        if (mPictureRegionDecoderDrawableItem != null) {
            BitmapRegionDecoderDrawable wrapDrawable = mPictureRegionDecoderDrawableItem.clipDrawable.getWrapDrawable();
            wrapDrawable.setUseLruCache(mUseLruCache);
        }
    }

    private boolean mUsePrefetch = false;

    public void setUsePrefetch(boolean prefetch) {
        if (PatchProxy.proxy(new Object[]{new Byte(prefetch ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16583).isSupported) {
            return;
        }

        mUsePrefetch = prefetch;
        if (mPictureRegionDecoderDrawableItem != null) {
            BitmapRegionDecoderDrawable wrapDrawable = mPictureRegionDecoderDrawableItem.clipDrawable.getWrapDrawable();
            wrapDrawable.setUsePrefetch(mUsePrefetch);
        }
    }

    public boolean isUseInBitmap() {
        return mUseInBitmap;
    }

    public boolean isUseLruCache() {
        return mUseLruCache;
    }

    public boolean isUsePrefetch() {
        return mUsePrefetch;
    }

    /**
     * Adds an item and keeps the list sorted by ascending scale.
     */
    void addItem(DrawableItem item) {
        // Each method with this check returns early, or returns the proxy's result, when
        // PatchProxy reports the call as handled, and skips its own body.
        if (PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 16577).isSupported) {
            return;
        }

        mList.add(item);
        // The whole list is re-sorted on each add, so insertion order is lost. Example: adding
        // items with scales 2.0, 0.5 and 1.0 leaves the list as 0.5, 1.0, 2.0.
        Collections.sort(mList, new Comparator<DrawableItem>() {
            @Override
            public int compare(DrawableItem a, DrawableItem b) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{a, b}, this, changeQuickRedirect, false, 16575);
                if (proxy.isSupported) {
                    return (int) proxy.result;
                }

                float scaleA = MatrixUtils.scaleValue(a.matrix);
                float scaleB = MatrixUtils.scaleValue(b.matrix);
                // Items with exactly equal scales compare as 0, and their relative order after the
                // sort is whatever Collections.sort leaves.
                if (FloatUtils.isExactlyEqual(scaleA, scaleB)) {
                    return 0;
                } else if (FloatUtils.isExactlyGreaterThan(scaleA, scaleB)) {
                    return 1;
                }
                return -1;
            }
        });
    }

    /**
     * Matches by identity against the wrapped drawable only, not the clip wrapper, and removes
     * just the first match; an unknown drawable leaves the list unchanged.
     */
    void removeItem(Drawable drawable) {
        if (PatchProxy.proxy(new Object[]{drawable}, this, changeQuickRedirect, false, 16578).isSupported) {
            return;
        }

        DrawableItem targetItem = null;
        for (int i = 0; i < mList.size(); i++) {
            DrawableItem item = mList.get(i);
            if (item.clipDrawable.getWrapDrawable() == drawable) {
                targetItem = item;
                break;
            }
        }
        if (targetItem != null) {
            mList.remove(targetItem);
        }
    }

    void setPlaceHolderDrawable(ClipAndRoundCornerSupportDrawable<Drawable> placeHolderDrawable) {
        mPlaceHolderDrawable = placeHolderDrawable;
    }

    /**
     * The argument must be non-null, because its drawable is dereferenced right after the old item
     * is recycled; releasePictureRegionItem is the way to drop the item without a replacement.
     */
    void setPictureRegionItem(PictureRegionDrawableItem pictureRegionDecoderDrawableItem) {
        if (PatchProxy.proxy(new Object[]{pictureRegionDecoderDrawableItem}, this, changeQuickRedirect, false, 16579).isSupported) {
            return;
        }

        // The previous item is recycled before the field is overwritten, so its decoder drawable
        // is released even when the same reference is passed in again.
        if (mPictureRegionDecoderDrawableItem != null) {
            mPictureRegionDecoderDrawableItem.recycle2();
            mPictureRegionDecoderDrawableItem = null;
        }

        mPictureRegionDecoderDrawableItem = pictureRegionDecoderDrawableItem;

        // Copies all four stored flags into the new decoder drawable so it behaves the same as one
        // that was present when the setters ran.
        BitmapRegionDecoderDrawable wrapDrawable = mPictureRegionDecoderDrawableItem.clipDrawable.getWrapDrawable();
        wrapDrawable.setDebug(mDebug);
        wrapDrawable.setUseInBitmap(mUseInBitmap);
        wrapDrawable.setUseLruCache(mUseLruCache);
        wrapDrawable.setUsePrefetch(mUsePrefetch);
    }

    /**
     * Returns the clip wrapper rather than the decoder drawable inside it, or null when no region
     * item is installed.
     */
    Drawable getPictureRegionDrawable() {
        if (mPictureRegionDecoderDrawableItem == null) {
            return null;
        } else {
            return mPictureRegionDecoderDrawableItem.clipDrawable;
        }
    }

    /**
     * The same four clip percentages go to the placeholder, every list item and the region item;
     * the radius percentage is applied only when setRadius is true, so a false value keeps each
     * drawable's current radius.
     */
    void setClipAndRadius(float leftPercent, float topPercent, float rightPercent, float bottomPercent, boolean setRadius, float radiusPercent) {
        if (PatchProxy.proxy(new Object[]{leftPercent, topPercent, rightPercent, bottomPercent, new Byte(setRadius ? (byte) 1 : (byte) 0), radiusPercent}, this, changeQuickRedirect, false, 16585).isSupported) {
            return;
        }

        if (mPlaceHolderDrawable != null) {
            mPlaceHolderDrawable.setClipPercent(leftPercent, topPercent, rightPercent, bottomPercent);
            if (setRadius) {
                mPlaceHolderDrawable.setRadiusPercent(radiusPercent);
            }
        }
        for (int i = 0; i < mList.size(); i++) {
            DrawableItem item = mList.get(i);
            ClipAndRoundCornerSupportDrawable<Drawable> clipDrawable = item.clipDrawable;
            clipDrawable.setClipPercent(leftPercent, topPercent, rightPercent, bottomPercent);
            if (setRadius) {
                clipDrawable.setRadiusPercent(radiusPercent);
            }
        }
        if (mPictureRegionDecoderDrawableItem != null) {
            mPictureRegionDecoderDrawableItem.clipDrawable.setClipPercent(leftPercent, topPercent, rightPercent, bottomPercent);
            if (setRadius) {
                mPictureRegionDecoderDrawableItem.clipDrawable.setRadiusPercent(radiusPercent);
            }
        }
    }

    /**
     * clipRect is used only for the debug outline. displayRect and viewPort are passed through to
     * the decoder drawable so it can work out which area is visible.
     */
    void drawItems(Canvas canvas, RectF clipRect, RectF displayRect, RectF viewPort, Matrix outMat) {
        if (PatchProxy.proxy(new Object[]{canvas, clipRect, displayRect, viewPort, outMat}, this, changeQuickRedirect, false, 16580).isSupported) {
            return;
        }

        canvas.save();

        // outMat applies to everything drawn below; each item then adds its own matrix inside a
        // nested save and restore, so no item's transform leaks into the next.
        canvas.concat(outMat);
        if (mDebug) {
            canvas.drawRect(clipRect, mDebugPaint);
        }

        // The placeholder is drawn first, at its intrinsic size, so every other drawable covers
        // it.
        if (mPlaceHolderDrawable != null) {
            mPlaceHolderDrawable.setBounds(0, 0, mPlaceHolderDrawable.getIntrinsicWidth(), mPlaceHolderDrawable.getIntrinsicHeight());
            mPlaceHolderDrawable.draw(canvas);
        }

        // Runs from the largest scale down to the smallest, so with scales 0.5, 1.0 and 2.0 the
        // 2.0 item is painted first and the 0.5 item ends up on top.
        for (int i = mList.size() - 1; i >= 0; i--) {
            DrawableItem item = mList.get(i);
            canvas.save();
            canvas.concat(item.matrix);

            // A white, anti-aliased rectangle of the item's intrinsic size is filled beneath each
            // item before it is drawn.
            bgPaint.setAntiAlias(true);
            bgPaint.setColor(Color.WHITE);

            tempRect.set(0, 0, item.clipDrawable.getIntrinsicWidth(), item.clipDrawable.getIntrinsicHeight());
            canvas.drawRect(tempRect, bgPaint);

            item.clipDrawable.setBounds(0, 0, item.clipDrawable.getIntrinsicWidth(), item.clipDrawable.getIntrinsicHeight());
            item.clipDrawable.draw(canvas);

            canvas.restore();
        }

        // Drawn last, so the region item covers both the placeholder and the list items.
        if (mPictureRegionDecoderDrawableItem != null) {
            canvas.save();

            canvas.concat(mPictureRegionDecoderDrawableItem.drawMatrix);

            ClipAndRoundCornerSupportDrawable<BitmapRegionDecoderDrawable> drawable = mPictureRegionDecoderDrawableItem.clipDrawable;
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

            BitmapRegionDecoderDrawable bitmapRegionDecoderDrawable = drawable.getWrapDrawable();
            // Must run before draw, since it receives both the item's matrix and the outer matrix
            // together with the display and viewport rects for the current frame.
            bitmapRegionDecoderDrawable.updateVisibleAreaIfNeeded(mPictureRegionDecoderDrawableItem.drawMatrix, outMat, displayRect, viewPort);

            drawable.draw(canvas);

            canvas.restore();
        }
        canvas.restore();

    }

    /**
     * Only forwards to the region decoder drawable; the list items and placeholder are left
     * untouched.
     */
    void prepareToDisappear2() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16588).isSupported) {
            return;
        }

        if (mPictureRegionDecoderDrawableItem != null) {
            BitmapRegionDecoderDrawable bitmapRegionDecoderDrawable = mPictureRegionDecoderDrawableItem.clipDrawable.getWrapDrawable();
            bitmapRegionDecoderDrawable.prepareToDisappear();
        }
    }

    @SuppressWarnings("unchecked")
    public List<Drawable> getImageDrawables() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 16584);
        if (proxy.isSupported) {
            return (List<Drawable>) proxy.result;
        }

        List<Drawable> result = new ArrayList<>();
        for (int i = 0; i < mList.size(); i++) {
            DrawableItem item = mList.get(i);
            Drawable wrapDrawable = item.clipDrawable.getWrapDrawable();
            result.add(wrapDrawable);
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    public List<Float> getImageDrawablesScaleValues() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 16582);
        if (proxy.isSupported) {
            return (List<Float>) proxy.result;
        }

        List<Float> result = new ArrayList<>();
        for (int i = 0; i < mList.size(); i++) {
            DrawableItem item = mList.get(i);
            float scaleValue = MatrixUtils.scaleValue(item.matrix);
            result.add(scaleValue);
        }

        return result;
    }

    /**
     * Prefers the region item's matrix, then the smallest-scale list item's matrix, and falls back
     * to a new identity Matrix. The first two are returned as the live matrix objects themselves,
     * so changing the result changes what is drawn.
     */
    Matrix getBaseMatrix() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 16591);
        if (proxy.isSupported) {
            return (Matrix) proxy.result;
        }

        if (mPictureRegionDecoderDrawableItem != null) {
            return mPictureRegionDecoderDrawableItem.drawMatrix;
        } else if (mList.size() > 0) {
            return mList.get(0).matrix;
        } else {
            return new Matrix();
        }
    }

    /**
     * Identity checks against both the clip wrapper and the wrapped drawable of every list item,
     * the placeholder and the region item.
     */
    boolean containsDrawable(Drawable drawable) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{drawable}, this, changeQuickRedirect, false, 16581);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }

        for (int i = 0; i < mList.size(); i++) {
            if (drawable == mList.get(i).clipDrawable || drawable == mList.get(i).clipDrawable.getWrapDrawable()) {
                return true;
            }
        }
        if (mPlaceHolderDrawable != null && (mPlaceHolderDrawable == drawable || mPlaceHolderDrawable.getWrapDrawable() == drawable)) {
            return true;
        }
        if (mPictureRegionDecoderDrawableItem != null && (mPictureRegionDecoderDrawableItem.clipDrawable == drawable || mPictureRegionDecoderDrawableItem.clipDrawable.getWrapDrawable() == drawable)) {
            return true;
        }
        return false;
    }

    /**
     * Recycles the region item through releasePictureRegionItem, but list items are only removed,
     * not recycled.
     */
    void clear() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16589).isSupported) {
            return;
        }

        mPlaceHolderDrawable = null;
        releasePictureRegionItem();
        mList.clear();
    }

    /**
     * Safe to call repeatedly: the null check and the reset to null make any second call a no-op.
     */
    void releasePictureRegionItem() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16590).isSupported) {
            return;
        }

        if (mPictureRegionDecoderDrawableItem != null) {
            mPictureRegionDecoderDrawableItem.recycle2();
            mPictureRegionDecoderDrawableItem = null;
        }
    }

}
