package com.bytedance.edu.pony.launch

import android.content.Context
import android.net.Uri
import android.webkit.MimeTypeMap
import android.webkit.WebResourceResponse
import android.webkit.WebView
import com.bytedance.edu.pony.appsettings.WebViewConfig
import com.bytedance.edu.pony.appsettings.WebViewSettings
import com.bytedance.edu.pony.utils.AppContext
import com.bytedance.geckox.GeckoClient
import com.bytedance.geckox.GeckoConfig
import com.bytedance.geckox.listener.GeckoUpdateListener
import com.bytedance.geckox.model.CheckRequestBodyModel
import com.bytedance.geckox.utils.ResLoadUtils
import com.bytedance.news.common.settings.SettingsManager
import com.bytedance.pony.xspace.env.EnvProvider
import com.bytedance.pony.xspace.gecko.GeckoNetworkAdapter
import com.bytedance.pony.xspace.web.prefetch.PrefetchConfigProvider
import com.bytedance.pony.xspace.web.prefetch.PrefetchExecutor
import java.io.File
import java.io.FileInputStream

/**
 * Web offline packages: a GeckoClient keeps each channel of the access key up to date from the
 * update server (the app's host), in <package folder>/<access key>/<channel>/<version>; pages of a
 * channel (https://host/<channel>/<path>) are served from <path> in its newest version when that
 * file is there.
 */
object WebOfflineWrapper {
    /** The access key (package group) of the app's offline packages. */
    private const val ACCESS_KEY = "web_offline"
    private const val TEACHER_STICKER_CHANNEL = "teacher_sticker"
    /** The channel whose h5.prefetch.json holds the pages' prefetch rules. */
    private const val H5_CHANNEL = "h5"

    @Volatile
    private var client: GeckoClient? = null

    @Volatile
    var deviceId: String? = null
        private set

    /**
     * True once init created the client; WebViews then ask falconInstance first.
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
        // The update server is the host of the app's other requests.
        client = GeckoClient.create(GeckoConfig.Builder(context).accessKey(ACCESS_KEY).allLocalAccessKeys(ACCESS_KEY)
            .netStack(GeckoNetworkAdapter()).host(EnvProvider.getEnv().host()).appId(AppContext.APP_ID_INT.toLong())
            .appVersion(AppContext.getAppVersionName(context)).deviceId(did).build())
        // One check of the access key with no target channel: the update server names what to
        // install. New prefetch rules go to the prefetch executor, which may have been built before.
        client?.checkUpdateMulti(mapOf(ACCESS_KEY to emptyList()), object : GeckoUpdateListener() {
            override fun onUpdateSuccess(channel: String, version: Long) {
                if (channel == H5_CHANNEL) PrefetchExecutor.updateConfig(PrefetchConfigProvider())
            }
        })
        falconInstance = WebOfflineInterceptor()
        falconEnable = true
    }

    /**
     * The folder of a channel's newest installed version, or null when none has been installed.
     */
    fun getChannelPath(channel: String): String? {
        val root = client?.config?.resRootDir ?: return null
        return ResLoadUtils.getChannelPath(root, ACCESS_KEY, channel, ResLoadUtils.getLatestChannelVersion(root, ACCESS_KEY, channel))
    }

    /**
     * Checks the teacher-sticker channel with the update server and installs a new version; the
     * listener hears the end of the check (at once when init has not run).
     */
    fun checkTeacherStickerUpdate(teacherId: Long, listener: GeckoUpdateListener) {
        client?.checkUpdateMulti(mapOf(ACCESS_KEY to listOf(CheckRequestBodyModel.TargetChannel(TEACHER_STICKER_CHANNEL))), listener)
            ?: listener.onUpdateFinish()
    }

    /**
     * A zip sticker unpacked in the teacher-sticker channel's newest version, in the folder that
     * StickerDownloadManager would give it (teacherId joined to the url's last segment cut at its
     * first dot), once it holds both its mp4 and its json config.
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
 * Answers WebView requests from the channels' newest versions; a request with no matching file
 * goes to the network.
 */
class WebOfflineInterceptor {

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
        val channelDir = File(WebOfflineWrapper.getChannelPath(segments[0]) ?: return null)
        val file = File(channelDir, segments.drop(1).joinToString(File.separator))
        // Paths that climb out of the channel's folder are not served.
        if (!file.isFile || !file.canonicalPath.startsWith(channelDir.canonicalPath + File.separator)) {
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
