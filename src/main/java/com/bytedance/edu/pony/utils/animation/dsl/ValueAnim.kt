/*
 * Builds a ValueAnim from a Kotlin receiver lambda. Each function first lets PatchProxy supply a
 * replacement result. Otherwise it creates a ValueAnim, runs the caller's block on it and then
 * calls addListener(), so the block's settings are in place before that call. autoValueAnim also
 * calls start() last.
 */
package com.bytedance.edu.pony.utils.animation.dsl

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect

@JvmField
var changeQuickRedirect: ChangeQuickRedirect? = null

fun valueAnim(creation: ValueAnim.() -> Unit): ValueAnim {
    val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(creation), null, changeQuickRedirect, true, 13297)
    if (result.isSupported) {
        return result.result as ValueAnim
    }
    return ValueAnim().apply(creation).apply { addListener() }
}

fun autoValueAnim(creation: ValueAnim.() -> Unit): ValueAnim {
    val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(creation), null, changeQuickRedirect, true, 13298)
    if (result.isSupported) {
        return result.result as ValueAnim
    }
    return ValueAnim().apply(creation).apply { addListener() }.apply { start() }
}
