/*
 * Supplies the Cronet dependency adapter with this app's identity, version, channel, device and
 * SIM-country values. It also supplies a JSON object that lists hosts and paths under keys named
 * for BOE bypass. init registers the same instance with both CronetDependManager and
 * CronetAppProviderManager, so it has to run before those managers ask for any value. Most getters
 * first call PatchProxy.proxy with their own id and return its result when it reports isSupported.
 * getAppId, getAppName and the four AB getters skip that check. Every value is fetched fresh on
 * each call except the carrier region, which is cached once found.
 */
package com.bytedance.edu.pony.launch

import android.content.Context
import android.text.TextUtils

import com.bytedance.common.utility.Logger
import com.bytedance.edu.pony.framework.utils.PhoneInfoUtil
import com.bytedance.edu.pony.tracker.statistics.BDTracker
import com.bytedance.edu.pony.utils.AppContext
import com.bytedance.edu.pony.utils.PackageChannelUtil
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.ttnet.cronet.AbsCronetDependAdapter

import org.chromium.CronetAppProviderManager
import org.chromium.CronetDependManager

/**
 * The Context is kept for the whole life of the wrapper and is used for SIM country, channel and
 * version lookups.
 */
class CronetDependWrapper(private val mContext: Context) : AbsCronetDependAdapter() {
    /**
     * Cache for getCarrierRegion. While it is null or empty, the lookup is repeated on every call.
     */
    private var carrierRegion: String? = null

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    fun init() {
        // When the proxy handles the call, neither manager gets this adapter.
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 5445).isSupported) {
            return
        }
        // Any Throwable is caught, not only Exceptions, and it is only logged, so init never
        // throws. If the first setAdapter fails, the second is never reached.
        try {
            CronetDependManager.inst().setAdapter(this)
            CronetAppProviderManager.inst().setAdapter(this)
        } catch (exp: Throwable) {
            Logger.w("CronetDependWrapper", "load CronetDependManager exception,fall back okhttp: $exp")
        }

    }

    override fun getCarrierRegion(): String? {
        val proxy = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 5442)
        if (proxy.isSupported) {
            return proxy.result as String?
        }
        // TextUtils.isEmpty treats null and empty alike, so a lookup that yields nothing is
        // retried on the next call instead of being cached.
        if (TextUtils.isEmpty(carrierRegion)) {
            carrierRegion = PhoneInfoUtil.getSimCountry(mContext)
        }
        return carrierRegion
    }

    /**
     * Returns a constant with no proxy check, unlike most getters here.
     */
    override fun getAppId(): String {
        return "YOUR_APP_ID"
    }

    override fun getAppName(): String {
        return "pony"
    }

    /**
     * Builds a new list on every read, so changes a caller makes never carry over. The order here
     * is the order written into the JSON.
     */
    private val byPassHost: ArrayList<String>
        get() {
            val proxy = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 5450)
            if (proxy.isSupported) {
                return proxy.result as ArrayList<String>
            }
            val res = ArrayList<String>()
            res.add("backend.staging.example")
            res.add("player-web.staging.example")
            res.add("video.staging.example")
            res.add("analytics.corp.example")
            res.add("images.staging.example")
            res.add("mock.staging.example")
            res.add("timgsa.baidu.com")
            res.add("cdn1.images.example")
            res.add("cdn3.images.example")
            res.add("cdn6.images.example")
            res.add("cdn9.images.example")
            return res
        }

    /**
     * Follows the same pattern as byPassHost: a fresh list on each read, listed in JSON order.
     */
    private val byPassPath: ArrayList<String>
        get() {
            val proxy = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 5451)
            if (proxy.isSupported) {
                return proxy.result as ArrayList<String>
            }
            val res = ArrayList<String>()
            res.add("/service/2/app_log_test")
            res.add("/service/settings/v3/")
            res.add("/monitor/collect/")
            return res
        }

    /**
     * The JSON is rebuilt by convertByPassString on every call rather than stored.
     */
    override fun getBypassBOEJSON(): String? {
        val proxy = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 5449)
        return if (proxy.isSupported) {
            proxy.result as String?
        } else convertByPassString()

    }

    /**
     * Writes the path list first and then the host list into one JSON object. A comma goes before
     * every item except the first, so an empty list gives []. For paths ["/a","/b"] and hosts
     * ["h"], the output is {"bypass_boe_path_list":["/a","/b"],"bypass_boe_host_list":["h"]}.
     * Items are quoted exactly as they are.
     */
    private fun convertByPassString(): String {
        val proxy = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 5446)
        if (proxy.isSupported) {
            return proxy.result as String
        }
        // Each property read builds a new list, so each list is read once into a local instead of
        // once per loop step.
        val byPassPath = byPassPath
        val byPassHost = byPassHost
        val builder = StringBuilder()
        builder.append("{")
        builder.append("\"bypass_boe_path_list\":[")
        val pathLen = byPassPath.size
        for (i in 0 until pathLen) {
            if (i != 0) {
                builder.append(",")
            }
            builder.append("\"").append(byPassPath[i]).append("\"")
        }
        // This comma separates the two keys of the object.
        builder.append("],")
        builder.append("\"bypass_boe_host_list\":[")
        val hostLen = byPassHost.size
        for (i in 0 until hostLen) {
            if (i != 0) {
                builder.append(",")
            }
            builder.append("\"").append(byPassHost[i]).append("\"")
        }

        builder.append("]}")
        return builder.toString()
    }

    /**
     * Reports the app logger's debug switch to the adapter.
     */
    override fun loggerDebug(): Boolean {
        val proxy = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 5448)
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        return Logger.debug()
    }

    /**
     * All four AB getters return null with no proxy check, so no AB values reach the adapter.
     */
    override fun getAbClient(): String? {
        return null
    }

    override fun getAbFeature(): String? {
        return null
    }

    override fun getAbFlag(): String? {
        return null
    }

    override fun getAbVersion(): String? {
        return null
    }

    /**
     * The channel comes from PackageChannelUtil at runtime on every call.
     */
    override fun getChannel(): String? {
        val proxy = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 5441)
        return if (proxy.isSupported) {
            proxy.result as String?
        } else PackageChannelUtil.getRuntimePackageChannel(mContext)
    }

    override fun getDeviceId(): String? {
        val proxy = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 5444)
        return if (proxy.isSupported) {
            proxy.result as String?
        } else BDTracker.getDeviceId()
    }

    override fun getIId(): String? {
        val proxy = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 5453)
        return if (proxy.isSupported) {
            proxy.result as String?
        } else BDTracker.getIid()
    }

    /**
     * Both this and getVersionCode return AppContext.getAppVersionCode turned into a string.
     */
    override fun getManifestVersionCode(): String? {
        val proxy = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 5452)
        return if (proxy.isSupported) {
            proxy.result as String?
        } else AppContext.getAppVersionCode(mContext).toString()

    }

    override fun getOpenUdid(): String? {
        val proxy = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 5456)
        return if (proxy.isSupported) {
            proxy.result as String?
        } else BDTracker.getOpenUDid()
    }

    override fun getUserId(): String? {
        val proxy = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 5457)
        return if (proxy.isSupported) {
            proxy.result as String?
        } else BDTracker.getUserId()
    }

    /**
     * Returns the same BDTracker device id that getDeviceId returns.
     */
    override fun getUUID(): String? {
        val proxy = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 5455)
        return if (proxy.isSupported) {
            proxy.result as String?
        } else BDTracker.getDeviceId()
    }

    override fun getVersionCode(): String? {
        val proxy = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 5443)
        return if (proxy.isSupported) {
            proxy.result as String?
        } else AppContext.getAppVersionCode(mContext).toString()
    }

    override fun getVersionName(): String? {
        val proxy = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 5454)
        return if (proxy.isSupported) {
            proxy.result as String?
        } else AppContext.getAppVersionName(mContext)
    }

    /**
     * Uses AppContext.getUpdateVersionCode, unlike getVersionCode, and turns it into a string.
     */
    override fun getUpdateVersionCode(): String? {
        val proxy = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 5447)
        return if (proxy.isSupported) {
            proxy.result as String?
        } else AppContext.getUpdateVersionCode(mContext).toString()
    }
}
