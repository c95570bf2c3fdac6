/*
 * Holds the drawing layers of one image: an optional placeholder, a list of DrawableItems kept
 * sorted by matrix scale, and at most one region-decoder item. drawItems applies a shared matrix
 * and then draws the placeholder, then the list from the largest scale value to the smallest, then
 * the region item on top. Debug, inBitmap, LRU and prefetch flags are stored here and pushed to
 * the region decoder whenever they are set or a new region item is installed. Clip and radius
 * updates go to every layer alike.
 */
package com.bytedance.pony.guix.widgets.touchtileimageview;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import com.bytedance.pony.guix.widgets.touchtileimageview.drawable.BitmapRegionDecoderDrawable;
import com.bytedance.pony.guix.widgets.touchtileimageview.drawable.ClipAndRoundCornerSupportDrawable;
import com.bytedance.pony.guix.widgets.touchtileimageview.utils.FloatUtils;
import com.bytedance.pony.guix.widgets.touchtileimageview.utils.MatrixUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

class DrawableItemList {

    /**
     * Drawn first, at its intrinsic size, under the shared matrix only.
     */
    private ClipAndRoundCornerSupportDrawable<Drawable> mPlaceHolderDrawable;
    /**
     * At most one at a time. It is recycled whenever it is replaced or released.
     */
    private PictureRegionDrawableItem mPictureRegionDecoderDrawableItem;

    private final Paint mDebugPaint = new Paint();
    /**
     * Reused on every drawItems call instead of being allocated per frame.
     */
    private Paint bgPaint = new Paint();
    private Rect tempRect = new Rect();

    DrawableItemList() {
        mDebugPaint.setColor(Color.TRANSPARENT);
    }

    private final List<DrawableItem> mList = new ArrayList<>();

    /**
     * These flags are remembered so that a region item installed later receives them in
     * setPictureRegionDrawableItem. Each setter also applies its flag to the current region
     * decoder at once.
     */
    private boolean mDebug = false;
    private boolean mUseInBitmap = false;
    private boolean mUseLruCache = false;
    private boolean mUsePrefetch = false;

    public void setDebug(boolean debug) {
        mDebug = debug;
        if (mPictureRegionDecoderDrawableItem != null) {
            mPictureRegionDecoderDrawableItem.drawable.getWrapDrawable().setDebug(mDebug);
        }
    }

    public void setUseInBitmap(boolean useInBitmap) {
        mUseInBitmap = useInBitmap;
        if (mPictureRegionDecoderDrawableItem != null) {
            mPictureRegionDecoderDrawableItem.drawable.getWrapDrawable().setUseInBitmap(mUseInBitmap);
        }
    }

    public void setUseLruCache(boolean useLruCache) {
        mUseLruCache = useLruCache;
        if (mPictureRegionDecoderDrawableItem != null) {
            mPictureRegionDecoderDrawableItem.drawable.getWrapDrawable().setUseLruCache(mUseLruCache);
        }
    }

