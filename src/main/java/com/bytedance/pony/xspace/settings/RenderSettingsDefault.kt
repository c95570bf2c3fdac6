/*
 * Supplies a RenderSettingsData with a null flag, which the reader uses when storage holds no
 * JSON.
 */
package com.bytedance.pony.xspace.settings

import com.bytedance.news.common.settings.api.annotation.IDefaultValueProvider

class RenderSettingsDefault : IDefaultValueProvider<RenderSettingsData> {
    override fun create(): RenderSettingsData {
        return RenderSettingsData()
    }
}
