/*
 * Converts LessonSettingsData to and from JSON text with JsonUtils. A null input gives null in
 * both directions, and JsonUtils is not called for it.
 */
package com.bytedance.pony.xspace.settings

import com.bytedance.em.lib.extensions.utils.JsonUtils
import com.bytedance.news.common.settings.api.annotation.ITypeConverter

class LessonConfigConverter : ITypeConverter<LessonSettingsData> {
    override fun to(json: String?): LessonSettingsData? {
        return if (json != null) {
            JsonUtils.parse(json, LessonSettingsData::class.java)
        } else null
    }

    override fun from(obj: LessonSettingsData?): String? {
        return if (obj != null) {
            JsonUtils.toJson(obj)
        } else null
    }
}
