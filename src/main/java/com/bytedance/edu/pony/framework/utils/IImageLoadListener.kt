/*
 * Callback for an image load: success with optional bitmap and size, or failure.
 */
package com.bytedance.edu.pony.framework.utils

import android.graphics.Bitmap

interface IImageLoadListener {

    fun onLoadSuccess(bitmap: Bitmap?, width: Int?, height: Int?)

    fun onLoadFailed()

}
