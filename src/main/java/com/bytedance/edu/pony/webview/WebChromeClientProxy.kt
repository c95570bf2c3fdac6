/*
 * Reports each page-load progress update to the hybrid monitor service after the default handling.
 * Subclasses that override it must call super to keep that reporting.
 */
package com.bytedance.edu.pony.webview

import android.webkit.WebChromeClient
import android.webkit.WebView
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.pony.module.service.IHybridMonitorService

/**
H5事件监听
 */
open class WebChromeClientProxy : WebChromeClient() {

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        // The service is looked up again on every progress update.
        ServiceManager.getService(IHybridMonitorService::class.java)
            .onProgressChanged(view, newProgress)
    }
}
