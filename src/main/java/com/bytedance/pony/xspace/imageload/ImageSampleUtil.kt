/*
 * Decodes an image file downsampled toward a requested width or height, and reports oversized
 * sources to a monitor. scaleBitmapInWidth reads the bounds first and sends an image_monitor event
 * when either side exceeds maxSize. It then picks a power-of-two sample size and decodes the
 * pixels, preferring RGB_565. The string fields hold JSON key names for the event.
 */
package com.bytedance.pony.xspace.imageload

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.TextUtils
import com.bytedance.edu.pony.utils.AppUtilsCenter
import com.bytedance.pony.xspace.monitor.MonitorWrapper
import org.json.JSONObject

object ImageSampleUtil {
    val times = "times"
    val location = "location"
    val img_url= "img_url"
    val lesson_id= "lesson_id"
    val resolution = "resolution"
    const val downSampling = "downSampling"
    const val currentActivity = "currentActivity"

    /**
     * 按 reqWidth（优先）或 reqHeight 计算采样率后解码图片。
     */
    fun scaleBitmapInWidth(
        imgPath: String?,
        reqWidth: Int? = null,
        reqHeight: Int? = null,
        maxSize:Int = 1881,
        monitorMap: Map<String, Any?>? = null
    ): Bitmap? {
        if (TextUtils.isEmpty(imgPath) || (reqHeight == null && reqWidth == null)) {
            return null
        }

        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        options.inPreferredConfig= Bitmap.Config.RGB_565
        // With inJustDecodeBounds set, only outWidth and outHeight are filled and no bitmap is
        // returned; for an unreadable file they stay at -1.
        BitmapFactory.decodeFile(imgPath, options)

        var bsStr = 1
        var imgWidth= options.outWidth
        val imgHeight= options.outHeight
        if (imgWidth > maxSize || imgHeight > maxSize) {//拉去太高分辨率的资源，需要监控
            // The caller's monitor entries are copied into params before the resolution and flags
            // are added.
            val params = if(monitorMap!=null&&!monitorMap.isEmpty()){
                JSONObject(monitorMap)
            } else {
                JSONObject()
            }
            params.put(resolution, "${options.outWidth}*${options.outHeight}")
            params.put(downSampling,"true")
            params.put(currentActivity,AppUtilsCenter.getTopActivity()?.javaClass?.simpleName)
            MonitorWrapper.monitorEvent("image_monitor", params, JSONObject().apply {
                put(times, 1)
            }, null)

        }

        if (reqWidth != null) {
            if (imgWidth > reqWidth && reqWidth != 0) {
                // The sample size doubles while the rounded ratio exceeds it: width 4000 for 1000
                // gives ratio 4, so 1→2→4; for 1500, 2.67 rounds to 3, which also ends at 4.
                while (Math.rint(imgWidth.toDouble() / reqWidth) > bsStr) {
                    bsStr *= 2
                }
            }
        } else if (reqHeight != null) {
            if (reqHeight != 0 && imgHeight > reqHeight) {
                while (Math.rint(imgHeight.toDouble() / reqHeight) > bsStr) {
                    bsStr *= 2
                }
            }
        }
        // It stays 1 when the request is zero or not smaller than the image.
        options.inSampleSize = bsStr

        options.inJustDecodeBounds = false
        return BitmapFactory.decodeFile(imgPath, options)
    }


}
