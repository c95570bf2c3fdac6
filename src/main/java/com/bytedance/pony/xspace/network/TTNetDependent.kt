/*
 * Supplies the TTNet library with app-side settings and callbacks: fixed hosts and suffixes,
 * config servers, a key-value store, a plain HTTP GET, event reporting and share-cookie host
 * updates. Settings live in a KevaSharedPreferences store named tt_net_dp, which the constructor
 * opens. saveMapToProvider writes to it, and getProviderString and getProviderInt read from it.
 * Share-cookie hosts are parsed from a comma list and passed to TTTokenManager, and mobOnEvent
 * forwards events to BDTracker. Most other hooks return constants or do nothing.
 */
package com.bytedance.pony.xspace.network

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import android.webkit.URLUtil

import com.bytedance.edu.pony.tracker.statistics.BDTracker
import com.bytedance.edu.pony.utils.keva.KevaSharedPreferences
import com.bytedance.ttnet.ITTNetDepend
import com.ss.android.token.TTTokenManager

import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

import org.json.JSONException
import org.json.JSONObject

class TTNetDependent(private val mContext: Context) : ITTNetDepend {

    /**
     * Name of the store that holds TTNet's persisted settings; saved values and read values go
     * through this one store.
     */
    private val TTNET_SP_NAME = "tt_net_dp"
    private var mTTNetSp: SharedPreferences? = null

    init {
        mTTNetSp = KevaSharedPreferences(mContext, TTNET_SP_NAME)
    }

    override fun getContext(): Context {
        return mContext
    }

    override fun getAppId(): Int {
        return 0
    }

    override fun isCronetPluginInstalled(): Boolean {
        return true
    }

    override fun isPrivateApiAccessEnabled(): Boolean {
        return false
    }

    // 获取shareCookie的cookie的host的主域名
    override fun getShareCookieMainDomain(): String {
        // The same suffix that getHostSuffix returns, kept with its leading dot.
        return ".sdkhost.example"
    }

    // 是否需要处理ttnet的异常
    override fun checkHttpRequestException(
        exception: Throwable,
        ips: Array<String>
    ): Int {
        // Returns 0 whatever exception or IP list is passed.
        return 0
    }


    // ttnet配置更新回调
    override fun onNetConfigUpdate(config: JSONObject, localData: Boolean) {}

    // ttnet冷启动之后的回调
    override fun onColdStartFinish() {}

    // 自有域名的配置更新
    override fun onAppConfigUpdated(context: Context, ext_json: JSONObject) {}

    /*
     * 被动share cookie
     */
    override fun onShareCookieConfigUpdated(
        shareCookieHosts: String?
    ) {
        val shareCookieDomains =
            ArrayList<String>()
        // Null or empty input skips the TTTokenManager call entirely.
        if (!TextUtils.isEmpty(shareCookieHosts)) {
            val shareCookieCfgArray =
                shareCookieHosts!!.split(",")
            if (shareCookieCfgArray.isNotEmpty()) {
                for (hostPair in shareCookieCfgArray) {
                    // Empty entries from doubled or trailing commas are skipped, so "a,,b" yields
                    // a and b; spaces around entries are not trimmed.
                    if (!TextUtils.isEmpty(hostPair)) {
                        var host = hostPair
                        // Strips one leading dot, so ".x.example" becomes "x.example", while a
                        // lone "." is kept because its length is 1.
                        if (host.length > 1 && host.startsWith(".")) {
                            host = host.substring(1)
                        }
                        shareCookieDomains.add(host)
                    }
                }
            }
            // Called once with the whole list, even when every entry was empty and the list is
            // empty, as with the input ",".
            TTTokenManager.addConfigHost(shareCookieDomains)
        }
    }

    override fun getCookieFlushPathList(): ArrayList<String>? {
        return null
    }

    // 以下为与配置API的强相关代码
    // ttnet的api的专用请求域名前缀 ib.sdkhost.example
    override fun getApiIHostPrefix(): String {
        // Combined with getHostSuffix this gives ib.sdkhost.example, the first key in
        // getHostReverseMap.
        return "ib"
    }

    // ttnet的域名后缀
    override fun getHostSuffix(): String {
        return ".sdkhost.example"
    }

    // cdn的域名尾缀
    override fun getCdnHostSuffix(): String {
        return ".cdnhost.example"
    }

