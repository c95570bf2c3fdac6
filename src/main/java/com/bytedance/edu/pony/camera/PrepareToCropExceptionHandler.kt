/*
 * A coroutine exception handler that logs any uncaught exception under the tag CameraViewFragment
 * and does not rethrow it. When PatchProxy.proxy reports isSupported, it returns without logging.
 */
package com.bytedance.edu.pony.camera

import com.bytedance.common.utility.Logger
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * The caller supplies the key. Coroutines look up their handler by CoroutineExceptionHandler.Key,
 * so any other key leaves this element unused as a handler.
 */
class PrepareToCropExceptionHandler(key: CoroutineContext.Key<*>) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        val patchProxyResult =
            PatchProxy.proxy(
                arrayOf<Any>(context, exception),
                this,
                changeQuickRedirect,
                false,
                828
            )
        if (patchProxyResult.isSupported) {
            return
        }
        Logger.e("CameraViewFragment", "prepareToCrop:exception:$exception")
    }
}
