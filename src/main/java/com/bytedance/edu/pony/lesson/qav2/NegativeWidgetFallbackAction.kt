/*
 * Fallback callback that runs the action only while the handler has not jumped to the explanation
 * and the shared flag is still false.
 */
package com.bytedance.edu.pony.lesson.qav2

import com.bytedance.edu.pony.lesson.common.beans.TeacherAlphaPlayerBean
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import kotlin.jvm.internal.Ref

class NegativeWidgetFallbackAction(
        private val action: () -> Unit,
        private val handler: AnswerFeedBackHandler,
        private val index: Int,
        private val bean: TeacherAlphaPlayerBean,
        private val flag: Ref.BooleanRef,
        private val startTime: Long
) : (() -> Unit) {

    override fun invoke() {
        if (PatchProxy.proxy(emptyArray<Any?>(), this, changeQuickRedirect, false, 7568).isSupported) return
        // Both conditions must hold. This callback only reads the flag and never sets it, so every
        // call that finds both conditions true runs action again.
        if (!handler.hasJumpToExplain && !flag.element) {
            action()
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
