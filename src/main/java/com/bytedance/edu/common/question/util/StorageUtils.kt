package com.bytedance.edu.common.question.util

import android.content.Context
import android.os.Environment
import java.io.File

/**
 * Cache folders of the app: the external cache when storage is mounted, else the internal one.
 */
object StorageUtils {
    fun getIndividualCacheDirectory(context: Context, cacheDir: String): File {
        val root = if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
            context.externalCacheDir ?: context.cacheDir
        } else {
            context.cacheDir
        }
        val dir = File(root, cacheDir)
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return dir
    }
}
