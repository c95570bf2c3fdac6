/*
 * Reports software rendering only when Lottie settings exist and their flag is true.
 */
@file:JvmName("LottieSettingsKt")

package com.bytedance.edu.pony.appsettings

import com.bytedance.news.common.settings.SettingsManager

fun useSoftwareRenderMode(): Boolean {
    return SettingsManager.obtain(LottieSettings::class.java).getLottieSettingsData()?.useSoftwareRenderMode() == true
}
