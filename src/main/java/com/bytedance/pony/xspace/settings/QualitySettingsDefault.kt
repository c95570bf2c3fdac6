/*
 * Acts as the default value provider, returning ImageQualitySettingsData built with its
 * no-argument constructor.
 */
package com.bytedance.pony.xspace.settings

import com.bytedance.news.common.settings.api.annotation.IDefaultValueProvider

class QualitySettingsDefault : IDefaultValueProvider<ImageQualitySettingsData> {
    override fun create(): ImageQualitySettingsData {
        return ImageQualitySettingsData()
    }
}
