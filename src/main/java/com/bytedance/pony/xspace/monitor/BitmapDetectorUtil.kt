/*
 * Flags ImageViews whose bitmap is at least twice the view's size in both width and height. A
 * flagged view gets a fixed color filter, and a "bitmap_monitor" event with both sizes is sent
 * through MonitorWrapper.monitorEvent. If the view has no size yet, the same check is deferred to
 * a pre-draw listener that runs once the view is laid out.
 */
package com.bytedance.pony.xspace.monitor

import android.graphics.Bitmap
import android.graphics.Color
import android.view.ViewTreeObserver
import android.widget.ImageView

import com.bytedance.common.utility.Logger

import org.json.JSONObject

object BitmapDetectorUtil {

    fun checkBitmap(viewTarget: Any?, bitmap: Bitmap) {
        // Null targets and targets that are not ImageViews are ignored.
        if (viewTarget !is ImageView) return
        val targetWidth = viewTarget.width
        val targetHeight = viewTarget.height
        if (targetWidth > 0 && targetHeight > 0) {
            Logger.d("checkBitmap", "bitmapWidth:${bitmap.width}/${bitmap.height}/${targetWidth}/${targetHeight}")
            // shl 1 doubles the view size, and both dimensions must pass. For a 100x80 view, a
            // 200x160 bitmap is flagged but a 200x159 bitmap is not.
            if (bitmap.width >= targetWidth shl 1 && bitmap.height >= targetHeight shl 1) {
                viewTarget.setColorFilter(Color.parseColor("#ED3636"))
                MonitorWrapper.monitorEvent("bitmap_monitor", JSONObject(hashMapOf(
                        "bitmap.width" to bitmap.width,
                        " bitmap.height" to bitmap.height,
                        "targetWidth" to targetWidth,
                        "targetHeight" to targetHeight) as Map<*, *>), null, null)
            }
        } else {
            //布局UI还未绘制，需等下一次绘制判断
            viewTarget.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                // This runs before every draw until the view reports a nonzero size. The check
                // then runs once and the listener removes itself, so a view that never gets a size
                // keeps the listener attached.
                override fun onPreDraw(): Boolean {
                    val targetWidth = viewTarget.width
                    val targetHeight = viewTarget.height
                    Logger.d("checkBitmap", "bitmapWidth:${bitmap.width}/${bitmap.height}/${targetWidth}/${targetHeight}")
                    if (targetWidth > 0 && targetHeight > 0) {
                        if (bitmap.width >= targetWidth shl 1 && bitmap.height >= targetHeight shl 1) {
                            viewTarget.setColorFilter(Color.parseColor("#ED3636"))
                            MonitorWrapper.monitorEvent("bitmap_monitor", JSONObject(hashMapOf(
                                    "bitmap.width" to bitmap.width,
                                    " bitmap.height" to bitmap.height,
                                    "targetWidth" to targetWidth,
                                    "targetHeight" to targetHeight) as Map<*, *>), null, null)
                        }
                        viewTarget.viewTreeObserver.removeOnPreDrawListener(this)
                    }
                    // Returning true lets every draw go ahead; the check never cancels a frame.
                    return true
                }
            })
        }
    }
}
