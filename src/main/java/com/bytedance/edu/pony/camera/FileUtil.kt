/*
 * Writes a Bitmap to the given path, choosing the compression format from the file name, and
 * returns the absolute path or null. A failed compress and any exception both give null, and
 * exceptions are logged. The stream is closed in finally whichever way the write ends.
 */
package com.bytedance.edu.pony.camera

import android.graphics.Bitmap

import com.bytedance.common.utility.Logger

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Locale

object FileUtil {
    @JvmStatic
    @JvmOverloads
    fun saveBitmap(target: Bitmap, fileName: String, quality: Int = 100): String? {
        var compressFormat = Bitmap.CompressFormat.JPEG
        val lowerCase = fileName.lowercase(Locale.getDefault())
        // The checks look for substrings anywhere in the name, in order, so "photo.png.jpg" picks
        // PNG; a name matching none stays JPEG.
        if (lowerCase.contains("png")) compressFormat = Bitmap.CompressFormat.PNG
        else if (lowerCase.contains("jpg") || lowerCase.contains("jpeg")) compressFormat = Bitmap.CompressFormat.JPEG
        else if (lowerCase.contains("webp")) compressFormat = Bitmap.CompressFormat.WEBP
        var fos: FileOutputStream? = null
        try {
            val file = File(fileName)
            fos = FileOutputStream(file)
            val compress = target.compress(compressFormat, quality, fos)
            if (!compress) return null
            fos.flush()
            return file.absolutePath
        } catch (e: Exception) {
            Logger.e("FileUtil", "BitmapUtils saveBitmap $fileName fail e:$e")
        } finally {
            try {
                fos?.close()
            } catch (e: IOException) {
                Logger.e("FileUtil", "BitmapUtils finally saveBitmap $fileName fail e:$e")
            }
        }
        return null
    }
}
