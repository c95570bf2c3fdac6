/*
 * Draws a remote image inline in text by replacing a run of characters with a fixed-size bitmap
 * held by an ImageDrawable. Building the span starts a download, and a successful result is scaled
 * into that bitmap. A null bitmap or an error sets the failed flag. getSize and draw use the same
 * baseline offset, so the line space reserved matches where the image is painted. While failed,
 * each draw paints a retry icon, and a tap through clickableSpan retries instead of notifying the
 * tap listener.
 */
package com.edu.ev.latex.android.span

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.style.ClickableSpan
import android.text.style.ReplacementSpan
import android.util.Log
import android.view.View

import com.edu.ev.latex.android.ImageType
import com.edu.ev.latex.android.image.ImageDownloadListener
import com.edu.ev.latex.android.image.OnImageTapListener
import com.edu.ev.latex.common.platform.LatexConfiguration

import java.lang.ref.WeakReference

import kotlin.math.min

open class CustomImageSpan(
    val mDrawable: ImageDrawable,
    val imageUrl: String,
    private val backupUrls: List<String>,
    val imageType: ImageType,
    val mAlignment: Int = ALIGN_CENTER
) : ReplacementSpan() {
    /**
     * Read once from the drawable and passed to the downloader as the target size.
     */
    val width: Int = mDrawable.width
    val height: Int = mDrawable.height

    var retryIcon: Drawable? = null
    var isDownloadFailed = false

    /**
     * Runs before clickableSpan and imageTapListenerWR are initialized, because Kotlin initializes
     * properties and init blocks in declaration order.
     */
    init {
        downloadImage()
    }

    fun onRetryClick() {
        Log.i("QuestionRender", "CustomImageSpan: onRetryClick")
        // Only a failed span retries, so a second tap while a retry is pending does nothing.
        if (!isDownloadFailed) {
            return
        }
        isDownloadFailed = false
        // Refills the placeholder color over the retry icon before the new download starts.
        mDrawable.initDrawable()
        mDrawable.invalidateSelf()

        downloadImage()
    }

    private fun downloadImage() {
        Log.i("QuestionRender", "CustomImageSpan: downloadImage start")
        // With no downloader configured, nothing is fetched and the placeholder stays.
        val imageDownloader = LatexConfiguration.imageDownloader ?: return
        imageDownloader.download(
            imageUrl,
            width,
            height,
            backupUrls,
            object : ImageDownloadListener {
                override fun onSuccess(bitmap: Bitmap?) {
                    try {
                        Log.i("QuestionRender", "CustomImageSpan: downloadImage success bitmap ${bitmap}")
                        // A null bitmap ends in the catch below, which flags the download as
                        // failed.
                        if (bitmap == null) {
                            throw NullPointerException()
                        }
                        // Clearing first keeps the placeholder color from showing through
                        // transparent parts of the image.
                        mDrawable.bitmap.eraseColor(Color.TRANSPARENT)
                        val canvas = Canvas(mDrawable.bitmap)
                        canvas.drawFilter = PaintFlagsDrawFilter(
                            0,
                            Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG
                        )
                        // A null source rectangle means the whole download is stretched to the
                        // bitmap's size, without keeping its aspect ratio.
                        val dst = Rect(0, 0, canvas.width, canvas.height)
                        canvas.drawBitmap(bitmap, null, dst, null)
                        mDrawable.invalidateSelf()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        isDownloadFailed = true
                        mDrawable.invalidateSelf()
                    }
                }

                override fun onError(throwable: Throwable?) {
                    Log.e("QuestionRender", "CustomImageSpan: downloadImage failed", throwable)
                    isDownloadFailed = true
                    mDrawable.invalidateSelf()
                    throwable?.printStackTrace()
                }
            }
        )
    }

    override fun getSize(
        paint: Paint,
        text: CharSequence?,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        // Without metrics to fill, only the advance width is reported.
        if (fm == null) {
            Log.i("QuestionRender", "CustomImageSpan: getSize ${mDrawable.width}")
            return mDrawable.width
        }
        val fmPaint = paint.fontMetricsInt
        val offsetAboveBaseline = getOffsetAboveBaseline(fmPaint)

        // For example, centered with ascent -20, descent 6, height 10 and depth 0, the offset is
        // -20 + (26 - 10) / 2 = -12, so ascent becomes -12 and descent -2.
        fm.ascent = offsetAboveBaseline
        fm.top = fm.ascent
        fm.descent = offsetAboveBaseline + mDrawable.height
        fm.bottom = fm.descent
        Log.i("QuestionRender", "CustomImageSpan: getSize ${mDrawable.width}")
        return mDrawable.width
    }

    override fun draw(
        canvas: Canvas,
        text: CharSequence?,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        val fm = paint.fontMetricsInt
        val offsetAboveBaseline = getOffsetAboveBaseline(fm)
        // y is the baseline, so a negative offset moves the image's top above it.
        val transY = y + offsetAboveBaseline

        mDrawable.setBounds(
            x.toInt(),
            transY,
            x.toInt() + mDrawable.width,
            transY + mDrawable.height
        )
        mDrawable.draw(canvas)
        // The icon is painted into the bitmap after it is drawn, so it appears on the drawable's
        // next draw.
        drawRetryIcon()
    }

    private fun getOffsetAboveBaseline(fm: Paint.FontMetricsInt): Int {
        // ALIGN_DEPTH sits the image's bottom on the baseline. Adding depth shifts it down, so
        // height 30 with depth 8 gives -22, leaving 8 px below the baseline.
        val offsetY = when (mAlignment) {
            ALIGN_DEPTH -> {
                -mDrawable.height
            }
            else /*ALIGN_CENTER*/ -> {
                fm.ascent + (fm.descent - fm.ascent - mDrawable.height) / 2
            }
        }
        return offsetY + mDrawable.depth
    }

    private fun drawRetryIcon() {
        val icon = this.retryIcon ?: return
        if (!isDownloadFailed) {
            return
        }
        try {
            // The icon is clamped to the drawable and centered. A 100x60 drawable with a 48x48
            // icon puts the icon at (26, 6).
            val iconWidth = min(icon.intrinsicWidth, mDrawable.width)
            val iconHeight = min(icon.intrinsicHeight, mDrawable.height)
            icon.setBounds(0, 0, iconWidth, iconHeight)
            val centerX = (mDrawable.width - iconWidth) / 2
            val centerY = (mDrawable.height - iconHeight) / 2
            icon.bounds.offsetTo(centerX, centerY)
            val canvas = Canvas(mDrawable.bitmap)
            canvas.drawFilter = PaintFlagsDrawFilter(
                0,
                Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG
            )
            // Overwrites whatever was downloaded with the placeholder color, so only the icon
            // shows.
            mDrawable.bitmap.eraseColor(LatexConfiguration.placeholderColor)
            icon.draw(canvas)
            mDrawable.invalidateSelf()

        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
    }

    val clickableSpan = object : ClickableSpan() {
        override fun onClick(widget: View) {
            if (isDownloadFailed) {
                onRetryClick()
            } else {
                // The listener is used only if it has not been garbage-collected.
                imageTapListenerWR?.get()?.onImageTap(this@CustomImageSpan, imageUrl)
            }
        }
    }

    /**
     * Held weakly so that the span does not keep the listener alive.
     */
    var imageTapListenerWR: WeakReference<OnImageTapListener>? = null

    fun setImageTapListener(imageTapListener: OnImageTapListener?) {
        // Passing null leaves any earlier listener in place.
        if (imageTapListener != null) {
            imageTapListenerWR = WeakReference(imageTapListener)
        }
    }

    companion object {
        /**
         * Any value other than ALIGN_DEPTH is treated as centered.
         */
        const val ALIGN_CENTER = 2
        const val ALIGN_DEPTH = 1
    }

    @Retention(AnnotationRetention.SOURCE)
    annotation class ImageSpanAlignment
}
