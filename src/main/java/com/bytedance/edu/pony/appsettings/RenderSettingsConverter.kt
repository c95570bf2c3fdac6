/*
 * Converts between the stored JSON string and RenderSettingsData through JsonUtils; the settings
 * implementation calls to() when reading storage, and a null input yields null either way.
 */
package com.bytedance.edu.pony.appsettings

import com.bytedance.em.lib.extensions.utils.JsonUtils
import com.bytedance.news.common.settings.api.annotation.ITypeConverter

class RenderSettingsConverter : ITypeConverter<RenderSettingsData> {
    override fun to(data: String?): RenderSettingsData? {
        return if (data != null) JsonUtils.parse(data, RenderSettingsData::class.java) else null
    }

    override fun from(obj: RenderSettingsData?): String? {
        return if (obj != null) JsonUtils.toJson(obj) else null
    }
}
