/*
 * Decides whether a page URL may make privileged bridge calls: only URLs that StringUtil.isHttpUrl
 * accepts, whose host equals or is a subdomain of one of the two environment hosts collected at
 * construction, pass.
 */
package com.bytedance.edu.pony.jsbridge

import android.net.Uri
import android.text.TextUtils
import com.bytedance.edu.pony.utils.env.EnvProvider
import com.bytedance.sdk.bridge.js.auth.JSBridgePrivilegeService
import com.bytedance.sdk.bridge.js.util.StringUtil

class JsBridgePrivilegeServiceImpl : JSBridgePrivilegeService() {
    private val mSafeList = ArrayList<String>()

    init {
        mSafeList.add(EnvProvider.env.h5Host())
        mSafeList.add(EnvProvider.env.bannerHost())
    }

    private fun checkHost(host: String, hostList: Collection<String>?): Boolean {
        // An empty host or an empty list always fails.
        if (TextUtils.isEmpty(host) || hostList == null || hostList.isEmpty()) {
            return false
        }
        for (safeHost in hostList) {
            // With safe host "a.com", the host "m.a.com" passes but "evila.com" fails, because the
            // suffix match includes the leading dot.
            if (TextUtils.equals(host, safeHost) || host.endsWith(".$safeHost")) {
                return true
            }
        }
        return false
    }

    override fun checkSafeList(url: String?): Boolean {
        return if (!StringUtil.isHttpUrl(url)) {
            false
        } else try {
            val uri = Uri.parse(url)
            uri.host?.let { checkHost(it, mSafeList) } ?: false
        } catch (e: RuntimeException) {
            e.printStackTrace()
            false
        }
    }
}
