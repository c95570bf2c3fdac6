/*
 * Abstract source of bitmaps decoded from rectangular regions of one image; it reports the full
 * image size, and recycle releases it.
 */
package com.bytedance.pony.guix.widgets.touchtileimageview.drawable;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

public abstract class PictureRegionDecoder {

    public abstract Bitmap decodeRegion(Rect rect, BitmapFactory.Options options);

    public abstract int getWidth();

    public abstract int getHeight();

    public abstract void recycle();
}
