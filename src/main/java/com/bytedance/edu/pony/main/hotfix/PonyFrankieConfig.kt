/*
 * Gives the Frankie hotfix library the app, device and build details that IFrankieConfig asks for,
 * and sends its patch request. executePatchRequest adds those same details as query parameters
 * through buildUrlParameters. It then posts the local patch info with the NetworkUtils client and
 * returns the response body as text. The getters read AppContext, BDTracker and PackageChannelUtil
 * again on every call, so nothing is cached here.
 */
package com.bytedance.edu.pony.main.hotfix

import android.app.Application
import android.net.Uri
import android.os.Build

import com.bytedance.edu.pony.tracker.statistics.BDTracker
import com.bytedance.edu.pony.utils.AppContext
import com.bytedance.edu.pony.utils.PackageChannelUtil
import com.bytedance.frankie.IFrankieConfig
import com.bytedance.frankie.utils.NetworkUtils
import com.bytedance.hotfix.common.utils.ProcessUtils

import java.io.IOException

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.ResponseBody

class PonyFrankieConfig(private val app: Application) : IFrankieConfig {
    override fun getApplication(): Application = app

    override fun getUpdateVersionCode(): String {
        return AppContext.getUpdateVersionCode(app).toString()
    }

    override fun getDeviceId(): String {
        return BDTracker.getDeviceId()
    }

    override fun getChannel(): String {
        return PackageChannelUtil.getRuntimePackageChannel(app)
    }

    override fun getAppId(): String {
        return "3366"
    }

    override fun isMainProcess(): Boolean {
        // The application property resolves to getApplication(), which is the app passed to the
        // constructor.
        return ProcessUtils.isMainProcess(application)
    }

    @Throws(IOException::class)
    override fun executePatchRequest(
        maxSize: Int,
        pluginConfigServerUrl: String,
        localPatchInfoBytes: ByteArray,
        contentType: String
    ): String? {
        val url = buildUrlParameters(pluginConfigServerUrl)
        val media = contentType.toMediaTypeOrNull()
        val data = String(localPatchInfoBytes)
        val request = Request.Builder().url(url).addHeader("Content-Type", contentType)
            .post(RequestBody.create(media, data)).build()
        // The call runs synchronously on the calling thread. An IOException from execute() goes to
        // the caller, as the @Throws declares.
        val response = NetworkUtils.getInstance().client.newCall(request).execute()
        val body: ResponseBody? = response.body
        // Returns null when the response has no body. Otherwise the body is read as text whatever
        // the HTTP status is.
        return body?.string()
    }

    /**
     * 热修复信息上报需要追加部分公参
     */
    private fun buildUrlParameters(url: String): String {
        val uriBuilder = Uri.parse(url).buildUpon()
        // deviceId, channel, appId and updateVersionCode read through this class's overridden
        // getters, so the URL carries the same values Frankie receives.
        uriBuilder.appendQueryParameter("device_id", deviceId)
            .appendQueryParameter("channel", channel)
            .appendQueryParameter("aid", appId)
            .appendQueryParameter("device_platform", "android")
            .appendQueryParameter("os_api", Build.VERSION.SDK_INT.toString())
            .appendQueryParameter("version_code", AppContext.getAppVersionCode(app).toString())
            .appendQueryParameter("update_version_code", updateVersionCode)
        try {
            var sysVer = Build.VERSION.RELEASE
            // Caps os_version at 10 characters, so a 12-character release string keeps only its
            // first 10. Any exception in this block leaves os_version off the URL.
            if (sysVer.length > 10) {
                sysVer = sysVer.substring(0, 10)
            }
            uriBuilder.appendQueryParameter("os_version", sysVer)
        } catch (ignore: Exception) {
            // do nothing
        }
        return uriBuilder.build().toString()
    }
}
