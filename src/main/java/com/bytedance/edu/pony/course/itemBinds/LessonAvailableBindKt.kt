/*
 * Formats lesson kind names for both lesson binders and is exposed to Java as
 * LessonAvailableBindKt.
 */
@file:JvmName("LessonAvailableBindKt")

package com.bytedance.edu.pony.course.itemBinds

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect

private var changeQuickRedirect: ChangeQuickRedirect? = null

fun formatLessonKindName(kindName: String): String {
    val result: PatchProxyResult =
        PatchProxy.proxy(arrayOf<Any>(kindName), null, changeQuickRedirect, true, 2117)
    // A supported PatchProxy result replaces the formatting and is cast to String.
    if (result.isSupported) {
        return result.result as String
    }
    // Two-character names get spaced out between the characters
    return if (kindName.length == 2) {
        // For example, "ab" splits into "", "a", "b", "", is joined as "  a  b  " and is trimmed
        // to "a  b".
        kindName.split("").joinToString("  ").trim()
    } else {
        kindName
    }
}
