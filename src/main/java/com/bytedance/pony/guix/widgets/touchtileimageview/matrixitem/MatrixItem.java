/*
 * Contract for a precomputed matrix that maps an image rect into the full-image rect.
 */
package com.bytedance.pony.guix.widgets.touchtileimageview.matrixitem;

import android.graphics.Matrix;

public interface MatrixItem {

      /**
     * 两个Matrix描述的内容一样
     * 1、RawImageRect->FullImageRect
     * 2、android.widget.ImageView.ScaleType->FullImageRect
     */
     public Matrix getMatrix();
}
