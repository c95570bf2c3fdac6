/*
 * When invoked, this callback detaches the answer-entry widget from its parent group and then sets
 * the QuestionAnswer to status 2, unless PatchProxy intercepts the call first.
 */
package com.bytedance.edu.pony.lesson.qav2

import android.view.View
import android.view.ViewGroup

import com.bytedance.edu.pony.lesson.common.widgets.EnterAnswerWidget
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class OnStartRemoveWidgetAction(
    private val group:ViewGroup,
    private val widget:EnterAnswerWidget,
    private val answer:QuestionAnswer) : Function0<Unit> {
    override fun invoke() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 7645).isSupported) return
        group.removeView(widget as View)
        answer.updateStatus(2)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
