/*
 * Reports whether the running application is debuggable by testing the FLAG_DEBUGGABLE bit of its
 * ApplicationInfo flags, after the usual PatchProxy check; when AppUtilsCenter supplies no
 * Application it answers false.
 */
package com.bytedance.edu.pony.framework.utils

import android.app.Application
import android.content.pm.ApplicationInfo

import com.bytedance.edu.pony.utils.AppUtilsCenter
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect

object DebugUtil {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * 当前是否为Debug包
     */
    fun isDebugMode(): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 3758)
        if (result.isSupported) {
            return result.result as Boolean
        }
        var mContext = AppUtilsCenter.getApplication() ?: return false
        // Because the helper masks to a single bit, the result is either 0 or FLAG_DEBUGGABLE, so
        // this equality is a bit test.
        return getApplicationFlag(mContext) == ApplicationInfo.FLAG_DEBUGGABLE
    }

    private fun getApplicationFlag(mContext: Application): Int {
        return mContext.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE
    }

}
