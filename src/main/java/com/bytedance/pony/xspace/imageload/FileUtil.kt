/*
 * Writes a Bitmap to a file path and builds timestamp strings for file names. saveBitmap chooses
 * the compression format from the path text and compresses into a FileOutputStream. It returns the
 * absolute path only when compression succeeds, and otherwise logs and returns null.
 * getTimedFileName is independent of it.
 */
package com.bytedance.pony.xspace.imageload

import android.graphics.Bitmap
import android.os.Build
import com.bytedance.common.utility.Logger
import java.io.FileOutputStream
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object FileUtil{

    /**
     * JvmOverloads lets Java callers omit quality, which then defaults to 100.
     */
    @JvmStatic
    @JvmOverloads
    fun saveBitmap(target: Bitmap, fileName: String, quality: Int = 100): String? {
        var fileOutputStream: FileOutputStream? = null
        try {
            var b = target
            var fmt = Bitmap.CompressFormat.JPEG
            // These are substring matches anywhere in the lowercased path, checked png first, then
            // jpg or jpeg, then webp, so "a.png.jpg" gives PNG; a path matching none keeps JPEG.
            if (fileName.lowercase(Locale.getDefault()).contains("png")) {
                fmt = Bitmap.CompressFormat.PNG
            } else if (fileName.lowercase(Locale.getDefault()).contains("jpg")
                || fileName.lowercase(Locale.getDefault()).contains("jpeg")
            ) {
                fmt = Bitmap.CompressFormat.JPEG
            } else if (fileName.lowercase(Locale.getDefault()).contains("webp")) {
                fmt = Bitmap.CompressFormat.WEBP
            }

            val cpfile = File(fileName)
            // Opening the stream creates or truncates the file; a missing parent directory throws,
            // and the catch below logs it.
            fileOutputStream = FileOutputStream(cpfile)
            val ret = b.compress(fmt, quality, fileOutputStream)
            // When compress returns false, flush is skipped and the method returns null; finally
            // still closes the stream.
            if (ret) {
                fileOutputStream.flush()
                return cpfile.absolutePath
            }
        } catch (e: Exception) {
            Logger.e("FileUtil", "BitmapUtils saveBitmap $fileName fail e:$e")
        } finally {
            try {
                fileOutputStream?.close()
            } catch (e: IOException) {
                Logger.e("FileUtil", "BitmapUtils finally saveBitmap $fileName fail e:$e")
            }
        }
        return null
    }

    fun getTimedFileName(): String {
        val timedName: String
        // From API 24 the fields are zero-padded. The older branch pads only the time, so 9:05:07
        // ends "-090507".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            timedName = SimpleDateFormat("yyyy-MM-dd-HHmmss").format(Date())
        } else {
            val calendar = Calendar.getInstance()
            timedName = ("" + calendar.get(Calendar.YEAR)
                    + "-" + (calendar.get(Calendar.MONTH) + 1)
                    + "-" + calendar.get(Calendar.DAY_OF_MONTH)
                    + "-" + String.format(Locale.US, "%02d%02d%02d",
                        calendar.get(Calendar.HOUR_OF_DAY),
                        calendar.get(Calendar.MINUTE),
                        calendar.get(Calendar.SECOND)))
        }
        return timedName
    }

}
