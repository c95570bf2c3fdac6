/*
 * Supplies a new LessonSettingsData, built with no arguments, as the default value on each create
 * call.
 */
package com.bytedance.pony.xspace.settings

import com.bytedance.news.common.settings.api.annotation.IDefaultValueProvider

class LessonDefault : IDefaultValueProvider<LessonSettingsData> {
    override fun create(): LessonSettingsData {
        return LessonSettingsData()
    }
}
