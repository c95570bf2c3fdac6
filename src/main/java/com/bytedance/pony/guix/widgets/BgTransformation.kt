/*
 * Draws the incoming bitmap over a solid fill of `color`, at the bitmap's own size, so transparent
 * pixels show that colour. `equals`, `hashCode` and `updateDiskCacheKey` all include the colour,
 * so transformations with different colours get separate cache entries.
 */
package com.bytedance.pony.guix.widgets

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import jp.wasabeef.glide.transformations.BitmapTransformation
import java.security.MessageDigest

class BgTransformation(val color: Int = Color.WHITE) : BitmapTransformation() {

    override fun transform(
        context: Context,
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap {
        // The result takes the source's width and height, not outWidth or outHeight. A bitmap with
        // a null config falls back to ARGB_8888.
        val result =
            pool.get(toTransform.width, toTransform.height, toTransform.config ?: Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        val paint = Paint()
        // The fill must be drawn before the bitmap, or the colour would cover the image.
        canvas.drawColor(color)
        canvas.drawBitmap(toTransform, 0f, 0f, paint)

        return result
    }

    override fun toString(): String {
        return "BgTransformation(color=$color)"
    }

    override fun equals(other: Any?): Boolean {
        return other is BgTransformation && other.color == color
    }

    override fun hashCode(): Int {
        // For example, Color.WHITE is -1, which gives ID.hashCode() - 10. The Int arithmetic wraps
        // on overflow.
        return ID.hashCode() + color * 10
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // The key bytes are ID followed by the colour written as a signed decimal.
        messageDigest.update("$ID$color".toByteArray(Key.CHARSET))
    }

    companion object {
        const val ID = "com.bytedance.edu.pony.lesson.simpleqa.1"

        private const val VERSION = 1
    }
}
