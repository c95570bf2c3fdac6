package com.bytedance.edu.pony.launch

import android.content.Context
import android.net.Uri
import android.webkit.MimeTypeMap
import android.webkit.WebResourceResponse
import android.webkit.WebView
import com.bytedance.common.utility.Logger
import com.bytedance.edu.pony.appsettings.WebViewConfig
import com.bytedance.edu.pony.appsettings.WebViewSettings
import com.bytedance.geckox.listener.GeckoUpdateListener
import com.bytedance.news.common.settings.SettingsManager
import java.io.File
import java.io.FileInputStream

/**
 * Web offline packages: each channel is a folder under files/web_offline, and pages of a channel
 * (https://host/<channel>/<path>) are served from <channel>/<path> when that file is there.
 */
object WebOfflineWrapper {
    private const val TAG = "WebOfflineWrapper"
    private const val OFFLINE_DIR = "web_offline"
    private const val TEACHER_STICKER_CHANNEL = "teacher_sticker"

    @Volatile
    private var rootDir: File? = null

    @Volatile
    var deviceId: String? = null
        private set

    /**
     * True once init found the offline folder; WebViews then ask falconInstance first.
     */
    @Volatile
    var falconEnable: Boolean = false
        private set

    @Volatile
    var falconInstance: WebOfflineInterceptor? = null
        private set

    /**
     * The served WebView switches, or their defaults when none were served.
     */
    val webViewConfig: WebViewConfig
        get() = SettingsManager.obtain(WebViewSettings::class.java).webViewConfig ?: WebViewConfig()

    fun init(context: Context, did: String) {
        deviceId = did
        val dir = File(context.filesDir, OFFLINE_DIR)
        if (!dir.exists() && !dir.mkdirs()) {
            Logger.w(TAG, "cannot create ${dir.absolutePath}")
            return
        }
        rootDir = dir
        falconInstance = WebOfflineInterceptor(dir)
        falconEnable = true
    }

    /**
     * The folder of a channel's offline package, or null when it has not been downloaded.
     */
    fun getChannelPath(channel: String): String? {
        val dir = File(rootDir ?: return null, channel)
        return if (dir.isDirectory) dir.absolutePath else null
    }

    /**
     * The app has no update pipeline for the offline packages: the check ends at once, and the
     * stickers are those that the teacher-sticker channel already holds.
     */
    fun checkTeacherStickerUpdate(teacherId: Long, listener: GeckoUpdateListener) {
        listener.onUpdateFinish()
    }

    /**
     * A zip sticker unpacked in the teacher-sticker channel, in the folder that StickerDownloadManager
     * would give it (teacherId joined to the url's last segment cut at its first dot), once it holds
     * both its mp4 and its json config.
     */
    fun getTeacherSticker(teacherId: Long, url: String?): TeacherStickerRes? {
        val channel = getChannelPath(TEACHER_STICKER_CHANNEL) ?: return null
        val name = url?.split("/")?.last()?.split(".")?.first() ?: return null
        val files = File(channel, "$teacherId$name").listFiles() ?: return null
        val mp4 = files.firstOrNull { it.name.endsWith(".mp4") } ?: return null
        val config = files.firstOrNull { it.name.endsWith(".json") } ?: return null
        return TeacherStickerRes(mp4.absolutePath, config.absolutePath)
    }
}

/**
 * Answers WebView requests from the offline folders; a request with no matching file goes to the
 * network.
 */
class WebOfflineInterceptor(private val rootDir: File) {

    fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse? {
        if (url == null) {
            return null
        }
        val uri = try {
            Uri.parse(url)
        } catch (e: Exception) {
            return null
        }
        if (uri.scheme != "http" && uri.scheme != "https") {
            return null
        }
        val segments = uri.pathSegments
        if (segments.isEmpty()) {
            return null
        }
        val file = File(rootDir, segments.joinToString(File.separator))
        // Paths that climb out of the offline folder are not served.
        if (!file.isFile || !file.canonicalPath.startsWith(rootDir.canonicalPath + File.separator)) {
            return null
        }
        val extension = file.extension.lowercase()
        val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
            ?: if (extension == "js") "application/javascript" else "text/html"
        return try {
            WebResourceResponse(mimeType, "UTF-8", FileInputStream(file))
        } catch (e: Exception) {
            null
        }
    }
}
