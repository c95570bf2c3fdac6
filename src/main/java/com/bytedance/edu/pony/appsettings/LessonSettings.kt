/*
 * Declares the lesson settings accessor under storage key lesson_settings, plus a top-level
 * property that gives direct access to its data.
 */
package com.bytedance.edu.pony.appsettings

import com.bytedance.news.common.settings.SettingsManager
import com.bytedance.news.common.settings.api.annotation.ISettings
import com.bytedance.news.common.settings.api.annotation.Settings

@Settings(storageKey = "lesson_settings")
interface LessonSettings : ISettings {

    fun getSettingsData(): LessonSettingsData?

}

/**
 * Calls SettingsManager.obtain and getSettingsData on every read and passes a null result through.
 */
val lessonSettingsData: LessonSettingsData?
    get() = SettingsManager.obtain(LessonSettings::class.java).getSettingsData()
