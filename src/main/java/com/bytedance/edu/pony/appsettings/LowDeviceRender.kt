/*
 * Reports whether RenderSettings asks for software rendering; returns false when no data is
 * present.
 */
package com.bytedance.edu.pony.appsettings

import com.bytedance.news.common.settings.SettingsManager

fun inSoftwareRenderMode(): Boolean {
    val settingsData =
        SettingsManager.obtain(RenderSettings::class.java).renderSettingsData
    return settingsData?.inSoftwareRenderMode() ?: false
}
