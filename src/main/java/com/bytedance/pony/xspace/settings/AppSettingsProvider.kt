/*
 * Asks SettingsManager to update settings, passing true, whenever refreshSettings is called.
 */
package com.bytedance.pony.xspace.settings

import com.bytedance.news.common.settings.SettingsManager

object AppSettingsProvider {
    fun refreshSettings() {
        SettingsManager.updateSettings(true)
    }
}
