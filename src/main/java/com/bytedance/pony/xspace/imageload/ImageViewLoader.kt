/*
 * Loads a network image into a view and keeps retrying on failure. tryLoadImage starts one load
 * through ImageLoadUtil. On success, setImage wraps the bitmap, optionally pads it and places it
 * in an ImageView, then hands the drawable to onResourceReady. On failure, retryLoadImage is
 * posted on the view's handler with the view itself as the message token. It then re-posts itself
 * with a growing delay, so a later tryLoadImage call on the same view can cancel the whole pending
 * chain.
 */
package com.bytedance.pony.xspace.imageload

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bytedance.common.utility.Logger
import com.bytedance.edu.pony.utils.AppUtilsCenter
import com.bytedance.edu.pony.utils.findActivity
import com.bytedance.edu.pony.utils.ui.UiUtil

/**
 * Default padding in pixels, used when addImagePadding gets a negative padding.
 */
private val imagePadding = UiUtil.dp2px(30f)
fun View.tryLoadImage(
    source: String = "",
    defaultWidth: Int = 0,
    defaultHeight: Int = 0,
    needPadding: Boolean = false,
    setImageDrawable: Boolean = true,
    localDownSampling: Boolean = false,
    onResourceReady: (Drawable?) -> Unit
) {
    // An activity that cannot be found counts as destroyed, so no load starts in that case either.
    if (isHostActivityDestroyed()) {
        return
    }
    // Clears every runnable tokened with this view, so a new call ends any retry chain left from
    // an earlier source.
    this.handler?.removeCallbacksAndMessages(this)
    ImageLoadUtil.loadNetScrollImage(
        this,
        source,
        defaultWidth,
        defaultHeight,
        localDownSampling,
        imageLoadListener = object : IImageLoadListener {
            override fun onLoadSuccess(bitmap: Bitmap?, width: Int?, height: Int?) {
                // Unlike the retry path, this success callback runs whether or not the view is
                // still attached.
                onResourceReady(setImage(source, bitmap, needPadding, setImageDrawable))
            }

            override fun onLoadFailed() {
                if (isAttachedToWindow) {
                    // The first retry runs one second after the failure and is given 1000 as its
                    // current delay.
                    handler?.postAtTime(
                        object : Runnable {
                            override fun run() {
                                retryLoadImage(source, 1000L, needPadding, setImageDrawable, localDownSampling, onResourceReady)
                            }
                        },
                        this@tryLoadImage,
                        SystemClock.uptimeMillis() + 1000
                    )
                }
            }
        }
    )
}




private fun View.retryLoadImage(
    url: String,
    delayTime: Long,
    needPadding: Boolean,
    setImageDrawable: Boolean,
    localDownSampling: Boolean,
    onResourceReady: (Drawable?) -> Unit
) {
    if (isHostActivityDestroyed()) {
        return
    }
    // Default sizes are not passed here, so retries use the loader's own defaults for width and
    // height.
    ImageLoadUtil.loadNetScrollImage(
        this,
        url,
        localDownSampling = localDownSampling,
        imageLoadListener = object : IImageLoadListener {
            override fun onLoadSuccess(bitmap: Bitmap?, width: Int?, height: Int?) {
                // A success that arrives after the view has detached is dropped, and
                // onResourceReady is not called.
                if (isAttachedToWindow) {
                    onResourceReady(setImage(url, bitmap, needPadding, setImageDrawable))
                }
            }

            override fun onLoadFailed() {
                if (isAttachedToWindow) {
                    // back off by one second per failure, capped at five seconds
                    val nextDelayTime = if (delayTime >= 5000) {
                        5000L
                    } else {
                        delayTime + 1000
                    }
                    // Traced from the first retry, the waits are 2s, 3s, 4s, 5s, then 5s for every
                    // later failure. The chain goes on until a load succeeds, the view is detached
                    // when a failure arrives, the activity is destroyed, or the view's handler is
                    // null.
                    handler?.postAtTime(
                        object : Runnable {
                            override fun run() {
                                retryLoadImage(url, nextDelayTime, needPadding, setImageDrawable, localDownSampling, onResourceReady)
                            }
                        },
                        this@retryLoadImage,
                        SystemClock.uptimeMillis() + nextDelayTime
                    )
                }
            }
        }
    )
}

/**
 * Returns null for a null bitmap. Otherwise it returns the padded or plain drawable, setting it
 * only when the view is an ImageView and setImageDrawable is true.
 */
fun View.setImage(url: String, bitmap: Bitmap?, needPadding: Boolean, setImageDrawable: Boolean): Drawable? {
    return if (bitmap != null) {
        val drawable = BitmapDrawable(AppUtilsCenter.application.resources, bitmap).apply {
            Logger.d("LessonCommonCardImageViewLoader", "setImage $url\n   -> bitmap size: ${bitmap.allocationByteCount} bytes")
        }
        if (needPadding) {
            // The padded copy is both what gets set on the view and what is returned.
            addImagePadding(drawable).apply {
                if (setImageDrawable) {
                    (this@setImage as? ImageView)?.setImageDrawable(this)
                }
            }
        } else {
            if (setImageDrawable) {
                (this@setImage as? ImageView)?.setImageDrawable(drawable)
            }
            drawable
        }
    } else {
        null
    }
}

fun View.isHostActivityDestroyed() = context.findActivity()?.isDestroyed ?: true


fun addImagePadding(drawable: Drawable, padding: Int = -1): Drawable {
    val pd = if (padding < 0) {
        imagePadding
    } else {
        padding
    }
    try{
        val glide = Glide.get(AppUtilsCenter.application)
        val bitmapPool = glide.bitmapPool;
        // The canvas is the intrinsic size plus the padding on each side. For a 100x80 drawable
        // with 90px padding, the bitmap is 280x260. RGB_565 has no alpha, so the white fill shows
        // around the image.
        val bitmap = bitmapPool.get(
            drawable.intrinsicWidth + pd * 2,
            drawable.intrinsicHeight + pd * 2,
            Bitmap.Config.RGB_565
        )
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        // Shifting the canvas puts the drawable at the padding offset, which leaves an equal white
        // border on all four sides.
        canvas.translate(pd.toFloat(), pd.toFloat())
        drawable.draw(canvas)
        return BitmapDrawable(AppUtilsCenter.application.resources, bitmap)
    } catch (e: Exception) {
        return drawable
    }
}
