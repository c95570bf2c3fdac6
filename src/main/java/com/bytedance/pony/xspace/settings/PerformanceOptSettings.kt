/*
 * Declares the settings object stored under a single storage key, plus two helpers that read its
 * flags. A missing settings object or a null flag counts as false.
 */
package com.bytedance.pony.xspace.settings

import com.bytedance.news.common.settings.SettingsManager
import com.bytedance.news.common.settings.api.annotation.ISettings
import com.bytedance.news.common.settings.api.annotation.Settings

/**
 * 性能优化相关 settings，存放在 android_performance_settings 中
 */
@Settings(storageKey = "android_performance_settings")
interface PerformanceOptSettings : ISettings {
    val performanceOpt: PerformanceSettings?
}

/**
 * The `== true` comparison turns both a null settings object and a null flag into false.
 */
fun removeServerSideCrashPlugin() = SettingsManager.obtain(PerformanceOptSettings::class.java).performanceOpt?.removeServerSideCrashPlugin == true

fun enableJato() = SettingsManager.obtain(PerformanceOptSettings::class.java).performanceOpt?.enableJato == true
