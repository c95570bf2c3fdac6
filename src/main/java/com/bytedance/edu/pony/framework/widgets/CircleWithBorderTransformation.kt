/*
 * Glide transformation that crops an image to a centred circle and strokes a border ring around
 * its edge. The constructor builds the border paint once from the width and colour. transform
 * passes the source to circleCrop, which cuts a centred square, fills a circle with it through a
 * shader and then draws the ring on top. updateDiskCacheKey hashes the ID bytes together with the
 * border width and colour, so the cache key changes when either of them changes.
 */
package com.bytedance.edu.pony.framework.widgets

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Shader
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import java.nio.ByteBuffer
import java.security.MessageDigest

class CircleWithBorderTransformation(private val mBorderWidth: Float, mBorderColor: Int) :
    BitmapTransformation() {
    private val VERSION = 1
    private val ID: String =
        "com.bytedance.edu.pony.framework.widgets.CircleWithBorderTransformation." + VERSION
    private val ID_BYTES = ID.toByteArray(Key.CHARSET)
    /**
     * init always sets this paint. It holds the border colour, which updateDiskCacheKey reads
     * back.
     */
    private var mBorderPaint: Paint? = null

    init {
        mBorderPaint = Paint()
        mBorderPaint?.let {
            it.isDither = true
            it.isAntiAlias = true
            it.color = mBorderColor
            it.style = Paint.Style.STROKE
            it.strokeWidth = mBorderWidth
        }
    }

    private fun circleCrop(pool: BitmapPool, source: Bitmap?): Bitmap? {
        val result = PatchProxy.proxy(arrayOf(pool, source), this, changeQuickRedirect, false, 3966)
        if (result.isSupported) {
            return result.result as Bitmap
        }

        if (source == null) return null
        // Worked example: a 200x300 source with a 4 px border gives size 200 and width 198, so x
        // is 1 and y is 51, which is a centred 198 px square.
        val size = source.width.coerceAtMost(source.height).toFloat()
        val width = (size - mBorderWidth / 2).toInt()
        val x = (source.width - width) / 2
        val y = (source.height - width) / 2
        val squared = Bitmap.createBitmap(source, x, y, width, width)
        val output: Bitmap? = pool.get(width, width, Bitmap.Config.ARGB_8888)
            ?: Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output!!)
        val paint = Paint()
        // squared and output are both width pixels square, so the shader maps the crop pixel for
        // pixel onto the circle.
        paint.shader = BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        paint.isAntiAlias = true
        val r = width / 2f
        canvas.drawCircle(r, r, r, paint)
        mBorderPaint?.let {
            // A stroke is centred on its path, so a radius of r - mBorderWidth / 2 keeps the whole
            // ring inside the bitmap. With r at 99 and a width of 4, the ring spans radii 95 to
            // 99.
            canvas.drawCircle(r, r, r - mBorderWidth / 2, it)
        }
        return output
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        if(PatchProxy.proxy(arrayOf(messageDigest), this, changeQuickRedirect, false, 3967).isSupported) {
            return
        }
        messageDigest.update(ID_BYTES)
        // Eight bytes: the float width followed by the int colour, four bytes each.
        messageDigest.update(ByteBuffer.allocate(8).putFloat(mBorderWidth).putInt(mBorderPaint?.color ?: 0).array())
    }

    public override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap? {
        val result = PatchProxy.proxy(arrayOf(pool, toTransform, outWidth, outHeight), this, changeQuickRedirect, false, 3968)
        if (result.isSupported) {
            return result.result as Bitmap
        }
        // outWidth and outHeight are not used, so the output size depends only on the source and
        // the border width.
        return circleCrop(pool, toTransform)
    }

    companion object {


        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
