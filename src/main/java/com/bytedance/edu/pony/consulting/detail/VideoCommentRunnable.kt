/*
 * Adapts a Kotlin lambda to Runnable. Each run() invokes the stored function once, unless
 * PatchProxy reports the call as supported.
 */
package com.bytedance.edu.pony.consulting.detail

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class VideoCommentRunnable(private val function: () -> Unit) : Runnable {
    override fun run() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect,false,1269).isSupported){
            
            return
        }
        this.function.invoke()
    }

    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
