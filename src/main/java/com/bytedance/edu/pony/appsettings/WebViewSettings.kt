/*
 * Declares a settings interface exposing one WebViewConfig stored under "webview_settings".
 */
package com.bytedance.edu.pony.appsettings

import com.bytedance.news.common.settings.api.annotation.ISettings
import com.bytedance.news.common.settings.api.annotation.Settings

@Settings(storageKey = "webview_settings")
interface WebViewSettings : ISettings {
    val webViewConfig: WebViewConfig?

}
