/*
 * Converts between JSON strings and PerformanceSettings through JsonUtils.
 */
package com.bytedance.edu.pony.appsettings

import com.bytedance.em.lib.extensions.utils.JsonUtils
import com.bytedance.news.common.settings.api.annotation.ITypeConverter

class PerformanceSettingsConverter : ITypeConverter<PerformanceSettings> {

    override fun to(json: String?): PerformanceSettings? {
        // A null input in either direction returns null without calling JsonUtils.
        return json?.let { JsonUtils.parse(it, PerformanceSettings::class.java) }
    }

    override fun from(obj: PerformanceSettings?): String? {
        return obj?.let { JsonUtils.toJson(it) }
    }
}
