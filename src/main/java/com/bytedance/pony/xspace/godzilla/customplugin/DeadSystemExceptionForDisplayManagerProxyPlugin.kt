/*
 * Godzilla plugin that, after the base start, creates an IDisplayManagerProxy and calls its
 * onInstall; getName returns a fixed label.
 */
package com.bytedance.pony.xspace.godzilla.customplugin

import com.bytedance.platform.godzilla.crash.deadsystemexception.IDisplayManagerProxy
import com.bytedance.platform.godzilla.plugin.BasePlugin

class DeadSystemExceptionForDisplayManagerProxyPlugin : BasePlugin() {

    override fun start() {
        super.start()
        val proxy = IDisplayManagerProxy()
        proxy.onInstall()
    }

    override fun getName(): String {
        return "DeadSystemExceptionForDisplayManagerProxyPlugin"
    }
}
