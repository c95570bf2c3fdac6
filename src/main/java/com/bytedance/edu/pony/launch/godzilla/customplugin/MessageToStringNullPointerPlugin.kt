/*
 * Lets the uncaught-exception plugin chain claim a NullPointerException whose stack trace passes
 * through android.os.Message.toString. consumeUncaughtException delegates to
 * isMessageNullPointerException, and a true result reports the exception as consumed.
 * shouldEnableOpt always returns true.
 */
package com.bytedance.edu.pony.launch.godzilla.customplugin

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.platform.godzilla.common.Logger
import com.bytedance.platform.godzilla.plugin.UncaughtExceptionPlugin

/**
 * 消费由 android.os.Message.toString 抛出的 NullPointerException
 */
class MessageToStringNullPointerPlugin : UncaughtExceptionPlugin() {
    companion object {
        private const val STACK_CLASS = "android.os.Message"
        private const val STACK_METHOD = "toString"
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Every frame is scanned, not only the top one, so a match anywhere counts. For example, an
     * NPE thrown in a helper called by Message.toString still matches. Other exception types
     * return false even with such a frame. Null frames are skipped, and the first match logs once
     * and returns.
     */
    private fun isMessageNullPointerException(t: Thread, e: Throwable): Boolean {
        val proxy = PatchProxy.proxy(arrayOf(t, e), this, changeQuickRedirect, false, 5582)
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        if (e is NullPointerException) {
            e.stackTrace.forEach {
                if (it != null) {
                    if (STACK_CLASS == it.className
                        && STACK_METHOD == it.methodName
                    ) {
                        Logger.e(name, "Hint MessageToStringNullPointerException case ,fix it.")
                        return true
                    }
                }
            }
        }
        return false
    }

    @Throws(Throwable::class)
    override fun consumeUncaughtException(t: Thread, e: Throwable): Boolean {
        val proxy = PatchProxy.proxy(arrayOf(t, e), this, changeQuickRedirect, false, 5581)
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        return isMessageNullPointerException(t, e)
    }

    override fun getName(): String = "MessageToStringNullPointerPlugin"
    override fun shouldEnableOpt(): Boolean {
        return true
    }
}
