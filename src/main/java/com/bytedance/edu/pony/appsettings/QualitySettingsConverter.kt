/*
 * Does the same JSON round trip as PerformanceSettingsConverter, but for ImageQualitySettingsData.
 */
package com.bytedance.edu.pony.appsettings

import com.bytedance.em.lib.extensions.utils.JsonUtils
import com.bytedance.news.common.settings.api.annotation.ITypeConverter

class QualitySettingsConverter : ITypeConverter<ImageQualitySettingsData> {

    override fun to(json: String?): ImageQualitySettingsData? {
        // A null input in either direction returns null, and JsonUtils handles the parsing and
        // serialising.
        return json?.let { JsonUtils.parse(it, ImageQualitySettingsData::class.java) }
    }

    override fun from(obj: ImageQualitySettingsData?): String? {
        return obj?.let { JsonUtils.toJson(it) }
    }
}
