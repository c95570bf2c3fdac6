/*
 * Converts LottieSettingsData to and from JSON with JsonUtils, passing null straight through in
 * both directions. The implementation class uses it to parse the stored string.
 */
package com.bytedance.pony.xspace.settings

import com.bytedance.em.lib.extensions.utils.JsonUtils
import com.bytedance.news.common.settings.api.annotation.ITypeConverter

class LottieSettingsConverter : ITypeConverter<LottieSettingsData> {
    override fun to(json: String?): LottieSettingsData? {
        return json ?.let {
            JsonUtils.parse(it, LottieSettingsData::class.java)
        }
    }

    override fun from(data: LottieSettingsData?): String? {
        return data ?.let {
            JsonUtils.toJson(it)
        }
    }

}
