/*
 * Loads a network image into a view and keeps retrying after failures for as long as the view
 * stays attached to a window. tryLoadNote makes the first attempt. Each failure posts
 * retryLoadImage on the view's handler, using the view itself as the token. Because of that token,
 * calling tryLoadNote again on the same view clears pending retries before it starts a new load.
 */
package com.bytedance.noteui

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.view.View
import com.bytedance.pony.xspace.imageload.IImageLoadListener
import com.bytedance.pony.xspace.imageload.ImageLoadUtil
import com.bytedance.pony.xspace.imageload.isHostActivityDestroyed
import com.bytedance.pony.xspace.imageload.setImage

fun View.tryLoadNote(
    source: String = "",
    imageSize: Int = -1,
    needPadding: Boolean = false,
    setImageDrawable: Boolean = true,
    localDownSampling: Boolean = false,
    onResourceReady: (resource: Drawable) -> Unit
) {
    // Nothing is loaded, and no retry is scheduled, once the hosting activity is destroyed.
    if (this.isHostActivityDestroyed()) {
        return
    }
    // Drops this view's pending retries on this handler, so an earlier source's retry cannot
    // overwrite this load.
    this.handler?.removeCallbacksAndMessages(this)
    // imageSize is passed as both the width and the height requested from the loader.
    ImageLoadUtil.loadNetScrollImage(this, source, imageSize, imageSize, localDownSampling, imageLoadListener = object :
        IImageLoadListener {
        override fun onLoadSuccess(bitmap: Bitmap?, width: Int?, height: Int?) {
            // onResourceReady runs only when setImage returns a drawable. This first attempt does
            // not check whether the view is still attached.
            this@tryLoadNote.setImage(source, bitmap, needPadding, setImageDrawable)?.let { onResourceReady(it) }
        }

        override fun onLoadFailed() {
            if (this@tryLoadNote.isAttachedToWindow) {
                val delayTime = 1000L
                // The view is the token here, which lets removeCallbacksAndMessages(this) in a
                // later tryLoadNote cancel this retry.
                this@tryLoadNote.handler?.postAtTime(
                    { retryLoadImage(this@tryLoadNote, source, imageSize, delayTime, needPadding, setImageDrawable, localDownSampling, onResourceReady) },
                    this@tryLoadNote, SystemClock.uptimeMillis() + delayTime
                )
            }
        }
    })
}

//imageWidth 参考tryLoadNote的imageSize定义
private fun retryLoadImage(
    view: View,
    url: String,
    imageWidth: Int,
    delayTime: Long,
    needPadding: Boolean,
    setImageDrawable: Boolean,
    localDownSampling: Boolean,
    onResourceReady: ((resource: Drawable) -> Unit)
) {
    if (view.isHostActivityDestroyed()) {
        return
    }
    ImageLoadUtil.loadNetScrollImage(view, url, imageWidth, imageWidth, localDownSampling, imageLoadListener = object :
        IImageLoadListener {
        override fun onLoadSuccess(bitmap: Bitmap?, width: Int?, height: Int?) {
            // A retry that finishes after the view has detached is dropped rather than applied.
            if (view.isAttachedToWindow) {
                view.setImage(url, bitmap, needPadding, setImageDrawable)?.let { onResourceReady(it) }
            }
        }

        override fun onLoadFailed() {
            if (view.isAttachedToWindow) {
                // The delay grows by one second per failure and stops growing at five seconds. The
                // first retry is posted after 1000 ms, then later retries wait 2000, 3000, 4000,
                // 5000, 5000 ms and so on.
                val newDelayTime = if (delayTime >= 5000L) {
                    5000L
                } else {
                    delayTime + 1000L
                }
                // There is no retry count. Retries go on while the view is attached and has a
                // handler.
                view.handler?.postAtTime(
                    { retryLoadImage(view, url, imageWidth, newDelayTime, needPadding, setImageDrawable, localDownSampling, onResourceReady) },
                    view, SystemClock.uptimeMillis() + newDelayTime
                )
            }
        }
    })
}
