/*
 * Implements the ITTNetDepend callbacks, mostly with fixed answers: constant host names, domain
 * suffixes, config servers and an app id, plus empty hooks for config updates, log sending and
 * cold start. The only shared state is mTTNetSp, a key-value store opened under TTNET_SP_NAME when
 * the object is built. saveMapToProvider writes to it, and getProviderInt and getProviderString
 * read from it, so a value saved by one call is what later reads return. executeGet runs a plain
 * blocking GET and returns the body as text, and mobOnEvent forwards events to BDTracker.
 */
package com.bytedance.edu.pony.launch

import android.content.Context
import android.content.SharedPreferences
import android.webkit.URLUtil
import com.bytedance.edu.pony.tracker.statistics.BDTracker
import com.bytedance.edu.pony.utils.keva.KevaSharedPreferences
import com.bytedance.ttnet.ITTNetDepend
import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap
import org.json.JSONException
import org.json.JSONObject

class TTNetDependent(private val mContext: Context) : ITTNetDepend {

    private val TTNET_SP_NAME = "tt_net_dp"

    /**
     * Created eagerly from the constructor's context; every provider read and write in this class
     * goes through this one instance.
     */
    private var mTTNetSp: SharedPreferences? = KevaSharedPreferences(mContext, TTNET_SP_NAME)

    override fun isCronetPluginInstalled(): Boolean {
        return true
    }

    override fun getCdnHostSuffix(): String {
        return ".pstatp.com"
    }

    override fun onNetConfigUpdate(config: JSONObject?, localData: Boolean) {
    }

    override fun monitorLogSend(logType: String?, jsonObject: JSONObject?) {
    }

    override fun getConfigServers(): Array<String> {
        return arrayOf<String>("dm.toutiao.com", "dm.bytedance.com", "dm.pstatp.com")
    }

    //HttpDns 等服务的域名配置，用于提供dns server域名
    override fun getTTNetServiceDomainMap(): Map<String, String> {
        val map: MutableMap<String, String> = HashMap()
        map["httpdns"] = "dig.bdurl.net"
        map["netlog"] = "crash.snssdk.com"
        map["boe"] = ".boe-gateway.byted.org"
        return map
    }

    override fun isPrivateApiAccessEnabled(): Boolean {
        return false
    }


    override fun getShareCookieMainDomain(): String {
        return ".snssdk.com"
    }

    /**
     * Only Int, Long, Float, Boolean and String values are written. Null values and values of any
     * other type are skipped, so a map like {"a": 1, "b": listOf(2)} stores only "a". All accepted
     * entries go into one editor and are committed together at the end. Exceptions thrown here,
     * for example from a null map, are caught and not rethrown.
     */
    override fun saveMapToProvider(context: Context?, map: Map<String?, Any?>?) {
        try {
            val editor = mTTNetSp!!.edit()
            map!!.forEach { (key: String?, value: Any?) ->
                if (value == null) return@forEach
                if (value is Int) {
                    editor.putInt(key, value)
                } else if (value is Long) {
                    editor.putLong(key, value)
                } else if (value is Float) {
                    editor.putFloat(key, value)
                } else if (value is Boolean) {
                    editor.putBoolean(key, value)
                } else if (value is String) {
                    editor.putString(key, value)
                }
            }
            editor.commit()
        } catch (e: Throwable) {
        }
    }

    @Throws(IOException::class)
    override fun executeGet(maxLength: Int, urlStr: String?): String? {
        // URL(urlStr) is built before the scheme check, so a malformed or null string throws
        // MalformedURLException, an IOException, instead of returning null.
        val url = URL(urlStr)
        if (URLUtil.isNetworkUrl(urlStr)) {
            val connection = url.openConnection() as HttpURLConnection
            connection.connect()
            // Only status 200 yields a body; any other status, such as 204 or 404, returns null.
            if (connection.responseCode == 200) {
                val stream: InputStream = BufferedInputStream(connection.inputStream)
                val outputStream = ByteArrayOutputStream()
                val buffer = ByteArray(8192)
                // Reads in 8192-byte chunks until read returns -1, and the whole body is held in
                // memory before it is returned.
                var length = stream.read(buffer)
                while (length >= 0) {
                    outputStream.write(buffer, 0, length)
                    length = stream.read(buffer)
                }
                // toString() decodes the collected bytes with the platform default charset.
                return outputStream.toString()
            }
        }
        return null
    }

    override fun getProviderInt(context: Context?, key: String?, defaultValue: Int): Int {
        // Reads the int stored under key, or defaultValue when the key is absent.
        return mTTNetSp?.getInt(key, defaultValue) ?: null!!
    }

    override fun getProviderString(
        context: Context?,
        key: String?,
        defaultValue: String?
    ): String? {
        return mTTNetSp?.getString(key, defaultValue)
    }

    override fun getHostReverseMap(): Map<String, String?>? {
        // LinkedHashMap keeps the insertion order below, so callers that iterate the map see the
        // hosts in this order. Each full host maps to its first label.
        val hostReverseMap: MutableMap<String, String?> = LinkedHashMap()
        hostReverseMap["ib.snssdk.com"] = "ib"
        hostReverseMap["security.snssdk.com"] = "security"
        hostReverseMap["isub.snssdk.com"] = "isub"
        hostReverseMap["ichannel.snssdk.com"] = "ichannel"
        hostReverseMap["log.snssdk.com"] = "log"
        hostReverseMap["mon.snssdk.com"] = "mon"
        return hostReverseMap
    }

    override fun getContext(): Context {
        return mContext
    }

    override fun getAppId(): Int {
        return 3366
    }

    override fun getApiIHostPrefix(): String? {
        return "ib"
    }

    override fun checkHttpRequestException(
        tr: Throwable?,
        hostRefs: Array<String?>?
    ): Int {
        // Returns 0 whatever the throwable or host list.
        return 0
    }

    override fun getHostSuffix(): String? {
        return ".snssdk.com"
    }

    override fun onColdStartFinish() {}

    override fun getCookieFlushPathList(): ArrayList<String?>? {
        return null
    }

    override fun onAppConfigUpdated(context: Context?, jsonObject: JSONObject?) {}

    /**
     * Nothing is sent when eventName is null. Otherwise labelName and extraJson are wrapped under
     * fixed keys and passed to BDTracker.onEvent. With org.json, put with a null value removes the
     * key, so a null labelName or extraJson is simply missing from the payload. A JSONException
     * drops the event.
     */
    override fun mobOnEvent(context: Context?, eventName: String?, labelName: String?, extraJson: JSONObject?) {
        eventName?.let {
            val jsonObject = JSONObject()
            try {
                jsonObject.put("labelName", labelName)
                jsonObject.put("extraJson", extraJson)
                BDTracker.onEvent(eventName, jsonObject)
            } catch (e: JSONException) { }
        }
    }
}
