package com.bytedance.edu.pony.appsettings

import com.bytedance.news.common.settings.api.annotation.ISettings
import com.bytedance.news.common.settings.api.annotation.Settings

/**
 * Stored under the key lesson_settings, which the implementation reads and writes.
 */
@Settings(storageKey = "lesson_settings")
interface LessonSettings : ISettings {

    fun getSettingsData(): LessonSettingsData?

}
