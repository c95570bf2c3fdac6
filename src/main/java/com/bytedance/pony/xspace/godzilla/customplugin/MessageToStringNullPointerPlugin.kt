/*
 * Uncaught-exception plugin that consumes any NullPointerException whose stack trace has a frame
 * from android.os.Message.toString, logging a hint when it does. consumeUncaughtException returns
 * false for every other throwable, and shouldEnableOpt always returns true.
 */
package com.bytedance.pony.xspace.godzilla.customplugin

import com.bytedance.platform.godzilla.common.Logger
import com.bytedance.platform.godzilla.plugin.UncaughtExceptionPlugin

class MessageToStringNullPointerPlugin : UncaughtExceptionPlugin() {

    companion object {
        private const val STACK_CLASS = "android.os.Message"
        private const val STACK_METHOD = "toString"
    }

    private fun isMessageNullPointerException(t: Thread, e: Throwable): Boolean {
        if (e is NullPointerException) {
            val stacks = e.stackTrace
            // Every frame is checked and null frames are skipped; the first match returns true, so
            // the exception counts as consumed.
            for (stack in stacks) {
                if (stack != null && STACK_CLASS == stack.className && STACK_METHOD == stack.methodName) {
                    Logger.e(name, "Hint MessageToStringNullPointerException case ,fix it.")
                    return true
                }
            }
        }
        return false
    }

    override fun getName(): String {
        return "MessageToStringNullPointerPlugin"
    }

    override fun consumeUncaughtException(t: Thread, e: Throwable): Boolean {
        return isMessageNullPointerException(t, e)
    }

    override fun shouldEnableOpt(): Boolean {
        return true
    }
}
