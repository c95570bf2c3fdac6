/*
 * Supplies a new LessonSettingsData with its constructor defaults when Storage holds no lesson
 * settings entry.
 */
package com.bytedance.edu.pony.appsettings

import com.bytedance.news.common.settings.api.annotation.IDefaultValueProvider

class LessonDefault : IDefaultValueProvider<LessonSettingsData> {

    override fun create(): LessonSettingsData? {
        return LessonSettingsData()
    }
}
