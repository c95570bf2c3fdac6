package com.bytedance.em.lib.common.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlin.math.max
import kotlin.math.min

/**
 * Bitmap helpers for photos: bounded decoding, EXIF rotation, scaling and saving.
 */
object BitmapUtil {
    /**
     * Longest side, in pixels, that getLimitBmpOptions lets a decoded photo keep.
     */
    private const val MAX_DECODE_SIDE = 2048

    /**
     * Options that decode the image at path with a power-of-two sample size, so neither side
     * exceeds MAX_DECODE_SIDE.
     */
    @JvmStatic
    fun getLimitBmpOptions(path: String): BitmapFactory.Options {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, bounds)
        var sampleSize = 1
        while (max(bounds.outWidth, bounds.outHeight) / sampleSize > MAX_DECODE_SIDE) {
            sampleSize *= 2
        }
        return BitmapFactory.Options().apply { inSampleSize = sampleSize }
    }

    /**
     * Decodes the image at path with options and turns it upright by its EXIF orientation.
     * Throws IOException when the file cannot be decoded.
     */
    @JvmStatic
    fun amendRotatePhoto(path: String, options: BitmapFactory.Options?): Bitmap {
        val bitmap = BitmapFactory.decodeFile(path, options) ?: throw IOException("cannot decode $path")
        return rotaingImageView(readPictureDegree(path), bitmap)
    }

    /**
     * Clockwise rotation, in degrees, recorded in the image's EXIF data; 0 when there is none.
     */
    @JvmStatic
    fun readPictureDegree(path: String): Int {
        return try {
            when (ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                ExifInterface.ORIENTATION_ROTATE_90 -> 90
                ExifInterface.ORIENTATION_ROTATE_180 -> 180
                ExifInterface.ORIENTATION_ROTATE_270 -> 270
                else -> 0
            }
        } catch (e: IOException) {
            0
        }
    }

    /**
     * The bitmap rotated clockwise by degree; the same instance when degree is a multiple of 360.
     */
    @JvmStatic
    fun rotaingImageView(degree: Int, bitmap: Bitmap): Bitmap {
        if (degree % 360 == 0) {
            return bitmap
        }
        val matrix = Matrix().apply { postRotate(degree.toFloat()) }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    /**
     * Scales the bitmap down, keeping its aspect ratio, so it fits inside width x height. The same
     * instance comes back when it already fits or the bounds are not positive.
     */
    @JvmStatic
    fun adjustBitmap(bitmap: Bitmap, width: Int, height: Int): Bitmap {
        if (width <= 0 || height <= 0) {
            return bitmap
        }
        val scale = min(width.toFloat() / bitmap.width, height.toFloat() / bitmap.height)
        if (scale >= 1f) {
            return bitmap
        }
        val matrix = Matrix().apply { postScale(scale, scale) }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    /**
     * The bitmap scaled to exactly newWidth x newHeight pixels; null for a null bitmap.
     */
    @JvmStatic
    fun scaleBitmap(bitmap: Bitmap?, newWidth: Float, newHeight: Float): Bitmap? {
        if (bitmap == null) {
            return null
        }
        val matrix = Matrix().apply { postScale(newWidth / bitmap.width, newHeight / bitmap.height) }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    /**
     * Writes the bitmap to path, creating missing folders: PNG for a .png path, JPEG otherwise, at
     * the given quality (0-100). Returns whether the file was written.
     */
    @JvmStatic
    fun saveBitmap(bitmap: Bitmap, path: String, quality: Int): Boolean {
        val file = File(path)
        file.parentFile?.mkdirs()
        val format = if (path.endsWith(".png", ignoreCase = true)) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG
        return try {
            FileOutputStream(file).use { out ->
                bitmap.compress(format, quality, out).also { out.flush() }
            }
        } catch (e: IOException) {
            EmLog.e("BitmapUtil", "saveBitmap failed: $path", e)
            false
        }
    }
}
