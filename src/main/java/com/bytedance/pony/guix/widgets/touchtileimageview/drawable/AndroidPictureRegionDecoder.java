/*
 * Adapts the platform BitmapRegionDecoder to PictureRegionDecoder by passing width, height, region
 * decoding and recycling straight through to it.
 */
package com.bytedance.pony.guix.widgets.touchtileimageview.drawable;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public class AndroidPictureRegionDecoder extends PictureRegionDecoder{
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set once in the constructor. After recycle, the platform decoder throws
     * IllegalStateException on later width, height or decode calls.
     */
    private final BitmapRegionDecoder mDecoder;

    /**
     * No null check is made. A ready decoder is expected, such as the one built by
     * PictureRegionDecoderFactory.DEFAULT_INSTANCE.
     */
    public AndroidPictureRegionDecoder(BitmapRegionDecoder decoder){
        mDecoder = decoder;
    }

    @Override
    public int getWidth() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 16929);
        if (patchProxyResult.isSupported) {
            return (int)patchProxyResult.result;
        }
        // Full image size in pixels, which bounds any rect passed to decodeRegion.
        return mDecoder.getWidth();
    }

    @Override
    public int getHeight() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 16932);
        if (patchProxyResult.isSupported) {
            return (int)patchProxyResult.result;
        }
        return mDecoder.getHeight();
    }

    @Override
    public Bitmap decodeRegion(Rect rect, BitmapFactory.Options options) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{rect, options}, this, changeQuickRedirect, false, 16931);
        if (patchProxyResult.isSupported) {
            return (Bitmap)patchProxyResult.result;
        }
        // rect is in full-image pixels. Options such as inSampleSize shrink the returned bitmap,
        // and the platform returns null when the region cannot be decoded.
        return mDecoder.decodeRegion(rect, options);
    }

    @Override
    public void recycle() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 16930).isSupported) {
            return;
        }
        mDecoder.recycle();
    }
}
