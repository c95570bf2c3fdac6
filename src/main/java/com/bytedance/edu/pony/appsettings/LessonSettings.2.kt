package com.bytedance.edu.pony.appsettings

import com.bytedance.news.common.settings.SettingsManager

/**
 * Looked up through SettingsManager on every access rather than held in a field.
 */
val lessonSettingsData: LessonSettingsData?
    get() = SettingsManager.obtain(LessonSettings::class.java).getSettingsData()
