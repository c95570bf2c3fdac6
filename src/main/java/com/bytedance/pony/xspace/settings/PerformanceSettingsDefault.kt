/*
 * Supplies an all-null PerformanceSettings, which the reader uses when storage holds no JSON.
 */
package com.bytedance.pony.xspace.settings

import com.bytedance.news.common.settings.api.annotation.IDefaultValueProvider

class PerformanceSettingsDefault: IDefaultValueProvider<PerformanceSettings> {
    override fun create(): PerformanceSettings {
        return PerformanceSettings()
    }
}
