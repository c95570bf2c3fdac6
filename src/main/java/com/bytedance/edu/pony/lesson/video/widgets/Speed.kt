/*
 * Wraps a playback speed value and formats it as a label.
 */
package com.bytedance.edu.pony.lesson.video.widgets

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

data class Speed(val speed: Float) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

    }
    /**
     * Unless PatchProxy supplies a result, appends " X" to the float's text, so 1.5f gives "1.5 X"
     * and 1.0f gives "1.0 X".
     */
    fun toSpeedText(): String {
        val proxy = PatchProxy.proxy( arrayOf(), this, changeQuickRedirect, false, 9732)
        if (proxy.isSupported) {
            return proxy.result as String
        }
        return "$speed X"
    }
}