    override fun getProviderString(context: Context?, key: String?, defaultValue: String): String? {
        // Reads from the tt_net_dp store; the context argument plays no part, and a null store
        // yields null.
        return mTTNetSp?.getString(key, defaultValue)
    }

    override fun getProviderInt(context: Context?, key: String?, defaultValue: Int): Int {
        // The !! relies on the store opened in init; nothing in this class sets it back to null.
        return mTTNetSp?.getInt(key, defaultValue)!!
    }

    override fun getConfigServers(): Array<String> {
        return arrayOf("dm.newshost.example", "dm.corphost.example", "dm.cdnhost.example")
    }

    /*
     * 日志打点数据上传
     */
    override fun monitorLogSend(
        logType: String,
        json: JSONObject
    ) {
    }

    override fun mobOnEvent(context: Context?, key: String?, label: String?, eventSpec: JSONObject?) {
        // Events without a key are dropped; label and eventSpec are added only when non-null,
        // under labelName and extraJson.
        if (key == null) {
            return
        }
        val jsonObject = JSONObject();
        try {
            if(label != null) {
                jsonObject.put("labelName", label)
            }
            if(eventSpec != null) {
                jsonObject.put("extraJson", eventSpec)
            }
            BDTracker.onEvent(key, jsonObject)
        } catch (e: JSONException) {
        }
    }

    /*
     * 将map保存到provider中
     */
    override fun saveMapToProvider(context: Context?, map: Map<String, Any?>?) {
        // Any exception, including one from a null store, is caught, and nothing is reported back
        // to TTNet.
        try {
            val editor = mTTNetSp!!.edit()
            if (map != null) {
                map.forEach {
                    // Null values are skipped rather than removing their keys, and values of any
                    // other type, such as Double, are ignored.
                    val tp = it.value ?: return@forEach
                    when (tp) {
                        is Boolean -> editor.putBoolean(it.key, tp)
                        is Float -> editor.putFloat(it.key, tp)
                        is Int -> editor.putInt(it.key, tp)
                        is Long -> editor.putLong(it.key, tp)
                        is String -> editor.putString(it.key, tp)
                    }
                }
                // A null map never reaches this commit, so the editor is simply dropped.
                editor.commit()
            }
        } catch (e: Throwable) {
        }
    }

    @Throws(IOException::class)
    override fun executeGet(maxLength: Int, urlStr: String): String? {
        // A malformed string throws MalformedURLException, which is an IOException, before the
        // network-URL check runs.
        val url = URL(urlStr)
        // Only http and https URLs are fetched; any other scheme returns null.
        if (URLUtil.isNetworkUrl(urlStr)) {
            val conn = url.openConnection() as HttpURLConnection
            try {
                conn.connect()
                // Any status other than 200, including other 2xx codes, makes the method return
                // null.
                if (conn.responseCode == 200) {
                    BufferedInputStream(conn.inputStream).use { `in` ->
                        val out = ByteArrayOutputStream()
                        val buff = ByteArray(8192)
                        var n: Int
                        n = `in`.read(buff)
                        while (n >= 0) {
                            out.write(buff, 0, n)
                            n = `in`.read(buff)
                        }
                        // ByteArrayOutputStream.toString decodes with the platform default
                        // charset; the finally block still disconnects after this return.
                        return out.toString()
                    }
                }
            } finally {
                conn.disconnect()
            }
        }
        return null
    }

    //需要配置的域名以及在hosmap中的相关配置信息
    override fun getHostReverseMap(): Map<String, String> {
        // The LinkedHashMap keeps the insertion order shown, from ib to mon.
        val hostReverseMap = LinkedHashMap<String, String>()

        hostReverseMap["ib.sdkhost.example"] = "ib"
        hostReverseMap["security.sdkhost.example"] = "security"
        hostReverseMap["isub.sdkhost.example"] = "isub"
        hostReverseMap["ichannel.sdkhost.example"] = "ichannel"
        hostReverseMap["log.sdkhost.example"] = "log"
        hostReverseMap["mon.sdkhost.example"] = "mon"
        return hostReverseMap
    }

    override fun getTTNetServiceDomainMap(): Map<String, String>? {
        // A new HashMap is built on each call, so entry order is not kept.
        val domains: MutableMap<String, String> = HashMap()
        domains["httpdns"] = "dig.dnshost.example"
        domains["netlog"] = "crash.sdkhost.example"
        // Has a leading dot, unlike the other two values here.
        domains["boe"] = ".boe-gateway.innerhost.example" // 泳道方式
        return domains
    }
}
