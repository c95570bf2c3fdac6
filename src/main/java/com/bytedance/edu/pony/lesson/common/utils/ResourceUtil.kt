/*
 * Reads asset files as text and copies assets into the app cache directory, with
 * getAssetToCachePath supplying the destination that assetToCache writes to. Both operations catch
 * and print IO errors instead of throwing, so on failure callers get partial or empty content and
 * no exception.
 */
package com.bytedance.edu.pony.lesson.common.utils

import android.content.Context
import java.io.BufferedReader
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader

/**
 * 资源帮助人
 */
object ResourceUtil {

    /**
     * 读取assets目录下文件
     * @param context 上下文
     * @param fileName assets的根目录下的文件路径
     * @return 返回文件内容
     */
    fun readAssetFile(context: Context, fileName: String): String {
        // readLine strips line terminators, so the lines are joined with no separator; an asset
        // holding "a\nb" comes back as "ab".
        val stringBuilder = StringBuilder()
        try {
            BufferedReader(InputStreamReader(
                context.assets.open(fileName))).use { bf ->
            var line: String? = null
            while (bf.readLine().also { line = it } != null) {
                stringBuilder.append(line)
            }
            }
        } catch (e: IOException) {
            // A missing asset or a read error returns only what was appended so far, which is ""
            // when the open itself fails.
            e.printStackTrace()
        }
        return stringBuilder.toString()
    }


    /**
     * 将Asset下的文件移动到data/data/cache下面, 已经存在不会覆盖
     * */
    fun assetToCache(context: Context, fileName: String) {
        var inputStream: InputStream? = null
        val filePath = getAssetToCachePath(context, fileName)
        try {
            var fout: FileOutputStream
            val file = File(filePath)
            //如果文件已经存在, 那么久不执行移动操作了.
            if (!file.exists()) {
                // A fileName of "a/b.txt" maps to cache/a/b.txt, so the directory part cache/a/ is
                // created first so that nested asset paths can be written.
                val dirnamePos = filePath.lastIndexOf(File.separator)
                val dirPath = filePath.substring(0, dirnamePos + 1)
                if (dirPath.isNotEmpty()){
                     File(dirPath).mkdirs()
                }

                fout = FileOutputStream(File(filePath))
                try {

                inputStream = context.assets.open(fileName)
                var data = ByteArray(1024)
                var length = -1
                //循环写入数据.
                while (inputStream.read(data).also { length = it } != -1) {
                    fout.write(data, 0, length)
                }
                fout.flush()
                } finally {
                    // The output stream is closed even if reading fails; the error then reaches
                    // the outer catch and is printed.
                    fout.close()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            inputStream?.close()
        }
    }

    /**
     * 获取assets文件在cache目录下的文件路径
     * */
    fun getAssetToCachePath(context: Context, fileName: String): String {
        // fileName is appended unchanged, so any subpath inside it becomes a subdirectory of the
        // cache directory.
        return "${context.cacheDir.absolutePath}${File.separator}${fileName}"
    }

}
