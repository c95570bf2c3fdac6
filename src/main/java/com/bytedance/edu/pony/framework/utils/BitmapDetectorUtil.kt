/*
 * Flags images whose bitmap is at least twice the ImageView's size in both dimensions by giving
 * the view a fixed color filter and sending a bitmap_monitor event with both sizes. When the view
 * has no size yet, the check is deferred to a pre-draw listener that retries before each draw
 * until width and height are positive, then removes itself.
 */
package com.bytedance.edu.pony.framework.utils

import android.graphics.Bitmap
import android.graphics.Color
import android.view.ViewTreeObserver
import android.widget.ImageView

import com.bytedance.common.utility.Logger
import com.bytedance.pony.xspace.monitor.MonitorWrapper

import org.json.JSONObject

object BitmapDetectorUtil {
    fun checkBitmap(viewTarget: Any?, bitmap: Bitmap) {
        // Targets that are not ImageViews are ignored.
        val imageView = viewTarget as? ImageView ?: return
        val targetWidth = imageView.width
        val targetHeight = imageView.height
        // Unmeasured views report zero size, and comparing against zero would flag every bitmap as
        // oversized.
        if (targetWidth <= 0 || targetHeight <= 0) {
            imageView.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    val targetWidth = imageView.width
                    val targetHeight = imageView.height
                    Logger.d("checkBitmap", "bitmapWidth:${bitmap.width}/${bitmap.height}/${targetWidth}/${targetHeight}")

                    if (targetWidth > 0 && targetHeight > 0) {
                        // shl 1 doubles the view size, so a 100x80 view flags a bitmap of 200x160
                        // or larger, but not one of 200x159.
                        if (bitmap.width >= (targetWidth shl 1)
                            && bitmap.height >= (targetHeight shl 1)
                        ) {
                            imageView.setColorFilter(Color.parseColor("#ED3636"))
                            val params = hashMapOf<String, Any>(
                                "bitmap.width" to bitmap.width,
                                " bitmap.height" to bitmap.height,
                                "targetWidth" to targetWidth,
                                "targetHeight" to targetHeight
                            )

                            MonitorWrapper.monitorEvent("bitmap_monitor", JSONObject(params), null, null)
                        }
                        // The listener is removed only after a measured pass, so it keeps running
                        // until the view has a size, and returning true never blocks the draw.
                        imageView.viewTreeObserver.removeOnPreDrawListener(this)
                    }
                    return true
                }

            })
        } else {

            Logger.d("checkBitmap", "bitmapWidth:${bitmap.width}/${bitmap.height}/${targetWidth}/${targetHeight}")
            if (bitmap.width >= (targetWidth shl 1)
                && bitmap.height >= (targetHeight shl 1)
            ) {
                imageView.setColorFilter(Color.parseColor("#ED3636"))
                val params = hashMapOf<String, Any>(
                    "bitmap.width" to bitmap.width,
                    " bitmap.height" to bitmap.height,
                    "targetWidth" to targetWidth,
                    "targetHeight" to targetHeight
                )
                MonitorWrapper.monitorEvent("bitmap_monitor", JSONObject(params), null, null)
            }
        }


    }
}
