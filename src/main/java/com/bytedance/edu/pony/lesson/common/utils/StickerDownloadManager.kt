/*
 * Downloads a teacher's zip sticker package, unpacks it into a per-teacher folder under the cache,
 * and fills the bean with the extracted config and mp4 path. downLoadSticker wraps the
 * asynchronous downloader in a cancellable coroutine. The start callback records the download id,
 * which the cancellation handler and the completion paths use to cancel the download or clear its
 * record. The listener runs on a downloader thread and calls unZip, and each of its paths resumes
 * the coroutine once.
 */
package com.bytedance.edu.pony.lesson.common.utils

import android.content.Context
import com.bytedance.edu.pony.lesson.common.beans.TeacherAlphaPlayerBean
import com.bytedance.pony.xspace.network.rpc.common.StickerResourceSuffixType
import com.bytedance.pony.xspace.widgets.alphaplayer.toAlphaConfigModel
import com.ss.android.agilelogger.ALog
import com.ss.android.socialbase.downloader.depend.AbsDownloadListener
import com.ss.android.socialbase.downloader.downloader.Downloader
import com.ss.android.socialbase.downloader.downloader.IDownloadStartCallback
import com.ss.android.socialbase.downloader.exception.BaseException
import com.ss.android.socialbase.downloader.model.DownloadInfo
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

object StickerDownloadManager {

    private const val TAG = "DownloadManager"

    /**
     * Subfolder of the cache directory that holds every extracted sticker package.
     */
    private const val STICKERS = "stickers"

    //老师下载表情动画包，转化成mp4和json
    suspend fun downLoadSticker(
        context: Context,
        teacherId: Long,
        alphaPlayerBean: TeacherAlphaPlayerBean?
    ): TeacherAlphaPlayerBean? {
        // Suspends until a listener callback or the early check resumes it; cancelling the
        // coroutine also cancels the download.
        return suspendCancellableCoroutine { cont ->
            var downLoadId = 0
            // downLoadId stays 0 until onStart sets it, so a cancellation before the download
            // starts passes 0.
            cont.invokeOnCancellation {
                Downloader.getInstance(context).cancel(downLoadId)
            }
            //非zip资源或url为空时直接返回null
            if (alphaPlayerBean?.teacherSticker?.suffixType != StickerResourceSuffixType.Zip || (alphaPlayerBean.teacherSticker.url) .isEmpty()) {
                // A null bean, a non-zip suffix and an empty url all end here with a null result.
                cont.resume(null)
                Downloader.getInstance(context).clearDownloadData(downLoadId, false)
                return@suspendCancellableCoroutine
            }
            // Teacher 42 with url ".../pack.v1.zip" gives a last segment of "pack.v1.zip", cut at
            // the first dot to "pack", so the folder is cache/stickers/42pack.
            val outputPath = "${context.cacheDir.absolutePath}${File.separator}${STICKERS}${File.separator}" +
                    "${teacherId}${alphaPlayerBean.teacherSticker.url.split("/").last().split(".").first()}"

            val downloadListener = object : AbsDownloadListener() {
                override fun onSuccessed(entity: DownloadInfo?) {
                    //解压
                    val path = "${entity?.savePath}${File.separator}${entity?.name}"
                    val list = unZip(path, outputPath)
                    // A null or empty list means there was no path, the unzip failed, or the zip
                    // held no usable files.
                    if (list.isNullOrEmpty()) {
                        cont.resume(null)
                        Downloader.getInstance(context).clearDownloadData(downLoadId, false)
                        return
                    }
                    list.forEach {
                        // Matching is by substring, so a name such as "a.json.bak" also counts;
                        // when several files match, the last one wins.
                        if (it.contains(".json")) {
                            alphaPlayerBean.configBean = it.toAlphaConfigModel()
                        } else if (it.contains(".mp4")) {
                            alphaPlayerBean.mp4Path = it
                        }
                    }
                    // Both the config and the video are required; a package missing either one
                    // yields null.
                    if (alphaPlayerBean.configBean != null && alphaPlayerBean.mp4Path != null) {
                        cont.resume(alphaPlayerBean)
                    } else {
                        cont.resume(null)
                    }
                    Downloader.getInstance(context).clearDownloadData(downLoadId, false)
                }

                // Any download failure resolves to null and clears the download record.
                override fun onFailed(entity: DownloadInfo?, baseException: BaseException?) {
                    cont.resume(null)
                    Downloader.getInstance(context).clearDownloadData(downLoadId, false)

                }

            }
            // The zip file name is the url's last path segment, and the listener runs on a worker
            // thread.
            Downloader.with(context)
                .url(alphaPlayerBean.teacherSticker.url)
                .name(alphaPlayerBean.teacherSticker.url.split("/").last())
                .savePath(outputPath)
                .subThreadListener(downloadListener)
                .asyncDownload(object : IDownloadStartCallback {
                    override fun onStart(downloadId: Int) {
                        // Saved so that cancellation and cleanup can refer to this download.
                        downLoadId = downloadId
                    }
                })


        }
    }

