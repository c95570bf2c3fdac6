/*
 * Loads a network image into a view through ImageLoadUtil, passes the resulting drawable to the
 * caller's callback and, if asked, sets it on an ImageView. On the first failure, tryLoadNote
 * posts a retry one second later, and each further failure in retryLoadImage posts the next retry
 * with a delay one second longer, up to five seconds. Every retry runnable is posted with the view
 * as its token, so a new tryLoadNote call on the same view clears any pending retries before it
 * loads again. Loading stops once the host activity is destroyed or, after a failure, once the
 * view is detached.
 */
package com.bytedance.edu.pony.notes.util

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
import com.bytedance.pony.xspace.imageload.IImageLoadListener
import com.bytedance.pony.xspace.imageload.ImageLoadUtil

/**
 * Default border width in pixels, used by addImagePadding when no padding is passed.
 */
private val imagePadding = UiUtil.dp2px(30F)

fun View.tryLoadNote(
    source: String = "",
    imageSize: Int = -1,
    needPadding: Boolean = false,
    setImageDrawable: Boolean = true,
    localDownSampling: Boolean = false, // 是否开启本地图片缩略加载,默认关闭
    onResourceReady: (Drawable?) -> Unit
) {
    if (isHostActivityDestroyed(this)) return

    // Removes retries queued by an earlier call for this view, since they were all posted with the
    // view as token; without this, two retry chains could run for the same view.
    this.handler?.removeCallbacksAndMessages(this)
    ImageLoadUtil.loadNetScrollImage(this, source, imageSize, imageSize, localDownSampling, null, null, null, object : IImageLoadListener {
        override fun onLoadSuccess(bitmap: Bitmap?, widthV: Int?, heightV: Int?) {
            onResourceReady.invoke(setImage(this@tryLoadNote, source, bitmap, needPadding, setImageDrawable))
        }

        override fun onLoadFailed() {
            if (!this@tryLoadNote.isAttachedToWindow) return
            // postAtTime with the view as token, rather than postDelayed, lets the removal at the
            // start of tryLoadNote cancel this retry; the chain starts with delayTime 1000.
            this@tryLoadNote.handler?.postAtTime(object : Runnable {
                override fun run() {
                    retryLoadImage(
                        this@tryLoadNote,
                        source,
                        imageSize,
                        1000L,
                        needPadding,
                        setImageDrawable,
                        localDownSampling,
                        onResourceReady
                    )
                }
            }, this@tryLoadNote, SystemClock.uptimeMillis() + 1000)
        }
    })
}

private fun retryLoadImage(
    view: View,
    url: String,
    imageWidth: Int,
    delayTime: Long,
    needPadding: Boolean,
    setImageDrawable: Boolean,
    localDownSampling: Boolean,
    onResourceReady: (Drawable?) -> Unit
) {
    if (isHostActivityDestroyed(view)) return
    ImageLoadUtil.loadNetScrollImage(view, url, imageWidth, imageWidth, localDownSampling, null, null, null, object :
        IImageLoadListener {
        override fun onLoadSuccess(bitmap: Bitmap?, widthV: Int?, heightV: Int?) {
            // Only retries check attachment on success, so a late retry result is not delivered to
            // a view that has left the window.
            if (!view.isAttachedToWindow) return
            onResourceReady.invoke(setImage(view, url, bitmap, needPadding, setImageDrawable))
        }

        override fun onLoadFailed() {
            if (!view.isAttachedToWindow) return
            // Back off by one more second per attempt, capped at 5 seconds
            val newDelayTime: Long = if (delayTime >= 5000) 5000L else delayTime + 1000
            view.handler?.postAtTime({
                retryLoadImage(
                    view,
                    url,
                    imageWidth,
                    newDelayTime,
                    needPadding,
                    setImageDrawable,
                    localDownSampling,
                    onResourceReady
                )
            }, view, SystemClock.uptimeMillis() + newDelayTime)
        }
    })
}

private fun setImage(view: View, source: String, bitmap: Bitmap?, needPadding: Boolean, setImageDrawable: Boolean): Drawable? {
    var drawable: Drawable? = null
    if (bitmap != null) {
        // Returns null when the bitmap is null; the drawable is returned even when it is not set,
        // and a view that is not an ImageView is never changed.
        drawable = BitmapDrawable(AppUtilsCenter.getApplication().resources, bitmap)
        Logger.d("LessonCommonCardImageViewLoader", "setImage $source\n   -> bitmap size: ${bitmap.allocationByteCount} bytes")
        if (needPadding) {
            drawable = drawable.addImagePadding()
            if (setImageDrawable) {
                if (view is ImageView) {
                    view.setImageDrawable(drawable)
                }
            }
        } else {
            if (setImageDrawable) {
                if (view is ImageView) {
                    view.setImageDrawable(drawable)
                }
            }
        }
    }
    return drawable
}

private fun isHostActivityDestroyed(view: View): Boolean {
    // Also true when no activity is found from the context, because null != false.
    return view.context.findActivity()?.isDestroyed != false
}

fun Drawable.addImagePadding(padding: Int = -1): Drawable {
    return try {
        val imagePadding = if (padding < 0) imagePadding else padding// 图片四周的边距
        val glide = Glide.get(AppUtilsCenter.getApplication())
        // The pooled bitmap is the intrinsic size plus padding on each side, e.g. 100x80 with
        // padding 30 gives 160x140; RGB_565 has no alpha, so transparent pixels end up over the
        // white fill.
        val resource =
            glide.bitmapPool.get(this.intrinsicWidth + (2 * imagePadding), this.intrinsicHeight + (2 * imagePadding), Bitmap.Config.RGB_565)
        val canvas = Canvas(resource)
        canvas.drawColor(Color.WHITE)
        // Bounds at the intrinsic size, drawn after the translate, place the image exactly inside
        // the border.
        this.setBounds(0, 0, this.intrinsicWidth, this.intrinsicHeight)
        canvas.translate(imagePadding.toFloat(), imagePadding.toFloat())
        this.draw(canvas)
        BitmapDrawable(AppUtilsCenter.getApplication().resources, resource)
    } catch (e: Exception) {
        // On any exception, the original drawable is returned without padding.
        this
    }
}
