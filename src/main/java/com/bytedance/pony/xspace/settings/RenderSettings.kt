/*
 * Declares the webview render settings, read from the android_webview_settings storage key as one
 * nullable parsed object.
 */
package com.bytedance.pony.xspace.settings

import com.bytedance.news.common.settings.api.annotation.ISettings
import com.bytedance.news.common.settings.api.annotation.Settings

/**
 * webview 渲染相关 settings，存放在 android_webview_settings 中
 */

@Settings(storageKey = "android_webview_settings")
interface RenderSettings : ISettings {
    val renderSettingsData: RenderSettingsData?
}
