/*
 * Converts LottieSettingsData to and from its stored JSON string with JsonUtils. A null input
 * gives null in both directions, so nothing is parsed when there is no string.
 */
package com.bytedance.edu.pony.appsettings

import com.bytedance.em.lib.extensions.utils.JsonUtils
import com.bytedance.news.common.settings.api.annotation.ITypeConverter

class LottieSettingsConverter : ITypeConverter<LottieSettingsData> {

    override fun from(obj: LottieSettingsData?): String? {
        return if (obj == null) {
            null
        } else {
            JsonUtils.toJson(obj)
        }
    }

    override fun to(json: String?): LottieSettingsData? {
        return if (json == null) {
            null
        } else {
            JsonUtils.parse(json, LottieSettingsData::class.java)
        }
    }
}
