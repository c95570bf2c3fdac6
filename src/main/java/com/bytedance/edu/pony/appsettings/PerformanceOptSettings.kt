/*
 * Declares the settings contract stored under android_performance_settings, which exposes one
 * nullable PerformanceSettings value.
 */
package com.bytedance.edu.pony.appsettings

import com.bytedance.news.common.settings.api.annotation.ISettings
import com.bytedance.news.common.settings.api.annotation.Settings

@Settings(storageKey = "android_performance_settings")
interface PerformanceOptSettings : ISettings {

    val performanceOpt: PerformanceSettings?
}
