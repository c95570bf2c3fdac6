/*
 * Forwards account SDK monitoring calls to BDTracker. Login info sets the user id, session key and
 * login header, and events are logged by name with their JSON parameters.
 */
package com.bytedance.edu.pony.account.adapter

import android.text.TextUtils
import com.bytedance.edu.pony.tracker.statistics.BDTracker
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.sdk.account.utils.IMonitor
import org.json.JSONObject

class MonitorAdapter : IMonitor {

    companion object {
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun setAppLogInfo(userId: Long, sessionkey: String?) {
        val proxy = PatchProxy.proxy(arrayOf(userId, sessionkey), this, changeQuickRedirect, false, 759)
        if (proxy.isSupported) return
        BDTracker.setUserId(userId)
        // A null or empty session key leaves the tracker's key untouched, and the ?: "" only
        // satisfies the non-null parameter.
        if (!TextUtils.isEmpty(sessionkey)) {
            BDTracker.setSessionKey(sessionkey ?: "")
        }
        // The flag is false for a user id of 0 or below.
        BDTracker.setLoginHeader(userId > 0)
    }

    override fun onEvent(event: String?, params: JSONObject?) {
        val proxy = PatchProxy.proxy(arrayOf(event, params), this, changeQuickRedirect, false, 758)
        if (proxy.isSupported) return
        // Events with a null or empty name are dropped, while params is passed on even when null.
        if (!TextUtils.isEmpty(event)) BDTracker.onEvent(event ?: "", params)
    }
}
