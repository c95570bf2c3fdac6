/*
 * Declares the settings stored under android_lottie_settings, with one getter that returns the
 * parsed Lottie data or null.
 */
package com.bytedance.edu.pony.appsettings

import com.bytedance.news.common.settings.api.annotation.ISettings
import com.bytedance.news.common.settings.api.annotation.Settings

/**
 * Lottie 播放配置
 */
@Settings(storageKey = "android_lottie_settings")
interface LottieSettings : ISettings {

    fun getLottieSettingsData(): LottieSettingsData?
}
