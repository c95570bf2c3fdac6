/*
 * Supplies a new WebViewConfig from its no-argument constructor as the fallback value.
 */
package com.bytedance.edu.pony.appsettings

import com.bytedance.news.common.settings.api.annotation.IDefaultValueProvider

class WebViewDefault : IDefaultValueProvider<WebViewConfig> {
    override fun create(): WebViewConfig? {
        return WebViewConfig()
    }


}
