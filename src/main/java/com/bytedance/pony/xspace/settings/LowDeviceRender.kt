/*
 * Tells whether render settings ask for software rendering, treating missing settings data as
 * false.
 */
package com.bytedance.pony.xspace.settings

import com.bytedance.news.common.settings.SettingsManager

fun inSoftwareRenderMode(): Boolean {
    return SettingsManager.obtain(RenderSettings::class.java).renderSettingsData?.inSoftwareRenderMode() ?: false
}
