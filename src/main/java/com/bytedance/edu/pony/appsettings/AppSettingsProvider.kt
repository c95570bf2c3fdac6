/*
 * Asks SettingsManager to update settings, passing true to updateSettings.
 */
package com.bytedance.edu.pony.appsettings

import com.bytedance.news.common.settings.SettingsManager

object AppSettingsProvider {

    fun refreshSettings() {
        SettingsManager.updateSettings(true)
    }
}
