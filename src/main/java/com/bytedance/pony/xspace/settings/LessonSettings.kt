/*
 * Declares the settings interface stored under "lesson_settings", plus a top-level getter that
 * asks SettingsManager for its implementation and returns its data, which may be null.
 */
package com.bytedance.pony.xspace.settings

import com.bytedance.news.common.settings.SettingsManager
import com.bytedance.news.common.settings.api.annotation.ISettings
import com.bytedance.news.common.settings.api.annotation.Settings

@Settings(storageKey = "lesson_settings")
interface LessonSettings : ISettings {
    fun getSettingsData(): LessonSettingsData?
}

fun getLessonSettingsData(): LessonSettingsData? {
    return SettingsManager.obtain(LessonSettings::class.java).getSettingsData()
}
