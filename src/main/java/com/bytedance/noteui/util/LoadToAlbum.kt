package com.bytedance.noteui.util

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import com.bytedance.common.utility.Logger
import com.bytedance.pony.xspace.imageload.FileHelper
import com.bytedance.pony.xspace.imageload.FileUtil
import java.io.File

/**
 * Saves a note image into the app's own picture folder and hands it to the phone's album.
 */
object LoadToAlbum {

    /**
     * The file to write the image to: "<name>.jpg" in the app's picture folder, on external
     * storage when isExternal is true and it can be written, else in the app's internal files.
     */
    fun createSaveFile(context: Context, isExternal: Boolean, fileName: String): File {
        val dir = if (isExternal && FileHelper.isSdcardWritable()) {
            context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                ?: File(context.filesDir, Environment.DIRECTORY_PICTURES)
        } else {
            File(context.filesDir, Environment.DIRECTORY_PICTURES)
        }
        FileHelper.ensureDirExists(dir)
        return File(dir, "$fileName.jpg")
    }

    /**
     * Writes the bitmap to targetFile and adds it to the album (MediaStore); returns whether the
     * file was written.
     */
    fun saveBitmap2SelfDirectroy(context: Context, bitmap: Bitmap, targetFile: File): Boolean {
        val path = FileUtil.saveBitmap(bitmap, targetFile.absolutePath) ?: return false
        try {
            MediaStore.Images.Media.insertImage(context.contentResolver, path, targetFile.name, null)
        } catch (e: Exception) {
            Logger.e("LoadToAlbum", "insert into album fail e:$e")
        }
        @Suppress("DEPRECATION")
        context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(File(path))))
        return true
    }
}
