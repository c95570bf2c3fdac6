package com.bytedance.pony.xspace.godzilla.customplugin

import android.view.WindowManager
import com.bytedance.platform.godzilla.common.Logger
import com.bytedance.platform.godzilla.plugin.UncaughtExceptionPlugin

/**
 * Consumes the BadTokenException a toast throws when its window is added after the window token is
 * gone. PonyToast's toasts are Toast subclasses, so the throw comes from Toast's TN handler.
 */
class PonyToastBadTokenPlugin : UncaughtExceptionPlugin() {

    companion object {
        private const val STACK_CLASS = "android.widget.Toast\$TN"
        private const val STACK_METHOD = "handleShow"
    }

    override fun consumeUncaughtException(t: Thread, e: Throwable): Boolean {
        if (e is WindowManager.BadTokenException) {
            for (stack in e.stackTrace) {
                if (stack != null && STACK_CLASS == stack.className && STACK_METHOD == stack.methodName) {
                    Logger.e(name, "Hint toast BadTokenException case ,fix it.")
                    return true
                }
            }
        }
        return false
    }

    override fun getName(): String {
        return "PonyToastBadTokenPlugin"
    }
}
