/*
 * Callbacks that report a loaded bitmap with optional size, or a failed load.
 */
package com.bytedance.pony.xspace.imageload

import android.graphics.Bitmap

interface IImageLoadListener {
    /**
     * 加载成功
     */
    fun onLoadSuccess(bitmap: Bitmap?,width: Int?,height: Int?)

    /**
     * 加载失败
     */
    fun onLoadFailed()
}
