/*
 * Loads a network image into an ImageView with a loading placeholder, and after a failure retries
 * through a chain of delayed posts on the view. tryload makes the first attempt, and each failed
 * retryLoad schedules the next one with a longer delay. Every step first checks that the host
 * activity is alive and the view is attached.
 */
package com.bytedance.edu.pony.lesson.qav2.widgets

import android.graphics.Bitmap
import android.widget.ImageView
import com.bytedance.common.utility.NetworkUtils
import com.bytedance.edu.pony.image.IMAGE_URL_TAG
import com.bytedance.edu.pony.utils.activityAlive
import com.bytedance.pony.xspace.imageload.IImageLoadListener
import com.bytedance.pony.xspace.imageload.ImageLoadUtil
import com.ss.android.agilelogger.ALog

fun ImageView.tryload(url : String?) {
    if (!context.activityAlive()) {
        return
    }
    ALog.i("${IMAGE_URL_TAG}_QA", "$url")
    ImageLoadUtil.loadNetImage(this, url, placeholder = GlideLoadingDrawable(context), imageLoadListener = object :IImageLoadListener{
        override fun onLoadSuccess(bitmap: Bitmap?, width: Int?, height: Int?) {
        }

        // The first failure waits 1000 ms and then starts the retry chain with a delay of 1000.
        override fun onLoadFailed() {
            if (!isAttachedToWindow) {
                return
            }
            postDelayed({
                retryLoad(url, 1000)
            }, 1000)
        }
    })
}

// Keeps retrying while the view is attached, growing the delay by one second per attempt up to five seconds.
private fun ImageView.retryLoad(url: String?, delayTime: Long) {
    if (!context.activityAlive() || !isAttachedToWindow){
        return
    }
    // Without a network, the method returns and schedules no further retry. Retry loads pass no
    // placeholder.
    if (NetworkUtils.isNetworkAvailable(context)) {
        ImageLoadUtil.loadNetImage(this, url, imageLoadListener = object :IImageLoadListener{
            override fun onLoadSuccess(bitmap: Bitmap?, width: Int?, height: Int?) {
            }
            override fun onLoadFailed() {
                if (this@retryLoad == null || !isAttachedToWindow) {
                    return
                }
                // The delay goes 1000→2000 for the second retry, then 3000, 4000, 5000, and stays
                // at 5000 after that.
                val nextDelay = if (delayTime >= 5000) {
                    5000L
                } else {
                    delayTime + 1000
                }
                this@retryLoad.postDelayed({
                    retryLoad(url, nextDelay)
                }, nextDelay)
            }
        })
    }
}
