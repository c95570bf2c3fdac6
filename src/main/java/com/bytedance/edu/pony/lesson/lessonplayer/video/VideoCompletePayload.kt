/*
 * Mutable data holder with two flags that both default to false; its toString is overridden so
 * that a supported PatchProxy result can replace the text it builds itself.
 */
package com.bytedance.edu.pony.lesson.lessonplayer.video

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

data class VideoCompletePayload(var slideToComplete: Boolean = false, var isQuicklySeek: Boolean = false) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun toString(): String {
        val patch = PatchProxy.proxy(
            arrayOf(),
            this,
            changeQuickRedirect,
            false,
            5927
        )
        if (patch.isSupported) {
            return patch.result as String
        }

        // The text follows the same shape as a data class's generated toString.
        return "VideoCompletePayload(slideToComplete=$slideToComplete, isQuicklySeek=$isQuicklySeek)"
    }
}
