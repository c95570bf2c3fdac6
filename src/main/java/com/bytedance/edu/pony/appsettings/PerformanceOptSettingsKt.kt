/*
 * Top-level switches that read PerformanceSettings and return true only when a flag is explicitly
 * true.
 */
@file:JvmName("PerformanceOptSettingsKt")

package com.bytedance.edu.pony.appsettings

import com.bytedance.news.common.settings.SettingsManager

/**
 * This returns false when the settings object or its field is null.
 */
fun removeServerSideCrashPlugin(): Boolean =
    SettingsManager.obtain(PerformanceOptSettings::class.java).performanceOpt?.removeServerSideCrashPlugin == true

fun enableJato(): Boolean =
    SettingsManager.obtain(PerformanceOptSettings::class.java).performanceOpt?.enableJato == true
