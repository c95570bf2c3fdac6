/*
 * Reports external storage state and creates directories on demand. Both checks read
 * Environment.getExternalStorageState() and turn any thrown exception into false.
 */
package com.bytedance.pony.xspace.imageload

import android.os.Environment
import java.io.File

object FileHelper {

    fun isSdcardAvailable(): Boolean {
        var result = false
        try {
            val state = Environment.getExternalStorageState()
            // Read-only media counts as available here but not as writable below.
            if (Environment.MEDIA_MOUNTED == state || Environment.MEDIA_MOUNTED_READ_ONLY == state) {
                result = true
            }
        } catch (e: Exception) {
            // ignored
        }
        return result
    }

    fun isSdcardWritable(): Boolean {
        var result = false
        try {
            val state = Environment.getExternalStorageState()
            if (Environment.MEDIA_MOUNTED == state) {
                result = true
            }
        } catch (e: Exception) {
            // ignored
        }
        return result
    }

    fun ensureDirExists(dir: File) {
        if (!dir.exists()) {
            // mkdirs also creates any missing parent directories.
            dir.mkdirs()
        }
    }
}
