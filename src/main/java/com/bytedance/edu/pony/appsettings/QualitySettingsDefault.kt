/*
 * Default-value provider that returns an ImageQualitySettingsData built by its no-argument
 * constructor.
 */
package com.bytedance.edu.pony.appsettings

import com.bytedance.news.common.settings.api.annotation.IDefaultValueProvider

class QualitySettingsDefault : IDefaultValueProvider<ImageQualitySettingsData> {

    override fun create(): ImageQualitySettingsData {
        return ImageQualitySettingsData()
    }
}
