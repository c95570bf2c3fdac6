/*
 * Supplies the bridge SDK with its configuration and the setup run before web pages can call
 * native code. The eager config turns on debug mode, ignores namespaces and sends monitor error
 * messages to Log.d. The lazy config carries the app version and the tracker device id.
 * initBridgeSDK turns on plugins, adds the auth WebViewClient plugin, installs the privilege
 * authenticator, registers AppGlobalJsHandler as the global handler and sets the app-level
 * privilege service. A volatile flag makes calls after the first return early.
 */
package com.bytedance.pony.xspace.web.jsbridge

import android.util.Log

import com.bytedance.common.utility.Logger
import com.bytedance.edu.pony.tracker.statistics.BDTracker
import com.bytedance.edu.pony.utils.AppContext
import com.bytedance.edu.pony.utils.AppUtilsCenter
import com.bytedance.sdk.bridge.BridgeConfig
import com.bytedance.sdk.bridge.BridgeLazyConfig
import com.bytedance.sdk.bridge.BridgeManager
import com.bytedance.sdk.bridge.api.BridgeMonitorInterceptor
import com.bytedance.sdk.bridge.api.BridgeService
import com.bytedance.sdk.bridge.auth.BridgeAuthFilter
import com.bytedance.sdk.bridge.js.JsBridgeManager
import com.bytedance.sdk.bridge.js.auth.JSBridgeAuthManager
import com.bytedance.sdk.bridge.js.auth.JSBridgeAuthWebViewClientPlugin
import com.bytedance.sdk.bridge.js.auth.JSBridgeAuthenticator
import com.bytedance.sdk.bridge.js.auth.JSPrivilegeAuthFilter
import com.bytedance.sdk.bridge.js.plugin.JSBridgePluginManager
import com.bytedance.sdk.bridge.model.BridgeMonitorInfo

class JsBridgeServiceImpl : BridgeService {

    private val TAG = JsBridgeServiceImpl::class.java.simpleName
    /**
     * Volatile so a value written on one thread is seen by threads that call initBridgeSDK later.
     */
    @Volatile
    private var mIsInit: Boolean = false

    override fun initBridgeConfig(): BridgeConfig {
        return BridgeConfig.Builder().isDebug(true).setIgnoreNameSpace(true)
            .bridgeMonitorInterceptor(object : BridgeMonitorInterceptor {
                // Only the error message is logged, at debug level. The rest of the monitor info
                // is dropped.
                override fun bridgeMonitorInfo(bridgeMonitorInfo: BridgeMonitorInfo) {
                    //输出错误信息
                    Log.d(TAG, bridgeMonitorInfo.errorMessage)
                }
            }).setApplication(AppUtilsCenter.getApplication()).build()
    }

    override fun initBridgeLazyConfig(): BridgeLazyConfig {
        // The app version is read from the application context, and the device id from BDTracker,
        // at the moment this config is built.
        return BridgeLazyConfig.Builder().aid(0)
            .appVersion(
                AppContext.getAppVersionName(
                    AppUtilsCenter.getApplication().applicationContext
                )
            )
            .deviceId(BDTracker.getDeviceId())
            .newAuthRequestEnable(false).build()
    }

    override fun initBridgeSDK() {

        if (mIsInit) {
            return
        }
        // The flag is set before any registration step, so if a later step throws, the next call
        // still returns early and does not retry.
        mIsInit = true
        JSBridgePluginManager.setPluginEnable(true)

        //注册webviewClientPlugin
        JSBridgePluginManager.getJsWebViewClientPlugins().add(JSBridgeAuthWebViewClientPlugin)
        //注册JS接口权限检查器
        JsBridgeManager.setJsBridgeAuthenticator(
            JSBridgeAuthenticator.inst()
                .add(JSPrivilegeAuthFilter.inst() as BridgeAuthFilter<String>)
        )
        //注册全局JS接口
        BridgeManager.registerGlobalBridge(AppGlobalJsHandler())
        //注册APP级接口权限配置
        JSBridgeAuthManager.setPrivilegeService(JsBridgePrivilegeServiceImpl())

    }

    /**
     * Passes the caller's tag and message through to Logger at info level.
     */
    override fun reportErrorInfo(tag: String, msg: String) {
        Logger.i(tag, msg)
    }

}
