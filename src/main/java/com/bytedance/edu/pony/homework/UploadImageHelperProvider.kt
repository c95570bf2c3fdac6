/*
 * A singleton no-argument function that supplies an UploadImageHelper. It returns the proxy's
 * result when that is supported, and otherwise a new helper on every call.
 */
package com.bytedance.edu.pony.homework

import com.bytedance.edu.common.question.util.UploadImageHelper
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

object UploadImageHelperProvider : () -> UploadImageHelper {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    override fun invoke(): UploadImageHelper {
        val patchProxyResult = PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 3575)
        return if (patchProxyResult.isSupported) {
            patchProxyResult.result as UploadImageHelper
        } else {
            UploadImageHelper()
        }
    }
}
