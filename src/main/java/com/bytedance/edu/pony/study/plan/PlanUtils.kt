/*
 * Extension functions on Date that format it as month and day text with Chinese unit characters,
 * creating a new SimpleDateFormat with the default locale and time zone on every call.
 */
package com.bytedance.edu.pony.study.plan

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect

import java.text.SimpleDateFormat
import java.util.Date

/**
 * 格式化 MM月dd日 HH:mm
 */
fun Date.getMDHM(): String {
    val result: PatchProxyResult = PatchProxy.proxy(arrayOf(this), null, changeQuickRedirect, true, 12658)
    if (result.isSupported) {
        return result.result as String
    }

    // HH is 24-hour and MM and dd are zero-padded, so 2:07 PM prints as 14:07 and month 3 as 03.
    return SimpleDateFormat("MM月dd日 HH:mm").format(this)
}

/**
 * 格式化 MM月dd日
 */
fun Date.getMD(): String {
    val result: PatchProxyResult = PatchProxy.proxy(arrayOf(this), null, changeQuickRedirect, true, 12657)
    if (result.isSupported) {
        return result.result as String
    }

    return SimpleDateFormat("MM月dd日").format(this)
}

/**
 * A single top-level field shared by both functions above.
 */
@JvmField
var changeQuickRedirect: ChangeQuickRedirect? = null
