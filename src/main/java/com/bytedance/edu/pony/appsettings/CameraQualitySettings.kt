/*
 * Reads the image quality from ImageQualitySettings, falling back to 70 when its data or value is
 * null.
 */
package com.bytedance.edu.pony.appsettings

import com.bytedance.news.common.settings.SettingsManager

fun getImageQuality(): Int {
    val qualitySettingsData =
        SettingsManager.obtain(ImageQualitySettings::class.java).qualitySettingsData
    return qualitySettingsData?.imageQuality ?: 70
}
