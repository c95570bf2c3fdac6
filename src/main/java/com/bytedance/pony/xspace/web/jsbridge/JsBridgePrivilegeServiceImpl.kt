/*
 * Decides whether a page URL may use the bridge: only http or https URLs whose host equals, or is
 * a subdomain of, one of two environment hosts pass. The list is filled from EnvProvider once in
 * init, and checkSafeList consults it through checkHost on every call.
 */
package com.bytedance.pony.xspace.web.jsbridge

import android.net.Uri
import android.text.TextUtils

import com.bytedance.pony.xspace.env.EnvProvider
import com.bytedance.sdk.bridge.js.auth.JSBridgePrivilegeService
import com.bytedance.sdk.bridge.js.util.StringUtil

import java.util.ArrayList

class JsBridgePrivilegeServiceImpl : JSBridgePrivilegeService() {

    private val mSafeList = ArrayList<String>()

    init {
        mSafeList.add(EnvProvider.getEnv().h5Host())
        mSafeList.add(EnvProvider.getEnv().bannerHost())
    }


    private fun checkHost(host: String, hostList: Collection<String>?): Boolean {
        if (!TextUtils.isEmpty(host) && hostList != null && !hostList.isEmpty()) {
            for (safeHost in hostList) {
                // The leading dot keeps matches on a label boundary: for safe host S, both S and
                // x.S pass, but xS does not.
                if (TextUtils.equals(host, safeHost) || host.endsWith(".$safeHost")) {
                    return true
                }
            }
        }
        return false
    }


    @Override
    override fun checkSafeList(url: String?):Boolean {
        if(!StringUtil.isHttpUrl(url)) return false
        // A RuntimeException from parsing is treated as not allowed, and so is a URI without a
        // host.
        return try {
            val uri = Uri.parse(url)
            val host = uri.host ?: return false
            checkHost(host, mSafeList)
        } catch (e: RuntimeException) {
            e.printStackTrace()
            false
        }
    }

}
