/*
 * Supplies an empty RenderSettingsData, with its flag null, when storage holds no render settings.
 */
package com.bytedance.edu.pony.appsettings

import com.bytedance.news.common.settings.api.annotation.IDefaultValueProvider

class RenderSettingsDefault : IDefaultValueProvider<RenderSettingsData> {
    override fun create(): RenderSettingsData {
        return RenderSettingsData()
    }
}
