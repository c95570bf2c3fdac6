/*
 * Declares the settings interface kept under "android_lottie_settings", plus a helper that tells
 * whether Lottie software rendering is on.
 */
package com.bytedance.pony.xspace.settings

import com.bytedance.news.common.settings.SettingsManager
import com.bytedance.news.common.settings.api.annotation.ISettings
import com.bytedance.news.common.settings.api.annotation.Settings

@Settings(storageKey = "android_lottie_settings")
interface LottieSettings : ISettings {
    fun getLottieSettingsData(): LottieSettingsData?
}

/**
 * Missing settings data counts as false.
 */
fun useSoftwareRenderMode() =
    SettingsManager.obtain(LottieSettings::class.java).getLottieSettingsData()?.useSoftwareRenderMode() ?: false
