/*
 * Supplies the fallback used when nothing is stored: an empty LottieSettingsData, which reads as
 * false.
 */
package com.bytedance.pony.xspace.settings

import com.bytedance.news.common.settings.api.annotation.IDefaultValueProvider

class LottieSettingsDefault : IDefaultValueProvider<LottieSettingsData> {
    override fun create(): LottieSettingsData {
        return LottieSettingsData()
    }

}
