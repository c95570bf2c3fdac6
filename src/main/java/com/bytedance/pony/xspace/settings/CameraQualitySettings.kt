/*
 * Exposes the configured image quality, or 70 when neither data nor a quality value is set.
 */
package com.bytedance.pony.xspace.settings

import com.bytedance.news.common.settings.SettingsManager

val imageQuality: Int
    get() = SettingsManager.obtain(ImageQualitySettings::class.java)
        .getQualitySettingsData()
        ?.imageQuality
        ?: 70
