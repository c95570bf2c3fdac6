/*
 * Click callback for the negative feedback widget, guarded by a shared BooleanRef so that it acts
 * at most once per flag.
 */
package com.bytedance.edu.pony.lesson.qav2

import com.bytedance.edu.pony.lesson.common.beans.TeacherAlphaPlayerBean
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import kotlin.jvm.internal.Ref

class NegativeWidgetClickAction(
        private val action: () -> Unit,
        private val handler: AnswerFeedBackHandler,
        private val index: Int,
        private val bean: TeacherAlphaPlayerBean,
        private val flag: Ref.BooleanRef,
        private val startTime: Long
) : (() -> Unit) {

    override fun invoke() {
        if (PatchProxy.proxy(emptyArray<Any?>(), this, changeQuickRedirect, false, 7567).isSupported) return
        // Setting the flag before running the action means a second click does nothing, and any
        // callback sharing this Ref, such as the fallback action, also sees it set.
        if (!flag.element) {
            flag.element = true
            action()
            // Reports the elapsed milliseconds; for example, startTime 1000 and a current time of
            // 3200 give 2200.
            handler.positiveAndNegativeClick(System.currentTimeMillis() - startTime, 4500L)
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
