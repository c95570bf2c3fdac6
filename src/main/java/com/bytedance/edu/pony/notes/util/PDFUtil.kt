/*
 * Builds a single-page PDF from images downloaded by URL and offers helpers to locate and open the
 * result. The images are stacked vertically on a page exactly as tall as their total, and a
 * watermark is tiled over the page. getDestPdfPath prepares the target path, creating the
 * directory and an empty file. imageToPdf writes the PDF on an IO coroutine, then reports the path
 * through successCallback or calls failedCallback on any exception. openPdfFromFile passes an
 * existing file to a PDF viewer; every public method first consults PatchProxy and skips its own
 * body when that call reports isSupported.
 */
package com.bytedance.edu.pony.notes.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Environment

import androidx.core.content.FileProvider

import com.bytedance.common.utility.Logger
import com.bytedance.edu.pony.utils.AppContext
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

import com.itextpdf.text.BaseColor
import com.itextpdf.text.Document
import com.itextpdf.text.Image
import com.itextpdf.text.PageSize
import com.itextpdf.text.Rectangle
import com.itextpdf.text.pdf.PdfWriter

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object PDFUtil {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * The method returns at once; the work runs on GlobalScope with Dispatchers.IO, so both
     * callbacks are invoked on an IO thread and the launched job is not kept. If urls is empty or
     * every download fails, the result is still a page 10 high that carries a single watermark.
     */
    fun imageToPdf(
        urls: List<String>,
        watermark: Bitmap,
        destPath: String,
        title: String,
        successCallback: ((path: String) -> Unit)? = null,
        failedCallback: (() -> Unit)? = null
    ) {
        if (PatchProxy.proxy(
                arrayOf(
                    urls,
                    watermark,
                    destPath,
                    title,
                    successCallback,
                    failedCallback
                ), this, changeQuickRedirect, false, 11417
            ).isSupported
        ) return
        GlobalScope.launch(Dispatchers.IO) {
            var document: Document? = null
            var writer: PdfWriter? = null
            try {
                // A4纸宽度减去左右边距
                val width = PageSize.A4.width - 20

                // 得到缩放后实际高度
                var imageHeight = 10f
                val imageList = mutableListOf<Image>()
                // Urls are walked in reverse because the y given to setAbsolutePosition counts up
                // from the page bottom. The last url therefore lands lowest and the first url ends
                // at the top. A url whose bitmap cannot be loaded is skipped.
                for (url in urls.reversed()) {
                    val bitmap = urlToBitmap(url, 2) ?: continue
                    val image = Image.getInstance(bitmapToByte(bitmap))
                    // This is the width to height ratio as floats. A 1000 by 500 image gives a
                    // ratio of 2, is scaled to width 575 (A4 width 595 minus 20) and gets height
                    // 287.5.
                    val radio = image.width / image.height
                    // 等比缩放图片
                    image.scaleAbsoluteWidth(width)
                    val height = image.scaledWidth / radio
                    image.scaleAbsoluteHeight(height)
                    // Each image sits at x 10 and at the running y. imageHeight then grows by that
                    // image's height plus a 10-point gap. For example, images 287.5 and 400 high
                    // end with 10 + 297.5 + 410 = 717.5.
                    image.setAbsolutePosition(10f, imageHeight)
                    image.alignment = 4
                    imageList.add(image)
                    imageHeight += height + 10
                }
                // The page is A4 wide and exactly as tall as the stacked images, so every image
                // fits on one page.
                val rect = Rectangle(PageSize.A4.width, imageHeight)
                rect.backgroundColor = BaseColor.WHITE
                document = Document(rect)
                // The writer must be attached before document.open. Opening the FileOutputStream
                // replaces any content already at destPath.
                writer = PdfWriter.getInstance(document, FileOutputStream(File(destPath)))
                document.open()
                document.addTitle(title)
                for (image in imageList) {
                    document.add(image)
                }
                // The watermark height is the content width divided by a fixed factor. Each copy
                // is stretched to the full width at that height.
                val ratio = width / 2.952756f

                // Watermarks are tiled upward from y 0, and each step rises by the watermark
                // height plus 45. The loop stops once y reaches the page height, so the top copy
                // may run past the page edge.
                var y = 0f
                while (y < imageHeight) {
                    val watermarkImage = Image.getInstance(bitmapToByte(watermark)).apply {
                       setAbsolutePosition(0F, y)
                       alignment = 4
                       scaleAbsoluteWidth(width)
                       scaleAbsoluteHeight(ratio)
                    }
                    y +=  ratio + (15*3)
                    document.add(watermarkImage)
                }
                document.close()
                writer?.close()
                // Success is reported only after both the document and the writer are closed.
                successCallback?.invoke(destPath)
            } catch (e: Exception) {
                // Any failure is logged, including errors from Image.getInstance, FileOutputStream
                // or a runtime error in urlToBitmap. failedCallback is called before the closing
                // attempt below.
                Logger.e("PDFUtil", e.message.toString())
                failedCallback?.invoke()
                // Errors raised while closing are logged and swallowed, so failedCallback is never
                // followed by a thrown exception.
                try {
                    if (document?.isOpen == true) {
                        document.close()
                    }
                    writer?.close()
                } catch (e: Exception) {
                    Logger.e("PDFUtil", e.message.toString())

                }
            }
        }
    }

    /**
     * 打开pdf文件
     */
    fun openPdfFromFile(context: Activity, destPath: String) {
        if (PatchProxy.proxy(arrayOf(context, destPath), this, changeQuickRedirect, false, 11415).isSupported) return
        val pdfFile = File(destPath)
        // A missing file is silently ignored.
        if (pdfFile.exists()) {
            val uri: Uri?
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // From Android N onward, the Uri is a content Uri from a FileProvider whose
                // authority is the package name plus .provider, and read access is granted by the
                // flag below. Older versions use a plain file Uri.
                uri = FileProvider.getUriForFile(
                    AppContext.applicationContext,
                    AppContext.getPackageName(context) + ".provider", pdfFile
                )
            } else {
                uri = Uri.fromFile(pdfFile)
            }
            val target = Intent(Intent.ACTION_VIEW, uri)
            target.addCategory(Intent.CATEGORY_DEFAULT)
            target.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // setDataAndType sets the same Uri again along with the PDF MIME type, so only apps
            // that accept application/pdf are matched.
            target.setDataAndType(uri, "application/pdf")
            try {
                context.startActivity(target)
            } catch (ex: Exception) {
                // When no activity can handle the intent, the failure is only logged.
                Logger.w("URLSpan", "Activity was not found for intent, " + target + "-" + ex)
            }
        }
    }


    fun getDestPdfPath(context: Context, fileName: String): String {
        val result = PatchProxy.proxy(
            arrayOf(context, fileName),
            this,
            changeQuickRedirect,
            false,
            11421
        )
        if (result.isSupported) return result.result as String
        var destPath = ""
        // 应用专属外部存储目录
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Android Q and later use a pdf folder under the app-specific external files
            // directory.
            destPath = context.getExternalFilesDir("")?.absolutePath + "/pdf/"
        } else {
            //sd卡目录
            if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                // Older versions use a pdf folder at the root of shared external storage.
                destPath = Environment.getExternalStorageDirectory().absolutePath + "/pdf/"

            } else {
                // The empty string tells the caller that storage is unavailable; no directory or
                // file is created.
                return ""
            }
        }

        // The directory and its parents are created if missing. An empty file is then made so the
        // path exists before imageToPdf writes to it. An IOException from createNewFile reaches
        // the caller.
        if (!File(destPath).exists()) {
            File(destPath).mkdirs()
        }
        destPath += fileName
        if (!File(destPath).exists()) {
            File(destPath).createNewFile()
        }
        return destPath
    }


    private fun bitmapToByte(bitmap: Bitmap): ByteArray {
        val result = PatchProxy.proxy(arrayOf(bitmap), this, changeQuickRedirect, false, 11416)
        if (result.isSupported) return result.result as ByteArray
        // 得到ByteArrayOutputStream对象
        val outputStream = ByteArrayOutputStream()
        // 将bitmap转换成ByteArrayOutputStream
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
        // The bytes are a PNG encoding, which is lossless, and they are passed to
        // Image.getInstance.
        return outputStream.toByteArray()
    }

    /**
     * Returns null on any IOException, including a malformed URL or a failed connection, and also
     * when decoding fails. Other exceptions propagate to the caller's catch.
     */
    @Throws(IOException::class)
    private fun urlToBitmap(urlString: String, sampleSize: Int): Bitmap? {
        val result = PatchProxy.proxy(arrayOf(urlString, sampleSize),
                this,
                changeQuickRedirect,
                false,
                11420
            )
        if (result.isSupported) return result.result as Bitmap?
        var connection: HttpURLConnection? = null
        var inputStream: InputStream? = null

        val options = BitmapFactory.Options()
        // RGB_565 stores two bytes per pixel and has no alpha channel, which cuts memory use for
        // large downloads.
        options.inPreferredConfig = Bitmap.Config.RGB_565
        return try {
            val url = URL(urlString)
            // A connection that is not HTTP gives null here, so inputStream also stays null.
            connection = url.openConnection() as? HttpURLConnection
            connection?.doInput = true
            connection?.connect()
            inputStream = connection?.inputStream
            // A sampleSize of 2 decodes a 2000 by 1000 image as 1000 by 500.
            options.inSampleSize = sampleSize // 宽高缩小为原来的1/sampleSize
            BitmapFactory.decodeStream(inputStream, null, options)
        } catch (e: IOException) {
            null
        } finally {
            // The stream and the connection are released whether decoding succeeded or threw.
            inputStream?.close()
            connection?.disconnect()
        }
    }
}
