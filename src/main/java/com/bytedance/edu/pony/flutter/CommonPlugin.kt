/*
 * Answers Flutter method calls on a named channel. registerWith creates one handler and binds it
 * to that channel. onMethodCall replies to "env" with a map holding the environment flag and the
 * login state, and replies to any other method name with notImplemented. The handler also keeps
 * the last Result it received in mResult.
 */
package com.bytedance.edu.pony.flutter

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.xspace.account.AccountProvider
import com.bytedance.pony.xspace.env.EnvProvider
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import io.flutter.plugin.common.PluginRegistry

class CommonPlugin private constructor(registrar: PluginRegistry.Registrar) : MethodCallHandler {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * The Dart side must open a channel with exactly this name, or its calls never reach this
         * handler.
         */
        private const val COMMON_METHOD_CHANNEL = "com.edu.pony/common"
        @JvmStatic
        fun registerWith(registrar: PluginRegistry.Registrar) {

            // When the proxy reports isSupported, registration stops here and the channel gets no
            // handler.
            if (PatchProxy.proxy(arrayOf(registrar), this, changeQuickRedirect, false, 3428).isSupported) {
                return
            }
            val plugin = CommonPlugin(registrar)
            MethodChannel(registrar.messenger(), COMMON_METHOD_CHANNEL).setMethodCallHandler(plugin)
        }
    }

    private var mResult: Result? = null

    override fun onMethodCall(call: MethodCall, result: Result) {
        if (PatchProxy.proxy(arrayOf(call, result), this, changeQuickRedirect, false, 3430).isSupported) {
            return
        }
        mResult = result
        // Both map values are read at the moment of the call, so each "env" request gets the
        // current state.
        when (call.method) {
            "env" -> result.success(
                hashMapOf(
                    "is_boe" to EnvProvider.isBoe(),
                    "is_login" to AccountProvider.isLogin()
                )
            )
            else -> result.notImplemented()
        }
    }
}
