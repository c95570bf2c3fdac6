/*
 * Converts between JSON text and RenderSettingsData using JsonUtils. A null input in either
 * direction returns null without calling JsonUtils.
 */
package com.bytedance.pony.xspace.settings

import com.bytedance.em.lib.extensions.utils.JsonUtils
import com.bytedance.news.common.settings.api.annotation.ITypeConverter

class RenderSettingsConverter : ITypeConverter<RenderSettingsData> {

    override fun to(json: String?): RenderSettingsData? {
        return if (json == null) {
            null
        } else JsonUtils.parse(json, RenderSettingsData::class.java)

    }

    override fun from(obj: RenderSettingsData?): String? {
        return if (obj == null) {
            null
        } else JsonUtils.toJson(obj)

    }
}
