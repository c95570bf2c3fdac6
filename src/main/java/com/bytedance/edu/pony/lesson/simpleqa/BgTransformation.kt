/*
 * Glide transformation that paints the bitmap over a solid color, white by default, so transparent
 * pixels show that color. Equality, hash and disk cache key all depend on the color, so each color
 * gets its own cached result.
 */
package com.bytedance.edu.pony.lesson.simpleqa

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint

import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool

import java.security.MessageDigest

import jp.wasabeef.glide.transformations.BitmapTransformation

class BgTransformation(val color: Int = Color.WHITE) : BitmapTransformation() {
    override fun transform(context: Context, pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // The output keeps the source size and ignores outWidth and outHeight; a null config falls
        // back to ARGB_8888.
        var result: Bitmap = pool.get(toTransform.width, toTransform.height, toTransform.config ?: Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        val paint = Paint()
        // Fill first, then draw the source on top; the other order would hide the image.
        canvas.drawColor(color)
        canvas.drawBitmap(toTransform, 0f, 0f, paint)
        return result
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update((ID + color).toByteArray(Key.CHARSET))
    }

    override fun equals(other: Any?): Boolean {
        return other is BgTransformation && other.color == color
    }

    override fun hashCode(): Int {
        return ID.hashCode() + color * 10
    }

    override fun toString(): String {
        return "BgTransformation(color=$color)"
    }

    companion object {
        const val VERSION = 1
        const val ID = "com.bytedance.edu.pony.lesson.simpleqa." + VERSION
    }
}