    /**
     * 解压缩功能.
     * 将zipFile文件解压到outputDir目录下.
     * @throws Exception
     */
    private fun unZip(zipFilePath: String?, outputDir: String): List<String>? {
        // Returns null for a missing path and an empty list when nothing is extracted;
        // IOExceptions are logged and an empty list is returned.
        if (zipFilePath.isNullOrEmpty()) return null
        val pathList = mutableListOf<String>()
        var zin: ZipInputStream? = null
        var out: FileOutputStream? = null
        try {
            if (!File(outputDir).exists()) {
                File(outputDir).mkdirs()
            }
            // The canonical form is used to check that each entry stays inside the output folder.
            val canonicalOutputDir = File(outputDir).canonicalPath
            val zipFile = File(zipFilePath)
            zin = ZipInputStream(FileInputStream(zipFile))
            var entry: ZipEntry? = zin.nextEntry
            while (entry != null) {
                val name = entry.name
                // Directory entries are skipped; the parent folders are created later from the
                // file paths.
                if (entry.isDirectory) {
                    entry = zin.nextEntry
                    continue
                }
                val outputFilePath = "$outputDir${File.separator}$name".replace("\\\\", "/")
                // Entries whose file name starts with a dot, such as ".DS_Store", are not
                // extracted.
                if (outputFilePath.split("/").last().startsWith(".")) {
                    entry = zin.nextEntry
                    continue
                }
                // Entries that resolve outside outputDir, such as "../x.mp4", are skipped.
                if (!File(outputFilePath).canonicalPath.startsWith(canonicalOutputDir + File.separator)) {
                    entry = zin.nextEntry
                    continue
                }
                val index: Int = outputFilePath.lastIndexOf('/')
                val dirPath: String = outputFilePath.substring(0, index)
                val dir = File(dirPath)
                if (!dir.exists()) {
                    dir.mkdirs()
                }
                // A name that repeats inside the zip is listed once, and its later copy overwrites
                // the file.
                if (!pathList.contains(outputFilePath)) {
                    pathList.add(outputFilePath)
                }
                val file = File(outputFilePath)
                out = FileOutputStream(file)
                var len: Int
                val buf = ByteArray(1024)
                while (zin.read(buf).also { len = it } != -1) {
                    out.write(buf, 0, len)
                }
                // Each entry's stream is closed before moving on, so only the last one can still
                // be open in finally.
                out.close()
                zin.closeEntry()
                entry = zin.nextEntry
            }
        } catch (e: IOException) {
            ALog.e(TAG, "error ${e.message}")
            // After an IO error the caller sees an empty list, even though some files may already
            // exist on disk.
            pathList.clear()
        } finally {
            zin?.close()
            out?.close()
        }
        return pathList
    }
}
