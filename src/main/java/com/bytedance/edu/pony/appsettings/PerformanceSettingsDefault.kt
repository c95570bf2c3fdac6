/*
 * Supplies the fallback PerformanceSettings, with both flags null, when storage has no JSON.
 */
package com.bytedance.edu.pony.appsettings

import com.bytedance.news.common.settings.api.annotation.IDefaultValueProvider

class PerformanceSettingsDefault : IDefaultValueProvider<PerformanceSettings> {

    override fun create(): PerformanceSettings {
        return PerformanceSettings()
    }
}
