/*
 * Declares a settings interface exposing render data kept under the android_webview_settings
 * storage key; RenderSettings$$Impl implements it.
 */
package com.bytedance.edu.pony.appsettings

import com.bytedance.news.common.settings.api.annotation.ISettings
import com.bytedance.news.common.settings.api.annotation.Settings

@Settings(storageKey = "android_webview_settings")
interface RenderSettings : ISettings {
    val renderSettingsData: RenderSettingsData?
}