    public void setUsePrefetch(boolean usePrefetch) {
        mUsePrefetch = usePrefetch;
        if (mPictureRegionDecoderDrawableItem != null) {
            mPictureRegionDecoderDrawableItem.drawable.getWrapDrawable().setUsePrefetch(mUsePrefetch);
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
     * Re-sorts the whole list after each insertion, in ascending order of scale value. For
     * example, scales 2.0 and 0.5 give [0.5, 2.0]. Equal scales compare as 0, and the stable sort
     * keeps them in insertion order. The same item added twice appears twice.
     */
    void addItem(DrawableItem item) {
        mList.add(item);
        Collections.sort(mList, new Comparator<DrawableItem>() {
            @Override
            public int compare(DrawableItem o1, DrawableItem o2) {
                float s1 = MatrixUtils.scaleValue(o1.matrix);
                float s2 = MatrixUtils.scaleValue(o2.matrix);
                if (FloatUtils.isExactlyEqual(s1, s2)) {
                    return 0;
                } else if (FloatUtils.isExactlyGreaterThan(s1, s2)) {
                    return 1;
                } else {
                    return -1;
                }
            }
        });
    }

    /**
     * Compares by identity against the inner drawable, not the wrapper. Only the first match is
     * removed, and an unknown drawable leaves the list unchanged.
     */
    void removeItem(Drawable drawable) {
        DrawableItem drawableItem = null;
        for (int i = 0; i < mList.size(); i++) {
            DrawableItem item = mList.get(i);
            if (item.drawable.getWrapDrawable() == drawable) {
                drawableItem = item;
                break;
            }
        }
        if (drawableItem != null) {
            mList.remove(drawableItem);
        }
    }

    void setPlaceHolderDrawable(@Nullable ClipAndRoundCornerSupportDrawable<Drawable> placeHolderDrawableItem) {
        mPlaceHolderDrawable = placeHolderDrawableItem;
    }

    /**
     * The argument must be non-null, because its drawable is read straight after assignment; use
     * releasePictureRegion to drop the item instead. Any previous item is recycled first, then the
     * four stored flags are copied into the new decoder.
     */
    void setPictureRegionDrawableItem(PictureRegionDrawableItem pictureRegionDrawableItem) {
        if (mPictureRegionDecoderDrawableItem != null) {
            mPictureRegionDecoderDrawableItem.recycle2();
            mPictureRegionDecoderDrawableItem = null;
        }
        mPictureRegionDecoderDrawableItem = pictureRegionDrawableItem;

        BitmapRegionDecoderDrawable wrapDrawable = mPictureRegionDecoderDrawableItem.drawable.getWrapDrawable();
        wrapDrawable.setDebug(mDebug);
        wrapDrawable.setUseInBitmap(mUseInBitmap);
        wrapDrawable.setUseLruCache(mUseLruCache);
        wrapDrawable.setUsePrefetch(mUsePrefetch);
    }

    /**
     * Returns the wrapper, not the inner decoder drawable, or null when there is no region item.
     */
    Drawable getPictureRegionDrawable() {
        if (mPictureRegionDecoderDrawableItem == null) {
            return null;
        }
        return mPictureRegionDecoderDrawableItem.drawable;
    }

    /**
     * Applies the same clip percentages to every layer. The radius changes only when
     * roundCornerPercent is true; otherwise each layer keeps its previous radius.
     */
    void updateClipPercent(float leftPercent, float topPercent, float rightPercent, float bottomPercent, boolean roundCornerPercent, float radiusPercent) {
        if (mPlaceHolderDrawable != null) {
            mPlaceHolderDrawable.setClipPercent(leftPercent, topPercent, rightPercent, bottomPercent);
            if (roundCornerPercent) {
                mPlaceHolderDrawable.setRadiusPercent(radiusPercent);
            }
        }
        for (int i = 0; i < mList.size(); i++) {
            ClipAndRoundCornerSupportDrawable<Drawable> wrapDrawable = mList.get(i).drawable;
            wrapDrawable.setClipPercent(leftPercent, topPercent, rightPercent, bottomPercent);
            if (roundCornerPercent) {
                wrapDrawable.setRadiusPercent(radiusPercent);
            }
        }
        if (mPictureRegionDecoderDrawableItem != null) {
            mPictureRegionDecoderDrawableItem.drawable.setClipPercent(leftPercent, topPercent, rightPercent, bottomPercent);
            if (roundCornerPercent) {
                mPictureRegionDecoderDrawableItem.drawable.setRadiusPercent(radiusPercent);
            }
        }
    }

    /**
     * The shared matrix is concatenated once. Each item then adds its own matrix inside a
     * save/restore pair, so item matrices never build up across items. Bounds are reset to the
     * intrinsic size on every frame.
     */
    void drawItems(Canvas canvas, RectF bound, RectF visibleAreaOriginal, RectF visibleAreaClip, Matrix matrix) {
        canvas.save();
        canvas.concat(matrix);
        if (mDebug) {
            canvas.drawRect(bound, mDebugPaint);
        }

        if (mPlaceHolderDrawable != null) {
            mPlaceHolderDrawable.setBounds(0, 0, mPlaceHolderDrawable.getIntrinsicWidth(), mPlaceHolderDrawable.getIntrinsicHeight());
            mPlaceHolderDrawable.draw(canvas);
        }

        // Reverse order draws the smallest scale value, at index 0, last and therefore on top of
        // the other list items.
        for (int i = mList.size() - 1; i >= 0; i--) {
            final DrawableItem item = mList.get(i);
            canvas.save();
            canvas.concat(item.matrix);

            bgPaint.setAntiAlias(true);
            bgPaint.setColor(Color.WHITE);
            // A white rectangle of the item's intrinsic size is drawn under each list item, so
            // transparent pixels show white instead of the layers below.
            tempRect.set(0, 0, item.drawable.getIntrinsicWidth(), item.drawable.getIntrinsicHeight());
            canvas.drawRect(tempRect, bgPaint);
            item.drawable.setBounds(0, 0, item.drawable.getIntrinsicWidth(), item.drawable.getIntrinsicHeight());
            item.drawable.draw(canvas);
            canvas.restore();
        }

        if (mPictureRegionDecoderDrawableItem != null) {
            canvas.save();
            canvas.concat(mPictureRegionDecoderDrawableItem.matrix);
            ClipAndRoundCornerSupportDrawable<BitmapRegionDecoderDrawable> drawable = mPictureRegionDecoderDrawableItem.drawable;
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            BitmapRegionDecoderDrawable wrapDrawable = drawable.getWrapDrawable();
            // The decoder receives its own matrix, the shared matrix and both visible areas before
            // its draw call in the same frame.
            wrapDrawable.updateVisibleAreaIfNeeded(mPictureRegionDecoderDrawableItem.matrix, matrix, visibleAreaOriginal, visibleAreaClip);
            drawable.draw(canvas);
            canvas.restore();
        }

        canvas.restore();
    }

    /**
     * Forwards only to the region decoder; the list and the placeholder are left as they are.
     */
    void prepareToDisappear2() {
        if (mPictureRegionDecoderDrawableItem != null) {
            BitmapRegionDecoderDrawable wrapDrawable = mPictureRegionDecoderDrawableItem.drawable.getWrapDrawable();
            wrapDrawable.prepareToDisappear();
        }
    }

    /**
     * Returns the inner drawables in sorted order, in a new list on every call.
     */
    public List<Drawable> getImageDrawables() {
        List<Drawable> list = new ArrayList<>();
        for (int i = 0; i < mList.size(); i++) {
            list.add(mList.get(i).drawable.getWrapDrawable());
        }
        return list;
    }

    /**
     * Values come in the same ascending order as getImageDrawables.
     */
    public List<Float> getImageDrawablesScaleValues() {
        List<Float> list = new ArrayList<>();
        for (int i = 0; i < mList.size(); i++) {
            list.add(MatrixUtils.scaleValue(mList.get(i).matrix));
        }
        return list;
    }

    /**
     * The region item's matrix takes precedence, then the smallest-scale list item, otherwise a
     * new identity matrix. The first two return the item's own Matrix object, so changing it
     * changes how that item is drawn.
     */
    Matrix getBaseMatrix() {
        if (mPictureRegionDecoderDrawableItem != null) {
            return mPictureRegionDecoderDrawableItem.matrix;
        } else if (mList.size() > 0) {
            return mList.get(0).matrix;
        } else {
            return new Matrix();
        }
    }

    /**
     * Matches each layer by either its wrapper or its inner drawable.
     */
    boolean containsDrawable(Drawable drawable) {
        for (int i = 0; i < mList.size(); i++) {
            if (drawable == mList.get(i).drawable || drawable == mList.get(i).drawable.getWrapDrawable()) {
                return true;
            }
        }
        if (mPlaceHolderDrawable != null && (mPlaceHolderDrawable == drawable || mPlaceHolderDrawable.getWrapDrawable() == drawable)) {
            return true;
        }
        return mPictureRegionDecoderDrawableItem != null && (mPictureRegionDecoderDrawableItem.drawable == drawable || mPictureRegionDecoderDrawableItem.drawable.getWrapDrawable() == drawable);
    }

    /**
     * Only the region item is recycled; the placeholder and the list items are simply dropped.
     */
    void clear() {
        mPlaceHolderDrawable = null;
        releasePictureRegion();
        mList.clear();
    }

    void releasePictureRegion() {
        if (mPictureRegionDecoderDrawableItem != null) {
            mPictureRegionDecoderDrawableItem.recycle2();
            mPictureRegionDecoderDrawableItem = null;
        }
    }

}
