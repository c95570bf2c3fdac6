/*
 * Formats time as time/60 and a two-digit time%60 joined by a colon, so 125 gives "2:05"; a
 * PatchProxy result can replace it.
 */
@file:JvmName("ResultHeaderItemBindKt")

package com.bytedance.edu.pony.homework.itembinds

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import java.text.DecimalFormat

fun parseTime(time: Long): String {
    val result = PatchProxy.proxy(arrayOf<Any>(time), null, changeQuickRedirect, true, 3816)
    if (result.isSupported) {
        return result.result as String
    }

    return "${time / 60}:${DecimalFormat("00").format(time % 60)}"
}

@JvmField
var changeQuickRedirect: ChangeQuickRedirect? = null
