/*
 * Maps tiles to their decoded bitmaps for one sample scale; the constructor rejects any scale
 * below 1.
 */
package com.bytedance.pony.guix.widgets.touchtileimageview.drawable;

import android.graphics.Bitmap;
import android.util.ArrayMap;

class TilesInfo {

    final ArrayMap<Tile, Bitmap> tileBitmaps = new ArrayMap<>();
    final int scale;

    public TilesInfo(int scale) {
        if (scale < 1) {
            throw new IllegalArgumentException("scale must >= 1");
        }

        this.scale = scale;
    }
}
