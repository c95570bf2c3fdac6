/*
 * Declares the settings kept under the key image_quality_settings, read as a nullable
 * ImageQualitySettingsData.
 */
package com.bytedance.pony.xspace.settings

import com.bytedance.news.common.settings.api.annotation.ISettings
import com.bytedance.news.common.settings.api.annotation.Settings

@Settings(storageKey = "image_quality_settings")
interface ImageQualitySettings : ISettings {
    fun getQualitySettingsData(): ImageQualitySettingsData?
}
