package com.bytedance.edu.pony.utils.widget.touchtileimageview.drawable;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

/**
 * Supplies a picture's full size and decodes bitmaps for sub-rectangles of it.
 */
public abstract class PictureRegionDecoder {
    public abstract int getWidth();
    public abstract int getHeight();

    /**
     * Decodes the region of the image specified by rect.
     */
    public abstract Bitmap decodeRegion(Rect rect, BitmapFactory.Options options);
    public abstract void recycle();
}
