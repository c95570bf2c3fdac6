/*
 * Forwards each page-load progress change to the hybrid monitor service after the default
 * WebChromeClient handling; the service is looked up through ServiceManager on every call.
 */
package com.bytedance.pony.xspace.web.container

import android.webkit.WebChromeClient
import android.webkit.WebView
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.pony.xspace.web.hybridmonitor.IHybridMonitorService

/**
 * webChromeClient 代理
 */
open class WebChromeClientProxy : WebChromeClient() {

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        ServiceManager.getService(IHybridMonitorService::class.java).onProgressChanged(view, newProgress)
    }
}
