/*
 * Declares the image quality settings accessor, stored under key image_quality_settings and
 * implemented by ImageQualitySettings$$Impl.
 */
package com.bytedance.edu.pony.appsettings

import com.bytedance.news.common.settings.api.annotation.ISettings
import com.bytedance.news.common.settings.api.annotation.Settings

@Settings(storageKey = "image_quality_settings")
interface ImageQualitySettings : ISettings {

    fun getQualitySettingsData(): ImageQualitySettingsData?

}
