/*
 * Decodes a local image file shrunk by a power-of-two sample size chosen from the requested width,
 * or from the height when no width is given. A first bounds-only decode reads the size, and a
 * second decode reuses the same options to load pixels. When either side exceeds maxSize, an
 * "image_monitor" event is sent before decoding.
 */
package com.bytedance.edu.pony.framework.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.TextUtils

import com.bytedance.pony.xspace.monitor.MonitorWrapper
import com.bytedance.edu.pony.utils.AppUtilsCenter
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect

import org.json.JSONObject

object ImageSampleUtil {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    val img_url = "img_url"
    val resolution = "resolution"
    const val downSampling = "downSampling"
    val lesson_id = "lesson_id"
    val times = "times"
    val location = "location"
    const val currentActivity = "currentActivity"

    fun scaleBitmapInWidth(imgPath: String?, reqWidth: Int? = null, reqHeight: Int? = null, maxSize: Int = 1881, monitorMap: Map<String, Any?>? = null): Bitmap? {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(imgPath, reqWidth, reqHeight, maxSize, monitorMap), this, changeQuickRedirect, false, 3792)
        if (result.isSupported) {
            return result.result as Bitmap?
        }
        // Returns null when the path is empty or neither target size is given; when both are
        // given, only reqWidth is used.
        if (!TextUtils.isEmpty(imgPath) && (reqHeight != null || reqWidth != null)) {
            val options = BitmapFactory.Options()
            // This pass fills only outWidth and outHeight; for an unreadable file they stay at -1,
            // so nothing is reported, sampling stays at 1 and the final decode returns null.
            options.inJustDecodeBounds = true
            // Carried into the second decode because the same options object is reused, giving 2
            // bytes per pixel with no alpha.
            options.inPreferredConfig = Bitmap.Config.RGB_565
            BitmapFactory.decodeFile(imgPath, options)
            val w = options.outWidth
            val h = options.outHeight
            if (w > maxSize || h > maxSize) {//超过maxSize才上报
                // Caller entries are copied first, then overwritten or extended, e.g. resolution
                // "4000*3000". A null top activity makes JSONObject.put remove the currentActivity
                // key.
                var jsonObject = if (monitorMap != null && monitorMap.isNotEmpty()) {
                    JSONObject(monitorMap)
                } else {
                    JSONObject()
                }
                jsonObject.put(resolution, "${options.outWidth
                }*${options.outHeight}")
                jsonObject.put(downSampling, "true")
                jsonObject.put(currentActivity, AppUtilsCenter.getTopActivity()?.javaClass?.simpleName)
                MonitorWrapper.monitorEvent("image_monitor", jsonObject, JSONObject().apply { put(times, 1) }, null)
            }

            // Trace: w = 4000, reqWidth = 1080 gives ceil(3.70) = 4; the loop yields 2, then 4, so
            // about 1000 px wide. Since the loop always doubles once, w = 1100 gives 2 and about
            // 550 px.
            var inSampleSize = 1
            if (reqWidth != null) {
                // A reqWidth of 0 skips scaling entirely, and reqHeight is then ignored too.
                if (w > reqWidth && reqWidth != 0) {
                    var ceil = Math.ceil(w / reqWidth.toDouble())
                    do {
                        inSampleSize *= 2
                    } while (ceil > inSampleSize)
                }
            } else if (reqHeight != null && reqHeight != 0) {
                if (h > reqHeight) {
                    var ceil = Math.ceil(h / reqHeight.toDouble())
                    do {
                        inSampleSize *= 2
                    } while (ceil > inSampleSize)
                }
            }

            // The full decode yields about w / inSampleSize by h / inSampleSize pixels.
            options.inSampleSize = inSampleSize
            options.inJustDecodeBounds = false
            return BitmapFactory.decodeFile(imgPath, options)
        }
        return null
    }

}
