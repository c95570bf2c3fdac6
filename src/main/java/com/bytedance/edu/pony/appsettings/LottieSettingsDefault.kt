/*
 * Supplies an all-null LottieSettingsData when storage has no string for the Lottie key.
 */
package com.bytedance.edu.pony.appsettings

import com.bytedance.news.common.settings.api.annotation.IDefaultValueProvider

class LottieSettingsDefault : IDefaultValueProvider<LottieSettingsData> {

    override fun create(): LottieSettingsData {
        return LottieSettingsData()
    }
}
