/*
 * Wraps a playback rate as a value type and formats it for display, returning a supported
 * PatchProxy result instead when one is reported.
 */
package com.bytedance.edu.pony.lesson.lessonplayer.video

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

data class Speed(val speed: Float) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    fun toSpeedText(): String {
        val patch = PatchProxy.proxy(
            arrayOf(),
            this,
            changeQuickRedirect,
            false,
            5922
        )
        if (patch.isSupported) {
            return patch.result as String
        }

        // For example, a speed of 1.5 yields "1.5 X".
        return "$speed X"
    }
}
