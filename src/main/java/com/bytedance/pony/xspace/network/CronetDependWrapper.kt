/*
 * Supplies a Cronet-based network stack with the app's identity and environment values. init
 * registers this one instance as the adapter with both Cronet managers, and afterwards the stack
 * pulls values through the overridden getters. Most getters forward to tracker, channel and
 * app-context helpers on every call. Only the carrier region is cached, and the BOE bypass JSON is
 * rebuilt each time from two fixed lists of paths and hosts.
 */
package com.bytedance.pony.xspace.network

import android.content.Context
import android.text.TextUtils

import com.bytedance.common.utility.Logger
import com.bytedance.edu.pony.tracker.statistics.BDTracker
import com.bytedance.edu.pony.utils.AppContext
import com.bytedance.edu.pony.utils.PackageChannelUtil
import com.bytedance.edu.pony.utils.PhoneInfoUtil
import com.bytedance.frameworks.baselib.network.http.cronet.ICronetDepend
import com.bytedance.ttnet.cronet.AbsCronetDependAdapter

import org.chromium.CronetAppProviderManager
import org.chromium.CronetDependManager

class CronetDependWrapper(private val mContext: Context) : AbsCronetDependAdapter() {

    /**
     * Cached SIM country. It stays unset while the lookup returns null or empty, so such a result
     * is looked up again on the next call.
     */
    private var carrierRegion: String? = null

    /**
     * If the first setAdapter throws, the second is skipped. Any Throwable, including
     * class-loading errors, is only logged, so the caller continues without Cronet registered.
     */
    fun init() {
        try {
            CronetDependManager.inst().setAdapter(this as ICronetDepend)
            CronetAppProviderManager.inst().setAdapter(this)
        } catch (throwable: Throwable) {
            Logger.w("CronetDependWrapper", "load CronetDependManager exception,fall back okhttp: $throwable")
        }
    }

    override fun getCarrierRegion(): String? {
        if (TextUtils.isEmpty(carrierRegion)) {
            carrierRegion = PhoneInfoUtil.getSimCountry(mContext)
        }
        return carrierRegion
    }

    private fun getByPassHost(): ArrayList<String> {
        val hostList = ArrayList<String>()
        hostList.add("student-backend.test.example")
        hostList.add("player-web.test.example")
        hostList.add("storage.test.example")
        hostList.add("data.corp.example")
        hostList.add("images.test.example")
        hostList.add("mock.test.example")
        hostList.add("timgsa.baidu.com")
        hostList.add("p1-img.cdn.example")
        hostList.add("p3-img.cdn.example")
        hostList.add("p6-img.cdn.example")
        hostList.add("p9-img.cdn.example")
        return hostList
    }
    private fun getByPassPath(): ArrayList<String> {
        val pathList = ArrayList<String>()
        pathList.add("/service/2/app_log_test")
        pathList.add("/service/settings/v3/")
        pathList.add("/monitor/collect/")
        return pathList
    }

    /**
     * Hand-built JSON with no escaping, so entries must not contain quotes or backslashes. For
     * example, paths [a, b] and hosts [h] give
     * {"bypass_boe_path_list":["a","b"],"bypass_boe_host_list":["h"]}.
     */
    private fun convertByPassString(): String {
        val pathList: ArrayList<String> = getByPassPath()
        val hostList: ArrayList<String> = getByPassHost()
        val sb = StringBuilder()
        sb.append("{")
        sb.append("\"bypass_boe_path_list\":[")
        for (i in pathList.indices) {
            // A comma goes before every entry but the first, so there is no trailing comma; an
            // empty list yields [].
            if (i != 0) {
                sb.append(",")
            }
            sb.append("\"")
            sb.append(pathList[i])
            sb.append("\"")
        }
        sb.append("],")
        sb.append("\"bypass_boe_host_list\":[")
        for (i in hostList.indices) {
            if (i != 0) {
                sb.append(",")
            }
            sb.append("\"")
            sb.append(hostList[i])
            sb.append("\"")
        }
        sb.append("]}")
        return sb.toString()
    }

    /**
     * Nothing is cached, so each call builds both lists and the string again.
     */
    override fun getBypassBOEJSON() = convertByPassString()

    override fun loggerDebug(): Boolean {
        return Logger.debug()
    }

    override fun getIId(): String? {
        return BDTracker.getIid()
    }

    override fun getDeviceId(): String? {
        return BDTracker.getDeviceId()
    }

    override fun getUserId(): String? {
        return BDTracker.getUserId()
    }

    override fun getChannel(): String? {
        return PackageChannelUtil.getRuntimePackageChannel(mContext)
    }

    override fun getVersionCode(): String? {
        return AppContext.getAppVersionCode(mContext).toString()
    }

    override fun getVersionName(): String? {
        return AppContext.getAppVersionName(mContext)
    }

    override fun getUpdateVersionCode(): String? {
        return AppContext.getUpdateVersionCode(mContext).toString()
    }

    /**
     * Same source as getVersionCode, so both report the same code.
     */
    override fun getManifestVersionCode(): String? {
        return AppContext.getAppVersionCode(mContext).toString()
    }

    /**
     * Reuses the device id, so getUUID and getDeviceId always agree.
     */
    override fun getUUID(): String? {
        return BDTracker.getDeviceId()
    }

    override fun getOpenUdid(): String? {
        return BDTracker.getOpenUDid()
    }

    /**
     * This and the next three A/B getters return null, so no A/B values are passed to the stack.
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

    override fun getAppId(): String {
        return "YOUR_APP_ID"
    }

    override fun getAppName(): String {
        return "pony"
    }
}
