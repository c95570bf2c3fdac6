/*
 * Gives the bridge SDK its configuration and runs its one-time setup. initBridgeConfig builds a
 * debug config that ignores namespaces and logs monitor error messages. initBridgeLazyConfig
 * supplies the app id, app version and device id, with new auth requests turned off. initBridgeSDK
 * turns on plugins, adds the auth WebViewClient plugin and the authenticator, registers the global
 * handler, and sets JsBridgePrivilegeServiceImpl as the host allow-list check.
 */
package com.bytedance.edu.pony.jsbridge

import android.util.Log
import com.bytedance.common.utility.Logger
import com.bytedance.edu.pony.tracker.statistics.BDTracker
import com.bytedance.edu.pony.utils.AppContext
import com.bytedance.edu.pony.utils.AppUtilsCenter
import com.bytedance.sdk.bridge.BridgeConfig
import com.bytedance.sdk.bridge.BridgeLazyConfig
import com.bytedance.sdk.bridge.BridgeManager
import com.bytedance.sdk.bridge.IBridgeAuthenticator
import com.bytedance.sdk.bridge.api.BridgeMonitorInterceptor
import com.bytedance.sdk.bridge.api.BridgeService
import com.bytedance.sdk.bridge.js.JsBridgeManager
import com.bytedance.sdk.bridge.js.auth.JSBridgeAuthManager
import com.bytedance.sdk.bridge.js.auth.JSBridgeAuthWebViewClientPlugin
import com.bytedance.sdk.bridge.js.auth.JSBridgeAuthenticator
import com.bytedance.sdk.bridge.js.auth.JSPrivilegeAuthFilter
import com.bytedance.sdk.bridge.js.plugin.JSBridgePluginManager
import com.bytedance.sdk.bridge.model.BridgeMonitorInfo

class JsBridgeServiceImpl : BridgeService {

    /**
     * Volatile so every thread reads the latest value of the setup guard.
     */
    @Volatile
    private var mIsInit = false
    private val TAG: String = JsBridgeServiceImpl::class.java.simpleName


    override fun initBridgeConfig(): BridgeConfig {
        return BridgeConfig.Builder().isDebug(true)
            .setIgnoreNameSpace(true)
            .bridgeMonitorInterceptor(object : BridgeMonitorInterceptor {
                override fun bridgeMonitorInfo(info: BridgeMonitorInfo) {
                    // Only the error message of each monitor record is logged, at debug level.
                    Log.d(TAG, info.errorMessage)
                }
            })
            .setApplication(AppUtilsCenter.getApplication())
            .build()
    }

    override fun initBridgeLazyConfig(): BridgeLazyConfig {
        return BridgeLazyConfig.Builder()
            .aid(3366)
            .appVersion(AppContext.getAppVersionName(AppUtilsCenter.getApplication().applicationContext))
            .deviceId(BDTracker.getDeviceId()).newAuthRequestEnable(false).build()
    }

    override fun initBridgeSDK() {
        // Later calls return early, so the plugin, the authenticator and the global bridge are not
        // added a second time.
        if (mIsInit) {
            return
        }
        mIsInit = true
        //启用插件并添加鉴权WebViewClient插件
        JSBridgePluginManager.setPluginEnable(true)
        JSBridgePluginManager.getJsWebViewClientPlugins()
            .add(JSBridgeAuthWebViewClientPlugin)

        //添加JS bridge权限管理类
        val authenticator: IBridgeAuthenticator<String> =
            JSBridgeAuthenticator.inst().add(JSPrivilegeAuthFilter.inst())
        JsBridgeManager.setJsBridgeAuthenticator(authenticator)

        BridgeManager.registerGlobalBridge(AppGlobalJsHandler())

        //添加JS bridge权限管理接口处理类 JsBridgePrivilegeServiceImpl
        JSBridgeAuthManager.setPrivilegeService(JsBridgePrivilegeServiceImpl())
    }

    override fun reportErrorInfo(tag: String, msg: String) {
        Logger.i(tag,msg)
    }
}
