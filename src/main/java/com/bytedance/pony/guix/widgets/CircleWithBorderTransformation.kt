/*
 * Crops the centre square of a bitmap, paints it as a circle and strokes a border ring over its
 * edge. The border paint is built once in init from the constructor arguments and reused by every
 * transform. The disk cache key covers the ID plus the border width and colour, so differently
 * styled instances are cached separately.
 */
package com.bytedance.pony.guix.widgets

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Shader
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.nio.ByteBuffer
import java.security.MessageDigest

class CircleWithBorderTransformation(private val mBorderWidth: Float, mBorderColor: Int) : BitmapTransformation() {
    private val VERSION = 1
    private val ID = "com.bytedance.pony.guix.widgets.CircleWithBorderTransformation." + VERSION
    private val ID_BYTES = ID.toByteArray(Key.CHARSET)

    private var mBorderPaint: Paint? = null

    init {
        mBorderPaint = Paint().apply {
            isDither = true
            isAntiAlias = true
            color = mBorderColor
            style = Paint.Style.STROKE
            strokeWidth = mBorderWidth
        }
    }

    private fun circleCrop(pool: BitmapPool, source: Bitmap?): Bitmap? {
        if (source == null) return null

        // The crop is the shorter side reduced by half the border width, then truncated. For
        // example, 200x300 with border 4 gives 198.
        val size = source.width.coerceAtMost(source.height).toFloat()
        val realSize = (size - mBorderWidth / 2).toInt()

        // The offsets centre the square. In the example they are (200-198)/2 = 1 horizontally and
        // (300-198)/2 = 51 vertically.
        val squaredBitmap: Bitmap = Bitmap.createBitmap(
            source,
            (source.width - realSize) / 2,
            (source.height - realSize) / 2,
            realSize,
            realSize
        )
        // A fresh bitmap is created when the pool yields nothing.
        var result = pool.get(realSize, realSize, Bitmap.Config.ARGB_8888)
        if (result == null) {
            result = Bitmap.createBitmap(realSize, realSize, Bitmap.Config.ARGB_8888)
        }
        val canvas = Canvas(result!!)
        val paint = Paint()
        paint.shader = (BitmapShader(squaredBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP))
        paint.isAntiAlias = (true)
        // The fill circle uses the full half-size as its radius, so it touches all four edges.
        val r = realSize / 2f
        canvas.drawCircle(r, r, r, paint)
        // The stroke is centred on a radius shrunk by half its width, so the whole ring stays
        // inside the bitmap. For example, r=99 and width 4 give radius 97, and the stroke spans 95
        // to 99.
        mBorderPaint?.let { canvas.drawCircle(r, r, r - mBorderWidth / 2, it) }
        return result
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID_BYTES)
        // The 8 bytes are the 4-byte float width followed by the 4-byte int colour.
        messageDigest.update(ByteBuffer.allocate(8).putFloat(mBorderWidth).putInt(mBorderPaint?.color ?: 0).array())
    }

    /**
     * outWidth and outHeight are ignored, so the output size depends only on the source.
     */
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap? {
        return circleCrop(pool, toTransform)
    }
}
