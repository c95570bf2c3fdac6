/*
 * Implements HttpClient by sending POST and GET requests through TTNetUtil and returning the raw
 * response bytes, unless the patch proxy returns a result first.
 */
package com.bytedance.edu.pony.account.adapter

import com.bytedance.bdturing.net.HttpClient
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class BdTurningNetworkAdapter : HttpClient {

    companion object {
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun post(url: String, headers: MutableMap<String, String>?, body: ByteArray): ByteArray {
        val proxy = PatchProxy.proxy(arrayOf(url, headers, body), this, changeQuickRedirect, false, 756)
        // When the proxy does not handle the call, the request goes to TTNetUtil, and the !! makes
        // a null response throw NullPointerException instead of returning null.
        return if (proxy.isSupported) {
            proxy.result as ByteArray
        } else TTNetUtil.executePost(url, null, null, body, headers)!!
    }

    override fun get(url: String, headers: MutableMap<String, String>?): ByteArray {
        val proxy = PatchProxy.proxy(arrayOf(url, headers), this, changeQuickRedirect, false, 757)
        return if (proxy.isSupported) {
            proxy.result as ByteArray
        } else TTNetUtil.executeGet(url, null, null, headers)!!
    }

}
