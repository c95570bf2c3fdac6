/*
 * Loads a network image into a view through ImageLoadUtil and keeps retrying on the view's handler
 * after each failure until a load succeeds. A loaded bitmap is wrapped as a drawable, optionally
 * framed with white padding drawn into a Glide pooled bitmap, optionally set on an ImageView, then
 * handed to the caller's callback. Every retry is posted with the view itself as the handler
 * token, which lets a new tryLoadImage call cancel the pending chain. Loading stops once the host
 * activity is destroyed or cannot be found, and no retry is posted after the view detaches.
 */
package com.bytedance.edu.pony.lesson.common.card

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
import com.bytedance.edu.pony.framework.utils.IImageLoadListener
import com.bytedance.edu.pony.framework.utils.ImageLoadUtil
import com.bytedance.edu.pony.utils.AppUtilsCenter
import com.bytedance.edu.pony.utils.findActivity
import com.bytedance.edu.pony.utils.ui.UiUtil

/**
 * Default padding in pixels, converted from 30dp once; addImagePadding uses it when given a
 * negative padding.
 */
private val imagePadding = UiUtil.dp2px(30f)

/**
 * 保证加载成功，可用于网络资源
 * 如果加载失败，那么重试指定时间后会再次加载，直到加载成功
 * [needPadding] 是否需要padding
 * [setImageDrawable] 是否要给imageview设置imageDrawable，false的话，只回调onResourceReady
 */
fun View.tryLoadImage(source: String = "", imageSize: Int = -1, needPadding: Boolean = false,
                      setImageDrawable: Boolean = true, localDownSampling: Boolean = false,
                      onResourceReady: (drawable: Drawable?) -> Unit) {
    if (isHostActivityDestroyed(this)) return
    // Cancels retries already posted for this view, so a new load does not race an older retry chain
    // on this handler.
    this.handler?.removeCallbacksAndMessages(this)
    // imageSize is used as both width and height, so -1 by default passes -1 for each.
    ImageLoadUtil.loadNetScrollImage(this, source, imageSize, imageSize,
        localDownSampling = localDownSampling, imageLoadListener = object : IImageLoadListener {
            override fun onLoadSuccess(resource: Bitmap?, width: Int?, height: Int?) {
                // Unlike the retry path, this success is delivered without checking
                // isAttachedToWindow.
                onResourceReady(setImage(this@tryLoadImage, source, resource, needPadding, setImageDrawable))
            }

            override fun onLoadFailed() {
                if (this@tryLoadImage.isAttachedToWindow) {
                    // The first retry runs one second later and passes 1000 as the delay that the
                    // retry chain grows from.
                    this@tryLoadImage.handler?.postAtTime(object : Runnable {
                        override fun run() {
                            retryLoadImage(this@tryLoadImage, source, imageSize, 1000, needPadding, setImageDrawable, localDownSampling, onResourceReady)
                        }
                    }, this@tryLoadImage, SystemClock.uptimeMillis() + 1000)
                }
            }

        })
}


/**
 * 重试加载图片
 */
private fun retryLoadImage(view: View, url: String, imageWidth: Int, delayTime: Long, needPadding: Boolean,
                           setImageDrawable: Boolean, localDownSampling: Boolean, onResourceReady: (drawable: Drawable?) -> Unit) {
    if (isHostActivityDestroyed(view)) return
    ImageLoadUtil.loadNetScrollImage(view, url, imageWidth, imageWidth, localDownSampling, imageLoadListener = object : IImageLoadListener {
        override fun onLoadSuccess(resource: Bitmap?, width: Int?, height: Int?) {
            // A retry that succeeds after the view detached drops the result and calls nothing.
            if (view.isAttachedToWindow) {
                onResourceReady(setImage(view, url, resource, needPadding, setImageDrawable))
            }
        }

        override fun onLoadFailed() {
            if (view.isAttachedToWindow) {
                // Delay grows one second per failure and then stays capped: 1000 gives 2000, then
                // 3000, 4000, 5000, and from 5000 on it stays 5000.
                val time = if (delayTime >= 5000L) {
                    5000L
                } else {
                    delayTime + 1000L
                }
                view.handler?.postAtTime(object : Runnable {
                    override fun run() {
                        retryLoadImage(view, url, imageWidth, time, needPadding, setImageDrawable, localDownSampling, onResourceReady)
                    }
                }, view, SystemClock.uptimeMillis() + time)
            }
        }
    })
}

private fun setImage(view: View, url: String, bmp: Bitmap?, needPadding: Boolean, setImageDrawable: Boolean): Drawable? {
    if (bmp != null) {
        var drawable: Drawable = BitmapDrawable(AppUtilsCenter.getApplication().resources, bmp)
        Logger.d("LessonCommonCardImageViewLoader", "setImage $url\n   -> bitmap size: ${bmp.allocationByteCount} bytes")
        // Both branches set the drawable the same way; padding only changes which drawable is set
        // and returned.
        if (needPadding) {
            drawable = addImagePadding(drawable)
            if (setImageDrawable && view is ImageView) {
                view.setImageDrawable(drawable)
            }
        } else {
            if (setImageDrawable && view is ImageView) {
                view.setImageDrawable(drawable)
            }
        }
        // The drawable is returned even when setImageDrawable is false; a null bitmap returns null
        // and leaves the view unchanged.
        return drawable
    } else {
        return null
    }
}


private fun isHostActivityDestroyed(view: View): Boolean {
    // A context with no activity counts as destroyed, so no load is started.
    return view.context.findActivity()?.isDestroyed ?: true
}

/**
 * 给drawable加上白色padding，失败时返回原drawable
 */
fun addImagePadding(drawable: Drawable, padding: Int = -1): Drawable = try {
    // Example: a 100x80 drawable with padding 30 gives a 160x140 bitmap, with the drawable drawn
    // at offset 30,30.
    val finalPadding = if (padding < 0) imagePadding else padding
    val bitmap = Glide.get(AppUtilsCenter.getApplication()).bitmapPool.get(drawable.intrinsicWidth + 2 * finalPadding,
        drawable.intrinsicHeight + 2 * finalPadding, Bitmap.Config.RGB_565)
    val canvas = Canvas(bitmap)
    // Fills the whole bitmap white first, so the border around the drawable is white.
    canvas.drawColor(Color.WHITE)
    drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
    canvas.translate(finalPadding.toFloat(), finalPadding.toFloat())
    drawable.draw(canvas)
    BitmapDrawable(AppUtilsCenter.getApplication().resources, bitmap)
} catch (e: Exception) {
    // On any exception the original drawable is returned without padding.
    drawable
}
