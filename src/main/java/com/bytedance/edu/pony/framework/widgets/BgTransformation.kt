/*
 * Glide transformation that lays an image over a solid background colour, white by default, so any
 * transparent areas show that colour. transform fills a pooled bitmap of the source's size with
 * the colour and then draws the source on top. equals, hashCode and updateDiskCacheKey are all
 * keyed on color, and the last two also on ID, so instances with the same colour share cache
 * entries. Every override except equals first calls PatchProxy, and returns its result whenever
 * isSupported is true.
 */
package com.bytedance.edu.pony.framework.widgets

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import jp.wasabeef.glide.transformations.BitmapTransformation
import java.security.MessageDigest

class BgTransformation(val color: Int = Color.WHITE) : BitmapTransformation() {
    public override fun transform(context: Context, pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val result = PatchProxy.proxy(arrayOf(context, pool, toTransform, outWidth, outHeight), this, changeQuickRedirect, false, 3961)
        if (result.isSupported) {
            return result.result as Bitmap
        }
        // Size comes from the source rather than from outWidth and outHeight, so the output keeps
        // the input's dimensions. A null source config falls back to ARGB_8888.
        val bitmap = pool.get(toTransform.width, toTransform.height, toTransform.config ?: Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val paint = Paint()
        // The colour fills the whole canvas first, which also covers any stale pixels left in the
        // pooled bitmap. The source is drawn afterwards, so only its transparent pixels let the
        // colour show through.
        canvas.drawColor(color)
        canvas.drawBitmap(toTransform, 0f, 0f, paint)
        return bitmap
    }

    override fun toString(): String {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 3964)
        if (result.isSupported) {
            return result.result as String
        }

        return "BgTransformation(color=$color)"
    }

    override fun equals(other: Any?): Boolean {
        // Two instances are equal exactly when their colours match, which is the same value that
        // hashCode and the disk cache key use.
        return other is BgTransformation && other.color == this.color
    }

    override fun hashCode(): Int {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 3962)
        if (result.isSupported) {
            return result.result as Int
        }

        // Int arithmetic wraps on overflow. For the default Color.WHITE, which is -1, the result
        // is ID.hashCode() - 10.
        return ID.hashCode() + color * 10
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        if(PatchProxy.proxy(arrayOf(messageDigest), this, changeQuickRedirect, false, 3963).isSupported) {
            return
        }
        // The key is ID followed by the colour in decimal; for example, white gives ID + "-1".
        messageDigest.update((ID + color.toString()).toByteArray(Key.CHARSET))
    }

    companion object {
        private const val VERSION = 1
        const val ID = "com.bytedance.edu.pony.lesson.simpleqa.$VERSION"


        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
