/*
 * Converts between JSON text and PerformanceSettings using JsonUtils. A null input in either
 * direction returns null without calling JsonUtils.
 */
package com.bytedance.pony.xspace.settings

import com.bytedance.em.lib.extensions.utils.JsonUtils
import com.bytedance.news.common.settings.api.annotation.ITypeConverter

class PerformanceSettingsConverter: ITypeConverter<PerformanceSettings> {

    override fun to(json: String?): PerformanceSettings? {
        return if (json == null) {
            null
        } else JsonUtils.parse(json, PerformanceSettings::class.java)

    }

    override fun from(obj: PerformanceSettings?): String? {
        return if (obj == null) {
            null
        } else JsonUtils.toJson(obj)

    }
}
