/*
 * Holds the decoded bitmap for each tile at one scale. The constructor rejects any scale below 1
 * with IllegalArgumentException.
 */
package com.bytedance.edu.pony.utils.widget.touchtileimageview.drawable;

import android.graphics.Bitmap;
import android.util.ArrayMap;

class TilesInfo {
    final ArrayMap<Tile, Bitmap> tiles = new ArrayMap<>();
    final int scale;

    public TilesInfo(int scale){
        if (scale < 1){
            throw new IllegalArgumentException("scale must >= 1");
        }
        this.scale = scale;
    }
}
