/*
 * Installs an IDisplayManagerProxy when the plugin framework starts this plugin. start() first
 * checks PatchProxy, and only when that check is not supported does it run the base start and then
 * install the proxy.
 */
package com.bytedance.edu.pony.launch.godzilla.customplugin

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.platform.godzilla.crash.deadsystemexception.IDisplayManagerProxy
import com.bytedance.platform.godzilla.plugin.BasePlugin

/**
 * [系统崩溃优化]deadSystemException 修复插件
 *
 * 通过代理 IDisplayManager 处理该系统崩溃
 */
class DeadSystemExceptionForDisplayManagerProxyPlugin :
    BasePlugin() {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun start() {
        // When isSupported is true, start returns without calling super.start() or installing the
        // proxy.
        if (PatchProxy.proxy(
                arrayOfNulls<Any>(0),
                this,
                changeQuickRedirect,
                false,
                5577
            ).isSupported
        ) {
            return
        }
        super.start()
        IDisplayManagerProxy().onInstall()
    }

    override fun getName(): String {
        return "DeadSystemExceptionForDisplayManagerProxyPlugin"
    }
}
