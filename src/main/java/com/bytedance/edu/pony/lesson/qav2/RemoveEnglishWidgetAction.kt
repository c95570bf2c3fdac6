/*
 * Detaches the given DifficultyFeedbackWidget from its parent view, then invokes the supplied
 * action only when the widget's context still belongs to a live activity.
 */
package com.bytedance.edu.pony.lesson.qav2

import android.view.ViewGroup
import com.bytedance.edu.pony.lesson.qav2.lightning.DifficultyFeedbackWidget
import com.bytedance.edu.pony.utils.activityAlive
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class RemoveEnglishWidgetAction(
        private val widget: DifficultyFeedbackWidget,
        private val action: () -> Unit
) : (() -> Unit) {

    override fun invoke() {
        if (PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 7546).isSupported) return
        val parent = widget.parent
        // Only a ViewGroup parent can drop the child; with no parent or another parent type, this
        // step is silently skipped.
        if (parent is ViewGroup) {
            parent.removeView(widget)
        }
        val context = widget.context
        // 检测目标Activity是否存在
        if (!context.activityAlive()) return
        // Reached only after the widget is detached and the activity check passes.
        action()
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
