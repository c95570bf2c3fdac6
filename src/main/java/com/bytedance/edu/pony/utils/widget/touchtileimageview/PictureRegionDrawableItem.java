/*
 * Pairs a region decoder drawable with the matrix used to draw it. The constructor wraps the
 * drawable in a clip-and-round-corner drawable whose callback is the given view, then builds the
 * draw matrix with ImageRectUtils.rectToRectCenterCrop, mapping the drawable's rect onto a copy of
 * the display region. Because computeMatrix reads clipDrawable, the wrapper has to be assigned
 * first. Both fields are final, so a different display region needs a new item, and recycle2
 * recycles the wrapped decoder drawable when the item is replaced or released.
 */
package com.bytedance.edu.pony.utils.widget.touchtileimageview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.View;

import com.bytedance.edu.pony.utils.widget.touchtileimageview.drawable.BitmapRegionDecoderDrawable;
import com.bytedance.edu.pony.utils.widget.touchtileimageview.drawable.ClipAndRoundCornerSupportDrawable;
import com.bytedance.edu.pony.utils.widget.touchtileimageview.utils.ImageRectUtils;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public class PictureRegionDrawableItem {
    public static ChangeQuickRedirect changeQuickRedirect;

    final ClipAndRoundCornerSupportDrawable<BitmapRegionDecoderDrawable> clipDrawable;
    final Matrix drawMatrix;

    PictureRegionDrawableItem(BitmapRegionDecoderDrawable pictureRegionMapDrawable, View view, RectF displayRegion) {
        this.clipDrawable = new ClipAndRoundCornerSupportDrawable<>(pictureRegionMapDrawable);
        // Setting the view as callback lets invalidations raised by the drawable reach that view.
        this.clipDrawable.setCallback(view);
        this.drawMatrix = computeMatrix(displayRegion);

    }

    private Matrix computeMatrix(RectF displayRect) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{displayRect}, this, changeQuickRedirect, false, 16701);
        if (proxy.isSupported) {
            return (Matrix) proxy.result;
        }

        RectF bmpRegion = ImageRectUtils.rectFFromDrawable(clipDrawable);
        // The display rect is copied before use, so the caller's RectF is never passed to the
        // utility directly.
        return ImageRectUtils.rectToRectCenterCrop(bmpRegion, new RectF(displayRect));
    }


    void recycle2() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16702).isSupported) {
            return;
        }

        clipDrawable.getWrapDrawable().recycle();
    }
}
