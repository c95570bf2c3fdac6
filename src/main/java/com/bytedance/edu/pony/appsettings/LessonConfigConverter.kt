/*
 * Converts between stored lesson settings text and LessonSettingsData using JsonUtils.parse and
 * JsonUtils.toJson. A null input gives null in both directions. LessonSettings$$Impl applies the
 * to direction when reading Storage.
 */
package com.bytedance.edu.pony.appsettings

import com.bytedance.em.lib.extensions.utils.JsonUtils
import com.bytedance.news.common.settings.api.annotation.ITypeConverter

class LessonConfigConverter : ITypeConverter<LessonSettingsData> {

    override fun to(data: String?): LessonSettingsData? {
        return if (data != null) {
            JsonUtils.parse(data, LessonSettingsData::class.java)
        } else {
            null
        }
    }

    override fun from(obj: LessonSettingsData?): String? {
        return if (obj != null) {
            JsonUtils.toJson(obj)
        } else {
            null
        }
    }
}
