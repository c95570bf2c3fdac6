/*
 * Enumerates which system setting, brightness or volume, is being adjusted, with OTHER for
 * neither.
 */
package com.bytedance.edu.pony.lesson.video.widgets

import com.bytedance.hotfix.base.ChangeQuickRedirect

enum class SystemControlType {
    BRIGHTNESS,//调节亮度
    VOLUME,//调节音量
    OTHER;//不调节任何

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

    }
}
